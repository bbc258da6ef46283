/*
 * Stand-in for Cordova 2.x's CordovaPlugin (not served): the base of a plugin. Cordova hands it
 * the app and the web view, then calls execute for each call the page makes.
 */
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	public CordovaWebView webView;
	public CordovaInterface cordova;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/** False when the action is unknown. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
