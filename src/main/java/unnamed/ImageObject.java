/*
 * Draws a fill as a solid rectangle over its bounds. It can also convert itself to a PointElement
 * that carries the pour point, colour, data index and layer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A fill: a colour poured at a point over an area. */
public class ImageObject extends CanvasObject {
	public final float x;
	public final float y;
	public final int color;

	public ImageObject(float x, float y, int color, RectF area) {
		this.x = x;
		this.y = y;
		this.color = color;
		// With no area, the bounds are a 1x1 square at the point, so (10, 20) gives (10, 20, 11,
		// 21).
		bounds = area == null ? new RectF(x, y, x + 1, y + 1) : new RectF(area);
	}

	@Override
	public void draw(Canvas canvas, RectF clip) {
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(bounds, paint);
	}

	public PointElement toPointElement() {
		// The casts truncate toward zero, so 3.7 becomes 3.
		PointElement point = new PointElement(color, (int) x, (int) y);
		point.index = dataIndex;
		point.setMode(layerId);
		return point;
	}
}
