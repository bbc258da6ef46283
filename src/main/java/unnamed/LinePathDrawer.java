package unnamed;

import android.graphics.Path;

final class LinePathDrawer implements StrokePathFilter {
	
	@Override
	public final boolean filter(Stroke stroke, int pointer, Path path, com.samsung.sdraw.cd curve) {
		// A null curve adds nothing to the path.
		if (curve == null) return false;
		
		path.moveTo(curve.e, curve.f);
		path.lineTo(curve.c, curve.d);

		return false;
	}
}
