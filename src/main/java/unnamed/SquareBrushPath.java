/*
 * Adds a square to the path when the stroke holds exactly one point; otherwise it only moves the
 * path to the point.
 */
package unnamed;

import android.graphics.Path;

import com.samsung.sdraw.RenderPoint;

final class SquareBrushPath implements StrokePathBuilder {
	
	@Override
	public final void appendTo(Stroke stroke, Path path, RenderPoint point)  {

		if( stroke.getPoints().size() == 1 ) {

			////////////////////////////
			// single point
			////////////////////////////
			path.moveTo(point.x, point.y);
			// Centered on the point with a side of twice its radius: at (10,10) with radius 3 it
			// spans 7 to 13.
			path.addRect
			( 
					(point.x - point.radius ), 
					(point.y - point.radius ),
					(point.x + point.radius ), 
					(point.y + point.radius ),

					Path.Direction.CW
					);
			return;
		}

		path.moveTo(point.x, point.y);
	}
}
