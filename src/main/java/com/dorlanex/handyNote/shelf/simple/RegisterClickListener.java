/*
 * Starts one of two registration screens for result, both with request code 1004:
 * SignatureRegistration when the application instance exists and supports signatures, otherwise
 * SetPasswordActivity sized to part of the screen.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.Intent;
import android.view.View;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.shelf.simple.signature.SetPasswordActivity;
import com.dorlanex.handyNote.shelf.simple.signature.samsung.SignatureRegistration;

import unnamed.AndroidUtils;

final class RegisterClickListener implements View.OnClickListener {
	final SimpleDocShelfActivity activity;

	RegisterClickListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onClick(View v) {
		if (HandyNoteAndroidApplication.getInstance() == null 
				|| !HandyNoteAndroidApplication.getInstance().supportsSignature()) {
			if (activity != null) {
				Intent intent = new Intent(activity, SetPasswordActivity.class);
				int[] screenSize = AndroidUtils.getScreenSize(activity);
				// "wh" carries 80% of the first two screen-size values, rounded; e.g. 1080 by 1920
				// gives 864 by 1536.
				intent.putExtra(
						"wh",
						new int[] { (int) Math.round(screenSize[0] * 0.8D),
								(int) Math.round(screenSize[1] * 0.8D) });
				activity.startActivityForResult(intent, 1004);
		}
	} else {
		if (activity != null) {
			Intent intent = new Intent(activity, SignatureRegistration.class);
			activity.startActivityForResult(intent, 1004);
		  }
		}
	}
}
