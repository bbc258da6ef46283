package unnamed;

/** The library's status; SammLibrary keeps a field of this type. */
public final class SammStatus {
}
