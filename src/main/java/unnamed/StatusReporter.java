/*
 * Read-only status queries for playing state, position and loaded state.
 */
package unnamed;

public interface StatusReporter {
    boolean isPlaying();
    int getPosition();
    boolean isLoaded();
}
