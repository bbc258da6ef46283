/*
 * Drives a CanvasView built by DrawExample with simulated touches and checks the rendered pixels.
 * The tests cover several behaviours: each non-eraser brush type paints its colour along its path,
 * an undo followed by a redo reproduces the picture exactly, and the eraser clears what lies under
 * it. They also check that undo and redo notify the history listener in order, that a layer
 * listener can refuse strokes, and that edge and single-point strokes are kept or drawn. Stroke
 * width is checked against pressure and speed for each pressure mode. Colour checks use near where
 * blending may shift channels and exact white where nothing should be drawn.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.samsung.sdraw.CanvasView;

import examples.DrawExample;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

	/**
	 * Compares red, green and blue separately, each within the tolerance, and ignores alpha; with
	 * tolerance 10, rgb(8, 4, 0) counts as black.
	 */
	private static boolean near(int color, int expected, int tolerance) {
		return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
				&& Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
				&& Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
	}

	@Test
	public void eachPenDrawsAlongItsPathInItsColour() {
		for (Stroke.BrushType type : Stroke.BrushType.values()) {
			// The eraser is left out here; theEraserClearsWhatIsUnderIt covers it.
			if (type == Stroke.BrushType.Eraser) {
				continue;
			}
			CanvasView view = DrawExample.canvasView();
			DrawExample.pen(view, type, 16, Color.BLUE);
			// The stroke runs from (40,100) to (400,100), so x 220 is on its middle and (220,300)
			// lies far from it.
			DrawExample.stroke(view, 40, 100, 400, 100, 20, 0.8f);
			Bitmap screen = DrawExample.snapshot(view);
			int pixel = screen.getPixel(220, 100);
			// Requires only more blue than red rather than exact blue, which leaves room for
			// brushes that blend or soften their colour.
			assertTrue(type + " " + Integer.toHexString(pixel), pixel != Color.WHITE && Color.blue(pixel) > Color.red(pixel));
			assertEquals(type.toString(), Color.WHITE, screen.getPixel(220, 300));
		}
	}

	@Test
	public void strokesRedrawAsTheyWereDrawn() {
		CanvasView view = DrawExample.canvasView();
		Stroke.BrushType[] pens = { Stroke.BrushType.Brush, Stroke.BrushType.Hightlighter, Stroke.BrushType.Glow };
		for (int i = 0; i < pens.length; i++) {
			// Alpha 200 makes overlaps depend on blending, so an exact match after redo shows that
			// strokes are replayed the same way.
			DrawExample.pen(view, pens[i], 16, Color.argb(200, 40, 80, 200));
			DrawExample.stroke(view, 40, 60 + i * 150, 400, 100 + i * 150, i == 0 ? 1 : 12, 0.6f);
		}
		DrawExample.pen(view, Stroke.BrushType.Solid, 6, Color.BLACK);
		DrawExample.stroke(view, 440, 20, 460, 600, 10, 1f);
		int[] drawn = DrawExample.pixels(DrawExample.snapshot(view));
		// Only the last, solid stroke goes away and comes back, but the array comparison checks
		// every pixel of the picture.
		view.controller.undo();
		view.controller.redo();
		assertArrayEquals(drawn, DrawExample.pixels(DrawExample.snapshot(view)));
	}

	@Test
	public void theEraserClearsWhatIsUnderIt() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 20, Color.BLACK);
		DrawExample.stroke(view, 40, 100, 400, 100, 20, 1f);
		DrawExample.pen(view, Stroke.BrushType.Eraser, 30, Color.WHITE);
		DrawExample.stroke(view, 220, 40, 220, 160, 10, 1f);
		Bitmap screen = DrawExample.snapshot(view);
		// The eraser crosses the black line at x 220 from y 40 to 160, while x 100 stays outside
		// its 30-wide path and must stay black.
		assertEquals(Color.WHITE, screen.getPixel(220, 100));
		assertTrue(near(screen.getPixel(100, 100), Color.BLACK, 10));
	}

	@Test
	public void undoAndRedoTakeTheLastStrokeAwayAndBackTellingTheListener() {
		CanvasView view = DrawExample.canvasView();
		final List<String> heard = new ArrayList<String>();
		view.setListener(new CanvasView.HistoryListener() {
			@Override
			public void onHistoryChanged(boolean canRedo, boolean canUndo) {
				// Each callback is recorded as text, so the exact sequence can be compared later.
				heard.add("redo " + canRedo + ", undo " + canUndo);
			}
		});
		DrawExample.pen(view, Stroke.BrushType.Solid, 12, Color.RED);
		DrawExample.stroke(view, 40, 100, 400, 100, 20, 1f);
		DrawExample.stroke(view, 40, 300, 400, 300, 20, 1f);
		assertTrue(near(DrawExample.snapshot(view).getPixel(220, 300), Color.RED, 10));
		view.controller.undo();
		Bitmap undone = DrawExample.snapshot(view);
		assertEquals(Color.WHITE, undone.getPixel(220, 300));
		assertTrue(near(undone.getPixel(220, 100), Color.RED, 10));
		view.controller.redo();
		assertTrue(near(DrawExample.snapshot(view).getPixel(220, 300), Color.RED, 10));
		// Each of the two strokes reports redo false, undo true; the undo reports redo true, and
		// the redo goes back to redo false.
		assertEquals(java.util.Arrays.asList("redo false, undo true", "redo false, undo true", "redo true, undo true",
				"redo false, undo true"), heard);
		view.controller.undo();
		view.controller.undo();
		// Two undos after the redo remove both strokes, leaving nothing to undo.
		assertFalse(view.controller.canUndo());
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(220, 100));
	}

	@Test
	public void theLayersListenerKeepsTheStrokesItAcceptsAndDropsTheOthers() {
		CanvasView view = DrawExample.canvasView();
		LayerEvents events = new LayerEvents();
		((ObjectLayer) view.controller.document).listener = events;
		DrawExample.pen(view, Stroke.BrushType.Solid, 12, Color.RED);
		DrawExample.stroke(view, 40, 100, 400, 100, 20, 1f);
		// With accept false the second stroke is dropped: nothing is drawn at y 300, and only one
		// undo step exists.
		events.accept = false;
		DrawExample.stroke(view, 40, 300, 400, 300, 20, 1f);
		Bitmap screen = DrawExample.snapshot(view);
		assertTrue(near(screen.getPixel(220, 100), Color.RED, 10));
		assertEquals(Color.WHITE, screen.getPixel(220, 300));
		assertEquals(1, view.controller.document.getUndoStack().size());
	}

	@Test
	public void aSlowStrokeJustPastTheRightEdgeIsCommitted() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 12, Color.RED);
		// Its bounds start at x 480.5, which rounds out to the layer's width.
		view.feedTouch(MotionEvent.ACTION_DOWN, 487.5f, 100, 1f, 0, 1000, 1000);
		view.feedTouch(MotionEvent.ACTION_MOVE, 487.5f, 300, 1f, 0, 1000, 1016);
		((StrokeTool) view.controller.mode).drawTimeMillis = 1000;
		view.feedTouch(MotionEvent.ACTION_UP, 487.5f, 400, 1f, 0, 1000, 1032);
		assertTrue(view.controller.canUndo());
	}

	@Test
	public void aStrokeOfOnePointDrawsADot() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 20, Color.BLACK);
		// Down and up at the same point, 10 ms apart, give a stroke with a single point.
		view.feedTouch(MotionEvent.ACTION_DOWN, 200, 200, 1f, 0, 10, 10);
		view.feedTouch(MotionEvent.ACTION_UP, 200, 200, 1f, 0, 10, 20);
		Bitmap screen = DrawExample.snapshot(view);
		assertTrue(near(screen.getPixel(200, 200), Color.BLACK, 10));
		// At 30 px from the centre, (230,200) lies outside a width-20 dot.
		assertEquals(Color.WHITE, screen.getPixel(230, 200));
	}

	/**
	 * Adds 30 points spaced step apart along x at 10 ms intervals, with pressure scaled to 0-255,
	 * so a larger step means a faster stroke; the result is the stroke's width after the last
	 * point.
	 */
	private static float widthAfter(Stroke.PressureMode mode, float step, float pressure) {
		Stroke stroke = new Stroke(Stroke.BrushType.Solid, mode, Stroke.InputSource.Tablet, 20, Color.BLACK, 255);
		stroke.setStartPoint(new float[] { 0f, 0.2f, 0.8f, 2.5f });
		stroke.setEndPoint(new float[] { 0.05f, 0.25f, 0.7f, 1f });
		for (int i = 0; i < 30; i++) {
			stroke.addPoint(i * step, 0, pressure * 255, i * 10L, false);
		}
		return stroke.getCurrentWidth();
	}

	@Test
	public void widthFollowsPressureAndSpeed() {
		// Pressure mode widens with pressure, Speed mode is wider for the slower stroke (step 2 vs
		// 20), and Constant mode gives the same width within 0.01 whatever the speed and pressure.
		assertTrue(widthAfter(Stroke.PressureMode.Pressure, 2, 1f) > widthAfter(Stroke.PressureMode.Pressure, 2, 0.2f));
		assertTrue(widthAfter(Stroke.PressureMode.Speed, 2, 1f) > widthAfter(Stroke.PressureMode.Speed, 20, 1f));
		assertEquals(widthAfter(Stroke.PressureMode.Constant, 2, 1f), widthAfter(Stroke.PressureMode.Constant, 20, 0.2f), 0.01);
	}
}
