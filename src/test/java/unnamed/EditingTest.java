/*
 * Exercises editing on a CanvasView and checks the results through sampled pixels, item fields and
 * the document's undo and redo stacks. Text boxes are typed and edited through key events, the
 * editable text and an input connection. Bitmap items are moved, scaled, deleted, cropped, rotated
 * and corner-transformed, and further tests cover pruning, the undo limit and zoom. Shared helpers
 * tap a point, test a rectangle for ink, and place a 60x40 red shape. A tap at (400,600), away
 * from every item, is how the tests close a text edit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PointF;

import examples.DrawExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

	private static void tap(CanvasView view, float x, float y) {
		// Down and up at the same point, with event times 10 and 20.
		view.feedTouch(MotionEvent.ACTION_DOWN, x, y, 1f, 0, 10, 10);
		view.feedTouch(MotionEvent.ACTION_UP, x, y, 1f, 0, 10, 20);
	}

	private static boolean inked(Bitmap screen, int left, int top, int right, int bottom) {
		// Scans the half-open box [left, right) x [top, bottom) and returns at the first pixel
		// that is not exactly white.
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (screen.getPixel(x, y) != Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	private static BitmapItem placeItem(CanvasView view) {
		// The arguments are x, y, width and height, so this shape covers x 100-160 and y 100-140,
		// where the tests tap (130,120).
		BitmapItem item = view.controller.strokeLayer.createShape(100, 100, 60, 40, Color.RED);
		view.controller.document.addItem(item, true);
		view.setState(3);
		return item;
	}

	@Test
	public void aTypedTextBoxShowsWhileOpenStaysOnOneLineAndUndoRemovesIt() {
		CanvasView view = DrawExample.canvasView();
		view.setState(4);
		tap(view, 100, 100);
		assertTrue(view.isEditing());
		// Key events from the virtual keyboard map type "Hi therex", and the delete key then
		// removes the trailing x.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Hi therex".toCharArray())) {
			view.dispatchKeyEvent(key);
		}
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("Hi there", view.getText().toString());
		// While the box is open, its text shows inside x 100-250, y 100-160.
		assertTrue(inked(DrawExample.snapshot(view), 100, 100, 250, 160));
		tap(view, 400, 600);
		assertFalse(view.isEditing());
		Bitmap screen = DrawExample.snapshot(view);
		// Once closed, the ink reaches x 180-250 on the first line, while y 140-220 stays blank,
		// so the text did not wrap onto a second line.
		assertTrue(inked(screen, 180, 100, 250, 140));
		assertFalse(inked(screen, 90, 140, 300, 220));
		assertFalse(inked(DrawExample.snapshot(view), 0, 0, 90, 90));
		view.controller.undo();
		assertFalse(inked(DrawExample.snapshot(view), 100, 100, 250, 160));
		view.controller.redo();
		assertTrue(inked(DrawExample.snapshot(view), 100, 100, 250, 160));
	}

	@Test
	public void editingATextChangesItAndEmptyingItDeletesIt() {
		CanvasView view = DrawExample.canvasView();
		view.setState(4);
		tap(view, 100, 100);
		view.getText().append("Hi");
		tap(view, 400, 600);
		// The box just closed is the document's last item; holding this reference lets later
		// asserts see it through edits.
		TextObject text = (TextObject) view.controller.document.items.getLast();
		// Tapping inside the box at (110,110) reopens it with its stored text.
		tap(view, 110, 110);
		assertEquals("Hi", view.getText().toString());
		// Text can also arrive through the input connection's commitText, which is how a keyboard
		// app sends it.
		view.onCreateInputConnection(new EditorInfo()).commitText(" there", 1);
		tap(view, 400, 600);
		assertEquals("Hi there", text.getText().toString());
		view.controller.undo();
		// Undo restores the text from before this edit session, not an empty box.
		assertEquals("Hi", text.getText().toString());
		tap(view, 110, 110);
		view.getText().clear();
		tap(view, 400, 600);
		// Emptying the text and closing disables the item rather than removing it from the list,
		// and undo enables it again.
		assertFalse(text.isEnabled());
		view.controller.undo();
		assertTrue(text.isEnabled());
	}

	@Test
	public void aZoomedEditLeavesTheTextWhereItWas() {
		CanvasView view = DrawExample.canvasView();
		view.setState(4);
		tap(view, 60, 80);
		view.getText().append("Still");
		tap(view, 400, 600);
		TextObject text = (TextObject) view.controller.document.items.getLast();
		view.setState(3);
		// At 2x with focus (0,0), page point (60,80) shows at screen (120,160), so the tap at
		// (130,170) falls inside the box.
		view.controller.getZoomState().getZoomController().zoomTo(2f, 0, 0);
		view.setState(4);
		tap(view, 130, 170);
		assertEquals("Still", view.getText().toString());
		tap(view, 470, 630);
		// After the zoomed edit, the area must still be in page coordinates, within half a pixel
		// of where the box was created.
		assertEquals(60f, text.getArea().left, 0.5f);
		assertEquals(80f, text.getArea().top, 0.5f);
	}

	@Test
	public void aMovedBitmapItemIsDrawnThereAndUndoPutsItBack() {
		CanvasView view = DrawExample.canvasView();
		placeItem(view);
		// Dragging from (130,120) to (160,140) moves the item by (30,20) to x 130-190, y 120-160,
		// so (185,155) is only in the new place and (110,105) only in the old.
		view.feedTouch(MotionEvent.ACTION_DOWN, 130, 120, 1f, 0, 10, 10);
		view.feedTouch(MotionEvent.ACTION_MOVE, 145, 130, 1f, 0, 10, 20);
		view.feedTouch(MotionEvent.ACTION_MOVE, 160, 140, 1f, 0, 10, 30);
		view.feedTouch(MotionEvent.ACTION_UP, 160, 140, 1f, 0, 10, 40);
		Bitmap moved = DrawExample.snapshot(view);
		assertEquals(Color.RED, moved.getPixel(185, 155));
		assertEquals(Color.WHITE, moved.getPixel(110, 105));
		view.controller.undo();
		Bitmap back = DrawExample.snapshot(view);
		assertEquals(Color.RED, back.getPixel(110, 105));
		assertEquals(Color.WHITE, back.getPixel(185, 155));
		view.controller.redo();
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(185, 155));
	}

	@Test
	public void scalingAndDeletingUndoAndRedo() {
		CanvasView view = DrawExample.canvasView();
		placeItem(view);
		tap(view, 130, 120);
		ZoomState state = view.controller.getZoomState();
		// Scaling 2x about the centre (130,120) makes the item 120x80 at x 70-190, y 80-160, which
		// covers (75,85).
		state.scaleSelected(view.controller, 2f);
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(75, 85));
		view.controller.undo();
		// A 3x scale about the centre would cover (75,85), so the white pixel shows this call
		// changes nothing after the undo; the item is back at its first size, and redo still
		// works.
		state.scaleSelected(view.controller, 3f);
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(75, 85));
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(105, 105));
		view.controller.redo();
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(75, 85));
		view.setState(3);
		// Reselects the item before deleting, after going back to state 3.
		tap(view, 130, 120);
		state.deleteSelected(view.controller);
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(130, 120));
		view.controller.undo();
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(130, 120));
		view.controller.redo();
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(130, 120));
	}

	@Test
	public void aCropShowsThePartAtItsAreaAndUndoBringsBackTheWhole() {
		CanvasView view = DrawExample.canvasView();
		// The 160x60 shape spans x 100-260, y 100-160; the crop keeps only an 80x60 green part at
		// x 100-180.
		BitmapItem item = view.controller.strokeLayer.createShape(100, 100, 160, 60, Color.RED);
		view.controller.document.addItem(item, true);
		view.setState(3);
		Bitmap part = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		part.eraseColor(Color.GREEN);
		LayerEvents events = new LayerEvents();
		((ObjectLayer) view.controller.document).listener = events;
		view.controller.document.cropBitmap(item, new BitmapData(part, new RectF(100, 100, 180, 160), 0));
		view.controller.document.redraw();
		// Step 0 shows the crop (green at 140, white at 220), step 1 shows the whole red shape
		// after the undo, and step 2 shows the crop again after the redo.
		for (int step = 0; step < 3; step++) {
			Bitmap screen = DrawExample.snapshot(view);
			assertEquals(step == 1 ? Color.RED : Color.GREEN, screen.getPixel(140, 130));
			assertEquals(step == 1 ? Color.RED : Color.WHITE, screen.getPixel(220, 130));
			if (step == 0) {
				view.controller.undo();
			} else {
				view.controller.redo();
			}
		}
		// Three entries are expected, one each for the crop, the undo and the redo.
		assertEquals(java.util.Arrays.asList("undo false, redo false", "undo true, redo false", "undo false, redo true"), events.added);
	}

	@Test
	public void pruningDropsTheItemsWithTheirRemovalsInBothHistories() {
		CanvasView view = DrawExample.canvasView();
		BitmapItem kept = placeItem(view);
		BitmapItem back = view.controller.strokeLayer.createShape(300, 300, 40, 40, Color.BLUE);
		view.controller.document.addItem(back, true);
		view.controller.document.removeItem(kept, true);
		view.controller.document.removeItem(back, true);
		// After both removals and one undo, both stacks hold entries; pruning is expected to leave
		// no items and both stacks empty.
		view.controller.undo();
		view.controller.document.pruneItems();
		assertTrue(view.controller.document.items.isEmpty());
		assertTrue(view.controller.document.getUndoStack().isEmpty());
		assertTrue(view.controller.document.getRedoStack().isEmpty());
	}

	@Test
	public void twoTurnsBeforeADrawBothTurnTheItem() {
		CanvasView view = DrawExample.canvasView();
		BitmapItem item = view.controller.strokeLayer.createShape(100, 100, 80, 40, Color.RED);
		item.rotate(90);
		// The two turns add up to 180 degrees before any draw.
		item.rotate(90);
		item.draw(new android.graphics.Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)), null);
		assertEquals(180, item.angle);
		// Turning the 80x40 shape 180 degrees about its centre (140,120) moves corner 0 from
		// (100,100) to (180,140).
		assertEquals(180f, item.getCorner(0).x, 0.01f);
		assertEquals(140f, item.getCorner(0).y, 0.01f);
	}

	@Test
	public void textWithoutASizeLaysOutAtTheDefaultAndQuotesAreEscapedInXml() {
		CanvasView view = DrawExample.canvasView();
		TextObject text = view.controller.strokeLayer.createText(200, 40, Layout.Alignment.ALIGN_NORMAL,
				new SpannableStringBuilder("Say \"hi\""), 2);
		// With no size given, the text takes ScreenMetrics.defaultFontSize.
		assertEquals(ScreenMetrics.defaultFontSize, text.getFontSize());
		// Double quotes in the text content and in the extraData attribute are written as &quot;,
		// which keeps the XML well formed.
		assertTrue(text.toXml().toString().contains("Say &quot;hi&quot;"));
		BitmapItem item = view.controller.strokeLayer.createShape(100, 100, 80, 40, Color.RED);
		item.extraData = "a \"b\"";
		assertTrue(item.toXml().toString().contains("extraData=\"a &quot;b&quot;\""));
	}

	@Test
	public void cornerTransformsAndRotationsUndoToThePlaceBefore() {
		CanvasView view = DrawExample.canvasView();
		BitmapItem item = placeItem(view);
		tap(view, 130, 120);
		ZoomState state = view.controller.getZoomState();
		// The four corners map the item onto x 200-300, y 200-260, so (250,230) is inside it only
		// after the transform.
		state.transformSelected(view.controller, new PointF[] { new PointF(200, 200), new PointF(300, 200), new PointF(200, 260),
				new PointF(300, 260) });
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(250, 230));
		view.controller.undo();
		assertEquals(100f, item.getCorner(0).x, 0.01f);
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(250, 230));
		view.setState(3);
		tap(view, 130, 120);
		// A 90-degree turn about the centre (130,120) makes the item 40x60 at x 110-150, y 90-150,
		// covering (130,95) but not (105,105).
		state.rotateSelected(view.controller, 90);
		Bitmap turned = DrawExample.snapshot(view);
		assertEquals(Color.RED, turned.getPixel(130, 95));
		assertEquals(Color.WHITE, turned.getPixel(105, 105));
		view.controller.undo();
		assertEquals(Color.RED, DrawExample.snapshot(view).getPixel(105, 105));
	}

	@Test
	public void aNewEditDropsTheRedoStepsAndUndoKeepsItsLimit() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 8, Color.BLACK);
		DrawExample.stroke(view, 10, 10, 100, 10, 5, 1f);
		view.controller.undo();
		assertTrue(view.controller.canRedo());
		// A new stroke made after an undo clears the redo step.
		DrawExample.stroke(view, 10, 50, 100, 50, 5, 1f);
		assertFalse(view.controller.canRedo());
		// MAX_UNDO + 5 strokes go past the limit, and the stack must stop growing at MAX_UNDO.
		for (int i = 0; i < BaseLayer.MAX_UNDO + 5; i++) {
			DrawExample.stroke(view, 10, 100 + i * 3, 50, 100 + i * 3, 2, 1f);
		}
		assertEquals(BaseLayer.MAX_UNDO, view.controller.document.undoStack.size());
	}

	@Test
	public void zoomingShowsStrokesLargerAndResetBringsBackTheUnpannedPicture() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 6, Color.BLACK);
		DrawExample.stroke(view, 40, 100, 200, 100, 10, 1f);
		view.setState(3);
		int[] plain = DrawExample.pixels(DrawExample.snapshot(view));
		view.controller.getZoomState().getZoomController().zoomTo(2f, 100, 50);
		Bitmap zoomed = DrawExample.snapshot(view);
		// At 2x with focus (100,50), screen (200,150) shows page (150,100), which is on the
		// stroke, while screen (150,100) shows page (125,75), which is off it.
		assertTrue(zoomed.getPixel(200, 150) != Color.WHITE);
		assertEquals(Color.WHITE, zoomed.getPixel(150, 100));
		view.controller.resetZoom();
		// After resetZoom, every pixel must match the picture from before the zoom.
		assertArrayEquals(plain, DrawExample.pixels(DrawExample.snapshot(view)));
		DrawExample.stroke(view, 300, 300, 302, 300, 2, 1f);
		// A stroke drawn after the reset must leave the scale at exactly 1.
		assertEquals(1f, view.controller.getScale(), 0);
	}
}
