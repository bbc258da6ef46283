package com.dorlanex.handyNote.shelf.simple.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

import unnamed.AppResources;
import unnamed.PasswordPrefs;

/**
 * Asks for the password folder's password; RESULT_OK only when it matches.
 */
public class VerifiPasswordActivity extends BSActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.password_verify);
		applyWindowSize();
		final EditText password = (EditText) findViewById(AppResources.IdRes.password);
		findViewById(AppResources.IdRes.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!PasswordPrefs.matches(VerifiPasswordActivity.this, password.getText().toString())) {
					SimpleDocShelfActivity.showMessage(VerifiPasswordActivity.this, AppResources.StringRes.password_wrong);
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
