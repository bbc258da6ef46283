/*
 * Forwards a received broadcast to the shelf activity: it logs a tracking event, then posts a
 * message with what set to 2 to the activity's handler, where the actual handling runs.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import unnamed.EventTracker;

final class ActivatedReceiver extends
		BroadcastReceiver {
	final SimpleDocShelfActivity activity;

	ActivatedReceiver(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onReceive(Context context, Intent intent) {
		EventTracker.logEvent("event_activited");
		Message msg = Message.obtain();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}
}
