package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** State 5, in which text is entered. */
public class TextState implements ToolState {
	@Override
	public void onEnter(SpriteEditor controller) {
	}

	@Override
	public void onExit(SpriteEditor controller) {
		controller.invalidateView();
	}

	@Override
	public void onDraw(SpriteEditor controller, Canvas canvas) {
		if (controller.document != null) {
			controller.document.drawLayers(canvas);
		}
	}

	@Override
	public boolean onTouch(SpriteEditor controller, MotionEvent event) {
		return true;
	}

	@Override
	public void setActive(SpriteEditor controller, boolean active) {
		if (active) {
			controller.document.redraw();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public int getId() {
		return 5;
	}
}
