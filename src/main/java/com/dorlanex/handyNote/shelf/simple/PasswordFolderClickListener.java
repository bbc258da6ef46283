/*
 * Handles taps on the password folder: when PasswordPrefs reports that the check can't run, a
 * failure message is shown; otherwise PasswordFolderBean.check starts with a PasswordCheckCallback
 * and request code 1003.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.app.Activity;
import android.view.View;

import com.dorlanex.handyNote.note.database.PasswordFolderBean;

import unnamed.AppResources;
import unnamed.PasswordPrefs;

final class PasswordFolderClickListener implements
		View.OnClickListener {
	final SimpleDocShelfActivity activity;

	PasswordFolderClickListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onClick(View view) {
		
		if (!PasswordPrefs.canCheck(view.getContext())) {
			// The view's context must be an Activity, since both branches cast it.
			SimpleDocShelfActivity.showMessage((Activity) view.getContext(), AppResources.StringRes.pass_check_failure);
			
		}else {
			PasswordFolderBean.check((Activity) view.getContext(),  new PasswordCheckCallback(this), 1003);
		}
	}
}
