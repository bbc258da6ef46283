/*
 * Declares one creation method for each of four canvas item types; each takes that type's drawing
 * settings and returns the new object.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

public interface ItemFactory {
	public Stroke createStroke(Stroke.BrushType brush, Stroke.PressureMode pressure, Stroke.InputSource tool, float width, int color, int alpha);
	public TextObject createText(int minLines, int maxLines, Layout.Alignment alignment, Editable content, int id);
	public ImageObject createImage(SpriteEditor manager, int x, int y, int flags, RectF bounds, String mode, int alpha);
	public BitmapItem createShape(float x, float y, int width, int height, int color);
}
