/*
 * Requests the next page of shelf items, 100 past activity.loadOffset, when scrolling goes idle
 * (state 0) with the last row visible and no load already running.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.widget.AbsListView;

final class ScrollLoadListener implements
		AbsListView.OnScrollListener {
	final SimpleDocShelfActivity activity;

	ScrollLoadListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if ((scrollState != 0)
				|| (view.getLastVisiblePosition() != view
						.getCount() - 1) || (activity.isLoading)) {
			return;
		}
		int i = 100 + activity.loadOffset;
		activity.loadItems(activity.currentFolderId, false, i);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
