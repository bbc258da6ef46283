package unnamed;

import android.graphics.RectF;

/** One step of the undo history; undo and redo return the area they changed. */
public interface EditAction {
	/**
	 * Returns the area this step changed, as undo left it.
	 */
	RectF undo();

	RectF redo();

	/**
	 * Returned as a builder, so the caller can append to it.
	 */
	StringBuilder describe();
}
