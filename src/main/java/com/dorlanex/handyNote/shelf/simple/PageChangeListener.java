/*
 * Watches the guide pager and ends the guide on a drag from its last page: the footer and page
 * indicator are hidden and the activity's onGuideFinished is called.
 */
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

	PageChangeListener(SimpleDocShelfActivity a, GuidePagerAdapter pagerAdapter, View f, CirclePageIndicator i) {
		activity = a;
		adapter = pagerAdapter;
		footer = f; 
		indicator = i;
		}

	@Override
	public final void onPageSelected(int position) {
		adapter.getCount();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		adapter.getCount();
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// dragging on the last page closes the guide
		if ((activity.guidePager.getCurrentItem() == adapter.getCount() - 1) && (state == 1)) {
			footer.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			SimpleDocShelfActivity.onGuideFinished(activity);
		}
	}
}
