/*
 * Switches the shelf's main content when the navigation drawer closes, using the activity's
 * selectedNavPosition, which NavItemClickListener sets just before it closes the drawer. Each
 * handled position sets the action bar title, either rebuilds or clears the options menu, and
 * replaces the fragment in simple_shelf_main_layout. Opening the drawer resets the title to the
 * app name and empties the menu.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import unnamed.DrawerToggle;
import unnamed.AppResources;

final class DrawerStateListener extends DrawerToggle {
	final SimpleDocShelfActivity activity;

	DrawerStateListener(SimpleDocShelfActivity a, Activity hostActivity, DrawerLayout drawerLayout, int drawerIcon,
			int openString, int closeString) {
		super(hostActivity, drawerLayout, drawerIcon, openString, closeString);
		activity = a;
		}

	@Override
	public final void onDrawerClosed() {
		// Position 0 puts a fresh empty Fragment in the main layout and rebuilds the menu;
		// positions 1 and 2 clear the menu, 3 and 4 rebuild it; any other value leaves title, menu
		// and content unchanged.
		if (activity.selectedNavPosition == 0) {
			activity.onCreateOptionsMenu(activity.optionsMenu);
			activity.getSupportActionBar().setTitle(AppResources.StringRes.app_name);
			activity.fragmentManager.beginTransaction().replace(AppResources.IdRes.simple_shelf_main_layout, new Fragment()).commit();
		} else  if(activity.selectedNavPosition == 1){
			activity.getSupportActionBar().setTitle(AppResources.StringRes.add_ons);
			activity.optionsMenu.clear();
			activity.fragmentManager.beginTransaction().replace(AppResources.IdRes.simple_shelf_main_layout, activity.addOnsFragment).commit();

		}else  if(activity.selectedNavPosition == 2){
			activity.fragmentManager.beginTransaction().replace(AppResources.IdRes.simple_shelf_main_layout, activity.settingFragment).commit();
			activity.getSupportActionBar().setTitle(AppResources.StringRes.setting);
			activity.optionsMenu.clear();
		}else  if(activity.selectedNavPosition == 3){
			activity.onCreateOptionsMenu(activity.optionsMenu);
			activity.getSupportActionBar().setTitle(AppResources.StringRes.help);
			activity.fragmentManager.beginTransaction().replace(AppResources.IdRes.simple_shelf_main_layout, activity.helpFragment).commit();
		}else  if(activity.selectedNavPosition == 4){
			activity.getSupportActionBar().setTitle(AppResources.StringRes.about);
			activity.onCreateOptionsMenu(activity.optionsMenu);
			activity.fragmentManager.beginTransaction().replace(AppResources.IdRes.simple_shelf_main_layout, activity.aboutFragment).commit();
		}
	}

	@Override
	public final void onDrawerOpened() {
		// The menu stays empty while the drawer is open; onDrawerClosed rebuilds it for the
		// positions that have one.
		String	title=activity.getResources().getString(AppResources.StringRes.app_name);

		activity.getSupportActionBar().setTitle(title);
		activity.optionsMenu.clear();
	}
}
