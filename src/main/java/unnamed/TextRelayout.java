/*
 * Undoable edit that gives a bitmap item a new rectangle and rotation, and for a crop a new image,
 * then rebuilds the layer manager's layers with the item placed in layer 1. redo applies the new
 * rectangle, angle and image, and undo applies the original ones; both then run the same rebuild.
 * The rebuild takes strokes, image objects, bitmap items and text objects out of the manager,
 * resets it, and adds them back by type into fixed layers. Each call returns the item's area as
 * the region to redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.LinkedList;

/**
 * 비트맵 아이템의 영역을 변경하고 레이어를 다시 그리는 커맨드 오브젝트
 */
final class TextRelayout implements EditAction { 

	/** 변경에 관련된 비트맵 아이템 */
	public BitmapItem layer;
	
	/** 도형을 관리하는 레이어 매니저 */
	public BaseLayer layerManager;
	
	/**
	 * Rectangle restored by undo; newRect below is the one applied by redo.
	 */
	private RectF originalRect;
	private RectF newRect;
	private int redoAngle;
	private int undoAngle;
	/**
	 * Set only by the crop constructor; null for other edits, and then the item's image is left as
	 * it is.
	 */
	private Bitmap originalBitmap;
	private Bitmap newBitmap;

	/**
	 * 커맨드 오브젝트의 생성자
	 * @param layer 대상 비트맵 아이템
	 * @param layerManager 도형을 관리하는 레이어매니저
	 * @param originRect 원래 상태의 사각영역
	 * @param result 신규 영역
	 * @param redoAngle redo 에서 적용할 값
	 * @param undoAngle undo 에서 적용할 값
	 */
	public TextRelayout(BitmapItem layer, BaseLayer layerManager, RectF originRect, RectF result, int redoAngle, int undoAngle) {
		this.layer = layer;
		this.layerManager = layerManager;
		originalRect = originRect;
		this.newRect = result;
		this.redoAngle = redoAngle;
		this.undoAngle = undoAngle;
	}

	/** A crop, which also changes the item's image; the item gets a copy of the image each time. */
	public TextRelayout(BitmapItem layer, BaseLayer layerManager, RectF originRect, Bitmap originBitmap, RectF result,
			Bitmap bitmap, int redoAngle, int undoAngle) {
		// Delegates so rectangles and angles are stored the same way as in a plain relayout.
		this(layer, layerManager, originRect, result, redoAngle, undoAngle);
		originalBitmap = originBitmap;
		newBitmap = bitmap;
	}
	
	@Override
	public final RectF redo() {
		((DrawController)this.layerManager.editor).setState(3);
		// A fresh mutable ARGB_8888 copy is handed to the item, so later changes to the item's
		// image leave the stored bitmap intact for the next redo or undo.
		if (newBitmap != null) this.layer.setBitmap(newBitmap.copy(Bitmap.Config.ARGB_8888, true));
		// The angle is reset before the rectangle is set and the redo angle applied, so repeated
		// redo and undo do not build on the previous rotation.
		this.layer.resetAngle();
		this.layer.setRect(newRect);
		this.layer.rotate(redoAngle);
		// The item's area after repositioning starts the dirty region; it is united again below
		// once the item has been re-added.
		RectF dirty = new RectF(this.layer.getArea());
		
		// Every group is taken out before reset() so it can be added back afterwards; stroke-type
		// and image-type objects travel together.
		LinkedList<CanvasObject> firstStrokes  = this.layerManager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> secondStrokes = this.layerManager.extractPermanent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> firstImages   = this.layerManager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> secondImages  = this.layerManager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> firstTexts    = this.layerManager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> secondTexts   = this.layerManager.extractPermanent(TextObject.class);
		
		// Layer 0 is prepared before the current-set objects are added, and layer 3 before the
		// permanent-set objects.
		this.layerManager.reset();
		this.layerManager.prepareLayer(0);

		// Current bitmap items and texts go to layer 2 and current strokes to layer 0; a null list
		// adds nothing.
		if (firstImages  != null) this.layerManager.addAll(2, firstImages);
		if (firstTexts   != null) this.layerManager.addAll(2, firstTexts);
		if (firstStrokes != null) this.layerManager.addAll(0, firstStrokes);
		
		this.layerManager.prepareLayer(3);
		// Permanent bitmap items and texts go to layer 4 and permanent strokes to layer 3.
		if (secondImages  != null) this.layerManager.addAll(4, secondImages);
		if (secondTexts   != null) this.layerManager.addAll(4, secondTexts);
		if (secondStrokes != null) this.layerManager.addAll(3, secondStrokes);

		// The edited item is added last, alone, in layer 1.
		this.layerManager.add(1, this.layer);
		dirty.union(this.layer.getArea());
		
		return dirty;
	}


	/**
	 * Runs the same steps as redo, but with the original image, rectangle and undo angle.
	 */
	@Override
	public final RectF undo() {
		((DrawController)this.layerManager.editor).setState(3);
		if (originalBitmap != null) this.layer.setBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
		this.layer.resetAngle();
		this.layer.setRect(originalRect);
		this.layer.rotate(undoAngle);
		RectF dirty = new RectF(this.layer.getArea());
		
		LinkedList<CanvasObject> firstStrokes  = this.layerManager.extractCurrent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> secondStrokes = this.layerManager.extractPermanent(Stroke.class, ImageObject.class);
		LinkedList<CanvasObject> firstImages   = this.layerManager.extractCurrent(BitmapItem.class);
		LinkedList<CanvasObject> secondImages  = this.layerManager.extractPermanent(BitmapItem.class);
		LinkedList<CanvasObject> firstTexts    = this.layerManager.extractCurrent(TextObject.class);
		LinkedList<CanvasObject> secondTexts   = this.layerManager.extractPermanent(TextObject.class);
		
		this.layerManager.reset();
		this.layerManager.prepareLayer(0);

		if (firstImages  != null) this.layerManager.addAll(2, firstImages);
		if (firstTexts   != null) this.layerManager.addAll(2, firstTexts);
		if (firstStrokes != null) this.layerManager.addAll(0, firstStrokes);
		
		this.layerManager.prepareLayer(3);
		if (secondImages  != null) this.layerManager.addAll(4, secondImages);
		if (secondTexts   != null) this.layerManager.addAll(4, secondTexts);
		if (secondStrokes != null) this.layerManager.addAll(3, secondStrokes);

		this.layerManager.add(1, this.layer);
		dirty.union(this.layer.getArea());
		
		return dirty;
	}

	/**
	 * Returns an empty description.
	 */
	@Override
	public final StringBuilder describe() {
		return new StringBuilder();
	}

}
