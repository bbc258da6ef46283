/*
 * Stand-in for Cordova 2.x's CallbackContext (not served): reports a plugin call's result to the
 * JavaScript callback that made it.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class CallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	/**
	 * Every result is sent; Cordova ignores repeats.
	 */
	public void success(JSONObject message) {
		webView.sendPluginResult(callbackId, true, message.toString());
	}

	public void error(String message) {
		webView.sendPluginResult(callbackId, false, JSONObject.quote(message));
	}
}
