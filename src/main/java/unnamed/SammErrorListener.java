package unnamed;

/** Handed to the SAMM views and controllers; none of its events is fired by the library yet. */
public interface SammErrorListener {
}
