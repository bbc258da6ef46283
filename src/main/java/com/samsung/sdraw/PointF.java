package com.samsung.sdraw;

/**
 * A point of the drawing engine.
 */
public class PointF extends android.graphics.PointF {
	public PointF() {
	}

	public PointF(float x, float y) {
		super(x, y);
	}

	public PointF(android.graphics.PointF p) {
		// Copies the coordinates, so later changes to p do not reach this point.
		super(p.x, p.y);
	}

	/** The distance between two points. */
	public static float distance(android.graphics.PointF p, android.graphics.PointF q) {
		return (float) Math.hypot(q.x - p.x, q.y - p.y);
	}
}
