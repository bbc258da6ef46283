package com.dorlanex.handyNote.shelf.simple;

import android.widget.AbsListView;

final class FooterScrollLoadListener implements
		AbsListView.OnScrollListener {
	final SimpleDocShelfActivity activity;

	FooterScrollLoadListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if ((paramInt != 0)
				|| (paramAbsListView.getLastVisiblePosition() != paramAbsListView
						.getCount() - 1) || (activity.isLoading)) {
			return;
		}
		// A shown footer is removed before being added again, so the list holds just one loading
		// footer.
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
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
}
