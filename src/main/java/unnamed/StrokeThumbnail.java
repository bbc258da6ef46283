/*
 * Pairs a stroke with a bitmap in two public, mutable fields.
 */
package unnamed;

import android.graphics.Bitmap;

final class StrokeThumbnail {
	public Stroke stroke;
	public Bitmap bitmap;
	
	public StrokeThumbnail(Stroke stroke, Bitmap bitmap) {
		this.stroke = stroke;
		this.bitmap = bitmap;
	}
}
