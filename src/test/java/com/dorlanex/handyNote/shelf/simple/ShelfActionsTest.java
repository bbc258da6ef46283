/*
 * Tests of the shelf actions reached through the menu, a long press, buttons and a broadcast. They
 * cover creating folders, deleting a folder tree together with its pages and recordings, sharing a
 * note, the pen button on both kinds of device, and the activated broadcast. A long press opens an
 * item dialog, and choosing an item opens a confirmation dialog; the longPress helper goes through
 * both. Event counts are read back from the EventTracker shared preferences. The broadcast test
 * changes the pen setup after the shelf has started, to show that the shelf checks the device
 * again when the broadcast arrives.
 */
package com.dorlanex.handyNote.shelf.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorlanex.handyNote.note.database.AudioRecDao;
import com.dorlanex.handyNote.note.database.DatabaseTest;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppResources;
import unnamed.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class ShelfActionsTest {

	@Before
	public void setUp() throws Exception {
		DatabaseTest.resetRecentOpen();
	}

	private static AlertDialog latestDialog() {
		// The latest dialog is the item list right after a long press, and the confirmation right
		// after an item is chosen.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Long press on the named entry, then the action (0 delete, 1 share), then the answer. */
	private static void longPress(SimpleDocShelfActivity activity, String name, int action, boolean yes) {
		int position = ShelfTest.names(activity).indexOf(name);
		// Calls the list's long-click listener directly with a null view and the position used as
		// the id.
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, position, position);
		// The item picks the action in the first dialog; the latest dialog is then the
		// confirmation, answered with its positive or negative button.
		shadowOf(latestDialog()).clickOnItem(action);
		latestDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main-looper work posted by the answer before the caller makes its checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int events(String name) {
		// A counter that was never written reads as 0.
		return RuntimeEnvironment.getApplication().getSharedPreferences(EventTracker.PREFS, Context.MODE_PRIVATE).getInt(name, 0);
	}

	private static void setUpPenDevice() {
		ShadowBuild.setManufacturer("samsung");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.sec.feature.spen_usp", true);
	}

	@Test
	public void menuDialogCreatesAFolder() {
		SimpleDocShelfActivity activity = ShelfTest.start();
		// One dialog per name; the empty name is accepted as well and produces a folder listed
		// with an empty name.
		for (String name : new String[] { "Plans", "" }) {
			activity.onOptionsItemSelected(new RoboMenuItem(SimpleDocShelfActivity.MENU_NEW_FOLDER));
			((EditText) shadowOf(latestDialog()).getView()).setText(name);
			latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShelfTest.awaitLoad(activity);
		}
		assertTrue(ShelfTest.names(activity).contains("Plans"));
		assertTrue(ShelfTest.names(activity).contains(""));
	}

	@Test
	public void deleteAfterYesRemovesTheFolderAndAllItHolds() throws Exception {
		// Builds a tree: Box holds a letter and the folder Inner, and Inner holds Deep note. Kept
		// sits outside it. The letter also gets a page and an audio record, so the delete has to
		// reach rows that are keyed by its section id.
		DocumentDao box = DocumentDao.createFolder("Box", null, null);
		DocumentDao letter = ShelfTest.document("Letter in box", box.sectionId);
		DocumentDao inner = DocumentDao.createFolder("Inner", box.sectionId, null);
		DocumentDao deep = ShelfTest.document("Deep note", inner.sectionId);
		ShelfTest.document("Kept", null);
		PageDao page = new PageDao();
		page.sectionId = letter.sectionId;
		page.insert();
		AudioRecDao rec = new AudioRecDao();
		rec.sectionId = letter.sectionId;
		rec.insert();
		SimpleDocShelfActivity activity = ShelfTest.start();
		// A long press on position 0, the first row, shows no dialog at all.
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 0, 0);
		assertNull(ShadowDialog.getLatestDialog());
		// Answering no leaves Kept in place.
		longPress(activity, "Kept", 0, false);
		longPress(activity, "Box", 0, true);
		// Polls up to 500 times, 10 ms apart (about 5 s), until Box leaves the list; each round
		// reloads through awaitLoad.
		for (int i = 0; i < 500 && ShelfTest.names(activity).contains("Box"); i++) {
			Thread.sleep(10);
			ShelfTest.awaitLoad(activity);
		}
		assertFalse(ShelfTest.names(activity).contains("Box"));
		assertTrue(ShelfTest.names(activity).contains("Kept"));
		// Every level of the tree must be gone from the database, not only from the list.
		for (DocumentDao gone : new DocumentDao[] { box, letter, inner, deep }) {
			assertNull(DocumentDao.getById(gone.sectionId));
		}
		// No page 0 is left for the letter's section, and it has no audio either.
		assertNull(PageDao.getPageId(0, letter.sectionId));
		assertFalse(AudioRecDao.isExistAudioInDocument(letter.sectionId));
	}

	@Test
	public void shareAfterYesStartsAChooserWithTheNotesName() {
		ShelfTest.document("Recipe", null);
		SimpleDocShelfActivity activity = ShelfTest.start();
		// Answering no starts no activity.
		longPress(activity, "Recipe", 1, false);
		assertNull(shadowOf(activity).getNextStartedActivity());
		longPress(activity, "Recipe", 1, true);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Answering yes starts a chooser wrapping an ACTION_SEND whose subject and text both hold
		// the note's name, and the share counter becomes 1.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Recipe", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Recipe", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(1, events("event_share"));
	}

	@Test
	public void spenButtonOpensTheInstructionsOnOtherDevices() {
		SimpleDocShelfActivity activity = ShelfTest.start();
		// Without the pen setup, the button starts SpenInstructionActivity with an int array
		// extra.
		activity.findViewById(AppResources.IdRes.spen_button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpenInstructionActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getIntArrayExtra("wh"));
		// A fresh instruction screen is built from the same intent for each button, and both
		// confirm and cancel finish it.
		for (int button : new int[] { AppResources.IdRes.confirm, AppResources.IdRes.cancel }) {
			SpenInstructionActivity screen = Robolectric.buildActivity(SpenInstructionActivity.class, started).setup().get();
			screen.findViewById(button).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void spenButtonShowsTheGuideOnAPenDevice() {
		setUpPenDevice();
		SimpleDocShelfActivity activity = ShelfTest.start();
		// The guide shown on first start is closed first, so the VISIBLE check below can only come
		// from the pen button showing it again.
		SimpleDocShelfActivity.onGuideFinished(activity);
		activity.findViewById(AppResources.IdRes.spen_button).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.guideLayout.getVisibility());
	}

	@Test
	public void activatedBroadcastRechecksThePenAndRefreshes() {
		SimpleDocShelfActivity activity = ShelfTest.start();
		// Before the pen setup the access check fails for this shelf.
		assertFalse(unnamed.AccessCheck.isAllowed(activity));
		setUpPenDevice();
		// This document is added after start, so it can appear only through the refresh that the
		// broadcast triggers.
		ShelfTest.document("Later", null);
		// setPackage limits the broadcast to this app, and the idle call that follows delivers it.
		activity.sendBroadcast(new Intent(SimpleDocShelfActivity.ACTION_ACTIVATED).setPackage(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		ShelfTest.awaitLoad(activity);
		assertEquals(1, events("event_activited"));
		assertTrue(unnamed.AccessCheck.isAllowed(activity));
		assertTrue(ShelfTest.names(activity).contains("Later"));
	}
}
