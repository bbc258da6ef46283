package unnamed;

import android.graphics.PointF;

/** A stroke of the canvas model. */
public class StrokeObject extends AnimationObject {
	/**
	 * getPressures returns this same array.
	 */
	public float[] pressures;
	public int lineStyle;
	private int style;
	private float size;
	private PointF[] points;

	@Override
	public int getType() {
		return 1;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public PointF[] getPoints() {
		return points;
	}

	public void setPoints(PointF[] points) {
		this.points = points;
	}

	public float[] getPressures() {
		return pressures;
	}
}
