package unnamed;

import android.graphics.RectF;

/** The undo step of clearing the canvas: undo shows the cleared items again, redo hides them. */
final class ClearAction implements EditAction {
	private final java.util.List<CanvasObject> cleared;
	private final BaseLayer manager;

	/**
	 * The list is kept, not copied; changing it changes what undo restores.
	 */
	ClearAction(java.util.List<CanvasObject> cleared, BaseLayer manager) {
		this.cleared = cleared;
		this.manager = manager;
	}

	@Override
	public RectF undo() {
		for (CanvasObject item : cleared) {
			item.setActive(true);
		}
		manager.redraw();
		// redraw has already drawn every layer again, so no single area is returned.
		return new RectF();
	}

	@Override
	public RectF redo() {
		for (CanvasObject item : cleared) {
			item.setActive(false);
		}
		manager.redraw();
		return new RectF();
	}

	@Override
	public StringBuilder describe() {
		return new StringBuilder("clear");
	}
}
