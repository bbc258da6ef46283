/*
 * Stand-in for Cordova 2.x's CordovaInterface (org.apache.cordova.api, not served by any
 * registry): what a plugin asks of the app that hosts it.
 */
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
