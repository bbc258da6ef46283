package unnamed;

import android.graphics.Bitmap;

/**
 * An image of the canvas model: a bitmap, or the path of an image file, placed in a rect at an
 * angle. scaleMode 3 keeps the image at its size; any other mode fits it into the page.
 */
public class CanvasImageElement extends AnimationObject {
	public Bitmap sourceBitmap;
	public String source;
	public int scaleMode;
	private float angle;

	@Override
	public int getType() {
		return 2;
	}

	public void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/** The image file, sampled down to fit maxSize x maxSize; a maxSize of 1 (scale mode 3) keeps its size. */
	public static Bitmap loadScaled(String path, int maxSize) {
		return BitmapUtil.decodeFile(path, maxSize == 1 ? 0 : maxSize);
	}

	/** Scales the bitmap down to fit width x height, keeping its aspect ratio, unless mode is 3. */
	public static Bitmap fitToSize(Bitmap bitmap, int mode, int width, int height) {
		// Returns the same bitmap, not a copy, when no scaling is needed or the target size is
		// zero or negative.
		if (bitmap == null || mode == 3 || width <= 0 || height <= 0
				|| (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		// 2000x1000 into 800x800 gives scale 0.4 and 800x400.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// The 1-pixel floor keeps a thin image from rounding to 0, which createScaledBitmap
		// rejects. The source bitmap is left as it is.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
