/*
 * Scroll listener that requests the next page of shelf items once scrolling stops with the last
 * row visible and no load running, attaching the loading footer first.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.widget.AbsListView;

final class FooterScrollLoadListener implements
		AbsListView.OnScrollListener {
	final SimpleDocShelfActivity activity;

	FooterScrollLoadListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// scrollState 0 is SCROLL_STATE_IDLE; with getCount() at 100 the load starts only when
		// getLastVisiblePosition() returns 99.
		if ((scrollState != 0)
				|| (view.getLastVisiblePosition() != view
						.getCount() - 1) || (activity.isLoading)) {
			return;
		}
		// A shown footer already on this list is removed, so the count check below adds it back at
		// the end.
		if ((activity.loadingFooter.getParent() == activity.listView)
				&& (activity.loadingFooter.isShown())) {
			activity.listView.removeFooterView(activity.loadingFooter);
		}
		if (activity.listView.getFooterViewsCount() <= 0) {
			activity.listView.addFooterView(activity.loadingFooter);
		}
		int i = 100 + activity.loadOffset;
		activity.loadItems(activity.currentFolderId, false, i);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
