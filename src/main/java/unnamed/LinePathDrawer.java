/*
 * Stroke path filter that adds one straight segment from the curve's start point to its end point,
 * then returns false.
 */
package unnamed;

import android.graphics.Path;

final class LinePathDrawer implements StrokePathFilter {
	
	@Override
	public final boolean filter(Stroke stroke, int pointer, Path path, com.samsung.sdraw.RenderPoint curve) {
		// A null curve leaves the path unchanged.
		if (curve == null) return false;
		
		path.moveTo(curve.startX, curve.startY);
		path.lineTo(curve.endX, curve.endY);

		return false;
	}
}
