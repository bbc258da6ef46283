/*
 * Stand-in for the support library's DrawerLayout (android.support.v4, not served): a FrameLayout
 * whose drawer child shows over the content when opened. The listener hears when the drawer has
 * opened or closed.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener l) {
		listener = l;
	}

	/**
	 * The drawer opens at once; the library slides it open and reports it opened afterwards.
	 */
	public void openDrawer(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		drawerView.bringToFront();
		if (listener != null) {
			listener.onDrawerOpened(drawerView);
		}
	}

	/** Closes the drawer. */
	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
		if (listener != null) {
			listener.onDrawerClosed(drawerView);
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}
}
