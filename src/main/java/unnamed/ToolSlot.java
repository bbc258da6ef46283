package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/** One layer of the canvas: a bitmap and the canvas that draws into it. */
final class ToolSlot {
	Bitmap bitmap;
	Canvas canvas;
	boolean visible = true;

	ToolSlot(int width, int height) {
		resize(width, height);
	}

	void resize(int width, int height) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/** Makes the layer transparent. */
	void reset() {
		bitmap.eraseColor(Color.TRANSPARENT);
	}

	void release() {
		bitmap.recycle();
	}
}
