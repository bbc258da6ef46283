package unnamed;

/** The colour swatches offered beside the colour picker. */
public class ColorPalette {
	private final int[] colors;

	public ColorPalette(int... colors) {
		// Copied in and out, so no caller can change the swatches. No arguments give an empty
		// palette.
		this.colors = colors.clone();
	}

	public int[] getColors() {
		return colors.clone();
	}
}
