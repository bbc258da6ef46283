/*
 * Drives an editing view through five tool modes and a document of five layers, numbered 0 to 4.
 * The view constructor builds the helpers from the view, starts in idle mode and creates the
 * document last. With the no-argument constructor the document stays null, so the layout methods
 * do nothing and getCenter and getScale return defaults. adjustBounds is the main path: it resizes
 * the layers, rebuilds the bottom and top bitmaps, then puts the saved objects back on their
 * layers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.samsung.sdraw.PointF;

import java.util.LinkedList;

public final class DrawController extends SpriteEditor {

	/**
	 * Constructor
	 */
	public DrawController() {

	}

	/**
	 * The view is cast to EditableTextHost, so it must implement that type or the cast throws.
	 * Field initializers have already created the state objects by now, so mode can start as
	 * idleState.
	 */
	public DrawController(View view) {

		this.view = view;
		strokeLayer = new TextConfig(this.view.getContext());
		if (this.view.getContext() != null) {
			spriteManager = new CanvasManager(this.view.getContext());
		} else {
			spriteManager = new CanvasManager(null);
		}

		storage = (EditableTextHost) this.view;
		this.view = view;

		mode = idleState;

		document = new ObjectLayer(this);
	}

	@Override
	protected final void onReset() {
		
		// Sets the zoom of all five layers, 0 to 4, back to 1, and their shared offset back to the
		// origin. Does nothing until a document exists.
		if (this.document != null) {
			this.document.setOffset(0, new PointF(0.0f, 0.0f));
			this.document.setZoom(0, 1.0f);
			this.document.setZoom(3, 1.0f);
			this.document.setZoom(2, 1.0f);
			this.document.setZoom(4, 1.0f);
			this.document.setZoom(1, 1.0f);
		}
	}

	@Override
	protected final void onFit() {
	
		// Moves every layer's offset back to the origin using one shared PointF. Unlike onReset,
		// it leaves zoom untouched.
		if (this.document != null) {
			PointF position = new PointF(0.0f, 0.0f);

			this.document.setOffset(2, position);
			this.document.setOffset(4, position);
			this.document.setOffset(0, position);
			this.document.setOffset(3, position);
			this.document.setOffset(1, position);
		}
	}

	/**
	 * The layer bounds are set before the manager's layer width and height are read. Those sizes
	 * then go to resizeLayers for layer 1 only.
	 */
	public final void adjustLayers(Rect bounds) {
		if (this.document != null) {
			this.spriteManager.setLayerBounds(bounds);

			this.document.resizeLayers(new int[] { 1 }, new int[] { this.spriteManager.getLayerWidth() },
					new int[] { this.spriteManager.getLayerHeight() });
		}
	}

	@Override
	public final void adjustBounds(Rect bounds) {
		if (this.document != null) {
			spriteManager.setBounds(bounds);
			// The first array is {0, 2, 3, 4} in every branch; only the width and height arrays
			// vary. With width 800 and height 600, single-layer not full size gives {1, 1, 800,
			// 800} and {1, 1, 600, 600}, while dual-layer full size gives {800, 1, 800, 1} and
			// {600, 1, 600, 1}.
			int[] growValues = new int[4];
			int[] xOffsets = new int[4];
			int[] yOffsets = new int[4];

			if (spriteManager.isDualLayer()) {
				if (spriteManager.isFullSize()) {
					growValues[1] = 2;
					growValues[2] = 3;
					growValues[3] = 4;

					xOffsets = new int[] { spriteManager.getWidth(), 1, spriteManager.getWidth(), 1 };
					yOffsets = new int[] { spriteManager.getHeight(), 1, spriteManager.getHeight(), 1 };
				} else {
					growValues[1] = 2;
					growValues[2] = 3;
					growValues[3] = 4;

					xOffsets = new int[] { 1, 1, spriteManager.getWidth(), 1 };
					yOffsets = new int[] { 1, 1, spriteManager.getHeight(), 1 };
				}
			} else {
				if (spriteManager.isFullSize()) {
					growValues[1] = 2;
					growValues[2] = 3;
					growValues[3] = 4;

					xOffsets = new int[] { spriteManager.getWidth(), spriteManager.getWidth(), spriteManager.getWidth(),
							spriteManager.getWidth() };
					yOffsets = new int[] { spriteManager.getHeight(), spriteManager.getHeight(),
							spriteManager.getHeight(), spriteManager.getHeight() };
				} else {
					growValues[1] = 2;
					growValues[2] = 3;
					growValues[3] = 4;

					xOffsets = new int[] { 1, 1, spriteManager.getWidth(), spriteManager.getWidth() };
					yOffsets = new int[] { 1, 1, spriteManager.getHeight(), spriteManager.getHeight() };
				}
			}

			document.resizeLayers(growValues, xOffsets, yOffsets);

			// A bottom bitmap of the wrong size is drawn onto its replacement at the top-left
			// before it is recycled, so the copy must come first. Outside full-size mode the
			// replacement is 1 by 1, which keeps only one pixel.
			if ((this.document.bottomBitmap != null)
					&& ((this.document.bottomBitmap.getWidth() != spriteManager.getWidth()) || (this.document.bottomBitmap
							.getHeight() != spriteManager.getHeight()))) {
				final Bitmap resizedBottom;

				if (spriteManager.isFullSize()) {
					resizedBottom = Bitmap.createBitmap(spriteManager.getWidth(), spriteManager.getHeight(),
							Bitmap.Config.ARGB_8888);
				} else {
					resizedBottom = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				}

				final Canvas drawing = new Canvas(resizedBottom);
				drawing.drawBitmap(document.bottomBitmap, 0, 0, null);
				this.document.bottomBitmap.recycle();
				this.document.bottomBitmap = resizedBottom;
			} else if (this.document.bottomBitmap == null) {

				if (spriteManager.isFullSize()) {
					this.document.bottomBitmap = Bitmap.createBitmap(spriteManager.getWidth(), spriteManager.getHeight(),
							Bitmap.Config.ARGB_8888);
				} else {
					this.document.bottomBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				}
			}

			// The top bitmap follows the same copy-then-recycle rule, but it is always made at the
			// manager's full width and height.
			if ((this.document.topBitmap != null)
					&& ((this.document.topBitmap.getWidth() != spriteManager.getWidth()) || (this.document.topBitmap
							.getHeight() != spriteManager.getHeight()))) {
				final Bitmap resizedTop = Bitmap.createBitmap(spriteManager.getWidth(), spriteManager.getHeight(),
						Bitmap.Config.ARGB_8888);
				final Canvas drawing = new Canvas(resizedTop);
				drawing.drawBitmap(this.document.topBitmap, 0, 0, null);
				this.document.topBitmap.recycle();
				this.document.topBitmap = resizedTop;
			} else if (this.document.topBitmap == null) {
				this.document.topBitmap = Bitmap.createBitmap(spriteManager.getWidth(), spriteManager.getHeight(),
						Bitmap.Config.ARGB_8888);
			}

			// Strokes and images are taken out of the current and permanent sets so they can be
			// re-added to the resized layers below; a null list is skipped.
			LinkedList<CanvasObject> bottomItems = this.document.extractCurrent(Stroke.class, ImageObject.class);
			LinkedList<CanvasObject> topItems = this.document.extractPermanent(Stroke.class, ImageObject.class);

			// Each bitmap is drawn only if its layer exists. Dual-layer mode puts the bottom
			// bitmap and current objects on layer 0, and the top bitmap and permanent objects on
			// layer 3.
			if (spriteManager.isDualLayer()) {
				Canvas bottomCanvas = this.document.getCanvas(0);

				if ((this.document.bottomBitmap != null) && (this.document.hasLayer(0))) {
					bottomCanvas.drawBitmap(this.document.bottomBitmap, 0, 0, null);
				}
				if (bottomItems != null) {
					this.document.addAll(0, bottomItems);
				}

				Canvas topCanvas = this.document.getCanvas(3);

				if ((this.document.topBitmap != null) && (this.document.hasLayer(3))) {
					topCanvas.drawBitmap(this.document.topBitmap, 0, 0, null);
				}

				if (topItems != null) {
					this.document.addAll(3, topItems);
				}
			} else {
				// Single-layer mode also moves bitmap and text items: current ones go to layer 2
				// and permanent ones to layer 4.
				LinkedList<CanvasObject> bottomBitmaps = this.document.extractCurrent(BitmapItem.class);
				LinkedList<CanvasObject> topBitmaps = this.document.extractPermanent(BitmapItem.class);
				LinkedList<CanvasObject> bottomFonts = this.document.extractCurrent(TextObject.class);
				LinkedList<CanvasObject> topFonts = this.document.extractPermanent(TextObject.class);

				final Canvas bottomCanvas = this.document.getCanvas(0);

				if ((this.document.bottomBitmap != null) && (this.document.hasLayer(0))) {
					bottomCanvas.drawBitmap(this.document.bottomBitmap, 0, 0, null);
				}
				if (bottomBitmaps != null) {
					this.document.addAll(2, bottomBitmaps);
				}
				if (bottomFonts != null) {
					this.document.addAll(2, bottomFonts);
				}
				if (bottomItems != null) {
					this.document.addAll(0, bottomItems);
				}

				final Canvas topCanvas = this.document.getCanvas(3);

				if ((this.document.topBitmap != null) && (this.document.hasLayer(3))) {
					topCanvas.drawBitmap(this.document.topBitmap, 0, 0, null);
				}
				if (topBitmaps != null) {
					this.document.addAll(4, topBitmaps);
				}
				if (topFonts != null) {
					this.document.addAll(4, topFonts);
				}
				if (topItems != null) {
					this.document.addAll(3, topItems);
				}
			}
		}
	}

	/**
	 * The codes are 1 idle, 2 draw, 3 zoom, 4 shape and 5 text; any other code changes nothing.
	 * updateMode(false) runs while mode still holds the old state. updateMode(true) follows only
	 * when entering or leaving zoom: zoom to draw calls it, but draw to shape does not.
	 */
	public final void setState(int state) {
		switch (state) {
		case 1:
			previousMode = mode;
			updateMode(false);
			mode = idleState;
			if (previousMode.equals(zoomState)) {
				updateMode(true);
			}
			break;
		case 2:
			previousMode = mode;
			updateMode(false);
			mode = drawState;
			if (previousMode.equals(zoomState)) {
				updateMode(true);
			}
			break;
		case 3:
			previousMode = mode;
			updateMode(false);
			mode = zoomState;
			updateMode(true);
			break;
		case 4:
			previousMode = mode;
			updateMode(false);
			mode = shapeState;
			if (previousMode.equals(zoomState)) {
				updateMode(true);
			}
			break;
		case 5:
			previousMode = mode;
			updateMode(false);
			mode = textState;
			if (previousMode.equals(zoomState)) {
				updateMode(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors setState's codes, and returns -1 when mode is null or matches none of the five
	 * states.
	 */
	public final int getState() {

		if (mode != null) {
			if (mode.equals(idleState)) {
				return 1;
			} else if (mode.equals(drawState)) {
				return 2;
			} else if (mode.equals(zoomState)) {
				return 3;
			} else if (mode.equals(shapeState)) {
				return 4;
			} else if (mode.equals(textState)) {
				return 5;
			}
		}

		return -1;
	}

	/**
	 * Without a document the center is a new PointF, and getScale likewise falls back to 1.0.
	 */
	@Override
	public final PointF getCenter() {
		return document == null ? new PointF() : this.document.getOffset();
	}

	@Override
	public final float getScale() {
		return document == null ? 1.0f : this.document.getZoom();
	}

	/**
	 * Acts only in idle or draw mode. The cast succeeds only if the current mode object is a
	 * StrokeTool.
	 */
	public final void abortStroke() {
		if (mode != null && (mode.equals(idleState) || mode.equals(drawState))) {
			((StrokeTool) mode).abortStroke(this);
		}
	}

	public final TextTool getShapeState() {
		return (TextTool) shapeState;
	}

	public final ZoomState getZoomState() {
		return (ZoomState) zoomState;
	}

	// Private properties

	private ToolState idleState = new StrokeTool();
	/**
	 * Each state object is created once per controller. setState and getState compare mode against
	 * these same objects with equals.
	 */
	private ToolState drawState = new DrawState();
	private ToolState zoomState = new ZoomState();
	private ToolState shapeState = new TextTool();
	private ToolState textState = new TextState();
}
