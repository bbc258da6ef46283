package unnamed;

import android.graphics.Color;

/**
 * The pen of a canvas: the current pen type (the ordinal of Stroke.BrushType, 4 the eraser) and a
 * width, alpha and colour for each type.
 */
public class PenSettings {
	/**
	 * One slot per brush type. Each array is indexed by the type's ordinal.
	 */
	private static final int TYPES = Stroke.BrushType.values().length;
	private int penType;
	private final int[] widths = new int[TYPES];
	private final int[] alphas = new int[TYPES];
	private final int[] colors = new int[TYPES];

	public PenSettings(byte penType) {
		this.penType = penType;
		for (int i = 0; i < TYPES; i++) {
			// Every type starts 6 wide, fully opaque and black.
			widths[i] = 6;
			alphas[i] = 255;
			colors[i] = Color.BLACK;
		}
	}

	public int getPenType() {
		return penType;
	}

	public void setPenType(int type) {
		// Clamped into 0..TYPES-1, e.g. -1 becomes 0.
		penType = Math.max(0, Math.min(TYPES - 1, type));
	}

	public void setWidth(int width) {
		widths[penType] = width;
	}

	/** The eraser's width. */
	public void setBrushWidth(int width) {
		widths[Stroke.BrushType.Eraser.ordinal()] = width;
	}

	public void setWidthForType(int type, int width) {
		// The type is not checked, so a type outside 0..TYPES-1 throws
		// ArrayIndexOutOfBoundsException.
		widths[type] = width;
	}

	public void setAlpha(int alpha) {
		alphas[penType] = alpha;
	}

	public void setAlphaForType(int type, int alpha) {
		alphas[type] = alpha;
	}

	public void setColor(int color) {
		colors[penType] = color;
	}

	public void setColorForType(int type, int color) {
		colors[type] = color;
	}

	public int getWidth() {
		return widths[penType];
	}

	public int getAlpha() {
		return alphas[penType];
	}

	/** The colour of the current type, without its alpha. */
	public int getColor() {
		// Drops the alpha byte, e.g. 0x80FF0000 gives 0xFF0000. Alpha is kept separately per type.
		return colors[penType] & 0xFFFFFF;
	}
}
