package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.sdraw.PointF;

/**
 * An item on the drawing canvas. layerId 0 or 2 puts it below the temp layer, 3 or 4 above it.
 * An inactive item is deleted but kept for undo.
 */
public abstract class CanvasObject {
	public RectF bounds = new RectF();
	public RectF boundingRect = new RectF();
	public int layerId = 2;
	public boolean visible = true;
	public int id = -1;
	public int objectId = -1;
	public int dataIndex = -1;
	private boolean active = true;
	private boolean selected;

	/**
	 * The live rect; getArea gives a copy.
	 */
	public RectF getBounds() {
		return bounds;
	}

	/** The area the item covers, in canvas coordinates. */
	public RectF getArea() {
		return new RectF(getBounds());
	}

	public abstract void draw(Canvas canvas, RectF clip);

	/** Frees what the item holds. */
	public void recycle() {
	}

	public void clear() {
	}

	public StringBuilder toXml() {
		return new StringBuilder();
	}

	/**
	 * Final, so subclasses free their data by overriding recycle.
	 */
	public final void release() {
		recycle();
	}

	public final void setActive(boolean value) {
		active = value;
	}

	/** A flipped item is the deleted state of a FlipOperation. */
	public final void setFlipped(boolean flipped) {
		// Flipped means inactive; unflipping puts the item back.
		setActive(!flipped);
	}

	public final boolean isEnabled() {
		return active;
	}

	public final void setVisible(boolean value) {
		visible = value;
	}

	public final boolean intersects(RectF rect) {
		// Bounds that only touch at an edge do not intersect.
		return RectF.intersects(getBounds(), rect);
	}

	/** Selects an item that is on the canvas. */
	public final void updateSelection() {
		// A deleted item ends up deselected.
		selected = active;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void select() {
		selected = true;
	}

	public final void deselect() {
		selected = false;
	}

	public void setPosition(float x, float y) {
		// Moves the top-left corner to (x, y). Bounds at (10, 20) moved to (30, 20) translate by
		// (20, 0). The base translate does nothing, so only subclasses that override it move.
		translate(x - getBounds().left, y - getBounds().top);
	}

	public void translate(float dx, float dy) {
	}

	/** Changes the item's scale by the given amount. */
	public void adjust(float amount) {
	}

	/** Moves the item's corners to the given points. */
	public void setPoints(PointF[] points) {
	}

	/** Redraws what the item caches of itself. */
	public void refresh() {
	}
}
