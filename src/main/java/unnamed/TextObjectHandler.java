package unnamed;

/** Handles what is done to a text object as a whole; the text it belongs to. */
final class TextObjectHandler {
	final TextObject target;

	TextObjectHandler(TextObject target) {
		this.target = target;
	}
}
