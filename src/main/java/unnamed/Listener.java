/*
 * Callbacks for state, surface, seek-completion and error events, plus an activity query.
 */
package unnamed;

public interface Listener {
    void onStateChanged(InputTarget inputTarget);
    void onSurfaceChanged(SammCanvasCallback sammCanvasCallback);
    void onSeekComplete(SammPropertyController sammPropertyController);
    void onError(SammError error);

    boolean isActive();
}
