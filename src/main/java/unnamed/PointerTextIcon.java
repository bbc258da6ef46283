package unnamed;

/** The filling hover pointer, recoloured to its colour. */
public class PointerTextIcon {
	/**
	 * Its only setting: it has no type or size, unlike the pen pointer.
	 */
	public int color;
}
