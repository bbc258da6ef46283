/*
 * Records a tapped navigation row in the activity and closes the drawer; rows at or past
 * navItems.length are ignored, and the content switch happens afterwards in
 * DrawerStateListener.onDrawerClosed.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.view.View;
import android.widget.AdapterView;

final class NavItemClickListener implements AdapterView.OnItemClickListener {
	final SimpleDocShelfActivity activity;

	NavItemClickListener(SimpleDocShelfActivity a) {
		activity = a;
		}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.navItems.length) {
			activity.selectedNavPosition = position;
			activity.drawerLayout.closeDrawer(activity.drawerView);
		}
	}
}
