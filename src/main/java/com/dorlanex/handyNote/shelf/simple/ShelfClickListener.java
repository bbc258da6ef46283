/*
 * On each tap it prepares AccessCheck first, then calls the activity's onAccessAllowed when access
 * is allowed, or shows AccessPrompt otherwise.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.view.View;

import unnamed.AccessCheck;
import unnamed.AccessPrompt;

final class ShelfClickListener implements
		View.OnClickListener {
	final SimpleDocShelfActivity activity;

	ShelfClickListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onClick(View view) {
		AccessCheck.prepare(activity);
		if (AccessCheck.isAllowed(activity)) {
			SimpleDocShelfActivity.onAccessAllowed(activity);
		} else {
			AccessPrompt.show(activity);
		}
	}
}
