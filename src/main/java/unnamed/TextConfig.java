package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

/** Creates the engine's items. */
public class TextConfig implements ItemFactory {
	final Context context;

	public TextConfig(Context context) {
		this.context = context;
	}

	@Override
	public Stroke createStroke(Stroke.BrushType brush, Stroke.PressureMode pressure, Stroke.InputSource tool, float width,
			int color, int alpha) {
		return new Stroke(brush, pressure, tool, width, color, alpha);
	}

	/** A text of the given width and height (-1 fits the text) on the given layer. */
	@Override
	public TextObject createText(int width, int height, Layout.Alignment alignment, Editable content, int layerId) {
		TextObject text = new TextObject(context);
		text.setupText(content, width, height, alignment, layerId);
		return text;
	}

	/** A fill point: the colour poured at (x, y). */
	@Override
	public ImageObject createImage(SpriteEditor manager, int x, int y, int flags, RectF bounds, String mode, int alpha) {
		ImageObject image = new ImageObject(x, y, manager.spriteManager.getColor(), bounds);
		// Layer 0 puts the fill below the temp layer and layer 3 puts it above, following the
		// document's layer mode.
		image.layerId = manager.document.layerMode == 0 ? 0 : 3;
		return image;
	}

	/** A rectangle of the colour as a bitmap item. */
	@Override
	public BitmapItem createShape(float x, float y, int width, int height, int color) {
		BitmapItem item = new BitmapItem();
		// Each side is at least 1 pixel, because createBitmap rejects a size of zero.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
				android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color == 0 ? Color.TRANSPARENT : color);
		// The item gets the requested size on layer 2, even when the bitmap was raised to 1 pixel.
		item.init(x, y, width, height, 2);
		item.setBitmap(bitmap);
		return item;
	}
}
