package com.dorlanex.handyNote.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's base activity. It sets no content, so subclasses can still request window features.
 */
public class BSActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** Sizes a dialog-like screen to the "wh" extra, {width, height} in pixels, when one is given. */
	protected void applyWindowSize() {
		int[] wh = getIntent().getIntArrayExtra("wh");
		if (wh != null && wh[0] > 0 && wh[1] > 0) {
			getWindow().setLayout(wh[0], wh[1]);
		}
	}
}
