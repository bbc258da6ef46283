package unnamed;

import android.graphics.RectF;

/** The undo step of adding an item: undo takes it off the canvas, redo puts it back. */
final class SelectAction implements EditAction {
	final CanvasObject target;
	private final BaseLayer manager;

	SelectAction(CanvasObject target, BaseLayer manager) {
		this.target = target;
		this.manager = manager;
	}

	/**
	 * Undo hides the item and keeps it in the list, so redo can show the same object again.
	 */
	@Override
	public RectF undo() {
		target.setActive(false);
		manager.redraw();
		// The bounds tell the caller which area to repaint.
		return target.getBounds();
	}

	@Override
	public RectF redo() {
		target.setActive(true);
		manager.redraw();
		return target.getBounds();
	}

	@Override
	public StringBuilder describe() {
		return new StringBuilder("select ").append(target.getClass().getSimpleName());
	}
}
