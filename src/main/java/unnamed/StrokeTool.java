/*
 * Turns touch input into strokes on a layered document and paints the document's layer bitmaps to
 * the screen. When the tool becomes active, setActive takes objects out of the document, resets
 * it, and puts them back into numbered layers: strokes go to 0 and 3, and bitmaps and text go to 2
 * and 4. Layer 1 is a temporary layer. onTouch starts a stroke on ACTION_DOWN and adds samples
 * through samplePoint and addSample. It then commits the stroke through handleUp or rolls it back
 * on cancel, converts the changed area to layer coordinates and invalidates it. currentStroke,
 * activePointerId, isDrawing and drawTimeMillis carry state from one touch event to the next and
 * are reset when a stroke ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.samsung.sdraw.PointF;

import java.util.LinkedList;
import java.util.Vector;

public class StrokeTool implements ToolState {
	/**
	 * Stroke being drawn from ACTION_DOWN until it is committed, rolled back or aborted; null
	 * while idle. onDraw and getSampleCount also read it.
	 */
	protected Stroke currentStroke;
	/**
	 * Set on ACTION_DOWN only for an eraser with a visible cursor. When it is non-null, addSample
	 * and handleUp also invalidate the document on every draw, as they do for non-cacheable
	 * strokes.
	 */
	protected Paint eraserCursorPaint;
	/**
	 * Pointer id taken from the DOWN event's first pointer; -1 means no pointer is tracked. MOVE
	 * and UP events act only when the event's first pointer has this id.
	 */
	protected int activePointerId = -1;
	/**
	 * True from ACTION_DOWN until the stroke ends; handleUp calls onHistoryChanged only while it
	 * is set.
	 */
	private boolean isDrawing = false;
	/**
	 * Milliseconds spent in drawStroke for the current stroke, summed by addSample and handleUp.
	 * handleUp compares the total with the redraw threshold to decide whether to store a
	 * thumbnail.
	 */
	protected long drawTimeMillis;
	protected long strokeStartTime;
	/**
	 * Set through setEnabled. When true, onDraw skips layer 1 and draws layers 4 and 3 straight
	 * after layer 0.
	 */
	private boolean topLayerFirst = false;
	
	/**
	 * Shared by every layer bitmap draw in onDraw; the constructor turns on anti-aliasing,
	 * dithering and bitmap filtering.
	 */
	protected Paint paint = new Paint();
	
	public StrokeTool() {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}
	
	/**
	 * On activation, rebuilds the layer contents from the document's objects and recomposes layer
	 * 1. On deactivation, defers to onEnter, which commits any unfinished stroke.
	 */
	@Override
	final public void setActive(SpriteEditor editor, boolean value) {
		if(value) {
			LinkedList<CanvasObject> strokeList = null;
			LinkedList<CanvasObject> imageList = null;
			LinkedList<CanvasObject> iStrokeList = null;
			LinkedList<CanvasObject> iImageList = null;
			LinkedList<CanvasObject> textList = null;
			LinkedList<CanvasObject> iTextList = null;
			
			// The stroke and image lists are pulled out before reset() so they outlive it. In both
			// branches the current list returns to layer 0 and the permanent list to layer 3.
			strokeList = editor.document.extractCurrent(Stroke.class, ImageObject.class);
			iStrokeList = editor.document.extractPermanent(Stroke.class, ImageObject.class);
				
			// prepare layers as if we were about to render them all
			if(editor.spriteManager != null && editor.spriteManager.isStrokeMode()) {
				// The bottom bitmap is painted into layer 0, and the top bitmap into layer 3,
				// before the strokes are added back to those layers.
				editor.document.reset();
				if(((ObjectLayer)editor.document).bottomBitmap != null && editor.document.hasLayer(0)) {
					editor.document.getCanvas(0).drawBitmap(editor.document.bottomBitmap, 0, 0, null);
				}
				if(strokeList!=null) editor.document.addAll(0, strokeList);
				if(((ObjectLayer)editor.document).topBitmap != null && editor.document.hasLayer(3)) {
					editor.document.getCanvas(3).drawBitmap(editor.document.topBitmap, 0, 0, null);
				}
				if(iStrokeList!=null) editor.document.addAll(3, iStrokeList);
			}
			else {
				// Outside stroke mode, bitmap and text items are also pulled out before the reset.
				// Current ones return to layer 2 and permanent ones to layer 4.
				imageList = editor.document.extractCurrent(BitmapItem.class);
				iImageList = editor.document.extractPermanent(BitmapItem.class);
				textList = editor.document.extractCurrent(TextObject.class);
				iTextList = editor.document.extractPermanent(TextObject.class);
				editor.document.reset();
				if(((ObjectLayer)editor.document).bottomBitmap != null && editor.document.hasLayer(0)) {
					editor.document.getCanvas(0).drawBitmap(editor.document.bottomBitmap, 0, 0, null);
				}
				if(imageList!=null) editor.document.addAll(2, imageList);
				if(textList!=null) editor.document.addAll(2, textList);
				if(strokeList!=null) editor.document.addAll(0, strokeList);
				if(((ObjectLayer)editor.document).topBitmap != null && editor.document.hasLayer(3)) {
					editor.document.getCanvas(3).drawBitmap(editor.document.topBitmap, 0, 0, null);
				}
				if(iImageList!=null) editor.document.addAll(4, iImageList);
				if(iTextList!=null) editor.document.addAll(4, iTextList);
				if(iStrokeList!=null) editor.document.addAll(3, iStrokeList);
			}
			
			// compose the temp layer
			editor.document.prepareLayer(1);
			editor.invalidateView();
		} else {
			// Deactivation commits an open stroke by feeding onEnter's synthetic up event to
			// handleUp.
			onEnter(editor);
		}
	}
	
	@Override
	final public void onExit(SpriteEditor editor) {
		editor.invalidateView();
	}
	
	/**
	 * Draws the layer bitmaps. If the active layer is layer 0 and no overlay is visible,
	 * 	the temp layer (1) is drawn below layer 3; otherwise it is drawn above it.
	 * 	With topLayerFirst set, the temp layer is not drawn.
	 * @param editor
	 * @param canvas
	 */
	@Override
	final public void onDraw(SpriteEditor editor, Canvas canvas) {
		if(editor.document != null) {
			Bitmap b2 = null;
			Bitmap b0 = null;
			Bitmap b3 = null;
			Bitmap b1 = null;
			Bitmap b4 = null;
			
			// In stroke mode only layers 0, 1 and 3 exist on screen. Otherwise the order is, for
			// example, 2,0,1,4,3 when layerMode is 0 with no overlay; 2,0,4,3,1 in the other case;
			// and 2,0,4,3 with topLayerFirst.
			if(editor.spriteManager != null && editor.spriteManager.isStrokeMode()) {
				b0 = editor.document.getBitmap(0);
				b3 = editor.document.getBitmap(3);
				b1 = editor.document.getBitmap(1);
				
				if(b0 != null && editor.document.hasLayer(0)) {
					canvas.drawBitmap(b0, 0, 0, paint);
				}
				if(topLayerFirst) {
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
				}
				else if(editor.document.layerMode == 0 && !editor.document.overlayVisible) {
					if(b1 != null) {
						canvas.drawBitmap(b1, 0, 0, paint);
					}
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
				}
				else {
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
					if(b1 != null) {
						canvas.drawBitmap(b1, 0, 0, paint);
					}
				}
			}
			else {
				b2 = editor.document.getBitmap(2);
				b4 = editor.document.getBitmap(4);
						
				b0 = editor.document.getBitmap(0);
				b3 = editor.document.getBitmap(3);
				b1 = editor.document.getBitmap(1);
				
				if(b2 != null) {
					canvas.drawBitmap(b2, 0, 0, paint);
				}
				if(b0 != null && editor.document.hasLayer(0)) {
					canvas.drawBitmap(b0, 0, 0, paint);
				}
				if(topLayerFirst) {
					if(b4 != null) {
						canvas.drawBitmap(b4, 0, 0, paint);
					}
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
				}
				else if(editor.document.layerMode == 0 && !editor.document.overlayVisible) {
					if(b1 != null) {
						canvas.drawBitmap(b1, 0, 0, paint);
					}
					if(b4 != null) {
						canvas.drawBitmap(b4, 0, 0, paint);
					}
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
				}
				else {
					if(b4 != null) {
						canvas.drawBitmap(b4, 0, 0, paint);
					}
					if(b3 != null && editor.document.hasLayer(3)) {
						canvas.drawBitmap(b3, 0, 0, paint);
					}
					if(b1 != null) {
						canvas.drawBitmap(b1, 0, 0, paint);
					}
				}
			}
			
			// draw in-progress stroke
			if(currentStroke != null && editor.getActive()) {
				Vector<com.samsung.sdraw.RenderPoint> samples = currentStroke.getPoints();
				
				// The eraser cursor is a 1 px outline circle centred on the last rendered sample,
				// with that sample's radius. It is drawn only while the stroke is open and has at
				// least one rendered sample.
				if(eraserCursorPaint != null && !currentStroke.isClosed() && !samples.isEmpty()) {
					com.samsung.sdraw.RenderPoint lastSample = samples.lastElement();
					
					canvas.drawCircle(lastSample.x, lastSample.y, lastSample.radius, eraserCursorPaint);
				}
			}
		}
	}

	/**
	 * Returns false only when affectedRect stays null: a MOVE or UP whose first pointer is not the
	 * tracked one. Every other event is consumed, and a non-empty rect is also invalidated.
	 */
	@Override
	final public boolean onTouch(SpriteEditor editor, MotionEvent event) {
		RectF affectedRect = null;
		
		int action = event.getAction();
		
		// Additional check on the action for multi-touch
		if((event.getActionIndex() == activePointerId) && (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP))
			action = MotionEvent.ACTION_UP;
		
		switch(action) {
		case MotionEvent.ACTION_DOWN: 
		{
			activePointerId = event.getPointerId(0);
			
			// The timing total is cleared for each new stroke so the thumbnail threshold check in
			// handleUp covers only this stroke.
			drawTimeMillis = 0;
			strokeStartTime = editor.spriteManager.getStrokeTime();
			activePointerId = event.getPointerId(0);
	
			Stroke.InputSource inputSource = editor.spriteManager.getInputSource();
			
			// For the eraser, the pressure mode is stored on the sprite manager before
			// createStroke reads it back through getPressureMode.
			if(editor.spriteManager.getBrushType() == Stroke.BrushType.Eraser) {
				if(editor.spriteManager.isSpeedPressure()){
					editor.spriteManager.setPressureMode(Stroke.PressureMode.SpeedAndPressure);
				}
				else {
					editor.spriteManager.setPressureMode(Stroke.PressureMode.Constant);
				}
			}
	
			currentStroke = editor.strokeLayer.createStroke(editor.spriteManager.getBrushType(), editor.spriteManager.getPressureMode(), inputSource, editor.spriteManager.getPenWidth(), editor.spriteManager.getColor(), editor.spriteManager.getOpacity());
			// layerMode 0 targets layer 0 and any other value targets layer 3. layerIndex stays -1
			// until handleUp copies the index from toStrokeData.
			currentStroke.targetLayer = currentStroke.layerId = editor.document.layerMode == 0 ? 0 : 3;
			currentStroke.layerIndex = -1;
			
			// Hand input uses mode 0 with the hand start and end points. Any other source uses the
			// tablet points, with mode 2 for the eraser and mode 1 for other brushes.
			if(inputSource == Stroke.InputSource.Hand) {
				currentStroke.setMode(0);
				currentStroke.setStartPoint(editor.spriteManager.getHandStart());
				currentStroke.setEndPoint(editor.spriteManager.getHandEnd());
			}
			else { // assume tablet
				if(currentStroke.getBrushType() == Stroke.BrushType.Eraser) {
					currentStroke.setMode(2);
				}
				else {
					currentStroke.setMode(1);
				}
				
				currentStroke.setStartPoint(editor.spriteManager.getTabletStart());
				currentStroke.setEndPoint(editor.spriteManager.getTabletEnd());
			}
			
			if(currentStroke.getBrushType() == Stroke.BrushType.Eraser && editor.spriteManager.isEraserCursorVisible()) {
				eraserCursorPaint = new Paint();
				eraserCursorPaint.setAntiAlias(true);
				eraserCursorPaint.setColor(0xff000000);
				eraserCursorPaint.setStyle(Paint.Style.STROKE);
				eraserCursorPaint.setStrokeWidth(1f);
			}
			else {
				eraserCursorPaint = null;
			}
			
			editor.document.addItem(currentStroke, true);
			// isDrawing is raised here so that the end of this stroke sends exactly one
			// onHistoryChanged through handleUp.
			isDrawing = true;
			
			// The cache is prepared before the first sample is added, so the down position is
			// drawn with it.
			if(editor.spriteManager.isPreviewEnabled()) {
				currentStroke.prepareCache();
			}
	
			affectedRect = samplePoint(editor, event);	
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			// Moves from a pointer other than the tracked one leave affectedRect null. A move with
			// no stroke, for example after abortStroke, gets an empty rect.
			if(activePointerId == event.getPointerId(0)) {
				if(currentStroke == null) {
					affectedRect = new RectF();
					break;
				}

				affectedRect = samplePoint(editor, event);	
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		{
			if(currentStroke == null) {
				affectedRect = new RectF();
				break;
			}
			
			// A cancel from tablet input commits the stroke like an up. Other sources roll the
			// stroke back below.
			if(currentStroke.getInputSource() == Stroke.InputSource.Tablet) {		
				affectedRect = handleUp(editor, event);
				break;
			}
			
			// The finished stroke's bounds become the redraw area, because its pixels leave the
			// screen once the layers are rebuilt.
			currentStroke.computeBounds();
			currentStroke.finishPath();
	
			affectedRect = new RectF(currentStroke.getRect());
			
			LinkedList<EditAction> undoStack = editor.document.getUndoStack();
			LinkedList<CanvasObject> strokeList = null;
			LinkedList<CanvasObject> iStrokeList = null;
			LinkedList<CanvasObject> imageList = null;
			LinkedList<CanvasObject> iImageList = null;
			LinkedList<CanvasObject> textList = null;
			LinkedList<CanvasObject> iTextList = null;
			
			// This drops the undo entry that addItem pushed in ACTION_DOWN, the newest one. Canceling
			// without an ACTION_DOWN first would throw on an empty stack.
			undoStack.removeFirst();
			// For a layer-3 stroke, only layer 3 is rebuilt, from the permanent strokes drawn over
			// topBitmap. A layer-0 stroke rebuilds every layer the same way setActive does.
			if(currentStroke.targetLayer == 3) {
				iStrokeList = editor.document.extractPermanent(Stroke.class, ImageObject.class);
				editor.document.prepareLayer(3);
				if(((ObjectLayer)editor.document).topBitmap != null && editor.document.hasLayer(3)) {
					editor.document.getCanvas(3).drawBitmap(editor.document.topBitmap, 0, 0, null);
				}
				if(iStrokeList != null)
					editor.document.addAll(3, iStrokeList);
			}
			else {
				strokeList = editor.document.extractCurrent(Stroke.class, ImageObject.class);
				iStrokeList = editor.document.extractPermanent(Stroke.class, ImageObject.class);
				if(editor.spriteManager != null && editor.spriteManager.isStrokeMode()) {
					// prepare layers as if we were about to render them all
					editor.document.reset();
					if(((ObjectLayer)editor.document).bottomBitmap != null && editor.document.hasLayer(0)) {
						editor.document.getCanvas(0).drawBitmap(editor.document.bottomBitmap, 0, 0, null);
					}
					if(strokeList != null)
						editor.document.addAll(0, strokeList);
					
					if(((ObjectLayer)editor.document).topBitmap != null && editor.document.hasLayer(3)) {
						editor.document.getCanvas(3).drawBitmap(editor.document.topBitmap, 0, 0, null);
					}
					if(iStrokeList!=null) editor.document.addAll(3, iStrokeList);
				}
				else {
					imageList = editor.document.extractCurrent(BitmapItem.class);
					iImageList = editor.document.extractPermanent(BitmapItem.class);
					textList = editor.document.extractCurrent(TextObject.class);
					iTextList = editor.document.extractPermanent(TextObject.class);
					// prepare layers as if we were about to render them all
					editor.document.reset();
					if(((ObjectLayer)editor.document).bottomBitmap != null && editor.document.hasLayer(0)) {
						editor.document.getCanvas(0).drawBitmap(editor.document.bottomBitmap, 0, 0, null);
					}
					if(imageList!=null) editor.document.addAll(2, imageList);
					if(textList!=null) editor.document.addAll(2, textList);
					if(strokeList != null)
						editor.document.addAll(0, strokeList);
					
					if(((ObjectLayer)editor.document).topBitmap != null && editor.document.hasLayer(3)) {
						editor.document.getCanvas(3).drawBitmap(editor.document.topBitmap, 0, 0, null);
					}
					if(iImageList!=null) editor.document.addAll(4, iImageList);
					if(iTextList!=null) editor.document.addAll(4, iTextList);
					if(iStrokeList!=null) editor.document.addAll(3, iStrokeList);
				}
			}
			
			// compose the temp layer
			editor.document.prepareLayer(1);
			
			// One redo entry is popped whenever canRedo reports one; only after that is the
			// listener told the new undo and redo state.
			if(editor.canRedo()){
				editor.document.getRedoStack().pop();
			}
			if(editor.listener != null) {
				editor.listener.onHistoryChanged(editor.canRedo(), editor.canUndo());
			}
			
			// Clearing the state lets the next ACTION_DOWN start fresh and stops onDraw from
			// drawing the cursor.
			currentStroke = null;
			activePointerId = -1;
			isDrawing = false;
			
			break;
		}
		case MotionEvent.ACTION_UP: 
		{	
			// Only an up from the tracked pointer ends the stroke. Otherwise affectedRect stays
			// null and the event is not consumed.
			if(activePointerId == event.getPointerId(0))
			{
				affectedRect = handleUp(editor, event);
				activePointerId = -1;
				
			}	
			break ;
		}
		default:
		{
			// Unhandled actions return an empty rect: the event counts as consumed but nothing is
			// redrawn.
			affectedRect = new RectF();
			break;
		}
	}
	
	boolean result = false;
	
	if(affectedRect == null) {
		result = false;
	}
	else {
		// The grow step runs only while a stroke is still open. For example, stroke width 12
		// insets by -6 per side, so 100x50 becomes 112x62. Width 2 uses the floor of 5, giving
		// -2.5 per side and 105x55.
		if(!affectedRect.isEmpty()) {
			affectedRect = editor.document.toLayerRect(affectedRect);
			if(currentStroke != null)
				affectedRect.inset(-0.5f * Math.max(5, currentStroke.getStrokeWidth()), -0.5f * Math.max(5, currentStroke.getStrokeWidth()));
			View hostView = editor.spriteManager.getHostView();
			
			// With a parent, the rect is rounded outward to whole pixels for invalidateChild.
			// Without one, the float rect goes to the editor.
			if(hostView != null && hostView.getParent() != null) {
				ViewParent parent = hostView.getParent();
						
				// find root, ask for invalidate
				Rect r = new Rect();
				
				affectedRect.roundOut(r);
				parent.invalidateChild(hostView, r);
			}
			else {
				editor.invalidateRect(affectedRect);
			}
		}
		result = true;
	}
	
	return result;
}

/**
 * Drops the current stroke without committing it: marks it discarded, removes the newest undo
 * entry if any, recomposes layer 1 and pops a redo entry if one exists. activePointerId and
 * isDrawing are left unchanged, so a later UP finds no stroke and gets an empty rect.
 */
public final void abortStroke(SpriteEditor editor) {
	if(currentStroke != null) {
		currentStroke.computeBounds();
		currentStroke.discarded = true;

		LinkedList<EditAction> undoStack = editor.document.getUndoStack();
		if(!undoStack.isEmpty()) {
			undoStack.removeFirst();
		}
		editor.document.prepareLayer(1);
		
		LinkedList<EditAction> redoStack = editor.document.getRedoStack();
		if(redoStack != null) {
			if(!redoStack.isEmpty()) {
				editor.document.getRedoStack().pop();
			}
		}
		
		currentStroke = null;
	}
}

/**
 * Ends the current stroke on an up. It commits the stroke, or rolls it back when the layer
 * listener refuses it. It returns an empty rect when there is no stroke or when the lifting
 * pointer is not the tracked one.
 */
private RectF handleUp(SpriteEditor editor, MotionEvent event) {
	RectF affectedRect;
	
	if(currentStroke == null) {
		affectedRect = new RectF();
	} else {
		// When the layer listener turns the stroke down, the stroke is closed at once and its undo
		// entry dropped, without a final sample or a copy into the target layer. The full commit
		// path below runs otherwise.
		if(((ObjectLayer)editor.document).listener != null && !((ObjectLayer)editor.document).listener.acceptStroke(currentStroke.toStrokeData())) {
			currentStroke.computeBounds();
			currentStroke.finishPath();
	
			affectedRect = new RectF(currentStroke.getRect());
			
			LinkedList<EditAction> undoStack = editor.document.getUndoStack();
			// addItem(currentStroke, true) in ACTION_DOWN is taken to have pushed one undo entry,
			// the newest; this removes it, and throws if the undo stack is empty.
			undoStack.removeFirst();
			editor.document.prepareLayer(1);
			if(editor.canRedo()){
				editor.document.getRedoStack().pop();
			}
			currentStroke = null;
			activePointerId = -1;
			
			if(isDrawing && editor.listener != null) {
				editor.listener.onHistoryChanged(editor.canRedo(), editor.canUndo());
			}
			isDrawing = false;
		}
		else {
			int action = event.getAction();
			// The pointer index sits in bits 8 to 15 of the action. For example, 0x0106 gives
			// (0x0106 & 0xff00) >> 8 = 1; a plain ACTION_UP gives 0.
			int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 8;
			int pid;

			// search for the pointer with the correct id
			{
				int count = event.getPointerCount();
	
				pid = -1;
				for(int i = 0; i < count; i++) {
					if(activePointerId == event.getPointerId(i)) {
						pid = i;
						break;
					}
				}
			}
			
			// If the tracked pointer is absent or is not the one lifting, the stroke stays open
			// and nothing is redrawn.
			if(pid == -1 || index != pid) {
				affectedRect = new RectF();
			} else {
				// The up position is sampled while the pointer is still tracked, so it is drawn too.
				affectedRect = new RectF(samplePoint(editor, event));
				activePointerId = -1;
				
	
				if(!currentStroke.isCacheable() || eraserCursorPaint != null) {
					editor.document.invalidateRect(affectedRect);
				}
	
				int targetLayer;
					
				// An eraser draws straight into its target layer, 0 or 3. Other brushes draw into
				// layer 1 and are copied to the target further down.
				if(currentStroke.getBrushType() == Stroke.BrushType.Eraser) {
					targetLayer = currentStroke.targetLayer;
				}
				else {
					targetLayer = 1;
				}
				
				long startTime = System.currentTimeMillis();
				editor.document.drawStroke(targetLayer, currentStroke, affectedRect);
				drawTimeMillis += System.currentTimeMillis() - startTime;
				// The rect is widened to the stroke's full bounds, so the later invalidation and
				// the caller's redraw cover the whole stroke.
				affectedRect.union(currentStroke.computeBounds());
				
				if(!currentStroke.isCacheable() || eraserCursorPaint != null) {
					editor.document.invalidateRect(affectedRect);
				}
	
				startTime = System.currentTimeMillis();
	
				// Every stroke closes its path before the second draw, so that draw renders the
				// finished path instead of the open one, as any later redraw does.
				currentStroke.finishPath();
				editor.document.invalidateRect(affectedRect);
				
				editor.document.drawStroke(targetLayer, currentStroke, affectedRect);
	
				drawTimeMillis += System.currentTimeMillis() - startTime;
	
				currentStroke.finishPath();
	
				// The LayerBase from toStrokeData is passed to the listener, and its index becomes
				// the stroke's layerIndex. If the stroke has become null after the listener call,
				// the method returns an empty rect and leaves isDrawing set.
				LayerBase layer = currentStroke.toStrokeData();
				
		        if(((ObjectLayer)editor.document).listener != null) {
		        	((ObjectLayer)editor.document).listener.onItemRemoved(layer, false, false);
		        }
		            
		        if(currentStroke == null) {
					return new RectF();
		        }
				currentStroke.layerIndex = layer.index;
				
				// A thumbnail is enqueued only for a cacheable, non-eraser stroke whose summed
				// draw time is above the threshold. For example, draws of 30 and 40 ms against a
				// threshold of 50 give 70, so a thumbnail is stored.
				long threshold = editor.spriteManager.getRedrawThreshold();
				
				if(currentStroke.getBrushType() != Stroke.BrushType.Eraser) {
					
					if(currentStroke.isCacheable()) {
						if(drawTimeMillis > threshold) {
							// store bitmap image of stroke
							Bitmap b = editor.document.getBitmap(1);
							
							RectF strokeRect = currentStroke.getRect();
							Rect r = new Rect();
							strokeRect.roundOut(r);
							
							// The rounded rect is clamped to the bitmap, and a zero width or
							// height is widened to 1 px. For example, (-3,10,40,10) in a 100x100
							// bitmap becomes (0,10,40,11), a 40x1 region.
							r.left = Math.max(0, r.left);
							r.top = Math.max(0, r.top);
							r.right = Math.min(b.getWidth(), r.right);
							r.bottom = Math.min(b.getHeight(), r.bottom);
							
							if(r.width() <= 0)
								r.right = r.left + 1;
							if(r.height() <= 0)
								r.bottom = r.top + 1;
							
							// createBitmap is skipped when the clamped region starts at or past
							// the right or bottom edge, which happens when the stroke lies wholly
							// outside on that side.
							if(!(r.left >= b.getWidth()) && !(r.top >= b.getHeight())) {
								Bitmap bitmap = Bitmap.createBitmap(b, r.left, r.top, r.width(), r.height());		
								editor.document.undoManager.enqueue(new StrokeThumbnail(currentStroke, bitmap));
							}
						}
					}
					
					// copy the stroke region of the temp layer into the target layer
					Bitmap b = editor.document.getBitmap(1);
					
					RectF strokeRect = currentStroke.getRect();
					Rect r = new Rect();
					strokeRect.roundOut(r);
					
					r.left = Math.max(0, r.left);
					r.top = Math.max(0, r.top);
					r.right = Math.min(b.getWidth(), r.right);
					r.bottom = Math.min(b.getHeight(), r.bottom);
										
					if(r.width() <= 0)
						r.right = r.left + 1;
					if(r.height() <= 0)
						r.bottom = r.top + 1;
					
					// Target layer 0 uses canvas 0 and any other value uses canvas 3. Clipping
					// limits the copy to the stroke's region of layer 1, and prepareLayer(1) then
					// recomposes the temporary layer.
					Canvas c;
					if(currentStroke.targetLayer == 0) {
						c = editor.document.getCanvas(0);
					}
					else {
						c = editor.document.getCanvas(3);
					}
					c.save();
					c.clipRect(r);
					c.drawBitmap(b, 0, 0, null);
					c.restore();
						
					editor.document.prepareLayer(1);
				}
				
				// The history listener hears of the new stroke only once, because isDrawing is
				// cleared straight after.
				if(isDrawing && editor.listener != null) {
					editor.listener.onHistoryChanged(editor.canRedo(), editor.canUndo());
				}
				isDrawing = false;
				
				currentStroke = null;
			}
		}
	}
	return affectedRect;
}

@Override
public final void onEnter(SpriteEditor editor) {
	if(currentStroke != null && !currentStroke.isClosed() && !currentStroke.points.isEmpty()) {
		StrokePoint lastPoint = currentStroke.points.lastElement();
		// The event built here has one pointer with id 0, so handleUp commits only when
		// activePointerId is 0; otherwise it returns an empty rect and the stroke stays open.
		MotionEvent event = MotionEvent.obtain(lastPoint.time, lastPoint.time, MotionEvent.ACTION_UP, lastPoint.x, lastPoint.y, 0);
		
		handleUp(editor, event);
		event.recycle();
	}
}

/**
 * Adds the event's position, and for non-hand input with history enabled its batched positions, to
 * the current stroke. Returns the union of the rects that were drawn; the rect is empty when
 * nothing was drawn.
 */
private RectF samplePoint(SpriteEditor editor, MotionEvent event) {
	PointF pf = new PointF();
	android.graphics.PointF inputOffset;
	
	// The tablet offset applies only to tablet input; other sources use a zero offset.
	if(editor.spriteManager.getInputSource() == Stroke.InputSource.Tablet) {
		inputOffset = editor.spriteManager.getTabletOffset();
	} else {
		inputOffset = new PointF();
	}
	RectF affectedRect = new RectF();

	Stroke.BrushType brushType = currentStroke.getBrushType();

	{
		int count = event.getPointerCount();
		int pid = -1;

		for(int i = 0; i < count; i++) {
			if(activePointerId == event.getPointerId(i)) {
				pid = i;
				break;
			}
		}

		// When the tracked pointer is missing from the event, the raw position is appended
		// directly with no offset and no drawing; d is its distance from the last point. This throws
		// if points is empty.
		if(pid == -1) {
			pf.set(event.getX(), event.getY());
			pf = editor.document.mapPoint(pf);
			float dx = currentStroke.points.lastElement().x - pf.x;
			float dy = currentStroke.points.lastElement().y - pf.y;
			float d = (float) Math.sqrt(dx * dx + dy * dy);

			currentStroke.points.add(new StrokePoint(pf.x, pf.y, event.getPressure(), event.getEventTime(), d));
		} else {
			// Batched historical positions are replayed oldest first, before the current position,
			// so fast tablet moves keep their intermediate samples.
			if(editor.spriteManager.isHistoryEnabled() && 
					(currentStroke.getInputSource() != Stroke.InputSource.Hand)) {
				int historySize = event.getHistorySize();

				for(int i = 0; i<historySize; i++) {
					pf.set(event.getHistoricalX(i), event.getHistoricalY(i));
					addSample(editor, affectedRect, pf, inputOffset, event.getHistoricalPressure(i), event.getHistoricalEventTime(i));
				}
			}
	    
			pf.set(event.getX(), event.getY());

			// Zenbrush doubles the pressure of the stroke's first sample. For example, 0.4 becomes
			// 0.8, which addSample scales to 204.
			if(event.getAction() == MotionEvent.ACTION_DOWN && brushType == Stroke.BrushType.Zenbrush) {
				addSample(editor, affectedRect, pf, inputOffset, 2.0f * event.getPressure(), event.getEventTime());
			} else {
				addSample(editor, affectedRect, pf, inputOffset, event.getPressure(), event.getEventTime());
			}
		}
	}

	return affectedRect;
}

/**
 * Adds the input offset, subtracts the sprite manager offset, maps the result to document space
 * and scales pressure by 255. For example, raw (120,80) with input offset (2,-3) and offset left
 * 20, top 10 gives (102,67) before mapPoint.
 */
private void addSample(SpriteEditor editor, RectF affectedRect, PointF pf, android.graphics.PointF inputOffset, float pressure, long time) {
	pf.offset(inputOffset.x, inputOffset.y);
	Rect offset = editor.spriteManager.getOffset();
	pf.offset(-offset.left, -offset.top);
	pf = editor.document.mapPoint(pf);

	// When addPoint returns false, nothing is drawn and affectedRect does not grow. Otherwise each
	// dirty rect is unioned into the caller's rect.
	if(currentStroke.addPoint(pf.x, pf.y, 255 * pressure, time, false)) {
		RectF dirtyRect = currentStroke.getDirtyRect(true);
		affectedRect.union(dirtyRect);

		if(!currentStroke.isCacheable() || eraserCursorPaint != null) {
			editor.document.invalidateRect(dirtyRect);
		}

		// Target layers follow handleUp: layer 1 for normal brushes, and the stroke's own layer
		// for the eraser.
		int targetLayer = 1;
			
		if(currentStroke.getBrushType() == Stroke.BrushType.Eraser) {
			targetLayer = currentStroke.targetLayer;
		}
		
		long startTime = System.currentTimeMillis();
		editor.document.drawStroke(targetLayer, currentStroke, dirtyRect);
		drawTimeMillis += System.currentTimeMillis() - startTime;
	}
}

@Override
final public int getId() { return 0; }

/**
 * Toggles the draw order onDraw uses for layers 1, 3 and 4.
 */
@Override
final public void setEnabled(boolean enabled) {
	topLayerFirst = enabled;
}

public final Stroke getCurrentStroke() {
	return currentStroke;
}

/**
 * Counts the rendered points from getPoints rather than the raw points list, and returns 0 when no
 * stroke is open.
 */
public final int getSampleCount() {
	return currentStroke!=null?currentStroke.getPoints().size():0; 
}
}
