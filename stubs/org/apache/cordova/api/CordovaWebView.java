/*
 * Stand-in for Cordova 2.x's CordovaWebView (not served): the web view a plugin belongs to. A
 * plugin's result goes back to the page's JavaScript callback of that id.
 */
package org.apache.cordova.api;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
	}

	/** Calls cordova.callbackFromNative(callbackId, ok, message) in the page; message is JSON. */
	public void sendPluginResult(String callbackId, boolean ok, String message) {
		// UI thread only, unlike Cordova's queue.
		evaluateJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + message + ");",
				null);
	}
}
