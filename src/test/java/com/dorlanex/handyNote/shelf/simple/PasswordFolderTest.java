/*
 * Tests of the password folder: registering a password, opening the folder with it, rejecting a
 * mismatch or a wrong entry, and using signature screens on a pen device. The helpers are used in
 * a chain. After a click on the shelf, answer checks which screen was started for a result and
 * builds that screen from the same intent. typePassword or sign then fills the screen and presses
 * OK. finishInto hands the screen's result code and data back to the shelf and waits for its list
 * to load. In these tests the register screens run under request code 1004 and the verify screens
 * under 1003.
 */
package com.dorlanex.handyNote.shelf.simple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorlanex.handyNote.note.database.DatabaseTest;
import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.shelf.simple.signature.SetPasswordActivity;
import com.dorlanex.handyNote.shelf.simple.signature.VerifiPasswordActivity;
import com.dorlanex.handyNote.shelf.simple.signature.samsung.SignatureRegistration;
import com.dorlanex.handyNote.shelf.simple.signature.samsung.SignatureVerification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import unnamed.AppResources;

@RunWith(RobolectricTestRunner.class)
public class PasswordFolderTest {

	@Before
	public void setUp() throws Exception {
		DatabaseTest.resetRecentOpen();
	}

	/** Runs the started screen with its intent, lets fill() act on it, and hands its result back. */
	private static Activity answer(SimpleDocShelfActivity shelf, Class<? extends Activity> expected, int requestCode) {
		// Takes the latest start-for-result that the shelf's shadow recorded; the test fails if
		// the class or the request code differs.
		ShadowActivity.IntentForResult started = shadowOf(shelf).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		// setup runs the screen through create, start and resume, so its views exist before they
		// are filled.
		return Robolectric.buildActivity(expected, started.intent).setup().get();
	}

	private static void finishInto(SimpleDocShelfActivity shelf, Activity screen, int requestCode) {
		ShadowActivity shadow = shadowOf(screen);
		// Delivers the screen's result code and data to the shelf as an activity result, then
		// waits for any list load that the result starts.
		shadowOf(shelf).receiveResult(new Intent(shelf, screen.getClass()), shadow.getResultCode(), shadow.getResultIntent());
		ShelfTest.awaitLoad(shelf);
	}

	private static Activity typePassword(Activity screen, String password, String repeat) {
		((EditText) screen.findViewById(AppResources.IdRes.password)).setText(password);
		// A null repeat leaves the repeat field alone, as the verify calls do.
		if (repeat != null) {
			((EditText) screen.findViewById(AppResources.IdRes.password_repeat)).setText(repeat);
		}
		screen.findViewById(AppResources.IdRes.ok).performClick();
		return screen;
	}

	/**
	 * Feeds the points as one stroke at pressure 1, 16 ms apart. The first point is a down, the
	 * last an up and the rest moves, so four points give down, move, move, up. It then presses OK.
	 */
	private static void sign(Activity screen, float[][] points) {
		com.samsung.sdraw.CanvasView pad = (com.samsung.sdraw.CanvasView) screen.findViewById(AppResources.IdRes.signature_pad);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.feedTouch(action, points[i][0], points[i][1], 1f, 0, t, t + 16 * i);
		}
		screen.findViewById(AppResources.IdRes.ok).performClick();
	}

	@Test
	public void registeredPasswordShowsAndOpensTheFolder() {
		// The document is stored under the password folder's section id before the shelf starts,
		// and the folder entry is not listed yet.
		ShelfTest.document("Secret note", PasswordFolderBean.SETIONID);
		SimpleDocShelfActivity shelf = ShelfTest.start();
		assertFalse(ShelfTest.names(shelf).contains(PasswordFolderBean.NAME()));

		shelf.findViewById(AppResources.IdRes.register_button).performClick();
		Activity set = typePassword(answer(shelf, SetPasswordActivity.class, 1004), "s3cret", "s3cret");
		assertTrue(set.isFinishing());
		assertArrayEquals(new int[] { 256, 376 }, set.getIntent().getIntArrayExtra("wh"));
		finishInto(shelf, set, 1004);
		int position = ShelfTest.names(shelf).indexOf(PasswordFolderBean.NAME());
		// After registration the folder is listed at position 1, right after the first row.
		assertEquals(1, position);

		// Passes a real row view from the adapter, with the position used as both position and id.
		shelf.listView.performItemClick(shelf.adapter.getView(position, null, shelf.listView), position, position);
		Activity verify = typePassword(answer(shelf, VerifiPasswordActivity.class, 1003), "s3cret", null);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		finishInto(shelf, verify, 1003);
		// Once the verify screen returns RESULT_OK, the list shows the document stored under the
		// folder.
		assertTrue(ShelfTest.names(shelf).contains("Secret note"));
	}

	@Test
	public void wrongOrEmptyPasswordKeepsTheFolderClosed() {
		// A mismatched repeat keeps the set screen open. The matching pair typed next stores the
		// password that the verify screens below check against.
		Activity set = typePassword(Robolectric.setupActivity(SetPasswordActivity.class), "s3cret", "other");
		assertFalse(set.isFinishing());
		typePassword(set, "s3cret", "s3cret");
		// Both a wrong password and an empty one leave the verify screen open with
		// RESULT_CANCELED.
		for (String wrong : new String[] { "guess", "" }) {
			Activity verify = typePassword(Robolectric.setupActivity(VerifiPasswordActivity.class), wrong, null);
			assertFalse(verify.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
		}
	}

	@Test
	public void samsungPenDeviceUsesTheSignatureScreens() {
		// The manufacturer and the system feature are set before the shelf starts, so the register
		// button opens SignatureRegistration instead of SetPasswordActivity.
		ShadowBuild.setManufacturer("samsung");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.sec.feature.spen_usp", true);
		SimpleDocShelfActivity shelf = ShelfTest.start();
		shelf.findViewById(AppResources.IdRes.register_button).performClick();
		Activity register = answer(shelf, SignatureRegistration.class, 1004);
		// A four-point zigzag is registered as the signature.
		float[][] signature = { { 10, 10 }, { 40, 60 }, { 70, 10 }, { 100, 60 } };
		sign(register, signature);
		finishInto(shelf, register, 1004);

		int position = ShelfTest.names(shelf).indexOf(PasswordFolderBean.NAME());
		shelf.listView.performItemClick(shelf.adapter.getView(position, null, shelf.listView), position, position);
		Activity forged = answer(shelf, SignatureVerification.class, 1003);
		// The same corners drawn in another order and shape are refused, and the verify screen
		// stays open.
		sign(forged, new float[][] { { 10, 60 }, { 100, 60 }, { 10, 10 }, { 100, 10 } });
		assertFalse(forged.isFinishing());
		// A second tap on the folder starts a fresh verify screen.
		shelf.listView.performItemClick(shelf.adapter.getView(position, null, shelf.listView), position, position);
		Activity signed = answer(shelf, SignatureVerification.class, 1003);
		// Roughly twice the registered zigzag, for example (40, 60) becomes (81, 121), is accepted
		// with RESULT_OK. A scaled copy of the shape therefore passes verification.
		sign(signed, new float[][] { { 20, 20 }, { 81, 121 }, { 140, 20 }, { 200, 121 } });
		assertEquals(Activity.RESULT_OK, shadowOf(signed).getResultCode());
	}
}
