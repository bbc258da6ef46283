package com.dorlanex.handyNote.shelf.simple.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

import unnamed.AppResources;
import unnamed.PasswordPrefs;
import unnamed.StringUtils;

/**
 * Registers the password folder's password: entered twice, stored, RESULT_OK.
 */
public class SetPasswordActivity extends BSActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.password_set);
		applyWindowSize();
		final EditText password = (EditText) findViewById(AppResources.IdRes.password);
		final EditText repeat = (EditText) findViewById(AppResources.IdRes.password_repeat);
		findViewById(AppResources.IdRes.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = password.getText().toString();
				if (StringUtils.isEmpty(text) || !text.equals(repeat.getText().toString())) {
					SimpleDocShelfActivity.showMessage(SetPasswordActivity.this, AppResources.StringRes.password_mismatch);
					return;
				}
				PasswordPrefs.setPassword(SetPasswordActivity.this, text);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
