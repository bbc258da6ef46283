/*
 * Keeps the action bar's home button in step with a navigation drawer. The constructor shows the
 * drawer icon as the up indicator. A home press toggles the drawer, and each open or close event
 * swaps the button's accessibility description before calling the overridable hooks.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

/**
 * Listens to the drawer and ties it to the action bar's home button, whose description is the
 * drawer-open or drawer-close string.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openString;
	private final int closeString;

	protected DrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerIcon, int openString, int closeString) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openString = openString;
		this.closeString = closeString;
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setHomeAsUpIndicator(drawerIcon);
			// The button is first described with the open string, matching a closed drawer.
			bar.setHomeActionContentDescription(openString);
		}
	}

	/** The home button opens or closes the drawer view. */
	public boolean onOptionsItemSelected(MenuItem item, View drawerView) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);
		} else {
			drawerLayout.openDrawer(drawerView);
		}
		return true;
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		// Once the drawer is open, the button's action is to close it, so it gets that description
		// before the subclass hook runs.
		setDescription(closeString);
		onDrawerOpened();
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		setDescription(openString);
		onDrawerClosed();
	}

	/**
	 * Fetches the action bar again on each call and does nothing when the activity has none.
	 */
	private void setDescription(int stringRes) {
		if (activity.getActionBar() != null) {
			activity.getActionBar().setHomeActionContentDescription(stringRes);
		}
	}

	public void onDrawerOpened() {
	}

	public void onDrawerClosed() {
	}
}
