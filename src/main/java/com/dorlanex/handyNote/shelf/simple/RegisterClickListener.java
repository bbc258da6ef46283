package com.dorlanex.handyNote.shelf.simple;

import android.app.Activity;
import android.content.Context;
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
		// Without the application instance or signature support, the password screen opens instead
		// of signature registration.
		if (HandyNoteAndroidApplication.getInstance() == null 
				|| !HandyNoteAndroidApplication.getInstance().supportsSignature()) {
			Activity a;
			if ((a = activity) != null) {
				Intent intent = new Intent(a, SetPasswordActivity.class);
				// The dialog is sized to 80% of the screen, for example 1080x1920 gives 864x1536,
				// passed as "wh".
				int[] arrayOfInt1 = AndroidUtils.getScreenSize((Context) a);
				intent.putExtra(
						"wh",
						new int[] { (int) Math.round(arrayOfInt1[0] * 0.8D),
								(int) Math.round(arrayOfInt1[1] * 0.8D) });
				// Both paths use request code 1004, so the result is handled the same way.
				a.startActivityForResult(intent, 1004);
		}
	} else {
		Activity b;

		if ((b = activity) != null) {
			Intent intent = new Intent(b, SignatureRegistration.class);
			b.startActivityForResult(intent, 1004);
		  }
		}
	}
}
