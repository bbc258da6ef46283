/*
 * Declares one call that extends a path for a stroke from a render point.
 */
package unnamed;

import android.graphics.Path;

import com.samsung.sdraw.RenderPoint;

interface StrokePathBuilder {
	public void appendTo(Stroke stroke, Path path, RenderPoint iPoint);
}
