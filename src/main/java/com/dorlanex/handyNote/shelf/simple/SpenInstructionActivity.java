/*
 * Dialog-style screen that shows the about_spen layout, sizes its window from the "wh" int array
 * in the starting intent, and closes when either of its two buttons is tapped.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.dorlanex.handyNote.activity.BSActivity;

import unnamed.AppResources;

public class SpenInstructionActivity extends BSActivity {
	private Button cancelButton;
	private Button confirmButton;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must run before setContentView, or Android throws once content
			// has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			overridePendingTransition(AppResources.AnimRes.push_top_in, AppResources.AnimRes.push_top_out);
			setContentView(AppResources.LayoutRes.about_spen);
			Intent intent = getIntent();
			if(	getWindow()!=null)
			{
				
				// Only the first element is read: a positive value becomes the width, while a
				// missing extra or non-positive value leaves w at -1, and the height is always
				// WRAP_CONTENT; e.g. {864, 1536} gives an 864-pixel-wide window.
				int[]		params=intent.getIntArrayExtra("wh");
				
				int	w=-1;// match parent
				
				if(params!=null )
				if(params[0]>0)
				{
					w=params[0];
				}
				getWindow().setLayout(w, LayoutParams.WRAP_CONTENT);
				
			
	
		}
		this.confirmButton = ((Button) findViewById(AppResources.IdRes.confirm));
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		this.cancelButton = ((Button) findViewById(AppResources.IdRes.cancel));
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
