/*
 * Robolectric tests for the shelf's navigation drawer and its first-start guide. The drawer test
 * opens the drawer with the home item and taps each entry in turn. After each tap it runs the
 * queued main-looper work, then checks the title, the page text and the options menu size, and
 * finally returns to the document list. The guide test swipes the pager through its three pages
 * and checks that one more drag on the last page hides the guide. It then checks that a newly
 * built activity no longer shows the guide, so the finished state outlives the first instance.
 */
package com.dorlanex.handyNote.shelf.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanex.handyNote.note.database.DatabaseTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AppResources;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndGuideTest {

	@Before
	public void setUp() throws Exception {
		// Clears the recent-open records so every test starts its shelf from the same stored
		// state.
		DatabaseTest.resetRecentOpen();
	}

	/**
	 * Sends one horizontal drag at y 100: a down event, one move at the midpoint and an up event,
	 * 10 ms apart, all sharing the down time. For example, 0.9w to 0.1w drags left across 80% of
	 * the pager.
	 */
	private static void swipe(View pager, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void drawerEntriesShowTheirScreensOnceClosed() {
		SimpleDocShelfActivity activity = ShelfTest.start();
		ListView drawer = (ListView) activity.drawerView;
		// The titles, page texts and menu sizes are parallel arrays indexed by drawer position
		// minus one. Position 0, the document list, is checked after the loop.
		String[] titles = { "Add-ons", "Settings", "Help", "About" };
		int[] texts = { AppResources.StringRes.add_ons_text, AppResources.StringRes.setting_text,
				AppResources.StringRes.help_text, AppResources.StringRes.about_text };
		int[] menuSizes = { 0, 0, 2, 2 };
		for (int i = 0; i < titles.length; i++) {
			// The home item opens the drawer, and the options menu is expected to be empty while
			// the drawer is open.
			activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			assertEquals(View.VISIBLE, drawer.getVisibility());
			assertEquals(0, activity.optionsMenu.size());
			// Uses i + 1 as both position and id, skipping the first drawer row.
			drawer.performItemClick(null, i + 1, i + 1);
			// The new screen is expected only after the drawer has closed, so the queued
			// main-looper work runs before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, drawer.getVisibility());
			assertEquals(titles[i], activity.getActionBar().getTitle().toString());
			TextView page = (TextView) activity.findViewById(AppResources.IdRes.shelf_page_text);
			assertEquals(activity.getString(texts[i]), page.getText().toString());
			assertEquals(menuSizes[i], activity.optionsMenu.size());
		}
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// Row 0 brings the list back: the page TextView is removed and the options menu holds two
		// items again.
		drawer.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("HandyNote", activity.getActionBar().getTitle().toString());
		assertNull(activity.findViewById(AppResources.IdRes.shelf_page_text));
		assertEquals(2, activity.optionsMenu.size());
	}

	@Test
	public void guideShowsOnFirstStartAndClosesByDraggingOnItsLastPage() {
		SimpleDocShelfActivity activity = ShelfTest.start();
		assertEquals(View.VISIBLE, activity.guideLayout.getVisibility());
		assertEquals(3, activity.guidePager.getAdapter().getCount());
		int width = activity.guidePager.getWidth();
		// A positive width shows that the pager was laid out; each swipe distance is a fraction of
		// this width.
		assertTrue(width > 0);
		// Two long left drags move the pager from page 0 to page 2, the last of its three pages.
		swipe(activity.guidePager, width * 0.9f, width * 0.1f);
		swipe(activity.guidePager, width * 0.9f, width * 0.1f);
		assertEquals(2, activity.guidePager.getCurrentItem());
		assertEquals(View.VISIBLE, activity.guideLayout.getVisibility());
		// A short 10% drag on the last page cannot move to another page, yet it hides both the
		// guide and its indicator.
		swipe(activity.guidePager, width * 0.9f, width * 0.8f);
		assertEquals(View.GONE, activity.guideLayout.getVisibility());
		assertEquals(View.GONE, activity.guideIndicator.getVisibility());

		// This fresh activity is built without resetting anything, so it reads whatever the first
		// instance stored when the guide closed.
		SimpleDocShelfActivity restarted = Robolectric.setupActivity(SimpleDocShelfActivity.class);
		assertEquals(View.GONE, restarted.guideLayout.getVisibility());
	}
}
