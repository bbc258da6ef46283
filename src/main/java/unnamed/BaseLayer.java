package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

import com.samsung.sdraw.PointF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * The document of a drawing: its items, their undo and redo history, and the five layer bitmaps
 * they are drawn into (0 strokes below, 1 temp, 2 images and text below, 3 strokes above, 4
 * images and text above). Undo and redo stacks have their newest step first.
 */
public abstract class BaseLayer {
	/** At most this many steps are kept for undo. */
	static final int MAX_UNDO = 100;

	public SpriteEditor editor;
	public LinkedList<CanvasObject> items = new LinkedList<CanvasObject>();
	public LinkedList<EditAction> undoStack = new LinkedList<EditAction>();
	public LinkedList<EditAction> redoStack = new LinkedList<EditAction>();
	public Vector<ToolSlot> toolSlots;
	/** The images under layers 0 and 3. */
	public Bitmap bottomBitmap;
	public Bitmap topBitmap;
	/** 0 when new items go below the temp layer, otherwise above it. */
	public int layerMode;
	public boolean overlayVisible;
	/** Writes the bitmaps of slow strokes to the cache folder. */
	public SpriteCacheWriter undoManager;
	private final PointF offset = new PointF();
	private float zoom = 1;

	/**
	 * Starts one cache-writer thread per layer. editor.spriteManager must be a CanvasManager, or
	 * the cast throws ClassCastException.
	 */
	protected BaseLayer(SpriteEditor editor) {
		this.editor = editor;
		undoManager = new SpriteCacheWriter((CanvasManager) editor.spriteManager);
		// Must come before start(), which would otherwise throw IllegalThreadStateException. As a
		// daemon, the thread does not keep the process alive.
		undoManager.setDaemon(true);
		undoManager.start();
	}

	public abstract void addItem(CanvasObject item, boolean draw);

	public abstract void removeItem(CanvasObject item, boolean draw);

	public abstract void addTranslate(CanvasObject item, PointF origin, boolean draw);

	public abstract void addTransform(CanvasObject item, PointF[] origins, PointF[] currents, boolean draw);

	public abstract void addScale(CanvasObject item, float start, float end, boolean draw);

	public abstract void editText(TextObject layer, PointF destination, int width, int height, Layout.Alignment align,
			Editable textChars, boolean draw);

	public abstract void cropBitmap(BitmapItem layer, BitmapData prevLayer);

	public abstract CanvasObject hitTest(PointF hit);

	public abstract void pruneItems();

	/** Builds the layer slots anew. */
	protected abstract void resetBuffers();

	// ---- undo ----

	/** Makes room for one more undo step. */
	public void prepareUndo() {
		// A full stack of 100 drops its oldest step down to 99, so the push that follows keeps it
		// at 100. The loop also trims a stack that has grown larger.
		while (undoStack.size() >= MAX_UNDO) {
			undoStack.removeLast();
		}
	}

	public boolean hasUndo() {
		return !undoStack.isEmpty();
	}

	public boolean hasRedo() {
		return !redoStack.isEmpty();
	}

	/** Undoes the newest step and returns the area it changed. */
	public RectF getRedoBounds() {
		if (undoStack.isEmpty()) {
			return new RectF();
		}
		EditAction action = undoStack.pop();
		RectF changed = action.undo();
		redoStack.push(action);
		return changed;
	}

	/** Redoes the newest undone step and returns the area it changed. */
	public RectF getUndoBounds() {
		if (redoStack.isEmpty()) {
			return new RectF();
		}
		EditAction action = redoStack.pop();
		RectF changed = action.redo();
		undoStack.push(action);
		return changed;
	}

	public void undo() {
		getRedoBounds();
	}

	public void redo() {
		getUndoBounds();
	}

	/**
	 * The live stack, not a copy.
	 */
	public LinkedList<EditAction> getUndoStack() {
		return undoStack;
	}

	public LinkedList<EditAction> getRedoStack() {
		return redoStack;
	}

	// ---- layers ----

	public Canvas getCanvas(int layer) {
		// Throws if the slots are not built or the layer is out of range. getBitmap returns null
		// in those cases instead.
		return toolSlots.get(layer).canvas;
	}

	public Bitmap getBitmap(int layer) {
		return toolSlots == null || layer >= toolSlots.size() ? null : toolSlots.get(layer).bitmap;
	}

	public boolean hasLayer(int layer) {
		return toolSlots != null && layer < toolSlots.size() && toolSlots.get(layer).visible;
	}

	/** Makes the layer transparent. */
	public void prepareLayer(int layer) {
		toolSlots.get(layer).reset();
	}

	/** Makes every layer transparent. */
	public void reset() {
		for (ToolSlot slot : toolSlots) {
			slot.reset();
		}
	}

	public void clearToolSlots() {
		for (ToolSlot slot : toolSlots) {
			slot.release();
		}
		toolSlots.clear();
	}

	/** Sets the size of the given layers. */
	public void resizeLayers(int[] layers, int[] widths, int[] heights) {
		// The three arrays are read in step, so widths and heights need at least as many entries
		// as layers. Slots already at the size are left alone and keep their content.
		for (int i = 0; i < layers.length; i++) {
			ToolSlot slot = toolSlots.get(layers[i]);
			if (slot.bitmap.getWidth() != widths[i] || slot.bitmap.getHeight() != heights[i]) {
				slot.resize(widths[i], heights[i]);
			}
		}
	}

	public Bitmap getCanvasBitmap() {
		return getBitmap(1);
	}

	/** Draws the items into the layer. */
	public void addAll(int layer, LinkedList<CanvasObject> list) {
		addAll(layer, list, null);
	}

	/** Draws the items into the layer, all but the one excluded. */
	public void addAll(int layer, LinkedList<CanvasObject> list, CanvasObject excluded) {
		for (CanvasObject item : list) {
			if (item != excluded) {
				add(layer, item);
			}
		}
	}

	public void add(int layer, CanvasObject item) {
		if (item.isEnabled() && item.visible) {
			// Skips deleted and hidden items. The clip is the whole layer bitmap, so the layer
			// must exist.
			item.draw(getCanvas(layer), new RectF(0, 0, getBitmap(layer).getWidth(), getBitmap(layer).getHeight()));
		}
	}

	/** Draws what the stroke has added since it was last drawn. */
	public void drawStroke(int layer, Stroke stroke, RectF dirty) {
		stroke.drawNew(getCanvas(layer), dirty);
	}

	/** Draws every layer again from the items, in their order. */
	public void redraw() {
		// Clearing first keeps deleted or moved items from lingering. The temp layer 1 is only
		// cleared, never refilled here.
		reset();
		// The background goes in before the items so they draw over it. It is drawn only into a
		// visible layer.
		if (bottomBitmap != null && hasLayer(0)) {
			getCanvas(0).drawBitmap(bottomBitmap, 0, 0, null);
		}
		if (topBitmap != null && hasLayer(3)) {
			getCanvas(3).drawBitmap(topBitmap, 0, 0, null);
		}
		addAll(2, extractCurrent(BitmapItem.class, TextObject.class));
		addAll(0, extractCurrent(Stroke.class, ImageObject.class));
		addAll(4, extractPermanent(BitmapItem.class, TextObject.class));
		addAll(3, extractPermanent(Stroke.class, ImageObject.class));
		editor.invalidateView();
	}

	/** Draws the layers onto the canvas: items below, the temp layer, items above. */
	public void drawLayers(Canvas canvas) {
		// Bitmaps and text of each half go under that half's strokes: 2 under 0, then temp 1, then
		// 4 under 3.
		for (int layer : new int[] { 2, 0, 1, 4, 3 }) {
			if (hasLayer(layer)) {
				canvas.drawBitmap(getBitmap(layer), 0, 0, null);
			}
		}
	}

	// ---- queries ----

	/** The items on the canvas of the given kinds, below the temp layer, in their order. */
	public LinkedList<CanvasObject> extractCurrent(Class<?>... kinds) {
		return select(false, kinds);
	}

	/** The items on the canvas of the given kinds, above the temp layer, in their order. */
	public LinkedList<CanvasObject> extractPermanent(Class<?>... kinds) {
		return select(true, kinds);
	}

	private LinkedList<CanvasObject> select(boolean top, Class<?>... kinds) {
		LinkedList<CanvasObject> found = new LinkedList<CanvasObject>();
		for (CanvasObject item : items) {
			// layerId 3 or more counts as above the temp layer. The break adds an item that
			// matches several kinds only once.
			if (item.isEnabled() && (item.layerId >= 3) == top) {
				for (Class<?> kind : kinds) {
					if (kind.isInstance(item)) {
						found.add(item);
						break;
					}
				}
			}
		}
		return found;
	}

	public LinkedList<CanvasObject> getObjects() {
		return items;
	}

	public LinkedList<CanvasObject> getStrokes() {
		LinkedList<CanvasObject> strokes = new LinkedList<CanvasObject>();
		for (CanvasObject item : items) {
			if (item instanceof Stroke) {
				strokes.add(item);
			}
		}
		return strokes;
	}

	public LinkedList<EditAction> getOperations() {
		return undoStack;
	}

	public Vector<BitmapItem> getBitmapItems() {
		Vector<BitmapItem> bitmaps = new Vector<BitmapItem>();
		for (CanvasObject item : items) {
			if (item instanceof BitmapItem) {
				bitmaps.add((BitmapItem) item);
			}
		}
		return bitmaps;
	}

	/** The items on the canvas under the point, in their order. */
	public ArrayList<CanvasObject> findObjectsAt(PointF point) {
		ArrayList<CanvasObject> found = new ArrayList<CanvasObject>();
		// The point counts as a 1x1 area. Items whose bounds only touch its edge do not match,
		// because RectF.intersects needs real overlap.
		RectF spot = new RectF(point.x, point.y, point.x + 1, point.y + 1);
		for (CanvasObject item : items) {
			if (item.isEnabled() && item.intersects(spot)) {
				found.add(item);
			}
		}
		return found;
	}

	public List<CanvasObject> getSelectedObjects() {
		List<CanvasObject> selected = new ArrayList<CanvasObject>();
		for (CanvasObject item : items) {
			if (item.isSelected()) {
				selected.add(item);
			}
		}
		return selected;
	}

	public int getSelectedCount() {
		return getSelectedObjects().size();
	}

	public void clearSelection() {
		for (CanvasObject item : items) {
			item.deselect();
		}
	}

	public void setActiveLayer(int mode) {
		layerMode = mode;
	}

	// ---- coordinates ----

	/** The layer point under a point of the view. */
	public PointF mapPoint(PointF viewPoint) {
		float[] xy = { viewPoint.x, viewPoint.y };
		// inverseTransform maps view to layer; mapRect below uses transform for the other way.
		editor.inverseTransform.mapPoints(xy);
		return new PointF(xy[0], xy[1]);
	}

	/** The layer area under an area of the view. */
	public RectF toLayerRect(RectF viewRect) {
		RectF rect = new RectF(viewRect);
		editor.inverseTransform.mapRect(rect);
		return rect;
	}

	/** The view area over an area of the layer. */
	public RectF mapRect(RectF layerRect) {
		RectF rect = new RectF(layerRect);
		editor.transform.mapRect(rect);
		return rect;
	}

	public void invalidateRect(RectF rect) {
		editor.invalidateRect(rect);
	}

	public PointF getOffset() {
		return new PointF(offset);
	}

	/** The layers are all shown from one offset. */
	public void setOffset(int layer, PointF position) {
		// The layer argument is ignored.
		offset.set(position.x, position.y);
	}

	public float getZoom() {
		return zoom;
	}

	/** The layers are all shown at one zoom. */
	public void setZoom(int layer, float value) {
		zoom = value;
	}

	/** Takes the zoom and offset of a view transform: scale, then translate by minus the offset. */
	public void applyTransform(Matrix m) {
		// For a scale of 2 translated by (-100, -50), zoom becomes 2 and offset (100, 50). Only
		// MSCALE_X is read, so a skew, rotation or unequal y scale is lost.
		float[] values = new float[9];
		m.getValues(values);
		zoom = values[Matrix.MSCALE_X];
		offset.set(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
	}

	// ---- life cycle ----

	/** Closes a stroke left open. */
	public void finishStroke() {
		// Finishes every open stroke, not only the newest.
		for (CanvasObject item : items) {
			if (item instanceof Stroke && !((Stroke) item).isClosed()) {
				((Stroke) item).finishPath();
			}
		}
	}

	/** Drops a stroke left open. */
	public void cancelStroke() {
		for (CanvasObject item : items) {
			if (item instanceof Stroke && !((Stroke) item).isClosed()) {
				((Stroke) item).discarded = true;
				item.setActive(false);
			}
		}
	}

	public void refresh() {
		for (CanvasObject item : items) {
			item.refresh();
		}
	}

	public void release() {
		// Only asks the writer thread to stop and does not wait for it.
		undoManager.interrupt();
		for (CanvasObject item : items) {
			item.release();
		}
		items.clear();
		undoStack.clear();
		redoStack.clear();
		// The slots may never have been built.
		if (toolSlots != null) {
			clearToolSlots();
		}
	}
}
