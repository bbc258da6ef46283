package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** A SAMM image: a bitmap in a rect, turned by an angle. */
public class SammImage extends SammObject {
	public Bitmap bitmap;
	public RectF rect;
	public float angle;

	/**
	 * Keeps the bitmap and rect as given, without copying them.
	 */
	public SammImage(Bitmap bitmap, RectF rect, float angle) {
		this.bitmap = bitmap;
		this.rect = rect;
		this.angle = angle;
	}
}
