package unnamed;

import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

import com.samsung.sdraw.PointF;

/** The undo step of editing a text: its text, place, size and alignment before and after. */
final class TextEditAction implements EditAction {
	final CanvasObject target;
	private final BaseLayer manager;
	private final Editable oldText;
	private final Editable newText;
	private final PointF oldPosition;
	private final PointF newPosition;
	private final int oldWidth;
	private final int newWidth;
	private final int oldHeight;
	private final int newHeight;
	private final Layout.Alignment oldAlignment;
	private final Layout.Alignment newAlignment;

	TextEditAction(TextObject target, BaseLayer manager, Editable oldText, Editable newText, PointF oldPosition,
			PointF newPosition, int oldWidth, int newWidth, int oldHeight, int newHeight, Layout.Alignment oldAlignment,
			Layout.Alignment newAlignment) {
		this.target = target;
		this.manager = manager;
		this.oldText = Editable.Factory.getInstance().newEditable(oldText);
		this.newText = Editable.Factory.getInstance().newEditable(newText);
		this.oldPosition = new PointF(oldPosition);
		this.newPosition = new PointF(newPosition);
		this.oldWidth = oldWidth;
		this.newWidth = newWidth;
		this.oldHeight = oldHeight;
		this.newHeight = newHeight;
		this.oldAlignment = oldAlignment;
		this.newAlignment = newAlignment;
	}

	private RectF apply(Editable content, PointF position, int width, int height, Layout.Alignment alignment) {
		TextObject text = (TextObject) target;
		text.setTextAt(Editable.Factory.getInstance().newEditable(content), new PointF(position), width, height, alignment,
				false);
		manager.redraw();
		return text.getBounds();
	}

	@Override
	public RectF undo() {
		return apply(oldText, oldPosition, oldWidth, oldHeight, oldAlignment);
	}

	@Override
	public RectF redo() {
		return apply(newText, newPosition, newWidth, newHeight, newAlignment);
	}

	@Override
	public StringBuilder describe() {
		return new StringBuilder("edit text");
	}
}
