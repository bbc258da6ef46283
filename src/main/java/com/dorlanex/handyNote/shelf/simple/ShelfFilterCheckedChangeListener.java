/*
 * Maps the filter radio buttons to activity.filterMode ("all" or "recent") and refreshes the shelf
 * only when the mode changes; the third button opens the extra filter choice instead.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.widget.RadioGroup;

import unnamed.AppResources;

final class ShelfFilterCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final SimpleDocShelfActivity activity;

	ShelfFilterCheckedChangeListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == AppResources.IdRes.radio1) {
			if ((activity.filterMode != null) && (activity.filterMode.equals("all"))) {
				return;
		}
			activity.filterMode = "all";
		} else if (checkedId == AppResources.IdRes.radio2) {
			if ((activity.filterMode != null) && (activity.filterMode.equals("recent"))) {
				return;
		}
			activity.filterMode = "recent";
		} else if (checkedId == AppResources.IdRes.radio3) {
			activity.onMoreFilterSelected();
			// restore the previously selected filter button
			if ((activity.filterMode != null) && (group != null)) {
				// check() fires this listener again with radio1 or radio2, which returns early
				// because filterMode is unchanged, so no refresh runs; e.g. from "all", radio1 is
				// rechecked.
				group.check(activity.filterMode.equals("recent") ? AppResources.IdRes.radio2
				: AppResources.IdRes.radio1);
		}
			return;
		}
		activity.refresh();
	}
}
