/*
 * Combines status queries and touch input with listener wiring, control calls, settings toggles
 * and status checks into one contract. DelegatingController fulfils it by forwarding most calls to
 * a SammToolHost.
 */
package unnamed;

public interface Controller extends StatusReporter, InputTarget {
    /**
     * The three listener setters below hand their listener to whatever host this installs, so the
     * order of these calls matters in implementations that forward.
     */
    void setDelegate(SammToolHost toolHost);
    void setCallback(SammUndoListener callback);
    void setSink(SammToolListener sink);
    void setTracker(SammPageChangeListener tracker);

    // control
    void reset();
    PointerShapeIcon getOption();
    boolean applyOption(PointerShapeIcon option);
    void applyDefaults();
    boolean seekToFraction(float fraction, float speed, boolean draw);
    boolean requestFocus(boolean value);
    boolean checkMode(int mode);
    boolean tryPause(boolean pause);

    // settings
    void setActive(boolean active);
    void setLooping(boolean looping);
    void setSilent(boolean silent);
    void setAutoplay(boolean value);
    void setRepeat(boolean value);
    void setMirrored(boolean mirrored);
    void setFullscreen(boolean fullscreen);
    void setMuted(boolean mute);

    // status
    boolean isSeeking();
    boolean isBuffering();
    boolean isLive();
    boolean isEnded();
}
