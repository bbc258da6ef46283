package unnamed;

import android.graphics.PointF;

/** A SAMM stroke. The colour is kept without its alpha, which has its own field. */
public class SammStroke extends SammObject {
	public int brushType;
	public int color;
	public int alpha;
	public float thickness;
	public float[] pressures;
	public PointF[] points;
	public int lineStyle;
	public long[] timestamps;

	public SammStroke(int brushType, int color, int alpha, float thickness, float[] pressures, PointF[] points,
			int lineStyle, long[] timestamps) {
		this.brushType = brushType;
		// Drops the alpha byte, e.g. 0x80FF0000 is kept as 0xFF0000. The alpha field carries it
		// instead.
		this.color = color & 0xFFFFFF;
		this.alpha = alpha;
		this.thickness = thickness;
		// The arrays are stored as given, not copied.
		this.pressures = pressures;
		this.points = points;
		this.lineStyle = lineStyle;
		this.timestamps = timestamps;
	}
}
