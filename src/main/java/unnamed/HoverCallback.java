package unnamed;

/** Decides whether a hover event is used up. */
public interface HoverCallback {
	/**
	 * True when the hover event is used up and goes no further.
	 */
	boolean handleHover();
}
