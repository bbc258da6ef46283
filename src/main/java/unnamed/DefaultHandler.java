package unnamed;

/** Handles what no other handler of an item takes. */
final class DefaultHandler {
}
