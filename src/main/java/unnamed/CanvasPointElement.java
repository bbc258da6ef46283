package unnamed;

import android.graphics.PointF;

/** A fill of the canvas model: a colour poured at a point, optionally with a fill image. */
public class CanvasPointElement extends AnimationObject {
	/**
	 * Final: the point is changed in place, never replaced.
	 */
	public final PointF fillPoint = new PointF();

	@Override
	public int getType() {
		return 4;
	}
}
