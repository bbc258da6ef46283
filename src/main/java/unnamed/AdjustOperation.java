/*
 * Records an adjustment of one canvas object as a start and end value and replays it by passing
 * their signed difference to adjust. Undo and redo then rebuild the layer manager the same way.
 * Each pulls strokes and images, bitmap items and text objects out of both the current and
 * permanent collections, resets the manager, re-adds them, and adds the object itself at index 1.
 * Both values must be set before either call, since each reads both.
 */
package unnamed;

import android.graphics.RectF;

import java.util.LinkedList;

final class AdjustOperation implements EditAction {
	protected CanvasObject target;
	protected BaseLayer manager;
	
	/**
	 * Undo and redo use only the difference of these two values, so only end minus start affects
	 * the object.
	 */
	float startValue;
	float endValue;
	
	public AdjustOperation(CanvasObject target, BaseLayer manager) {
		this.target = target;
		this.manager = manager;
	}
	
	@Override
	public final RectF undo() {
		((DrawController) manager.editor).setState(3);

		// Undo applies start minus end, e.g. start 2, end 5 gives -3; redo applies +3, so the two
		// cancel.
		target.adjust(startValue - endValue);
		
		// An extract call may return null, so every re-add below is guarded and a null list adds
		// nothing.
		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);

		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
		
		// All six lists are captured before the reset, and the rebuild below works only from them.
		manager.reset();

		manager.prepareLayer(0);
		// Current lists go to indices 0 and 2 and permanent ones to 3 and 4; only the bitmap item
		// lists are passed together with target.
		if(images != null) manager.addAll(2, images, target);
		if(texts  != null) manager.addAll(2, texts);
		if(strokes != null) manager.addAll(0, strokes);
		manager.prepareLayer(3);
		if(permIm  != null) manager.addAll(4, permIm, target);
		if(permTx  != null) manager.addAll(4, permTx);
		if(permanent != null) manager.addAll(3, permanent);
		
		// The object gets its own add at index 1 after both layers are refilled, and its bounds
		// after the adjustment are returned.
		manager.add(1, target);
		
		return target.getBounds();
	}

	@Override
	public final RectF redo() {
		((DrawController) manager.editor).setState(3);

		target.adjust(endValue - startValue);

		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);

		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
		
		manager.reset();

		manager.prepareLayer(0);
		if(images != null) manager.addAll(2, images, target);
		if(texts  != null) manager.addAll(2, texts);
		if(strokes != null) manager.addAll(0, strokes);
		manager.prepareLayer(3);
		if(permIm  != null) manager.addAll(4, permIm, target);
		if(permTx  != null) manager.addAll(4, permTx);
		if(permanent != null) manager.addAll(3, permanent);
		
		manager.add(1, target);
		
		return target.getBounds();
	}

	@Override
	public final StringBuilder describe() {
		return new StringBuilder();
	}
}
