/*
 * Implements Controller by routing nearly every call to a SammToolHost, translating each method to
 * a host method with a different name but the same arguments. Until setDelegate installs a real
 * host, a built-in placeholder answers every query with false, 0 or null. The constructor only
 * stores its values. applyDefaults later reads the autoplay value, and isEnabled reads the local
 * prepared flag instead of the host.
 */
package unnamed;

import android.content.Context;

public final class DelegatingController implements Controller {
    /**
     * Starts false and is returned as-is by isEnabled; setEnabled does not touch it.
     */
    private boolean prepared = false;

    int height;
    Context context;
    /**
     * The initial true is replaced by the constructor argument; applyDefaults later passes this
     * value to the host's setMirror.
     */
    boolean autoplay = true;
    int width;

    /**
     * Placeholder host so forwarding calls made before setDelegate return false, 0 or null, or do
     * nothing, rather than throwing NullPointerException.
     */
    private SammToolHost delegate= new SammToolHost() {
        @Override
        public final PointerShapeIcon getShapeIcon() {
            return null;
        }

        @Override
        public final boolean setEditState(PointerShapeIcon shape) {
            return false;
        }

        @Override
        public final boolean zoomAt(int mode, float scale, int duration) {
            return false;
        }

        @Override
        public final int getPageCount() {
            return 0;
        }

        @Override
        public final boolean isPageVisible() {
            return false;
        }

        @Override
        public final boolean canRedo() {
            return false;
        }

        @Override
        public final boolean canUndo() {
            return false;
        }

        @Override
        public final boolean setFocusEnabled(boolean enabled) {
            return false;
        }

        @Override
        public final void setGridVisible(boolean visible) {
        }

        @Override
        public final void setSnapping(boolean enabled) {
        }

        @Override
        public final boolean isToolActive(int tool) {
            return false;
        }

        @Override
        public final void setRulersVisible(boolean visible) {
        }

        @Override
        public final boolean setLocked(boolean locked) {
            return false;
        }

        @Override
        public final boolean isDirty() {
            return false;
        }

        @Override
        public final void setReadOnly(boolean readOnly) {
        }

        @Override
        public final boolean hasSelection() {
            return false;
        }

        @Override
        public final void clearSelection() {
        }

        @Override
        public final void setAutoSave(boolean enabled) {
        }

        @Override
        public final void setZoomEnabled(boolean enabled) {
        }

        @Override
        public final void setScrollEnabled(boolean enabled) {
        }

        @Override
        public final boolean isPageBlank() {
            return false;
        }

        @Override
        public final boolean scrollBy(float dx, float dy, boolean animate) {
            return false;
        }

        @Override
        public final void setDocument(SammDocumentStack document) {
        }

        @Override
        public final void setPageListener(SammPageChangeListener listener) {
        }

        @Override
        public final void setUndoListener(SammUndoListener listener) {
        }

        @Override
        public final void setToolListener(SammToolListener listener) {
        }

        @Override
        public final void setAnimating(boolean animating) {
        }

        @Override
        public final void setMirror(boolean enabled) {
        }

        @Override
        public final void setTrackingEnabled(boolean enabled) {
        }
    };

    /**
     * Stores the values only; nothing reaches the host here, not even autoplay, which waits for
     * applyDefaults.
     */
    public DelegatingController(Context context, int width, int height, boolean autoplay) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.autoplay = autoplay;
    }

    public final PointerShapeIcon getOption() {
        return this.delegate.getShapeIcon();
    }

    public final boolean applyOption(PointerShapeIcon shape) {
        return this.delegate.setEditState(shape);
    }

    /**
     * Values go through unchanged as scrollBy's dx, dy and animate. For example, fraction 0.5 and
     * speed 2.0 scroll by (0.5, 2.0).
     */
    public final boolean seekToFraction(float fraction, float speed, boolean draw) {
        return this.delegate.scrollBy(fraction, speed, draw);
    }

    public final boolean requestFocus(boolean value) {
        return this.delegate.setLocked(value);
    }

    /**
     * Reports the host's dirty state; with the placeholder this is always false.
     */
    public final boolean isPlaying() {
        return this.delegate.isDirty();
    }

    /**
     * Returns the host's page count, so the placeholder yields 0.
     */
    public final int getPosition() {
        return this.delegate.getPageCount();
    }

    public final boolean checkMode(int mode) {
        return this.delegate.isToolActive(mode);
    }

    public final void setActive(boolean active) {
        this.delegate.setGridVisible(active);
    }

    public final void setLooping(boolean looping) {
        this.delegate.setSnapping(looping);
    }

    public final void setSilent(boolean silent) {
        this.delegate.setReadOnly(silent);
    }

    public final boolean isEnded() {
        return this.delegate.isPageBlank();
    }

    public final void reset() {
        this.delegate.clearSelection();
    }

    public final boolean tryPause(boolean pause) {
        return this.delegate.setFocusEnabled(pause);
    }

    /**
     * Pushes the constructor's autoplay value to setMirror. Call it after setDelegate, or it only
     * reaches the placeholder and has no effect.
     */
    public final void applyDefaults() {
        this.delegate.setMirror(this.autoplay);
    }

    public final void setAutoplay(boolean value) {
        this.delegate.setAutoSave(value);
    }

    public final void setRepeat(boolean value) {
        this.delegate.setZoomEnabled(value);
    }

    public final void setMirrored(boolean mirrored) {
        this.delegate.setScrollEnabled(mirrored);
    }

    public final void setFullscreen(boolean fullscreen) {
        this.delegate.setAnimating(fullscreen);
    }

    public final void setMuted(boolean mute) {
        this.delegate.setTrackingEnabled(mute);
    }

    public final boolean isSeeking() {
        return this.delegate.isPageVisible();
    }

    public final boolean isBuffering() {
        return this.delegate.canUndo();
    }

    public final boolean isLive() {
        return this.delegate.canRedo();
    }

    public final boolean isLoaded() {
        return this.delegate.hasSelection();
    }

    /**
     * x becomes the zoom mode, y the scale and type the duration. For example, onTouchAt(1, 1.5f,
     * 300) calls zoomAt(1, 1.5f, 300).
     */
    public final boolean onTouchAt(int x, float y, int type) {
        return this.delegate.zoomAt(x, y, type);
    }

    /**
     * Answers from the local flag, not the host, so it does not reflect setEnabled.
     */
    public final boolean isEnabled() {
        return this.prepared;
    }

    /**
     * Toggles ruler visibility on the host. The value is not kept here, so isEnabled will not read
     * it back.
     */
    public final void setEnabled(boolean visibility) {
        this.delegate.setRulersVisible(visibility);
    }

    /**
     * Registers on the current host only. If setDelegate runs afterwards, the new host never
     * receives this listener, so install the host first.
     */
    public final void setCallback(SammUndoListener callback) {
        this.delegate.setUndoListener(callback);
    }

    public final void setSink(SammToolListener sink) {
        this.delegate.setToolListener(sink);
    }

    public final void setTracker(SammPageChangeListener tracker) {
        this.delegate.setPageListener(tracker);
    }

    /**
     * Plain replacement with no null check. Passing null makes every later forwarding call throw
     * NullPointerException, and listeners set earlier stay with the old host.
     */
    public final void setDelegate(SammToolHost toolHost) {
        this.delegate = toolHost;
    }
}
