/*
 * Declares a renderer that collects strokes, exposes their path and bounds, and draws them to a
 * canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

interface StrokeRenderer {
	public Path getPath();

	public void addStroke(Stroke stroke);
	public RectF getBounds(boolean finalize);
	public void draw(Canvas canvas);
}
