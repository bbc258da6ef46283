/*
 * Tests three widgets: the colour picker's touch reporting and marker placement, the styled text
 * preview redrawing as its style changes, and a length-limiting input filter. layOut() measures
 * and lays out a view at exact sizes, and draw() renders it onto white. Private picker fields are
 * read through reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import examples.DrawExample;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	/**
	 * Exact measure specs followed by layout give the view real width and height before draw()
	 * sizes its bitmap from them.
	 */
	private static void layOut(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// A white background lets dark() count only the drawn text.
		bitmap.eraseColor(Color.WHITE);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Reads the private marker drawable's bounds to see where the marker was placed.
	 */
	private static android.graphics.Rect marker(ColorPickerView picker) throws Exception {
		Field field = ColorPickerView.class.getDeclaredField("markerDrawable");
		field.setAccessible(true);
		return ((Drawable) field.get(picker)).getBounds();
	}

	@Test
	public void thePickerReportsTheColourTouchedAndMovesToAPaletteColour() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ColorPickerView picker = new ColorPickerView(activity);
		layOut(picker, 300, 200);
		final int[] picked = new int[3];
		picker.setColorListener(new ColorPickerView.OnColorListener() {
			@Override
			public void onColorPicked(int color, int x, int y) {
				picked[0] = color;
				picked[1] = x;
				picked[2] = y;
			}
		});
		Field mask = ColorPickerView.class.getDeclaredField("maskBitmap");
		mask.setAccessible(true);
		Bitmap field = (Bitmap) mask.get(picker);
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
		// The reported colour is the mask pixel's RGB with alpha 0xFE; for example, 0xFF336699
		// becomes 0xFE336699.
		assertEquals(0xFE000000 | (field.getPixel(150, 100) & 0xFFFFFF), picked[0]);
		assertEquals(150, picked[1]);
		int other = field.getPixel(40, 60);
		// Setting a palette colour taken from the mask at (40, 60) should move the marker to
		// within 2 px of that point.
		picker.setColor(new ColorPalette(Color.BLACK, other, Color.WHITE), 0xFE000000 | other);
		android.graphics.Rect bounds = marker(picker);
		assertTrue(bounds.toString(), Math.abs(bounds.centerX() - 40) <= 2);
		assertTrue(bounds.toString(), Math.abs(bounds.centerY() - 60) <= 2);
	}

	/**
	 * Counts pixels whose red channel is below 128, which on white measures how much text was
	 * drawn.
	 */
	private static int dark(Bitmap bitmap) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (Color.red(bitmap.getPixel(x, y)) < 128) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void thePreviewRedrawsWithEachStyleChange() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		StyledTextView preview = new StyledTextView(activity);
		preview.setColor(Color.BLACK);
		layOut(preview, 400, 120);
		preview.setFontSize(5);
		Bitmap plain = draw(preview);
		assertTrue(dark(plain) > 0);
		preview.setFontStyle(1);
		Bitmap bold = draw(preview);
		assertTrue(dark(bold) > dark(plain));
		preview.setFontStyle(0);
		preview.setFontSize(8);
		assertTrue(dark(draw(preview)) > dark(plain));
		preview.setFontSize(5);
		preview.setFontFamily("serif");
		assertFalse(java.util.Arrays.equals(DrawExample.pixels(plain), DrawExample.pixels(draw(preview))));
		preview.setColor(Color.BLUE);
		Bitmap blue = draw(preview);
		// Blue text has red 0, so it still counts as dark, and the white corner keeps blue 255.
		assertTrue(dark(blue) > 0 && Color.blue(blue.getPixel(0, 0)) == 255);
		assertFalse(java.util.Arrays.equals(DrawExample.pixels(draw(preview)), DrawExample.pixels(plain)));
	}


	@Test
	public void textInputStopsAt128Characters() {
		EditText edit = new EditText(Robolectric.setupActivity(Activity.class));
		// MaxLengthFilter caps the text at 128 characters.
		edit.setFilters(new InputFilter[] { new MaxLengthFilter(edit.getContext()) });
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			longText.append('x');
		}
		edit.setText(longText);
		// Of the 200 characters set, only 128 are kept.
		assertEquals(128, edit.getText().length());
		// Replacing 10 characters with 10 keeps the length at the cap, so the edit is allowed in
		// full.
		edit.getText().replace(10, 20, "0123456789");
		assertEquals("0123456789", edit.getText().subSequence(10, 20).toString());
		// Replacing 5 characters with 8 at full length leaves room for only 5, so "abcde" goes in
		// and the length stays 128.
		edit.getText().replace(0, 5, "abcdefgh");
		assertEquals(128, edit.getText().length());
		assertEquals("abcde", edit.getText().subSequence(0, 5).toString());
	}
}
