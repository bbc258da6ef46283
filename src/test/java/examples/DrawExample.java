/*
 * Example runs of the drawing engine under Robolectric's native graphics mode, so drawing produces
 * real pixels. The static helpers build a laid-out CanvasView, choose a pen, feed straight strokes
 * as touch events, draw a view onto white and save it as a PNG under target/screens. The tests
 * print the saved paths instead of asserting anything. run draws one stroke per brush type, erases
 * across them, adds a dot and then undoes and redoes. editing covers text, moving and scaling a
 * shape, undo and zoom. The last two tests cover saving and loading, the hover icons, and a column
 * of controls.
 */
package examples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.sdraw.CanvasView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PenSettings;
import unnamed.Stroke;

/** The drawing engine's example: a CanvasView in an activity, strokes of each pen, undo and redo, PNGs of the view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawExample {
	/**
	 * The same size is used for the canvas and for the width of the controls column.
	 */
	static final int WIDTH = 480;
	static final int HEIGHT = 640;

	/** An activity showing a CanvasView of WIDTH x HEIGHT. */
	public static CanvasView canvasView() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CanvasView view = new CanvasView(activity);
		activity.setContentView(view);
		// Measures and lays out the view explicitly so it has its size at once; snapshot relies on
		// getWidth and getHeight.
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		return view;
	}

	public static void pen(CanvasView view, Stroke.BrushType type, int width, int color) {
		// The brush type is passed as its ordinal cast to a byte, and the alpha comes from the
		// color's top byte, so Color.BLUE gives 255.
		PenSettings settings = new PenSettings((byte) type.ordinal());
		settings.setWidth(width);
		settings.setColor(color);
		settings.setAlpha(Color.alpha(color));
		view.setPenSettingInfo(settings);
	}

	/** Feeds a stroke from (x0, y0) to (x1, y1) in steps, with the pressure, as touches. */
	public static void stroke(CanvasView view, float x0, float y0, float x1, float y1, int steps, float pressure) {
		// Time starts at 1000 and advances 16 ms per step, while moves and up keep 1000 as the
		// down time. Point i is a linear step: with x from 40 to 440 over 20 steps, step 1 lies at
		// x 60 and the up at t 1336.
		long t = 1000;
		view.feedTouch(MotionEvent.ACTION_DOWN, x0, y0, pressure, 0, t, t);
		for (int i = 1; i <= steps; i++) {
			t += 16;
			view.feedTouch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, pressure, 0, 1000, t);
		}
		view.feedTouch(MotionEvent.ACTION_UP, x1, y1, pressure, 0, 1000, t + 16);
	}

	public static Bitmap snapshot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Filling with white first keeps transparent areas white in the saved PNG.
		bitmap.eraseColor(Color.WHITE);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Pixels are copied row by row with a stride of the width, so (x, y) lands at index y *
		// width + x.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	public static File save(Bitmap bitmap, String name) throws Exception {
		File dir = new File("target/screens");
		// The directory is relative to the working directory; mkdirs is harmless when it already
		// exists.
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}

	@Test
	public void run() throws Exception {
		CanvasView view = canvasView();
		// colors[i] is the color for types[i], the brush type with ordinal i.
		int[] colors = { Color.BLACK, Color.BLUE, Color.rgb(0, 128, 0), Color.YELLOW, Color.WHITE, Color.RED, Color.MAGENTA };
		Stroke.BrushType[] types = Stroke.BrushType.values();
		for (int i = 0; i < types.length; i++) {
			// The eraser is skipped here and used after the loop, once every stroke has been
			// drawn.
			if (types[i] == Stroke.BrushType.Eraser) {
				continue;
			}
			pen(view, types[i], 16, colors[i]);
			// Stroke i runs from (40, 60 + 80i) to (440, 100 + 80i), so each brush gets its own
			// band: i = 1 goes from y 140 to 180.
			stroke(view, 40, 60 + i * 80, 440, 100 + i * 80, 20, 0.8f);
		}
		pen(view, Stroke.BrushType.Eraser, 30, Color.WHITE);
		// A vertical pass 30 wide down x 240 crosses every band.
		stroke(view, 240, 20, 240, 620, 20, 1f);
		pen(view, Stroke.BrushType.Solid, 20, Color.BLACK);
		// A down and an up at the same point with no moves in between make a dot, the last action
		// before the undo.
		view.feedTouch(MotionEvent.ACTION_DOWN, 440, 600, 1f, 0, 5000, 5000);
		view.feedTouch(MotionEvent.ACTION_UP, 440, 600, 1f, 0, 5000, 5010);
		System.out.println("strokes: " + save(snapshot(view), "draw_strokes"));
		view.controller.undo();
		System.out.println("after undo, can redo " + view.controller.canRedo() + ": " + save(snapshot(view), "draw_undo"));
		view.controller.redo();
		System.out.println("after redo: " + save(snapshot(view), "draw_redo"));
	}

	@Test
	public void editing() throws Exception {
		CanvasView view = canvasView();
		// A down touch at (60, 60) in state 4 comes before the text is appended; the second down,
		// at (400, 600), is far from it.
		view.setState(4);
		view.feedTouch(MotionEvent.ACTION_DOWN, 60, 60, 1f, 0, 0, 0);
		view.getText().append("Hello");
		view.feedTouch(MotionEvent.ACTION_DOWN, 400, 600, 1f, 0, 10, 10);
		System.out.println("text box: " + save(snapshot(view), "edit_text"));
		unnamed.BitmapItem item = view.controller.strokeLayer.createShape(100, 200, 120, 80, Color.RED);
		view.controller.document.addItem(item, true);
		view.setState(3);
		// This drag goes from (150, 240) to (180, 260), an offset of (30, 20).
		view.feedTouch(MotionEvent.ACTION_DOWN, 150, 240, 1f, 0, 20, 20);
		view.feedTouch(MotionEvent.ACTION_MOVE, 180, 260, 1f, 0, 20, 30);
		view.feedTouch(MotionEvent.ACTION_UP, 180, 260, 1f, 0, 20, 40);
		System.out.println("bitmap item moved by (30, 20): " + save(snapshot(view), "edit_moved"));
		view.controller.getZoomState().scaleSelected(view.controller, 1.5f);
		System.out.println("scaled by 1.5: " + save(snapshot(view), "edit_scaled"));
		// Two undos reverse the scale and then the move, as the printed line says.
		view.controller.undo();
		view.controller.undo();
		System.out.println("scale and move undone: " + save(snapshot(view), "edit_undone"));
		view.setState(3);
		// Zooms by 2 about (0, 0), and resetZoom then returns the view to the normal scale.
		view.controller.getZoomState().getZoomController().zoomTo(2f, 0, 0);
		System.out.println("zoomed by 2: " + save(snapshot(view), "edit_zoomed"));
		view.controller.resetZoom();
		System.out.println("zoom reset: " + save(snapshot(view), "edit_reset"));
	}

	@Test
	public void saveLoadAndHoverIcons() throws Exception {
		CanvasView view = canvasView();
		pen(view, Stroke.BrushType.Solid, 12, Color.BLUE);
		stroke(view, 40, 100, 400, 160, 20, 1f);
		// The second view is new, so anything shown after loadFromDisk comes from what saveToDisk
		// wrote; the printed value is the result of the load.
		view.controller.saveToDisk(false);
		CanvasView loaded = canvasView();
		System.out.println("loaded: " + loaded.controller.loadFromDisk(false) + ", " + save(snapshot(loaded), "saved_loaded"));

		com.samsung.spen.a.h.HoverPointerCanvas pointers = new com.samsung.spen.a.h.HoverPointerCanvas(view.getContext());
		unnamed.PointerShapeIcon penIcon = new unnamed.PointerShapeIcon();
		penIcon.size = 20;
		penIcon.color = Color.RED;
		unnamed.PointerTextIcon filling = new unnamed.PointerTextIcon();
		filling.color = Color.BLUE;
		android.graphics.drawable.Drawable[] icons = { pointers.createPenPointer(penIcon, false), pointers.createTextPointer(new unnamed.PointerHandIcon(), false),
				pointers.createFillingPointer(filling, false), pointers.createPickerPointer(false), pointers.createPickerPointer(Color.GREEN, false), pointers.createEraserPointer(false) };
		String[] names = { "pen", "text", "filling", "picker", "picker_green", "eraser" };
		for (int i = 0; i < icons.length; i++) {
			// Each created pointer is read as a BitmapDrawable to get its bitmap.
			Bitmap icon = ((android.graphics.drawable.BitmapDrawable) icons[i]).getBitmap();
			// Each icon is drawn onto light gray so its transparent parts stay visible in the PNG.
			Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
			shown.eraseColor(Color.LTGRAY);
			new Canvas(shown).drawBitmap(icon, 0, 0, null);
			System.out.println("hover icon " + names[i] + ": " + save(shown, "hover_" + names[i]));
		}
	}

	@Test
	public void controls() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		android.widget.LinearLayout column = new android.widget.LinearLayout(activity);
		column.setOrientation(android.widget.LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);
		unnamed.ColorPickerView picker = new unnamed.ColorPickerView(activity);
		unnamed.StyledTextView preview = new unnamed.StyledTextView(activity);
		android.widget.EditText name = new android.widget.EditText(activity);
		name.setFilters(new android.text.InputFilter[] { new unnamed.MaxLengthFilter(activity) });
		name.setText("A note name, kept to 128 characters");
		column.addView(picker, new android.widget.LinearLayout.LayoutParams(WIDTH, 240));
		column.addView(preview, new android.widget.LinearLayout.LayoutParams(WIDTH, 160));
		column.addView(name, new android.widget.LinearLayout.LayoutParams(WIDTH, 100));
		activity.setContentView(column);
		// The column is 480 by 500, which fits the picker (240), the preview (160) and the name
		// field (100) exactly.
		column.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		column.layout(0, 0, WIDTH, 500);
		// A one-element array lets the anonymous listener hand back the picked color.
		final int[] picked = new int[1];
		picker.setColorListener(new unnamed.ColorPickerView.OnColorListener() {
			@Override
			public void onColorPicked(int color, int x, int y) {
				picked[0] = color;
			}
		});
		// A single down touch at (300, 120) reports a color through the listener.
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 120, 0));
		System.out.println("picked at (300, 120): " + Integer.toHexString(picked[0]));
		// ORing with 0xFF000000 forces full alpha, so 0x00FF0000 becomes 0xFFFF0000.
		preview.setColor(0xFF000000 | picked[0]);
		preview.setFontSize(6);
		preview.setFontStyle(1 | 4);
		System.out.println("controls: " + save(snapshot(column), "controls"));
	}
}
