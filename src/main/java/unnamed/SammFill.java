package unnamed;

import android.graphics.RectF;

/** A SAMM fill: a colour poured at (x, y), with its area and fill image when known. */
public class SammFill extends SammObject {
	public int color;
	public int x;
	public int y;
	public RectF rect;
	public String imagePath;

	/**
	 * rect and imagePath stay null until they are known.
	 */
	public SammFill(int color, int x, int y) {
		this.color = color;
		this.x = x;
		this.y = y;
	}
}
