package unnamed;

import android.graphics.RectF;

import com.samsung.sdraw.PointF;

/** Hears what a gesture on an item does to it. */
public interface GestureListener {
	void onDrag(float dx, float dy);

	void onRotate(float angle);

	void onBoundsChanged(RectF rect);

	/**
	 * PointF here is the drawing library's own type, not android.graphics.PointF.
	 */
	void onPointsChanged(PointF[] points);
}
