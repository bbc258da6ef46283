/*
 * Sets or clears the flipped flag of one canvas object for undo and redo, then rebuilds the layer
 * manager's contents. The target's type picks the editor state first: bitmap items and text
 * objects select different states, and redo also refreshes a bitmap item before flipping it. When
 * the editor's sprite manager exists and reports stroke mode, only the stroke and image lists are
 * taken out and re-added. Otherwise bitmap item, text, picture, brush and eraser lists are
 * extracted from the current and permanent collections as well, and all are re-added after a
 * reset.
 */
package unnamed;

import android.graphics.RectF;

import java.util.LinkedList;

final class FlipOperation implements EditAction {
	protected CanvasObject target;
	protected BaseLayer manager;
	
	public FlipOperation(CanvasObject target, BaseLayer manager) {
		this.target = target;
		this.manager = manager;
	}
	
	@Override
	public final RectF undo() {
		// The two checks are separate ifs, so a target that is neither type leaves the editor
		// state unchanged.
		if(target instanceof BitmapItem)
			((DrawController) manager.editor).setState(1);
		if(target instanceof TextObject)
			((DrawController) manager.editor).setState(4);
		
		// Undo writes false rather than inverting the flag, so calling it twice still leaves the
		// object unflipped.
		target.setFlipped(false);
		
		// take the objects out of their layers, then add them back in a fixed order
		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);
		
		// Checking for null first means a missing sprite manager falls to the full rebuild in the
		// else branch; in stroke mode the other types are neither extracted nor re-added.
		if(manager.editor.spriteManager != null && manager.editor.spriteManager.isStrokeMode()) {
			manager.reset();

			manager.prepareLayer(0);
			if(strokes != null) manager.addAll(0, strokes);
			manager.prepareLayer(3);
			if(permanent != null) manager.addAll(3, permanent);
		} else {
			// Ten more lists are captured before the reset, a current and a permanent one for each
			// of five types.
			LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
			LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
			LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
			LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
			LinkedList<CanvasObject> imObjs = manager.extractCurrent(PictureObject.class);
			LinkedList<CanvasObject> perImO = manager.extractPermanent(PictureObject.class);
			LinkedList<CanvasObject> drObjs = manager.extractCurrent(BrushObject.class);
			LinkedList<CanvasObject> perDrO = manager.extractPermanent(BrushObject.class);
			LinkedList<CanvasObject> reObjs = manager.extractCurrent(EraserObject.class);
			LinkedList<CanvasObject> perReO = manager.extractPermanent(EraserObject.class);

			manager.reset();
			
			manager.prepareLayer(0);
			// Here both bitmap items and texts are passed with target, while redo passes target
			// only with bitmap items.
			if(images != null) manager.addAll(2, images, target);
			if(texts  != null) manager.addAll(2, texts, target);
			if(strokes != null) manager.addAll(0, strokes);
			manager.prepareLayer(3);
			if(permIm != null) manager.addAll(4, permIm, target);
			if(permTx != null) manager.addAll(4, permTx, target);
			if(permanent != null) manager.addAll(3, permanent);
			// In undo the current picture, brush and eraser lists are added after layer 3 is
			// prepared, interleaved with the permanent ones.
			if(imObjs != null) manager.addAll(0, imObjs);
			if(perImO != null) manager.addAll(3, perImO);
			if(drObjs != null) manager.addAll(0, drObjs);
			if(perDrO != null) manager.addAll(3, perDrO);
			if(reObjs != null) manager.addAll(0, reObjs);
			if(perReO != null) manager.addAll(3, perReO);
			
			// Only a bitmap item target gets its own add at index 1; a text target gets no
			// separate add.
			if(target instanceof BitmapItem)
				manager.add(1, target);
		}

		return target.getBounds();
	}

	@Override
	public final RectF redo() {
		// For a bitmap item, redo selects a different editor state from undo; the text case
		// matches undo.
		if(target instanceof BitmapItem) {
			target.refresh();
			((DrawController) manager.editor).setState(3);
		}
		if(target instanceof TextObject)
			((DrawController) manager.editor).setState(4);

		target.setFlipped(true);
		
		// take the objects out of their layers, then add them back in a fixed order
		LinkedList<CanvasObject> strokes = manager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> permanent = manager.extractPermanent(Stroke.class, ImageObject.class);		

		if(manager.editor.spriteManager != null && manager.editor.spriteManager.isStrokeMode()) {
			manager.reset();

			manager.prepareLayer(0);
			if(strokes != null) manager.addAll(0, strokes);
			manager.prepareLayer(3);
			if(permanent != null) manager.addAll(3, permanent);
		} else {
			LinkedList<CanvasObject> images = manager.extractCurrent(BitmapItem.class);
			LinkedList<CanvasObject> permIm = manager.extractPermanent(BitmapItem.class);
			LinkedList<CanvasObject> texts 	= manager.extractCurrent(TextObject.class);
			LinkedList<CanvasObject> permTx = manager.extractPermanent(TextObject.class);
			LinkedList<CanvasObject> imObjs = manager.extractCurrent(PictureObject.class);
			LinkedList<CanvasObject> perImO = manager.extractPermanent(PictureObject.class);
			LinkedList<CanvasObject> drObjs = manager.extractCurrent(BrushObject.class);
			LinkedList<CanvasObject> perDrO = manager.extractPermanent(BrushObject.class);
			LinkedList<CanvasObject> reObjs = manager.extractCurrent(EraserObject.class);
			LinkedList<CanvasObject> perReO = manager.extractPermanent(EraserObject.class);

			manager.reset();
			
			// Unlike undo, redo re-adds every current list before preparing layer 3 and every
			// permanent list after it.
			manager.prepareLayer(0);			
			if(images != null) manager.addAll(2, images, target);
			if(texts  != null) manager.addAll(2, texts);
			if(strokes != null) manager.addAll(0, strokes);
			if(imObjs != null) manager.addAll(0, imObjs);
			if(drObjs != null) manager.addAll(0, drObjs);
			if(reObjs != null) manager.addAll(0, reObjs);
			manager.prepareLayer(3);
			if(permIm != null) manager.addAll(4, permIm, target);
			if(permTx != null) manager.addAll(4, permTx);
			if(permanent != null) manager.addAll(3, permanent);
			if(perImO != null) manager.addAll(3, perImO);
			if(perDrO != null) manager.addAll(3, perDrO);
			if(perReO != null) manager.addAll(3, perReO);
			if(target instanceof BitmapItem)
				manager.add(1, target);
		}
		return target.getBounds();		
	}

	@Override
	public final StringBuilder describe() {
		return null;
	}
}
