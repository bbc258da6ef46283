/*
 * Builds a blank brush tip whose bitmap is a single ARGB_8888 pixel.
 */
package unnamed;

import android.graphics.Bitmap;

final class EmptyBrushTip extends BrushTip
{
	public EmptyBrushTip()
	{
		this.blank = true;
		this.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}
}
