/*
 * Marks a brush tip as blank and gives it a one-pixel ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

final class BlankBrushTip extends BrushTip
{
	public BlankBrushTip()
	{
		this.blank = true;
		this.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}
}
