/*
 * Records a move of one canvas object as a start and end point and replays it by translating the
 * object by their difference. Undo and redo then extract strokes and images, bitmap items and text
 * objects from the current and permanent collections. Each resets the layer manager, re-adds the
 * lists, and adds the moved object on its own at index 1. Both points must be set through the
 * setters before undo or redo runs, since each reads both coordinates.
 */
package unnamed;

import android.graphics.RectF;

import com.samsung.sdraw.PointF;

import java.util.LinkedList;

final class MoveOperation implements EditAction {
	protected CanvasObject target;
	protected BaseLayer manager;
	
	/**
	 * The setters store the passed point itself, so later changes to that object change what undo
	 * and redo replay.
	 */
	protected PointF startPoint;
	protected PointF endPoint;
	
	public MoveOperation(CanvasObject target, BaseLayer manager) {
		this.target = target;
		this.manager = manager;
	}
	
	public final void setStartPoint(PointF pt) {
		this.startPoint = pt;
	}
	
	public final void setEndPoint(PointF pt) {
		this.endPoint = pt;
	}

	@Override
	public final RectF undo() {
		((DrawController) manager.editor).setState(3);
		
		// Undo shifts by start minus end, back to the start: start (10,10), end (30,20) gives
		// (-20,-10); redo shifts by the negative.
		target.translate(startPoint.x - endPoint.x, startPoint.y - endPoint.y);

		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);
		
		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
		
		manager.reset();
		
		manager.prepareLayer(0);
		// Both bitmap items and texts are passed with target here and in redo.
		if(images != null) manager.addAll(2, images, target);
		if(texts != null) manager.addAll(2, texts, target);
		if(strokes != null) manager.addAll(0, strokes);
		manager.prepareLayer(3);
		// In undo the permanent strokes are re-added before the permanent bitmap items and texts;
		// redo adds them after.
		if(permanent != null) manager.addAll(3, permanent);
		if(permIm  != null) manager.addAll(4, permIm, target);
		if(permTx  != null) manager.addAll(4, permTx, target);
		
		manager.add(1, target);
		
		return target.getBounds();
	}

	@Override
	public final RectF redo() {
		((DrawController) manager.editor).setState(3);
		
		// This takes the object from the start point to the end point: from (10,10) to (30,20) it
		// shifts by (20,10).
		target.translate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
		

		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);
		
		LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);

		manager.reset();
		
		manager.prepareLayer(0);
		if(images != null) manager.addAll(2, images, target);
		if(texts != null) manager.addAll(2, texts, target);
		if(strokes != null) manager.addAll(0, strokes);
		manager.prepareLayer(3);
		if(permIm  != null) manager.addAll(4, permIm, target);
		if(permTx  != null) manager.addAll(4, permTx, target);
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
