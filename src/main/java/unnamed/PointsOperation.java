/*
 * Stores the point array of one canvas object before and after an edit and writes back the whole
 * array, rather than applying a delta as the move and adjust operations do. Undo writes
 * startPoints and redo writes endPoints. Each then rebuilds the layer manager from extracted
 * stroke, image, bitmap item and text lists and adds the object back at index 1. Both arrays must
 * be assigned before either call.
 */
package unnamed;

import android.graphics.RectF;

import com.samsung.sdraw.PointF;

import java.util.LinkedList;

final class PointsOperation implements EditAction {
	protected CanvasObject target;
	protected BaseLayer manager;
	
	/**
	 * The arrays are passed to setPoints as they are, so repeated undo and redo hand over the same
	 * array instances.
	 */
	PointF[] startPoints;
	PointF[] endPoints;
	
	public PointsOperation(CanvasObject target, BaseLayer manager) {
		this.target = target;
		this.manager = manager;
	}
	
	@Override
	public final RectF undo() {
		((DrawController) manager.editor).setState(3);

		// Because the whole array is set, calling undo twice leaves the same points as calling it
		// once.
		target.setPoints(startPoints);
		
		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);

		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
		
		manager.reset();
		
		manager.prepareLayer(0);
		// Bitmap items are passed with target and texts are not, the same in undo and redo.
		if(images != null) manager.addAll(2, images, target);
		if(texts != null) manager.addAll(2, texts);
		if(strokes != null) manager.addAll(0, strokes);
		manager.prepareLayer(3);
		if(permIm  != null) manager.addAll(4, permIm, target);
		if(permTx  != null) manager.addAll(4, permTx);
		if(permanent != null) manager.addAll(3, permanent);
		
		manager.add(1, target);

		return target.getBounds();
	}

	@Override
	public final RectF redo() {
		((DrawController) manager.editor).setState(3);

		target.setPoints(endPoints);
		
		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);

		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);

		manager.reset();
		
		manager.prepareLayer(0);
		if(images != null) manager.addAll(2, images, target);
		if(texts != null) manager.addAll(2, texts);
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
		// Returns an empty builder, so no description text is added.
		return new StringBuilder();
	}
}
