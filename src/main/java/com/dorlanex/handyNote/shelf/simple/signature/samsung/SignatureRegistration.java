package com.dorlanex.handyNote.shelf.simple.signature.samsung;

import android.os.Bundle;
import android.view.View;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;
import com.samsung.signature.SignatureService;

import unnamed.AppResources;

/**
 * Registers a signature with the Samsung signature service; RESULT_OK once it is registered.
 */
public class SignatureRegistration extends BSActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.signature_screen);
		final SignaturePad pad = (SignaturePad) findViewById(AppResources.IdRes.signature_pad);
		findViewById(AppResources.IdRes.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!SignatureService.register(SignatureRegistration.this, pad.getStrokes())) {
					SimpleDocShelfActivity.showMessage(SignatureRegistration.this, AppResources.StringRes.signature_hint);
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
