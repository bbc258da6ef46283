/*
 * A StrokeRenderer that ignores every added stroke, draws nothing, and reports empty bounds and an
 * empty path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

final class NullShape implements StrokeRenderer {

  @Override
  public final void addStroke(final Stroke inputStroke) {
  }

  @Override
  public final RectF getBounds(final boolean ignoreStrokeWidth) {
    // A new RectF on each call, so a caller changing it cannot affect later results.
    return new RectF();
  }

  @Override
  public final void draw(final Canvas canvas) {
  }

  @Override
  public final Path getPath() {
    return new Path();
  }
}
