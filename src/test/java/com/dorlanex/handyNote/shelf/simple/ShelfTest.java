/*
 * List tests for the shelf, plus static helpers shared by the other shelf tests. document inserts
 * a row, start opens the shelf and waits for its first load, awaitLoad polls the activity's
 * isLoading flag, and names reads entry names from the adapter in list order. The tests cover the
 * root listing with the conflict entry first, paging on scroll, the recent filter, sorting through
 * the More dialog, opening a folder, and switching between list and grid.
 */
package com.dorlanex.handyNote.shelf.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlanex.handyNote.note.database.ConflictedFolderBean;
import com.dorlanex.handyNote.note.database.DatabaseTest;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.RecentOpen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppResources;
import unnamed.SectionStore;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	@Before
	public void setUp() throws Exception {
		DatabaseTest.resetRecentOpen();
	}

	/**
	 * Inserts a document under parentId, where the root-level tests pass null. The inserted DAO is
	 * returned so callers can use its sectionId.
	 */
	static DocumentDao document(String name, String parentId) {
		DocumentDao doc = new DocumentDao();
		doc.name = name;
		doc.parentId = parentId;
		doc.insert();
		return doc;
	}

	static SimpleDocShelfActivity start() {
		// setupActivity returns once the activity is resumed, but loading may still be running on
		// another thread, hence awaitLoad.
		SimpleDocShelfActivity activity = Robolectric.setupActivity(SimpleDocShelfActivity.class);
		awaitLoad(activity);
		return activity;
	}

	/** Waits for the loading thread, then lets the handler take its message. */
	static void awaitLoad(SimpleDocShelfActivity activity) {
		// Runs at most 500 rounds of 10 ms, about 5 s. Each round drains the main looper so that
		// the message from a finished load can clear isLoading. At the limit it returns without
		// failing, and the callers' assertions then report the problem.
		for (int i = 0; i < 500 && activity.isLoading; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle handles a message that was posted just as the flag cleared.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> names(SimpleDocShelfActivity activity) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			// Reads each item's name field, including the first entry added by the shelf.
			names.add(activity.adapter.getItem(i).name);
		}
		return names;
	}

	@Test
	public void firstScreenListsTheRootWithTheConflictEntry() {
		DocumentDao.createFolder("Trips", null, null);
		document("Diary", null);
		// Inside is stored in the folder Other, so it does not appear at the root.
		document("Inside", DocumentDao.createFolder("Other", null, null).sectionId);
		SimpleDocShelfActivity activity = start();
		List<String> names = names(activity);
		// The four entries are the conflict entry plus Trips, Diary and Other; Inside is left out.
		assertEquals(4, names.size());
		assertEquals(ConflictedFolderBean.NAME(), names.get(0));
		assertTrue(names.containsAll(java.util.Arrays.asList("Trips", "Diary", "Other")));
		// The row built for item 1 shows that item's name in its name TextView.
		View row = activity.adapter.getView(1, null, activity.listView);
		assertEquals(names.get(1), ((TextView) row.findViewById(AppResources.IdRes.BookNameTextView)).getText().toString());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		for (int i = 0; i < 150; i++) {
			document("Note " + i, null);
		}
		SimpleDocShelfActivity activity = start();
		// With 150 notes the first page shows 100 of them plus the conflict entry, which makes
		// 101.
		assertEquals(101, activity.adapter.getCount());
		activity.listView.setSelection(activity.adapter.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A new listener for the activity is driven directly with scroll state 0 while the last
		// row is selected.
		new FooterScrollLoadListener(activity).onScrollStateChanged(activity.listView, 0);
		awaitLoad(activity);
		// 150 notes plus the conflict entry give 151, and the footer is removed once nothing more
		// is left to load.
		assertEquals(151, activity.adapter.getCount());
		assertEquals(0, activity.listView.getFooterViewsCount());
	}

	@Test
	public void recentFilterListsRecentlyOpenedDocuments() {
		document("Old", null);
		for (int i = 0; i < 11; i++) {
			// Eleven documents are opened and added to the recent list with the value 10.
			RecentOpen.addToRecentList(new RecentOpen.RecentObject(document("Opened " + i, null).sectionId, 10));
		}
		SimpleDocShelfActivity activity = start();
		activity.findViewById(AppResources.IdRes.radio2).performClick();
		awaitLoad(activity);
		// The ten last opened, newest first.
		List<String> names = names(activity);
		assertEquals(10, names.size());
		// "Opened 0", the oldest of the eleven, drops out, and "Old" is never listed because it
		// was never opened.
		assertEquals("Opened 10", names.get(0));
		assertEquals("Opened 1", names.get(9));
		activity.findViewById(AppResources.IdRes.radio1).performClick();
		awaitLoad(activity);
		// Back on All, the 12 documents plus the conflict entry give 13.
		assertEquals(13, activity.adapter.getCount());
	}

	@Test
	public void moreFilterChangesTheOrder() {
		document("b", null);
		document("c", null);
		document("a", null);
		SimpleDocShelfActivity activity = start();
		activity.findViewById(AppResources.IdRes.radio3).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the More dialog gives descending name order here (c, b, a after the conflict
		// entry), and the checked filter goes back to All.
		shadowOf(dialog).clickOnItem(1);
		awaitLoad(activity);
		assertEquals(java.util.Arrays.asList(ConflictedFolderBean.NAME(), "c", "b", "a"), names(activity));
		assertEquals(AppResources.IdRes.radio1,
				((android.widget.RadioGroup) activity.findViewById(AppResources.IdRes.filter_group)).getCheckedRadioButtonId());
	}

	@Test
	public void tappingAFolderOpensIt() {
		DocumentDao folder = DocumentDao.createFolder("Box", null, null);
		document("In the box", folder.sectionId);
		SimpleDocShelfActivity activity = start();
		int position = names(activity).indexOf("Box");
		// Passes a null view, with the position used as the id.
		activity.listView.performItemClick(null, position, position);
		awaitLoad(activity);
		// Only the folder's own document is listed after the conflict entry.
		assertEquals(java.util.Arrays.asList(ConflictedFolderBean.NAME(), "In the box"), names(activity));
	}

	@Test
	public void menuSwitchesBetweenListAndGrid() {
		document("Diary", null);
		SimpleDocShelfActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(SimpleDocShelfActivity.MENU_VIEW_MODE));
		assertEquals(View.VISIBLE, activity.gridView.getVisibility());
		assertEquals(View.GONE, activity.listView.getVisibility());
		// Grid cells come from the same adapter but show the name in a different TextView.
		View cell = activity.adapter.getView(1, null, activity.gridView);
		assertEquals("Diary", ((TextView) cell.findViewById(AppResources.IdRes.BookBottomNameTextView)).getText().toString());
	}
}
