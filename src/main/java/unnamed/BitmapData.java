package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** A bitmap item as the layer listener sees it: its image, area and rotation. */
public final class BitmapData extends LayerBase {
	public int id;
	public Bitmap bitmap;
	public RectF rect;
	public float rotation;

	/**
	 * The rect is kept, not copied, so later changes to it show here. The int angle is stored as a
	 * float.
	 */
	public BitmapData(Bitmap bitmap, RectF rect, int angle) {
		this.bitmap = bitmap;
		this.rect = rect;
		this.rotation = angle;
		index = -1;
	}
}
