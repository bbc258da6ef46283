package com.dorlanex.handyNote.shelf.simple;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlanex.viewpagerindicator.CirclePageIndicator;

import unnamed.GuidePagerAdapter;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SimpleDocShelfActivity activity;
	private final GuidePagerAdapter adapter;
	private final View footer;
	private final CirclePageIndicator indicator;

	PageChangeListener(SimpleDocShelfActivity a, GuidePagerAdapter paramArrayAdapter, View f, CirclePageIndicator i) {
		activity = a;
		adapter = paramArrayAdapter;
		footer = f; 
		indicator = i;
		}

	@Override
	public final void a(int state) {
		// These callbacks only read the page count and change nothing.
		adapter.b();
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		adapter.b();
	}

	@Override
	public final void b(int arg0) {
		// dragging on the last page closes the guide
		if ((activity.guidePager.b() == adapter.b() - 1) && (arg0 == 1)) {
			footer.setVisibility(8);
			indicator.setVisibility(8);
			SimpleDocShelfActivity.onGuideFinished(activity);
		}
	}
}
