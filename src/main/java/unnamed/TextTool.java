/*
 * Tool state that creates and edits text objects through a soft-keyboard host and redraws the
 * document's layer bitmaps. A touch down either commits the host's current edit, updating the
 * selected text or creating a new one, or opens the topmost text under the finger, hiding it while
 * the host shows its content. With nothing hit, the host moves to the touch point. currentText
 * holds the item being edited, and the listener is told when editing starts or ends. redrawAll
 * rebuilds every layer from the document's objects, and onDraw composites the layer bitmaps in an
 * order set by the layered flag and the document's layer mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Editable;
import android.text.Layout;
import android.view.MotionEvent;

import com.samsung.sdraw.PointF;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 텍스트 타입의 오브젝트를 추가하고 수정하는 tool state
 */
public final class TextTool implements ToolState {
	
	/** 현재 편집중인 텍스트 오브젝트 */
	public TextObject currentText;

	/** 텍스트 입력 창을 띄우지 않고 텍스트 오브젝트를 선택만 하도록 하는 옵션 */
	public boolean multiSelect = false;
	
	protected boolean dirty = false;
	
	/** 텍스트의 변경 통지를 받기 위한 리스너 */  
	public interface ChangeListener {
		/**
		 * Called with the text's record; started is true when editing of the item begins and false
		 * when it is committed.
		 */
		public void onChanged(LayerBase item, boolean started);
	}
	/**
	 * May be null; every call site checks it before notifying.
	 */
	public ChangeListener listener = null;
	
	/** 레이어 비트맵을 그리는 순서를 결정하는 값 */
	private boolean layered = false;
	
	/** 렌더링을 위한 페인트 */
	protected Paint paint = new Paint();

	/**
	 * Paint used only to composite the layer bitmaps in onDraw.
	 */
	public TextTool() {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}
	
	/**
	 * 현재 텍스트 입력을 위한 위젯의 글자를 버퍼에 적용한다.
	 * @param controller 결과를 적용할 문서 컨트롤러
	 * @param storage 입력을 위한 소프트 키보드 위젯
	 */
	private static void applyNewText(SpriteEditor controller, EditableTextHost storage) {
		// The host's offset is copied and mapped through mapPoint into document coordinates before
		// it becomes the text's position.
		PointF pos = new PointF();
		pos.x = storage.getOffset().x;
		pos.y = storage.getOffset().y;
		pos = controller.document.mapPoint(pos);

		int width  = storage.getTextWidth();
		int height = storage.getTextHeight();
		Layout.Alignment align = storage.getAlignment();
		Editable text = storage.getText();

		// Empty input creates nothing and skips the redraw.
		if (text.length() == 0) return;
		
		TextObject newText;
		// The last argument is the layer id: 2 when layerMode is 0, otherwise 4.
		if (controller.document.layerMode == 0) {
			controller.spriteManager.getFontFamily();
			newText = controller.strokeLayer.createText(width, height, align, text, 2);
		} else {
			controller.spriteManager.getFontFamily();
			newText = controller.strokeLayer.createText(width, height, align, text, 4);
		}
		// The position is set after creation, from the mapped host offset.
		newText.setPosition(pos.x, pos.y);
		controller.document.addItem(newText, true);

		redrawAll(controller);
	}

	/**
	 * 주어진 문자 오브젝트를 변경한다.
	 * @param controller 결과를 적용할 문서 컨트롤러
	 * @param item 변경할 문자 오브젝트
	 * @param storage 입력을 위한 소프트 키보드 위젯
	 */
	private static void updateText(SpriteEditor controller, TextObject item, EditableTextHost storage) {
		// The offset is read before the style comparison and mapped afterwards; the order does not
		// affect the result.
		PointF pos = new PointF(storage.getOffset().x, storage.getOffset().y);
		
		// changed is true if any of colour, size, style flags, font family or alignment differs
		// from the sprite manager's current setting; editText receives it.
		boolean changed;
		changed  = (item.getColor      ()!= controller.spriteManager.getColor());
		changed |= (item.getFontSize   ()!= controller.spriteManager.getFontSize());
		changed |= (item.getStyleFlags ()!= controller.spriteManager.getStyleFlags());
		changed |= (!item.getFontFamily() .equals(controller.spriteManager.getFontFamily()));
		changed |= (!item.getAlignment ().equals(controller.spriteManager.getAlignment()));
	
		pos = controller.document.mapPoint(pos);
		
		int width  = storage.getTextWidth();
		int height = storage.getTextHeight();
		Layout.Alignment align = storage.getAlignment();
		Editable content = storage.getText();

		// Erasing all the text removes the item instead of editing it.
		if (content.length() == 0) {
			controller.document.removeItem(item, true);
		} else {
			controller.document.editText(item, pos, width, height, align, content, changed);
			// Shows the item again; onTouch hides a text while its content is in the host.
			item.setVisible(true);
		}

		redrawAll(controller);
	}

	@Override
	public final void setActive(SpriteEditor controller, boolean reset) {
		// Without reset, any pending edit is committed through onEnter, texts are deselected and
		// the view is only invalidated. With reset, layer 1 becomes active and every layer is
		// rebuilt.
		if (reset == false) {
			onEnter(controller);
			
			// deselect and redraw all text objects
			for (CanvasObject layer : controller.document.getSelectedObjects()) {
				if (layer instanceof TextObject) {
					((TextObject)layer).deselect();
				}
			}
			controller.invalidateView();
			return;
		}

		controller.document.setActiveLayer(1);
		// deselect all text objects
		for (CanvasObject layer : controller.document.getSelectedObjects()) {
			if (layer instanceof TextObject) {
				((TextObject)layer).deselect();
			}
		}

		// redraw everything
		redrawAll(controller);
	}

	@Override
	public final void onDraw(SpriteEditor controller, Canvas canvas) {
		// With no document nothing is drawn.
		if (controller.document == null) return;
		final Bitmap background = controller.document.getBitmap(1);
		final Bitmap images     = controller.document.getBitmap(2);
		final Bitmap backdraw   = controller.document.getBitmap(4);
		final Bitmap stroke     = controller.document.getBitmap(3);
		final Bitmap extra      = controller.document.getBitmap(0);

		// Layers 2 and 0 always go first; each layer except the background is drawn only if its
		// bitmap exists and hasLayer reports it.
		if (images != null && controller.document.hasLayer(2)) canvas.drawBitmap(images, 0, 0, paint);
		if (extra  != null && controller.document.hasLayer(0)) canvas.drawBitmap(extra, 0, 0, paint);

		// In layered mode layer 4 then layer 3 go on top, and the background bitmap is not drawn.
		if (layered) {
			if (backdraw != null && controller.document.hasLayer(4)) canvas.drawBitmap(backdraw, 0, 0, paint);
			if (stroke   != null && controller.document.hasLayer(3)) canvas.drawBitmap(stroke, 0, 0, paint);
			return;
		}
		
		// In layer mode 0 with no overlay visible, the background goes beneath layers 4 and 3;
		// otherwise it is drawn over them.
		if (controller.document.layerMode == 0 && !controller.document.overlayVisible) {
			if (background != null) canvas.drawBitmap(background, 0, 0, paint);
			if (backdraw != null && controller.document.hasLayer(4)) canvas.drawBitmap(backdraw, 0, 0, paint);
			if (stroke   != null && controller.document.hasLayer(3)) canvas.drawBitmap(stroke, 0,0, paint);
		} else {
			if (backdraw != null && controller.document.hasLayer(4)) canvas.drawBitmap(backdraw, 0, 0, paint);
			if (stroke   != null && controller.document.hasLayer(3)) canvas.drawBitmap(stroke, 0, 0, paint);
			if (background != null) canvas.drawBitmap(background, 0, 0, paint);
		}
	}

	@Override
	public final boolean onTouch(SpriteEditor controller, MotionEvent event) {
		// Raw view coordinates; a copy is mapped for hit testing, and the raw point is used if the
		// host is moved.
		final PointF pos = new PointF(event.getX(), event.getY());

		// Only ACTION_DOWN and ACTION_CANCEL do anything; every event is reported as handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			final PointF docPos = controller.document.mapPoint(pos);
			final ArrayList<CanvasObject> items = controller.document.findObjectsAt(docPos);

			EditableTextHost host = controller.getStorage();
			
			// A touch while the host is editing ends the edit: the selected text is updated, or
			// new text is created if the host holds any.
			if (host.isEditing()) { // editing mode
				// The host is refreshed before its text is read.
				host.refresh();

				// process text edit event, new or updating
				if (controller.document.getSelectedCount() != 0) {
					// The first selected object is expected to be a TextObject.
					final TextObject text = (TextObject)controller.document.getSelectedObjects().get(0); 
					updateText(controller, text, host);
				} else if (host.getText().length() != 0) {
					applyNewText(controller, host);
				}

				controller.document.clearSelection();
				
				host.dismiss();
				// The listener gets started=false with the record taken after the update; it is
				// skipped when no text was opened for editing.
				if (listener != null && currentText != null)
					listener.onChanged(currentText.toRecord(), false);
				currentText = null;
			} else {
				// When not editing, the selection is cleared before searching for a text to open.
				controller.document.clearSelection();

				if (multiSelect == false) {
					// open the topmost text item for editing
					for (int i = items.size() - 1; i >= 0; --i) {
						// The search runs from the end of the hit list, so the last listed text
						// under the point is the one opened.
						final CanvasObject item = items.get(i);
						if (item instanceof TextObject) {
							final TextObject text = (TextObject)item;
		
							text.select();
							// The item is hidden so only the host's copy of the text shows while
							// editing.
							text.setVisible(false);
		
							// Snapshot of the item's current colour, size, text, rect, style
							// flags, alignment, family and layer id, passed with its mapped area
							// to the host.
							final SammTextElement record = new SammTextElement(
									text.getColor(),
									text.getFontSize(),
									text.getText().toString(),
									text.getRect(),
									text.getStyleFlags(),
									text.getAlignment(),
									text.getFontFamily(),
									text.layerId);
		
							host.applyText(controller.document.mapRect(text.getArea()), text.getText(), record);
							
							redrawAll(controller);
							
							currentText = text;
							if (listener != null)
								listener.onChanged(currentText.toRecord(),true);
							return true;
						}
					}
				} else if (items.size() > 0) {
					// looking for text item
					for (int i = items.size() - 1; i >= 0; --i) {
						// multiSelect selects and hides the topmost hit text and notifies the
						// listener, but does not open the host.
						if (items.get(i) instanceof TextObject) {
							currentText = (TextObject)items.get(i);
							// select
							currentText.select();
							currentText.setVisible(false);
							if (listener != null) {
								listener.onChanged(currentText.toRecord(), true);
							}
							return true;
						}
					}
				}

				// no text item hit: place the input host at the touch point
				final Point point = new Point();
				// With no text hit, the host is moved to the raw touch point, its object ID is set
				// to -1, and the layers are redrawn.
				point.x = (int) pos.x;
				point.y = (int) pos.y;
				host.moveTo(point);
				host.setObjectID(-1);
				redrawAll(controller);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel commits any pending edit only when the sprite manager asks for it.
			if (controller.spriteManager.shouldCommitOnCancel())
				onEnter(controller);
			break;
		}
		return true;
	}

	public static void redrawAll(SpriteEditor controller) {
		// Only the erase checks the document for null; the next line needs a non-null document.
		if(controller.document != null
				&& controller.document.getCanvasBitmap() != null)
			controller.document.getCanvasBitmap().eraseColor(Color.TRANSPARENT);

		controller.document.reset();

		// Each group comes out of the current or the permanent set before the layers are refilled.
		final LinkedList<CanvasObject> bottomStrokeItems  = controller.document.extractCurrent(Stroke.class, ImageObject.class);
		final LinkedList<CanvasObject> topStrokeItems     = controller.document.extractPermanent(Stroke.class, ImageObject.class);
		final LinkedList<CanvasObject> bottomTextItems    = controller.document.extractCurrent(TextObject.class);
		final LinkedList<CanvasObject> topTextItems       = controller.document.extractPermanent(TextObject.class);
		final LinkedList<CanvasObject> bottomBitmapItems  = controller.document.extractCurrent(BitmapItem.class);
		final LinkedList<CanvasObject> topBitmapItems     = controller.document.extractPermanent(BitmapItem.class);
		
		// Layers 0 and 3 are prepared before any item is added to them.
		controller.document.prepareLayer(0);
		controller.document.prepareLayer(3);
		
		// draw order 1: bottom bitmap(image) items
		if(bottomBitmapItems != null)
			controller.document.addAll(2, bottomBitmapItems);

		// draw order 2: bottom text items
		if(bottomTextItems != null) {
			// Text items return to the layer stored in their own layerId, not a fixed layer.
			for(CanvasObject text : bottomTextItems)
				controller.document.add(text.layerId, text);
		}

		// draw order 3: bottom draw(stroke) items
		if(bottomStrokeItems != null)
			controller.document.addAll(0, bottomStrokeItems);

		// draw order 4: top bitmap(image) items
		if(topBitmapItems != null)
			controller.document.addAll(4, topBitmapItems);

		// draw order 5: top text items
		if(topTextItems != null) {
			for(CanvasObject text : topTextItems)
				controller.document.add(text.layerId, text);
		}

		// draw order 6: top draw(stroke) items
		if(topStrokeItems != null)
			controller.document.addAll(3, topStrokeItems);

		// The view is invalidated only after all six groups have been added.
		controller.invalidateView();
	}

	@Override
	public final void onEnter(SpriteEditor controller) {
		// Commits whatever the host holds. Each selected text is updated, deselected and reported
		// with started=false; with no selection, non-empty host text becomes a new text object.
		// The host is then dismissed and currentText cleared.
		final EditableTextHost host = controller.getStorage();

		if (controller.document.getSelectedCount() != 0) {
			// The host is refreshed once before the loop; each updateText reads the same host.
			host.refresh();

			for (CanvasObject layer : controller.document.getObjects()) {
				if (layer instanceof TextObject && layer.isSelected()) {
					final TextObject text = (TextObject)layer;
					
					updateText(controller, text, controller.getStorage());
					
					text.deselect();
					if (listener != null) listener.onChanged(text.toRecord(),false);
				}
			}
		} else if (host.getText().length() != 0 && host.isEditing()) {
			// New text is created only when nothing is selected and the host is editing non-empty
			// text.
			host.refresh();
			applyNewText(controller, host);
		}

		// An editing host is refreshed again before it is dismissed.
		if (host.isEditing()) {
			host.refresh();
		}
		host.dismiss();
		currentText = null;
		
		return;
	}

	@Override
	public final void onExit(SpriteEditor controller) {
		controller.invalidateView();
	}

	@Override
	public final int getId() {
		// Fixed identifier of the text tool.
		return 2;
	}

	@Override
	public final void setEnabled(boolean enable) {
		// Sets the flag that makes onDraw use the layered drawing order.
		layered = enable;
	}
}
