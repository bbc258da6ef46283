package unnamed;

/** A text of the canvas model. Alignments are 0 normal, 1 centre, 2 opposite. */
public class CanvasTextElement extends AnimationObject {
	public String text;
	public int textAlign;
	public int lineAlign;
	public String fontName;
	private float size;
	private int style;

	@Override
	public int getType() {
		return 3;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/** Style bits: 1 bold, 2 italic, 4 underline. */
	public int getStyle() {
		// Bits combine: 3 is bold italic, 7 all three.
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}
}
