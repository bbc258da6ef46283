package unnamed;

import android.graphics.Path;

import com.samsung.sdraw.cd;

/**
 * Adds the shape for one point of a stroke to the given path.
 */
interface StrokePathBuilder {
	public void appendTo(Stroke stroke, Path path, cd iPoint);
}
