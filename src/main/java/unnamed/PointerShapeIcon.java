package unnamed;

/** The pen hover pointer: the pen type, its size and colour. */
public class PointerShapeIcon {
	/**
	 * Plain mutable fields with no checks; values are kept exactly as set.
	 */
	public int penType;
	public float size;
	public int color;
}
