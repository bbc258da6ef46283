package unnamed;

import android.content.Context;

public final class DelegatingController implements Controller {
    private boolean prepared = false;

    int height;
    Context context;
    boolean autoplay = true;
    int width;

    /**
     * Default delegate is a no-op host: every query returns false or 0 until setDelegate installs
     * a real one, so calls before then never fail.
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
        public final boolean zoomAt(int i, float f, int i2) {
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
        public final boolean setFocusEnabled(boolean z) {
            return false;
        }

        @Override
        public final void setGridVisible(boolean z) {
        }

        @Override
        public final void setSnapping(boolean z) {
        }

        @Override
        public final boolean isToolActive(int i) {
            return false;
        }

        @Override
        public final void setRulersVisible(boolean z) {
        }

        @Override
        public final boolean setLocked(boolean z) {
            return false;
        }

        @Override
        public final boolean isDirty() {
            return false;
        }

        @Override
        public final void setReadOnly(boolean z) {
        }

        @Override
        public final boolean hasSelection() {
            return false;
        }

        @Override
        public final void clearSelection() {
        }

        @Override
        public final void setAutoSave(boolean z) {
        }

        @Override
        public final void setZoomEnabled(boolean z) {
        }

        @Override
        public final void setScrollEnabled(boolean z) {
        }

        @Override
        public final boolean isPageBlank() {
            return false;
        }

        @Override
        public final boolean scrollBy(float f, float f2, boolean z) {
            return false;
        }

        @Override
        public final void setDocument(SammDocumentStack sammDocumentStack) {
        }

        @Override
        public final void setPageListener(SammPageChangeListener sammPageChangeListener) {
        }

        @Override
        public final void setUndoListener(SammUndoListener sammUndoListener) {
        }

        @Override
        public final void setToolListener(SammToolListener sammToolListener) {
        }

        @Override
        public final void setAnimating(boolean z) {
        }

        @Override
        public final void setMirror(boolean z) {
        }

        @Override
        public final void setTrackingEnabled(boolean z) {
        }
    };

    /**
     * Stores width, height and autoplay; the delegate is not touched here, so nothing reaches a
     * real host until setDelegate is called.
     */
    public DelegatingController(Context context, int i, int i2, boolean z) {
        this.context = context;
        this.width = i;
        this.height = i2;
        this.autoplay = z;
    }

    public final PointerShapeIcon getOption() {
        return this.delegate.getShapeIcon();
    }

    public final boolean applyOption(PointerShapeIcon shape) {
        return this.delegate.setEditState(shape);
    }

    /**
     * The three arguments are passed unchanged to scrollBy in the same order.
     */
    public final boolean seekToFraction(float f, float f2, boolean z) {
        return this.delegate.scrollBy(f, f2, z);
    }

    public final boolean requestFocus(boolean z) {
        return this.delegate.setLocked(z);
    }

    public final boolean isPlaying() {
        return this.delegate.isDirty();
    }

    /**
     * Returns the delegate's page count, which is 0 with the default host.
     */
    public final int getPosition() {
        return this.delegate.getPageCount();
    }

    public final boolean checkMode(int i) {
        return this.delegate.isToolActive(i);
    }

    public final void setActive(boolean z) {
        this.delegate.setGridVisible(z);
    }

    public final void setLooping(boolean z) {
        this.delegate.setSnapping(z);
    }

    public final void setSilent(boolean z) {
        this.delegate.setReadOnly(z);
    }

    public final boolean isEnded() {
        return this.delegate.isPageBlank();
    }

    public final void reset() {
        this.delegate.clearSelection();
    }

    public final boolean tryPause(boolean z) {
        return this.delegate.setFocusEnabled(z);
    }

    /**
     * Passes the autoplay flag from the constructor to setMirror, not to setAutoSave; only this
     * method reads that field.
     */
    public final void applyDefaults() {
        this.delegate.setMirror(this.autoplay);
    }

    /**
     * Goes to setAutoSave and does not change the autoplay field, so a later applyDefaults still
     * uses the constructor value.
     */
    public final void setAutoplay(boolean z) {
        this.delegate.setAutoSave(z);
    }

    public final void setRepeat(boolean z) {
        this.delegate.setZoomEnabled(z);
    }

    public final void setMirrored(boolean z) {
        this.delegate.setScrollEnabled(z);
    }

    public final void setFullscreen(boolean z) {
        this.delegate.setAnimating(z);
    }

    public final void setMuted(boolean z) {
        this.delegate.setTrackingEnabled(z);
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
     * Arguments go unchanged to zoomAt as (int, float, int).
     */
    public final boolean onTouchAt(int i, float f, int i2) {
        return this.delegate.zoomAt(i, f, i2);
    }

    /**
     * Reads only the local prepared flag, never the delegate; nothing in this class sets it, so it
     * stays false.
     */
    public final boolean isEnabled() {
        return this.prepared;
    }

    /**
     * Forwards to setRulersVisible and does not change what isEnabled returns.
     */
    public final void setEnabled(boolean z) {
        this.delegate.setRulersVisible(z);
    }

    public final void setCallback(SammUndoListener sammUndoListener) {
        this.delegate.setUndoListener(sammUndoListener);
    }

    public final void setSink(SammToolListener sammToolListener) {
        this.delegate.setToolListener(sammToolListener);
    }

    public final void setTracker(SammPageChangeListener sammPageChangeListener) {
        this.delegate.setPageListener(sammPageChangeListener);
    }

    /**
     * Replaces the host for all later calls; listeners set earlier were given to the old host and
     * must be set again.
     */
    public final void setDelegate(SammToolHost sammToolHost) {
        this.delegate = sammToolHost;
    }
}
