/*
 * Checks that a CanvasView's contents survive saveToDisk and loadFromDisk, comparing snapshots
 * pixel by pixel. With false, the save is a set of files in the sprite manager's directory "0",
 * headed by sprites.raw, which a fresh view loads and then deletes. With true, the same view
 * reloads its state with undo history intact. drawn() builds a canvas with two strokes, a text box
 * and a red bitmap shape. The last test exercises the undo manager's background sprite cache
 * writer.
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

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadTest {

	/** A canvas with two strokes, a text box and a bitmap item. */
	private static CanvasView drawn() {
		CanvasView view = DrawExample.canvasView();
		DrawExample.pen(view, Stroke.BrushType.Solid, 10, Color.BLUE);
		DrawExample.stroke(view, 40, 100, 400, 120, 20, 1f);
		DrawExample.pen(view, Stroke.BrushType.Brush, 14, Color.GREEN);
		DrawExample.stroke(view, 40, 200, 400, 260, 20, 1f);
		// State 4 lets the touch at (60, 300) start the text box that receives "Saved"; the later
		// touch at (400, 620) comes after the text.
		view.setState(4);
		view.feedTouch(MotionEvent.ACTION_DOWN, 60, 300, 1f, 0, 0, 0);
		view.getText().append("Saved");
		view.feedTouch(MotionEvent.ACTION_DOWN, 400, 620, 1f, 0, 0, 0);
		// The red shape spans x 200 to 280 and y 400 to 460.
		BitmapItem item = view.controller.strokeLayer.createShape(200, 400, 80, 60, Color.RED);
		view.controller.document.addItem(item, true);
		// Switching to state 2 and refreshing finishes the drawing before any snapshot.
		view.setState(2);
		view.controller.refresh();
		return view;
	}


	@Test
	public void aSavedCanvasLoadsIntoAFreshViewWithTheSamePixels() {
		CanvasView view = drawn();
		int[] before = DrawExample.pixels(DrawExample.snapshot(view));
		view.controller.saveToDisk(false);
		// A save without history goes into subdirectory "0" of the sprite manager's directory.
		File saved = new File(view.controller.spriteManager.getDirectory(), "0");
		assertTrue(new File(saved, "sprites.raw").isFile());
		CanvasView fresh = DrawExample.canvasView();
		assertTrue(fresh.controller.loadFromDisk(false));
		assertArrayEquals(before, DrawExample.pixels(DrawExample.snapshot(fresh)));
		// A successful load without history deletes the saved directory.
		assertFalse(saved.exists());
		fresh.controller.releaseResources();
	}

	@Test
	public void aCanvasKeptWithItsHistoryComesBackAndUndoStillWorks() {
		CanvasView view = drawn();
		int[] before = DrawExample.pixels(DrawExample.snapshot(view));
		// Saving with history does not write sprites.raw under "0".
		view.controller.saveToDisk(true);
		assertFalse(new File(new File(view.controller.spriteManager.getDirectory(), "0"), "sprites.raw").exists());
		// The extra stroke after saving must disappear when the saved state is loaded back.
		DrawExample.stroke(view, 40, 500, 400, 500, 10, 1f);
		assertTrue(view.controller.loadFromDisk(true));
		assertArrayEquals(before, DrawExample.pixels(DrawExample.snapshot(view)));
		assertTrue(view.controller.canUndo());
		// The first undo clears (240, 430), inside the red shape.
		view.controller.undo();
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(240, 430));
		// Two more undos clear (220, 230), on the path of the green stroke from (40, 200) to (400,
		// 260).
		view.controller.undo();
		view.controller.undo();
		assertEquals(Color.WHITE, DrawExample.snapshot(view).getPixel(220, 230));
		view.controller.releaseResources();
	}

	@Test
	public void aBitmapItemWithoutItsImageLeavesTheOthersTheirPixels() {
		CanvasView view = DrawExample.canvasView();
		BitmapItem empty = view.controller.strokeLayer.createShape(20, 20, 30, 30, Color.BLUE);
		// The first item's bitmap is recycled before it is added, while the second keeps its
		// image.
		empty.recycle();
		view.controller.document.addItem(empty, true);
		view.controller.document.addItem(view.controller.strokeLayer.createShape(200, 400, 80, 60, Color.RED), true);
		view.setState(2);
		view.controller.refresh();
		int[] before = DrawExample.pixels(DrawExample.snapshot(view));
		view.controller.saveToDisk(true);
		assertTrue(view.controller.loadFromDisk(true));
		assertArrayEquals(before, DrawExample.pixels(DrawExample.snapshot(view)));
		view.controller.saveToDisk(false);
		CanvasView fresh = DrawExample.canvasView();
		assertTrue(fresh.controller.loadFromDisk(false));
		assertArrayEquals(before, DrawExample.pixels(DrawExample.snapshot(fresh)));
	}

	@Test
	public void nothingSavedLoadsNothing() {
		CanvasView view = DrawExample.canvasView();
		// With nothing saved, both load modes return false.
		assertFalse(view.controller.loadFromDisk(false));
		assertFalse(view.controller.loadFromDisk(true));
		// A save that lost its stroke data is not loaded, and kept.
		drawn().controller.saveToDisk(false);
		// This relies on the second view sharing the first view's sprite directory.
		File saved = new File(view.controller.spriteManager.getDirectory(), "0");
		assertTrue(new File(saved, "sprites.raw").delete());
		assertFalse(view.controller.loadFromDisk(false));
		// A load that fails because sprites.raw is missing leaves the directory in place.
		assertTrue(saved.exists());
	}

	@Test
	public void theCacheWriterWritesAStrokeBitmapAndClearingRemovesIt() throws Exception {
		CanvasView view = DrawExample.canvasView();
		Stroke stroke = view.controller.strokeLayer.createStroke(Stroke.BrushType.Solid, Stroke.PressureMode.Constant,
				Stroke.InputSource.Hand, 4, Color.BLACK, 255);
		Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		SpriteCacheWriter writer = view.controller.document.undoManager;
		writer.enqueue(new StrokeThumbnail(stroke, bitmap));
		File dir = new File(((CanvasManager) view.controller.spriteManager).getCacheDirectory());
		// The writer runs in the background, so this waits up to 200 times 10 ms for a file to
		// appear and the bitmap to be recycled.
		for (int i = 0; i < 200 && (dir.listFiles() == null || dir.listFiles().length == 0 || !bitmap.isRecycled()); i++) {
			Thread.sleep(10);
		}
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		// 10x20 pixels at 4 bytes each is 800 raw bytes.
		assertEquals(10 * 20 * 4, files[0].length());
		writer.clearCacheDir();
		assertEquals(0, dir.listFiles().length);
	}
}
