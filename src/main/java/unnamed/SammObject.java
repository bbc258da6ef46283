package unnamed;

/** An object of the SAMM model; index is its place in the page. */
public abstract class SammObject {
	/**
	 * Defaults to 0 until it is set.
	 */
	public int index;
}
