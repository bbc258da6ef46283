package unnamed;

/** Created once a library is ready; it holds no state of its own. */
final class Cleaner {
}
