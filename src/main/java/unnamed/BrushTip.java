package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The tip a stroke is drawn with: its colour and alpha, or a blank tip that only erases. */
class BrushTip {
	/**
	 * No constructor sets it; a tip is not blank unless this is set.
	 */
	public boolean blank;
	public Bitmap bitmap;
	/**
	 * The default tip draws opaque black; alpha runs 0..255.
	 */
	private int color = Color.BLACK;
	private int alpha = 255;

	BrushTip() {
	}

	BrushTip(int color, int alpha) {
		this.color = color;
		this.alpha = alpha;
	}

	public int getColor() {
		return color;
	}

	public int getAlpha() {
		return alpha;
	}
}
