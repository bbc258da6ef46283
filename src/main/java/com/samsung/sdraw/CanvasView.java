package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import unnamed.DrawController;
import unnamed.EditableTextHost;
import unnamed.PenSettings;
import unnamed.SammTextElement;
import unnamed.Stroke;
import unnamed.TextObject;

/**
 * The drawing view: its controller draws it and takes its touches. It is also the host of the
 * text box being edited.
 */
public class CanvasView extends View implements EditableTextHost {
	/** Hears when undo and redo become possible or not. */
	public interface HistoryListener {
		void onHistoryChanged(boolean canRedo, boolean canUndo);
	}

	public DrawController controller;
	private Editable text = new SpannableStringBuilder();
	private final Point textOffset = new Point();
	private boolean editing;
	/**
	 * -1 until an item's id has been set.
	 */
	private int textObjectId = -1;

	public CanvasView(Context context) {
		this(context, null);
	}

	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
		controller = new DrawController(this);
		// Starts in state 2, drawing, as listed at setState.
		controller.setState(2);
	}

	public void setListener(HistoryListener listener) {
		controller.listener = listener;
	}

	/** The pen, width, alpha and colour of the settings' current type. */
	public void setPenSettingInfo(PenSettings settings) {
		// The pen type indexes BrushType.values(), so a type outside its range throws
		// ArrayIndexOutOfBoundsException.
		controller.spriteManager.setBrushType(Stroke.BrushType.values()[settings.getPenType()]);
		controller.spriteManager.setPenWidth(settings.getWidth());
		controller.spriteManager.setOpacity(settings.getAlpha());
		// Forces full alpha into the colour; opacity is set on its own just above.
		controller.spriteManager.setColor(0xFF000000 | settings.getColor());
	}

	/** Sets the controller's state: 1 idle, 2 draw, 3 select, 4 text box, 5 text. */
	public void setState(int state) {
		controller.setState(state);
	}

	/** Feeds a touch to the controller. */
	public boolean feedTouch(int action, float x, float y, float pressure, int meta, long downTime, long eventTime) {
		// A single-pointer event with size 1, precision 1, device 0 and no edge flags. It is
		// recycled after dispatch, so the controller must not keep it.
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, pressure, 1f, meta, 1f, 1f, 0, 0);
		boolean handled = controller.dispatchTouch(event);
		event.recycle();
		return handled;
	}

	/** Empties the canvas, its items, undo history and layers; then steps are kept for undo or not. */
	public void clearCanvas(boolean undoEnabled) {
		// Both history stacks are emptied too, so nothing from before the clear can be undone or
		// redone.
		controller.document.items.clear();
		controller.document.undoStack.clear();
		controller.document.redoStack.clear();
		controller.document.reset();
		controller.spriteManager.undoEnabled = undoEnabled;
	}

	/** The canvas and all its layers take this size. */
	public void setCanvasSize(int width, int height) {
		Rect bounds = new Rect(0, 0, width, height);
		// Bounds first, then layers, then a refresh, so the redraw uses the new size.
		controller.adjustBounds(bounds);
		controller.adjustLayers(bounds);
		controller.refresh();
	}

	/** The pen of the settings as a dot on a 100 x 100 image, its width across. */
	public Bitmap createPenImage(PenSettings settings) {
		Bitmap dot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(settings.getColor());
		// setAlpha after setColor replaces the colour's own alpha with the settings' alpha.
		paint.setAlpha(settings.getAlpha());
		// The radius is half the width and at least 1, so widths under 2 still show a dot; a width
		// over 100 is clipped by the image edges.
		new Canvas(dot).drawCircle(50, 50, Math.max(1, settings.getWidth() / 2f), paint);
		return dot;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size, as during layout, would give empty bounds, so it is skipped.
		if (w > 0 && h > 0) {
			setCanvasSize(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		controller.drawContent(canvas);
		if (editing) {
			canvas.save();
			canvas.translate(textOffset.x, textOffset.y);
			// The box is laid out again on every draw, at the width its text needs, so typed text
			// shows at once.
			new DynamicLayout(text, textPaint(), getTextWidth(), getAlignment(), 1f, 0f, false).draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return controller.dispatchTouch(event);
	}

	// ---- the text box ----

	private static TextPaint textPaint() {
		return new TextPaint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Opens the box with the text at the point, typing going to its end. */
	private void open(Editable editable, int x, int y) {
		text = editable;
		Selection.setSelection(text, text.length());
		textOffset.set(x, y);
		editing = true;
		// The view takes focus before showSoftInput so the keyboard attaches to it.
		requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
		invalidate();
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return editing;
	}

	/** The soft keyboard types into the open box. */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// No input connection while no box is open.
		if (!editing) {
			return null;
		}
		// true asks for a full editor, so the keyboard edits the Editable returned below.
		return new BaseInputConnection(this, true) {
			@Override
			public Editable getEditable() {
				return text;
			}

			@Override
			public boolean endBatchEdit() {
				// Repaints once per finished batch of keyboard edits.
				invalidate();
				return super.endBatchEdit();
			}
		};
	}

	/** A key types its character into the open box; Delete removes the last one. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (editing && keyCode == KeyEvent.KEYCODE_DEL) {
			if (text.length() > 0) {
				// Delete on an empty box is still consumed and does nothing.
				text.delete(text.length() - 1, text.length());
			}
		} else if (editing && event.getUnicodeChar() != 0) {
			// The character is appended, ignoring the selection, so keys always type at the end.
			text.append((char) event.getUnicodeChar());
		} else {
			return super.onKeyDown(keyCode, event);
		}
		invalidate();
		return true;
	}

	@Override
	public Layout.Alignment getAlignment() {
		return controller.spriteManager.getAlignment();
	}

	@Override
	public Editable getText() {
		return text;
	}

	/** The text box fits its text. */
	@Override
	public int getTextWidth() {
		// At least 1, so an empty text still gives a positive layout width.
		return Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint())));
	}

	@Override
	public int getTextHeight() {
		return new DynamicLayout(text, textPaint(), getTextWidth(), getAlignment(), 1f, 0f, false).getHeight();
	}

	@Override
	public int getStyleFlags() {
		return controller.spriteManager.getStyleFlags();
	}

	@Override
	public void setObjectID(int id) {
		textObjectId = id;
	}

	/** Opens the text box with the text of an item, over its area. */
	@Override
	public void applyText(RectF rect, Editable editable, SammTextElement element) {
		textObjectId = element.objectId;
		// The box edits a new copy of the item's text, so typing does not change the given
		// Editable.
		open(Editable.Factory.getInstance().newEditable(editable), (int) rect.left, (int) rect.top);
	}

	/** Closes the text box; the text it had stays with whatever took it. */
	@Override
	public void dismiss() {
		editing = false;
		// A fresh empty text, so the closed box's Editable is no longer written by this view.
		text = new SpannableStringBuilder();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindowToken(), 0);
		invalidate();
	}

	@Override
	public Point getOffset() {
		// A copy, so callers cannot move the box through it.
		return new Point(textOffset);
	}

	/** Opens an empty text box at the point. */
	@Override
	public void moveTo(Point point) {
		open(TextObject.styled("", getContext(), controller.spriteManager.getColor(), controller.spriteManager.getFontSize(),
				controller.spriteManager.getStyleFlags(), controller.spriteManager.getFontFamily()), point.x, point.y);
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	@Override
	public void refresh() {
	}
}
