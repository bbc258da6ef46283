/*
 * Shows the same signature screen as registration and, when OK is pressed, gathers the pad's
 * strokes through SignatureRegistration.signature and checks them with SignatureService.verify. A
 * match sets RESULT_OK and closes the screen. A mismatch shows a message and keeps the screen
 * open.
 */
package com.dorlanex.handyNote.shelf.simple.signature.samsung;

import android.os.Bundle;
import android.view.View;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;
import com.samsung.sdraw.CanvasView;
import com.samsung.signature.SignatureService;

import unnamed.AppResources;

/**
 * Checks a signature against the registered one; RESULT_OK only when it matches.
 */
public class SignatureVerification extends BSActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.signature_screen);
		final CanvasView pad = (CanvasView) findViewById(AppResources.IdRes.signature_pad);
		findViewById(AppResources.IdRes.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!SignatureService.verify(SignatureVerification.this, SignatureRegistration.signature(pad))) {
					// The activity stays open with no result set, so the user can draw again on
					// the same pad.
					SimpleDocShelfActivity.showMessage(SignatureVerification.this, AppResources.StringRes.signature_wrong);
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
