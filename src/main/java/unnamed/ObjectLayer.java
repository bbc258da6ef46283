/*
 * Keeps a layer's canvas objects in the inherited items list, mirrors bitmap and text entries into
 * two side lists, and records each change as an EditAction. Each mutating method forces draw off
 * when undo is disabled, pushes an action and clears redo when recording, then converts the item
 * to its record type and passes it to the ChangeListener. getUndoBounds and getRedoBounds delegate
 * to the base class, then report the head of the opposite stack with the undo or redo flag set.
 * Hit tests scan from the last item backward. The constructor needs editor.spriteManager to be
 * non-null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

import com.samsung.sdraw.PointF;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

public final class ObjectLayer extends BaseLayer
{  
  /**
   * Callbacks receive record objects built from canvas items, not the items themselves; the undo
   * and redo flags are true only when a call comes from getRedoBounds or getUndoBounds, and
   * onlySelect is true only from notifyUndoItems.
   */
  public interface ChangeListener
  {
    boolean acceptStroke(StrokeData strokeData);
    void onItemAdded(LayerBase item, boolean undo, boolean redo);
    void onItemUpdated(LayerBase item, boolean undo, boolean redo, boolean onlySelect);
    void onItemRemoved(LayerBase item, boolean undo, boolean redo);
    void onCleared();
  }
  
  /**
   * May be null; every notification in this class checks it first, so with no listener the layer
   * still edits and records history silently.
   */
  public ChangeListener listener;
  
  // bitmap and text items, kept apart from the full item list
  private LinkedList<BitmapItem> bitmapItems;
  /**
   * Entries leave this list together with items in removeItem, pruneItems and the redo trimming in
   * addItem, so it stays a subset of items.
   */
  private LinkedList<TextObject> textItems;

  @Override
  public final void addItem(CanvasObject item, boolean draw)
  {
	// for every select action waiting in the redo list, drop the topmost item unless it is a bitmap
	LinkedList<EditAction> selectActionList = new LinkedList<EditAction>();				
	// Only the number of pending SelectActions in the redo stack matters; the list itself is not
	// used after counting.
	for (EditAction editAction : redoStack)
	{
		if (editAction instanceof SelectAction)
		{
			selectActionList.add(editAction);
		}
	}
	
	// Pops one item per pending SelectAction, but stops popping as soon as a bitmap is on top;
	// e.g. two pending selects with items ending text, bitmap: the first pass removes the text,
	// the second sees the bitmap and removes nothing.
	for (int i=0; i<selectActionList.size(); i++)
	{
		if (items.size() != 0)
		{
			if( !(items.getLast() instanceof BitmapItem))
			{
				// removeLast returns the popped object, which is then dropped from textItems; for
				// a stroke or image this second remove finds nothing.
				textItems.remove(items.removeLast());	
			}
		}
		
		else
		{
			break;
		}
	}
	
	// Appended after the trimming, so the new item is the topmost entry for the backward hit
	// tests.
	items.add(item);
	if(editor != null && editor.spriteManager != null)
	{
		// Forcing draw off here also skips the listener report at the end of the method, not only
		// the history record.
		if(!editor.spriteManager.undoEnabled)
		{
			draw = false;
		}
	}
	
	if (draw){
		prepareUndo();
		// notifyUndoItems runs before redoStack.clear, so the listener sees the soon-discarded
		// redo items one last time with onlySelect true.
		undoStack.push(new SelectAction(item, this));
		notifyUndoItems();
		redoStack.clear();
	}
	item.setActive(true);
	// Strokes never trigger onHistoryChanged here; other items pass redo availability first, then
	// undo.
	if (!(item instanceof Stroke) && editor != null && editor.listener != null)
	{
		editor.listener.onHistoryChanged(hasRedo(), hasUndo());
	}
	if (listener != null){
		hasUndo();
		hasRedo();
	}
	
	if(item instanceof BitmapItem)
	{
		bitmapItems.add((BitmapItem)item);
	}
	if(item instanceof TextObject)
	{
		textItems.add((TextObject)item);
	}
	// report the new item to the listener
	if (listener != null && draw){
		if(item instanceof BitmapItem)
		{
			// The record's index is read after the callback, so any index the listener writes into
			// the record is copied into the item's dataIndex.
			LayerBase layerItem = ((BitmapItem)item).toItem();
			listener.onItemRemoved(layerItem, false, false);
			((BitmapItem)item).dataIndex = layerItem.index;
		}	
		else if(item instanceof TextObject)
		{
			LayerBase layerItem = ((TextObject)item).toRecord();
			
			boolean resetIndex = false;
			
			// Text keeps its existing dataIndex unless the record came back with index -1 before
			// the call; only then is the listener's index copied back.
			if(layerItem.index == -1)
			{
				resetIndex = true;
			}
			
			listener.onItemRemoved(layerItem, false, false);
			
			if(resetIndex)
			{
				((TextObject)item).dataIndex = layerItem.index;
			}
		}
		else if(item instanceof Stroke)
		{
            // strokes are not reported here
		}
		else if(item instanceof ImageObject)
		{
		    LayerBase layerItem = ((ImageObject)item).toPointElement();
		    listener.onItemRemoved(layerItem, false, false);
		    ((ImageObject)item).dataIndex = layerItem.index;
		    
		}
	}
  }

  /**
   * With draw true the item is only deactivated and a FlipOperation recorded, so it stays in all
   * lists for undo; with draw false it is taken out of every list and released, and its
   * SelectAction is dropped.
   */
  @Override
  public final void removeItem(CanvasObject item, boolean draw)
  {
    if(editor != null && editor.spriteManager != null)
    {
      if(!editor.spriteManager.undoEnabled)
      {
        draw = false;
      }
    }
	
	if (draw){
		prepareUndo();
		undoStack.push(new FlipOperation(item, this));
		notifyUndoItems();
		redoStack.clear();
	}
	// The listener gets onItemUpdated in both modes, before any list removal, so the record is
	// built while the item is still intact.
	if (listener != null){
		if(item instanceof BitmapItem)
		{
			BitmapData bitmapData = ((BitmapItem)item).toItem();
			listener.onItemUpdated(bitmapData, false, false, false);
		}
		else if(item instanceof TextObject)
		{
			SammTextElement element = ((TextObject)item).toRecord();
			listener.onItemUpdated(element, false, false, false);
		}
		else if(item instanceof Stroke)
		{
		   
			StrokeData strokeData = ((Stroke) item).toStrokeData();
			listener.onItemUpdated(strokeData, false, false, false);

			
		}
		else if(item instanceof ImageObject)
		{
			PointElement point = ((ImageObject)item).toPointElement();
			listener.onItemUpdated(point, false, false, false);
		}
	}
	if (draw)
	{
		item.setActive(false);
	}
	else
	{
		// drop the select action recorded for this item from the undo list
		if (undoStack.size() > 0){
			// Removes only the first SelectAction, scanning from index 0, whose target equals the
			// item; breaking right after remove(i) avoids skipping the entry that shifts into slot
			// i.
			for(int i=0; i<undoStack.size(); i++)
			{
				EditAction editAction = undoStack.get(i);
				if(editAction instanceof SelectAction)
				{
					if(((SelectAction)editAction).target.equals(item))
					{
						undoStack.remove(i);
						break;
					}
				}
			}
		}
		
		// Removed from the side lists and items before release, so no list keeps a released
		// object.
		bitmapItems.remove(item);
		textItems.remove(item);
		items.remove(item);
		item.release();
	}
  }

  /**
   * Records a move from origin to the item's current corner 0, so the item must already be at its
   * new position when this is called.
   */
  @Override
  public final void addTranslate(CanvasObject item, PointF origin, boolean draw) 
  {
    if(editor != null && editor.spriteManager != null)
    {
      if(!editor.spriteManager.undoEnabled)
      {
        draw = false;
      }
    }
	
	if (draw){
		MoveOperation operation = new MoveOperation(item, this);
		operation.setStartPoint(origin);
		// When recording, the item is cast to BitmapItem unconditionally; any other type throws
		// ClassCastException here.
		PointF finalPos = ((BitmapItem)item).getCorner(0);
		operation.setEndPoint(finalPos);
		prepareUndo();
		undoStack.push(operation);
		notifyUndoItems();
		redoStack.clear();
	}
	// Reported through onItemAdded even when draw is false, but only for bitmaps.
	if (listener != null && item instanceof BitmapItem){
		BitmapData bitmapData = ((BitmapItem)item).toItem();
	    listener.onItemAdded(bitmapData, false, false);
	}
  }
  
  /**
   * Records a corner-based transform; the origins and currents arrays are stored by reference, so
   * the caller must not change them afterward.
   */
  @Override
  public final void addTransform(CanvasObject item, PointF[] origins, PointF[] currents, boolean draw)
  {
    if(editor != null && editor.spriteManager != null)
    {
      if(!editor.spriteManager.undoEnabled)
      {
        draw = false;
      }
    }
	
	if (draw){
		PointsOperation operation = new PointsOperation(item, this);
		operation.startPoints = origins;
		operation.endPoints = currents;
		prepareUndo();
		undoStack.push(operation);
		notifyUndoItems();
		redoStack.clear();
	}
	if (listener != null && item instanceof BitmapItem){
		BitmapData bitmapData = ((BitmapItem)item).toItem();
	    listener.onItemAdded(bitmapData, false, false);
	}
  }

  /**
   * Records a scale change from start to end for undo; only bitmaps are reported to the listener.
   */
  @Override
  public final void addScale(CanvasObject item, float start, float end, boolean draw)
  {
    if(editor != null && editor.spriteManager != null)
    {
      if(!editor.spriteManager.undoEnabled)
      {
        draw = false;
      }
    }
	
	if (draw){
		AdjustOperation operation = new AdjustOperation(item, this);
		operation.startValue = start;
		operation.endValue = end;
		prepareUndo();
		undoStack.push(operation);
		notifyUndoItems();
		redoStack.clear();
	}
	if (listener != null && item instanceof BitmapItem){
		BitmapData bitmapData = ((BitmapItem)item).toItem();
	    listener.onItemAdded(bitmapData, false, false);
	}
  }

  @Override
  public final void editText(TextObject layer, PointF destination, int width,
      int height, Layout.Alignment align, Editable textChars, boolean draw)
  {
    // Old text, size, position and alignment are captured before setTextAt changes the layer, so
    // the TextEditAction can restore them.
    CharSequence oldText = layer.getText();
    // A fresh Editable is built so the saved old text does not change when the layer's text object
    // is edited.
    Editable oldChars = Editable.Factory.getInstance().newEditable(oldText);
    int oldWidth = (int)layer.getBounds().width();
    int oldHeight = (int)layer.getBounds().height();
    PointF oldDestination = layer.position;
    Layout.Alignment oldAlignment = layer.getLayout().getAlignment();
    
    layer.setTextAt(textChars, destination, width, height, align, true);
    boolean isMoved = false;
    // Only position, width or text content count as a change; a height or alignment change alone
    // with draw false records nothing and notifies no one.
    if (destination.x != oldDestination.x || destination.y != oldDestination.y ||
      oldWidth != width || !oldChars.toString().equals(textChars.toString())){
    	isMoved = true;
    }
    
    if (isMoved || draw){
		// Unlike the other recording methods, this records only when the editor and spriteManager
		// exist and undo is on; a null editor records nothing here.
		if(editor != null && editor.spriteManager != null && editor.spriteManager.undoEnabled)
		{
		    prepareUndo();
		    TextEditAction action = new TextEditAction(layer, this, oldChars, textChars, oldDestination, destination,
		    		oldWidth, width, oldHeight, height, oldAlignment, align);
			undoStack.push(action);
		}
		if (listener != null){
			SammTextElement textElement = layer.toRecord();
			listener.onItemAdded(textElement, false, false);
		}
    }
	// The redo list is notified and cleared even when no action was recorded.
	notifyUndoItems();
	redoStack.clear();
  }

  /**
   * Replaces a bitmap item's image, area and rotation from prevLayer and records a TextRelayout
   * holding the old image, bounds and angle.
   */
  @Override
  public final void cropBitmap(BitmapItem layer, BitmapData prevLayer)
  {
    // Bounds, angle and a copy of the image are taken before setBitmap replaces them.
    RectF oldRect = layer.getBoundingRect();
    int oldAngle = layer.angle;
    // setBitmap recycles the item's image, so undo keeps a copy of it.
    Bitmap oldBitmap = layer.copyBitmap();
    
    layer.setBitmap(prevLayer.bitmap);
    int targetRotateAngle = (int) prevLayer.rotation;
    // The angle is reset before setRect so the rectangle is applied unrotated, then the saved
    // rotation is applied fresh rather than added to the old angle.
    layer.resetAngle();
    layer.setRect(prevLayer.rect);
    layer.rotate(targetRotateAngle);
    
    // The new state is captured after the change, giving the action both the old and the new rect,
    // image and angle.
    TextRelayout item = new TextRelayout(layer, 
        this, 
        oldRect, 
        oldBitmap, 
        layer.getBoundingRect(), 
        layer.copyBitmap(), 
        targetRotateAngle, 
        oldAngle);
    
	// Recording depends on undo being enabled, but the listener report, redo notification and redo
	// clear always run.
	if(editor != null && editor.spriteManager != null && editor.spriteManager.undoEnabled)
	{
	    prepareUndo();
		undoStack.push(item);
	}
	if (listener != null){
		BitmapData bitmapData = layer.toItem();
		listener.onItemAdded(bitmapData, false, false);
	}
	notifyUndoItems();
	redoStack.clear();
  }

  @Override
  protected final void resetBuffers()
  {
    // Old slots are cleared before the Vector is replaced; the constructor calls this so toolSlots
    // exists before slots are added.
    if(toolSlots != null)
    {
      clearToolSlots();
    }
    
    toolSlots = new Vector<>();
  }
  
  /**
   * Returns the topmost enabled, selected bitmap under the point on layerId 2 when layerMode is 0,
   * or on layerId 4 otherwise, else null.
   */
  public final CanvasObject hitTestBitmap(PointF hit) // Bitmap itemized objects
  {
    CanvasObject result;
    // The 1x1 rectangle at the touch point is mapped into layer coordinates before the
    // intersection tests.
    RectF hitRect = toLayerRect(new RectF(
        hit.x,
        hit.y,
        hit.x + 1,
        hit.y + 1));
    if (layerMode == 0){
       for (int i = items.size() - 1; i >= 0; --i){
         result = items.get(i);
         if (result instanceof BitmapItem){
           if (result.layerId == 2){
             if (result.isEnabled()){
               if (result.intersects(hitRect)){
                 // updateSelection runs on each intersecting bitmap until one reports selected, so
                 // items checked before the match may also change selection state.
                 result.updateSelection();
                 if (result.isSelected()){
                   return result;
                 }
               }
             }
           }
         }
       }
    }
    else{
      for (int i = items.size() - 1; i >= 0; --i){
        result = items.get(i);
        if (result instanceof BitmapItem){
          if (result.layerId == 4){
            if (result.isEnabled()){
              if (result.intersects(hitRect)){
                result.updateSelection();
                if (result.isSelected()){
                  return result;                      
                }
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Text objects are searched before bitmaps, so text under the point wins over a bitmap even if
   * the bitmap was added later.
   */
  @Override
  public final CanvasObject hitTest(PointF hit)
  {
      CanvasObject result;
      RectF hitRect = toLayerRect(new RectF(
    		hit.x,
    		hit.y,
    		hit.x + 1,
    		hit.y + 1));
      Class[] itemGroups = {
    		TextObject.class,
    		BitmapItem.class
      };
      if (layerMode == 0){
	      for (Class group : itemGroups){
	    	LinkedList<CanvasObject> targetItemGroup = extractCurrent(group);
	    	// Each group is reversed so the last-added object is tested first.
	    	Collections.reverse(targetItemGroup);
	    	for (CanvasObject targetItem : targetItemGroup){
	    	  if (targetItem.isEnabled()){
	    	    if (targetItem.intersects(hitRect)){
	    	      // text items update their selection only while text selection is allowed
	    	      if (!(targetItem instanceof TextObject && !editor.spriteManager.isTextSelectable())){
	    	    	  targetItem.updateSelection();
	    	      }
	    	      if (targetItem.isSelected()){
	    	                  result = targetItem;
	    	                  return result;
	    	      }
	    	    }
	    	  }
	    	}
	      }
      }
      else{
        for (Class group : itemGroups){
      	  // Outside mode 0 the search uses extractPermanent instead of extractCurrent; the rest of
      	  // the logic matches the mode 0 branch.
      	  LinkedList<CanvasObject> targetItemGroup = extractPermanent(group);
      	  Collections.reverse(targetItemGroup);
      	  for (CanvasObject targetItem : targetItemGroup){
      	    if (targetItem.isEnabled()){
      	      if (targetItem.intersects(hitRect)){
      	    	  if (!(targetItem instanceof TextObject && !editor.spriteManager.isTextSelectable())){
      	    		  targetItem.updateSelection();
      	    	  }
      	    	  if (targetItem.isSelected()){
      	                  result = targetItem;
      	                  return result;
      	    	  }
      	      }
      	    }
      	  }
        }
      }
      return null;
  }

/**
 * Scans first to last without calling updateSelection, so it returns the earliest-added bitmap
 * already selected on layerId 2 or 4 for the current mode, or null.
 */
public final CanvasObject firstBitmap() {
	CanvasObject result;
	
	if (layerMode == 0){
		for (int i = 0; i < items.size(); ++i){
			result = items.get(i);
			if (result instanceof BitmapItem){
				if (result.layerId == 2){
					if (result.isSelected())
						return result;
				}
			}
		}
	}
	else{
		for (int i = 0; i < items.size(); ++i){
			result = items.get(i);
			if (result instanceof BitmapItem){
				if (result.layerId == 4){
					if (result.isSelected())
						return result;
				}
			}
		}
	}
	
	return null;
}

  /**
   * Reads the head of redoStack before calling the base class, then reports that action's target
   * with redo true: SelectAction gives onItemRemoved, FlipOperation onItemUpdated, ClearAction
   * onCleared, and the move, scale, transform, text and crop actions give onItemAdded.
   */
  @Override
  public final RectF getUndoBounds()
  {
	  RectF redoRect = null;
	  
	  if (redoStack.size() == 0){
		  redoRect = super.getUndoBounds();
	  }
	  else{
		  EditAction redoTarget = redoStack.getFirst();
		  redoRect = super.getUndoBounds();
		  if (redoTarget instanceof SelectAction){
			  CanvasObject redoObject = ((SelectAction) redoTarget).target;
			  if (listener != null){
				  if(redoObject instanceof BitmapItem)
				    {
				        BitmapData bitmapData = ((BitmapItem)redoObject).toItem();
				        listener.onItemRemoved(bitmapData, false, true);
				    }
				    else if(redoObject instanceof TextObject)
				    {
				        SammTextElement element = ((TextObject)redoObject).toRecord();
				        listener.onItemRemoved(element, false, true);
				    }
				    else if(redoObject instanceof Stroke)
				    {
				    	StrokeData strokeData = ((Stroke) redoObject).toStrokeData();
				    	listener.onItemRemoved(strokeData, false, true);
				    	
				    }
				    else if(redoObject instanceof ImageObject)
				    {
						PointElement point = ((ImageObject)redoObject).toPointElement();
						listener.onItemRemoved(point, false, true);
				    }
			  }
		  }
		  else if (redoTarget instanceof FlipOperation){ // remove an object
			  CanvasObject redoObject = ((FlipOperation) redoTarget).target;
			  if (listener != null){
				  if (redoObject instanceof BitmapItem){
					  BitmapData bitmapData = ((BitmapItem)redoObject).toItem();
					  listener.onItemUpdated(bitmapData, false, true, false);
		    	  }
		    	  else if (redoObject instanceof TextObject){
		    		  SammTextElement textElement = ((TextObject)redoObject).toRecord();
		    		  listener.onItemUpdated(textElement, false, true, false);
		    	  }
		    	  else if (redoObject instanceof Stroke){
		    		  StrokeData strokeData = ((Stroke) redoObject).toStrokeData();
		    		  listener.onItemUpdated(strokeData, false, true, false);
		    	  }
		    	  else if (redoObject instanceof ImageObject){
		    		  PointElement point = ((ImageObject)redoObject).toPointElement();
		    		  listener.onItemUpdated(point, false, true, false);
		    	  }
			  }
		  }
		  else if(redoTarget instanceof ClearAction) {
              // The items check only gates onCleared; no per-item records are sent for a cleared
              // layer here.
              if (items != null && listener != null) {
                  listener.onCleared();
              }
		  }
		  else if (redoTarget instanceof MoveOperation || redoTarget instanceof AdjustOperation
		      || redoTarget instanceof PointsOperation)
		  {
              if(redoTarget instanceof MoveOperation)
              {
                  CanvasObject redoObject = ((MoveOperation)redoTarget).target;
                  // Move, scale and transform actions are reported only when the target is a
                  // bitmap; other targets are silently skipped.
                  if (listener != null && redoObject instanceof BitmapItem){
                      BitmapData item = ((BitmapItem)redoObject).toItem();
                      listener.onItemAdded(item, false, true);
                  }
              }
              else if(redoTarget instanceof AdjustOperation)
              {
                  CanvasObject redoObject = ((AdjustOperation)redoTarget).target;
                  if (listener != null && redoObject instanceof BitmapItem){
                      BitmapData item = ((BitmapItem)redoObject).toItem();
                      listener.onItemAdded(item, false, true);
                  }
              }
              else if(redoTarget instanceof PointsOperation)
              {
                  CanvasObject redoObject = ((PointsOperation)redoTarget).target;
                  if (listener != null && redoObject instanceof BitmapItem){
                      BitmapData item = ((BitmapItem)redoObject).toItem();
                      listener.onItemAdded(item, false, true);
                  } 
              }

		  }
		  else if (redoTarget instanceof TextEditAction)
		  {

		      // The cast assumes every TextEditAction targets a TextObject.
		      TextObject redoObject = (TextObject)((TextEditAction)redoTarget).target;
			  if (listener != null)
			  {
			      SammTextElement textElement = redoObject.toRecord();
			      listener.onItemAdded(textElement, false, true);
			  }
		  }
		  else if (redoTarget instanceof TextRelayout)
		  {
              BitmapItem redoObject = ((TextRelayout)redoTarget).layer;
              if (listener != null)
              {
                  BitmapData bitmapData = redoObject.toItem();
                  listener.onItemAdded(bitmapData, false, true);
              }
		  }
		  
	  }
	  
	  return redoRect;
  }

  /**
   * Mirrors getUndoBounds on the head of undoStack with undo true, but swaps the calls:
   * SelectAction gives onItemUpdated, FlipOperation onItemRemoved, and ClearAction sends one
   * onItemRemoved per object now in items.
   */
  @Override
  public final RectF getRedoBounds()
  {
	  RectF undoRect = null;
	  
	  if (undoStack.size() == 0){
		  undoRect = super.getRedoBounds();
	  }
	  else{
		  EditAction undoTarget = undoStack.getFirst();
		  undoRect = super.getRedoBounds();
		  if (undoTarget instanceof SelectAction){
			  CanvasObject undoObject = ((SelectAction) undoTarget).target;
			  if (listener != null){
				  if(undoObject instanceof BitmapItem)
				    {
				        BitmapData bitmapData = ((BitmapItem)undoObject).toItem();
				        listener.onItemUpdated(bitmapData, true, false, false);
				    }
				    else if(undoObject instanceof TextObject)
				    {
				        SammTextElement element = ((TextObject)undoObject).toRecord();
				        listener.onItemUpdated(element, true, false, false);
				    }
				    else if(undoObject instanceof Stroke)
				    {
				        
				        StrokeData strokeData = ((Stroke) undoObject).toStrokeData();
				        listener.onItemUpdated(strokeData, true, false, false);

				        
				    }
				    else if(undoObject instanceof ImageObject)
				    {
						PointElement point = ((ImageObject)undoObject).toPointElement();
						listener.onItemUpdated(point, true, false, false);
				    }
			  }
		  }
		  else if (undoTarget instanceof FlipOperation){
			  CanvasObject undoObject = ((FlipOperation) undoTarget).target;
			  if (listener != null){
		    	  if (undoObject instanceof BitmapItem){
		    		  BitmapData bitmapData = ((BitmapItem)undoObject).toItem();
		    		  listener.onItemRemoved(bitmapData, true, false);
		    	  }
		    	  else if (undoObject instanceof TextObject){
		    		  SammTextElement textElement = ((TextObject)undoObject).toRecord();
		    		  listener.onItemRemoved(textElement, true, false);
		    	  }
				  else if(undoObject instanceof Stroke)
				  {
					  StrokeData strokeData = ((Stroke) undoObject).toStrokeData();
					  listener.onItemRemoved(strokeData, true, false);

				  }
				  else if(undoObject instanceof ImageObject)
				  {
						PointElement point = ((ImageObject)undoObject).toPointElement();
						listener.onItemRemoved(point, true, false);
				  }
			  }
		  }
		  else if(undoTarget instanceof ClearAction) {
		        if (items != null && listener != null) {
		            // Reports the items present when this runs, not a snapshot taken when the
		            // clear was recorded.
		            for (CanvasObject object : items) {
		                if(object instanceof BitmapItem)
		                {
		                    BitmapData bitmapData = ((BitmapItem)object).toItem();
		                    listener.onItemRemoved(bitmapData, true, false);
		                }
		                else if(object instanceof TextObject)
		                {
		                    SammTextElement element = ((TextObject)object).toRecord();
		                    listener.onItemRemoved(element, true, false);
		                }
		                else if(object instanceof Stroke)
                        {
                            
                            StrokeData strokeData = ((Stroke) object).toStrokeData();
                            listener.onItemRemoved(strokeData, true, false);
                            
                        }
                        else if(object instanceof ImageObject)
                        {
                            PointElement point = ((ImageObject)object).toPointElement();
                            listener.onItemRemoved(point, true, false);
                        }
		            }
		        }
		  }
		  else if (undoTarget instanceof MoveOperation || undoTarget instanceof AdjustOperation
	          || undoTarget instanceof PointsOperation)
          {
		      if(undoTarget instanceof MoveOperation)
		      {
		          CanvasObject undoObject = ((MoveOperation)undoTarget).target;
		          if (listener != null && undoObject instanceof BitmapItem){
		              BitmapData item = ((BitmapItem)undoObject).toItem();
		              listener.onItemAdded(item, true, false);
		          }
		      }
		      else if(undoTarget instanceof AdjustOperation)
		      {
		          CanvasObject undoObject = ((AdjustOperation)undoTarget).target;
		          if (listener != null && undoObject instanceof BitmapItem){
	                  BitmapData item = ((BitmapItem)undoObject).toItem();
	                  listener.onItemAdded(item, true, false);
	              }
		      }
		      else if(undoTarget instanceof PointsOperation)
		      {
		          CanvasObject undoObject = ((PointsOperation)undoTarget).target;
		          if (listener != null && undoObject instanceof BitmapItem){
	                  BitmapData item = ((BitmapItem)undoObject).toItem();
	                  listener.onItemAdded(item, true, false);
	              }
		      }
		  }
          else if (undoTarget instanceof TextEditAction)
          {
              TextObject undoObject = (TextObject)((TextEditAction)undoTarget).target;
              if (listener != null)
              {
                  SammTextElement textElement = undoObject.toRecord();
                  listener.onItemAdded(textElement, true, false);
              }
          }
		  else if (undoTarget instanceof TextRelayout)
		  {
                BitmapItem undoObject = ((TextRelayout)undoTarget).layer;
                if (listener != null)
                {
                    BitmapData bitmapData = undoObject.toItem();
                    listener.onItemAdded(bitmapData, true, false);
                }
		  }
	  }
	  
	  return undoRect;
  }

public final void notifyUndoItems() {
	// report the items of the select actions still in the redo list
	for (EditAction undoTarget : redoStack){
		if (undoTarget instanceof SelectAction){
			CanvasObject undoObject = ((SelectAction) undoTarget).target;
			if (listener != null){
		    	  if (undoObject instanceof BitmapItem){
		    		  BitmapData bitmapData = ((BitmapItem)undoObject).toItem();
		    		  // onlySelect is the only flag set, marking these as selection-only updates
		    		  // for items whose selects wait in the redo list.
		    		  listener.onItemUpdated(bitmapData, false, false, true);
		    	  }
		    	  else if (undoObject instanceof TextObject){
		    		  SammTextElement textElement = ((TextObject)undoObject).toRecord();
		    		  listener.onItemUpdated(textElement, false, false, true);
		    	  }
		    	  else if (undoObject instanceof Stroke){
		    		  StrokeData strokeData = ((Stroke) undoObject).toStrokeData();
		    		  listener.onItemUpdated(strokeData, false, false, true);
		    	  }
		    	  else if (undoObject instanceof ImageObject){
		    		  PointElement point = ((ImageObject)undoObject).toPointElement();
		    		  listener.onItemUpdated(point, false, false, true);
		    	  }
			  }
		}
	}
}

  /**
   * Resets tool slots 2 and 4, then removes every text and bitmap object and any undo or redo
   * action that is not a select or flip on some other kind of target.
   */
  @Override
  public final void pruneItems()
  {
    if(toolSlots != null)
    {
      toolSlots.get(2).reset();
      toolSlots.get(4).reset();
    }
    
    if(items != null)
    {
      // Iterating backward keeps unvisited indices stable while items are removed by object.
      for(int i = items.size() - 1; i >= 0; --i)
      {
        CanvasObject item = items.get(i);
        if(item instanceof TextObject || item instanceof BitmapItem)
        {
            if (listener != null){
                if(item instanceof BitmapItem)
                {
                    BitmapData bitmapData = ((BitmapItem)item).toItem();
                    listener.onItemUpdated(bitmapData, false, false, false);
                }
                else if(item instanceof TextObject)
                {
                    SammTextElement element = ((TextObject)item).toRecord();
                    listener.onItemUpdated(element, false, false, false);
                }
                else if(item instanceof Stroke)
                {
                    
                    StrokeData strokeData = ((Stroke) item).toStrokeData();
                    listener.onItemUpdated(strokeData, false, false, false);
                    
                }
                else if(item instanceof ImageObject)
                {
                    PointElement point = ((ImageObject)item).toPointElement();
                    listener.onItemUpdated(point, false, false, false);
                }
            }
            bitmapItems.remove(item);
            textItems.remove(item);
            items.remove(item);
            item.release();
        }
      }
    }
    
    if(undoStack != null)
    {
      // Only SelectAction or FlipOperation entries whose target is neither text nor bitmap
      // survive; e.g. [select stroke, move bitmap, flip text] keeps just the stroke select.
      for(int i = undoStack.size() - 1; i >= 0; --i)
      {
        EditAction action = undoStack.get(i);
        if(action instanceof SelectAction || action instanceof FlipOperation)
        {
          CanvasObject target = action instanceof SelectAction ? ((SelectAction)action).target : ((FlipOperation)action).target;
          if(target instanceof TextObject || target instanceof BitmapItem)
          {
            // remove
            undoStack.remove(action);
          }
        }
        else
        {
          // remove
          undoStack.remove(action);
        }
      }
    }
    
    if(redoStack != null)
    {
      for(int i = redoStack.size() - 1; i >= 0; --i)
      {
        EditAction action = redoStack.get(i);
        if(action instanceof SelectAction || action instanceof FlipOperation)
        {
          CanvasObject target = action instanceof SelectAction ? ((SelectAction)action).target : ((FlipOperation)action).target;
          if(target instanceof TextObject || target instanceof BitmapItem)
          {
            // remove
            redoStack.remove(action);
          }
        }
        else
        {
          // remove
          redoStack.remove(action);
        }
      }
    }
  }

  public ObjectLayer(SpriteEditor spriteEditor)
  {
    super(spriteEditor);
    
    // Paired by index with subtypes: slots 0 to 2 get screen width by screen height, slots 3 and 4
    // get the layer's width by height.
    int[] toolTypes = {
        spriteEditor.spriteManager.getScreenWidth(),
        spriteEditor.spriteManager.getScreenWidth(),
        spriteEditor.spriteManager.getScreenWidth(),
        spriteEditor.spriteManager.getWidth(),
        spriteEditor.spriteManager.getWidth()
    };
    
    int[] subtypes = {
        spriteEditor.spriteManager.getScreenHeight(),
        spriteEditor.spriteManager.getScreenHeight(),
        spriteEditor.spriteManager.getScreenHeight(),
        spriteEditor.spriteManager.getHeight(),
        spriteEditor.spriteManager.getHeight()
    };
    // Must come before the loop, since it creates the toolSlots Vector that the slots are added
    // to.
    resetBuffers();
    
    for (int i = 0; i < toolTypes.length; ++i){
      toolSlots.add(new ToolSlot(
          toolTypes[i],
          subtypes[i]));
    }
    
    bitmapItems = new LinkedList<BitmapItem>();
	textItems = new LinkedList<TextObject>();
    
    // A bitmap already set by the base class is recycled before being replaced, so its native
    // memory is freed.
    if (bottomBitmap != null){
      bottomBitmap.recycle();
    }
    // Both buffers match the layer size, not the screen size, and use ARGB_8888.
    bottomBitmap = Bitmap.createBitmap(spriteEditor.spriteManager.getWidth(), 
        spriteEditor.spriteManager.getHeight(), Bitmap.Config.ARGB_8888);
    if (topBitmap != null){
      topBitmap.recycle();
    }
    topBitmap = Bitmap.createBitmap(spriteEditor.spriteManager.getWidth(), 
        spriteEditor.spriteManager.getHeight(), Bitmap.Config.ARGB_8888);
  }
}
