/*
 * Lists what each tool mode implements for a SpriteEditor: enter and exit, drawing, touch
 * handling, activation, enabling and an id.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ToolState {
	void onEnter(SpriteEditor controller);

	void onExit(SpriteEditor controller);

	void onDraw(SpriteEditor controller, Canvas canvas);

	boolean onTouch(SpriteEditor controller, MotionEvent event);

	void setActive(SpriteEditor controller, boolean wasActive);

	void setEnabled(boolean enabled);

	int getId();
}
