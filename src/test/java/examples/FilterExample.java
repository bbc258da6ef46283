/*
 * Writes a 32x32 gradient PNG into the activity's files directory, then runs six named filters on
 * it one at a time through FilterManager.runFilter. Each filter's operation code is looked up by
 * name in FilterManager.getFilterItems. The test waits for each callback before starting the next
 * filter, then prints whether the filter succeeded and two sample pixels of its output. Finally it
 * lays out a four-column GridView fed by FilterManager.FilterAdapter and saves the drawn gallery
 * to target/screens/filters.png.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dorlanex.core.config.Paths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import unnamed.FilterManager;

/** Runs several filters on a small image on a Samsung-configured device and draws the filter gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterExample {

	@Test
	public void run() throws Exception {
		// Set before the activity is built, so any code that reads the manufacturer during setup
		// sees this value.
		ShadowBuild.setManufacturer("samsung");
		Activity activity = Robolectric.setupActivity(Activity.class);
		Bitmap image = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				// Red grows with x and green with y in steps of 8, so pixel (5,5) is rgb(40, 40,
				// 128); the largest channel value is 31 * 8 = 248, which stays in range.
				image.setPixel(x, y, Color.rgb(x * 8, y * 8, 128));
			}
		}
		File source = new File(activity.getFilesDir(), "example.png");
		try (FileOutputStream out = new FileOutputStream(source)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("source pixel (5,5): " + Integer.toHexString(image.getPixel(5, 5)));
		for (final String name : new String[] { "gray", "sepia", "blur", "mosaic", "pensketch", "oilpaint" }) {
			// The scan keeps the last item whose name matches; if no item matches, 0 is passed to
			// runFilter as the operation.
			int operation = 0;
			for (FilterManager.FilterItem item : FilterManager.getFilterItems()) {
				operation = item.name.equals(name) ? item.operation : operation;
			}
			// A one-element array lets the anonymous callback report that it has finished, since
			// it can only capture effectively final locals.
			final boolean[] done = new boolean[1];
			FilterManager.runFilter(activity, new FilterManager.FilterTask.ResultCallback() {
				@Override
				public void onResult(boolean succeed, String uri) {
					done[0] = true;
					// The returned uri is turned into a file path with Paths.getCustomFile before
					// decoding; on failure nothing is decoded and only the flag and uri are
					// printed.
					Bitmap result = succeed ? BitmapFactory.decodeFile(Paths.getCustomFile(uri)) : null;
					System.out.println(name + ": " + succeed + ", " + uri + (result == null ? ""
							: ", pixel (5,5) " + Integer.toHexString(result.getPixel(5, 5)) + ", pixel (20,20) "
									+ Integer.toHexString(result.getPixel(20, 20))));
				}
			}, source.getPath(), operation, 2);
			// Idling the main looper runs callbacks posted there, and the 5 ms sleeps give work on
			// other threads time to finish; there is no timeout, so a filter that never calls back
			// hangs the test.
			while (!done[0]) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
		}
		GridView gallery = new GridView(activity);
		gallery.setNumColumns(4);
		gallery.setAdapter(new FilterManager.FilterAdapter(activity, FilterManager.getFilterItems()));
		// Four columns of 96 dp, but density is cut to an int before multiplying: density 1.5
		// gives 4 * 96 * 1 = 384 px.
		int width = 4 * 96 * (int) activity.getResources().getDisplayMetrics().density;
		gallery.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		gallery.layout(0, 0, gallery.getMeasuredWidth(), gallery.getMeasuredHeight());
		Bitmap screen = Bitmap.createBitmap(gallery.getMeasuredWidth(), gallery.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// White fill so that transparent areas of the gallery come out white in the PNG.
		screen.eraseColor(Color.WHITE);
		gallery.draw(new Canvas(screen));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, "filters.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("gallery: " + png.getAbsolutePath());
	}
}
