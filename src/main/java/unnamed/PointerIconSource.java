package unnamed;

/** The pointers of the current tool: the pen, the text and the filling pointer. */
public interface PointerIconSource {
	PointerShapeIcon getShapeIcon();

	/**
	 * The hand icon is the text pointer, and the text icon is the filling one.
	 */
	PointerHandIcon getHandIcon();

	PointerTextIcon getTextIcon();
}
