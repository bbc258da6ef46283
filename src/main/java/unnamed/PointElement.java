package unnamed;

/** A fill as the layer listener sees it. */
public final class PointElement extends LayerBase {
	public final int color;
	public final int x;
	public final int y;

	public PointElement(int color, int x, int y) {
		this.color = color;
		this.x = x;
		this.y = y;
		// Stays -1 until an index is assigned, as ImageObject.toPointElement does.
		index = -1;
	}
}
