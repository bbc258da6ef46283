/*
 * Drives the image filters end to end under Robolectric with native graphics. setUp writes a 16x16
 * PNG into the activity's files directory, and run() starts a filter on it through
 * FilterManager.runFilter and idles the main looper until the callback fires. It then decodes the
 * result file, or returns null on failure. The tests check alpha, effect-specific pixel rules on
 * the fully opaque top half, failure on cancel, unknown options and other manufacturers, and the
 * filter gallery's labels and icons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.panel.view.FilterPreviewView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
	/**
	 * Rows below SIZE / 2 (8) are half transparent, so pixel comparisons stay in rows 0 to 7,
	 * where alpha is 255.
	 */
	private static final int SIZE = 16;
	private Activity activity;
	private String source;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		Bitmap image = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// The square covers x 4 to 9 and y 1 to 6 and is drawn opaque. Column 3 lies just
				// outside it, so the alpha checks there see the gradient's 255 and 128.
				boolean square = x >= 4 && x < 10 && y >= 1 && y < 7;
				// Outside the square the colour follows the coordinates; for example, (2, 3)
				// becomes argb(255, 16, 24, 6).
				image.setPixel(x, y, square ? Color.argb(255, 250, 250, 40)
						: Color.argb(y < SIZE / 2 ? 255 : 128, x * 8, y * 8, (x * y) % 128));
			}
		}
		File file = new File(activity.getFilesDir(), "source.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		source = file.getPath();
		// Under this manufacturer the tests expect filters to succeed; otherDevicesFailEveryFilter
		// switches it to another value.
		ShadowBuild.setManufacturer("samsung");
	}

	/** Runs a filter as the app does and waits for its result: the result's pixels, or null. */
	private Bitmap run(int operation, int option, boolean cancel) throws InterruptedException {
		// One-element arrays let the anonymous callback write results that this method reads
		// afterwards.
		final String[] result = new String[1];
		// done[0] records that the callback ran and done[1] records its succeed flag.
		final boolean[] done = new boolean[2];
		if (cancel) {
			// Holds the engine, so the cancel comes while the task is running.
			EngineSession.begin();
		}
		FilterManager.runFilter(activity, new FilterManager.FilterTask.ResultCallback() {
			@Override
			public void onResult(boolean succeed, String resultPath) {
				done[0] = true;
				done[1] = succeed;
				result[0] = resultPath;
			}
		}, source, operation, option);
		if (cancel) {
			((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling lets the cancel click be handled before the engine is released, so the task
			// sees the cancel while it is still held.
			shadowOf(Looper.getMainLooper()).idle();
			EngineSession.end();
		}
		// Polls at most 1000 times with 5 ms sleeps, about five seconds, idling the main looper
		// each time so a posted callback can be delivered.
		for (int i = 0; i < 1000 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(done[0]);
		// A success must come with a path and a failure without one.
		assertEquals(done[1], result[0] != null);
		// The callback's path is resolved through Paths.getCustomFile before decoding.
		return done[1] ? BitmapFactory.decodeFile(Paths.getCustomFile(result[0])) : null;
	}

	/**
	 * Sums the absolute red, green and blue differences over the opaque top eight rows and ignores
	 * alpha. For example, (10, 20, 30) against (12, 20, 25) adds 2 + 0 + 5 = 7.
	 */
	private static int difference(Bitmap a, Bitmap b) {
		int sum = 0;
		for (int y = 0; y < SIZE / 2; y++) {
			for (int x = 0; x < SIZE; x++) {
				int p = a.getPixel(x, y), q = b.getPixel(x, y);
				sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
						+ Math.abs(Color.blue(p) - Color.blue(q));
			}
		}
		return sum;
	}

	@Test
	public void eachListedFilterWritesANewImageKeepingItsAlpha() throws Exception {
		Bitmap original = BitmapFactory.decodeFile(source);
		for (FilterManager.FilterItem item : FilterManager.getFilterItems()) {
			Bitmap result = run(item.operation, 2, false);
			assertNotNull(item.name, result);
			for (int y = 0; y < SIZE; y++) {
				assertEquals(item.name, Color.alpha(original.getPixel(3, y)), Color.alpha(result.getPixel(3, y)));
			}
			// Operation 10 must leave the colours unchanged, while every other listed filter must
			// change at least one channel.
			if (item.operation == 10) {
				assertEquals(0, difference(original, result));
			} else {
				assertTrue(item.name, difference(original, result) > 0);
			}
		}
	}

	@Test
	public void effectsDoWhatTheirNamesSay() throws Exception {
		Bitmap original = BitmapFactory.decodeFile(source);
		Bitmap gray = run(11, 0, false);
		Bitmap negative = run(13, 0, false);
		Bitmap mosaic = run(130, 0, false);
		for (int y = 0; y < SIZE / 2; y++) {
			for (int x = 0; x < SIZE; x++) {
				int g = gray.getPixel(x, y);
				// Gray output has equal red, green and blue.
				assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
				// Negative output flips each channel, so red 16 becomes 239.
				assertEquals(0xFFFFFF - (original.getPixel(x, y) & 0xFFFFFF), negative.getPixel(x, y) & 0xFFFFFF);
				// Mosaic output is constant over 4x4 blocks; for example, (6, 5) must match (4,
				// 4).
				assertEquals(mosaic.getPixel(x / 4 * 4, y / 4 * 4), mosaic.getPixel(x, y));
			}
		}
		// A larger option must move operations 14 and 46 further from the original.
		assertTrue(difference(original, run(14, 4, false)) > difference(original, run(14, 0, false)));
		assertTrue(difference(original, run(46, 4, false)) > difference(original, run(46, 1, false)));
	}

	@Test
	public void cancellingOrAnUnknownOptionReportsFailure() throws Exception {
		File custom = new File(Paths.getCustomFile("custom"));
		// Creating the directory makes list() return an array, so the count after the cancelled
		// run can be checked.
		custom.mkdirs();
		assertNull(run(11, 0, true));
		assertEquals(0, custom.list().length);
		// Option 7 is rejected for operation 12, and operation 9 fails even with option 0.
		assertNull(run(12, 7, false));
		assertNull(run(9, 0, false));
	}

	@Test
	public void otherDevicesFailEveryFilter() throws Exception {
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setBrand("acme");
		for (FilterManager.FilterItem item : FilterManager.getFilterItems()) {
			assertNull(item.name, run(item.operation, 2, false));
		}
	}

	@Test
	public void galleryShowsEachFiltersLabelAndIcon() {
		FilterManager.FilterAdapter adapter = new FilterManager.FilterAdapter(activity, FilterManager.getFilterItems());
		// The adapter is expected to show 28 filters.
		assertEquals(28, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			assertTrue(view instanceof FilterPreviewView);
			assertEquals(FilterManager.getFilterLabel(activity, adapter.getItem(i).name), view.getContentDescription());
			assertNotNull(((FilterPreviewView) view).getDrawable());
		}
		assertEquals("Sepia", FilterManager.getFilterLabel(activity, "filter_sepia"));
		// The label for "none" is a single space, while "gray" must map to a non-blank label.
		assertEquals(" ", FilterManager.getFilterLabel(activity, "none"));
		assertFalse(FilterManager.getFilterLabel(activity, "gray").trim().isEmpty());
	}
}
