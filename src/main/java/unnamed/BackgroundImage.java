/*
 * Stores one image layer of a session, either as a solid ARGB color or as a bitmap file derived
 * from a base path. setColor records the color and resets state to 0. saveBitmap shrinks an
 * oversized bitmap to fit the canvas and writes it, either as a PNG through BitmapUtil.saveAsPng
 * or as a raw pixel dump. It sets state to 4 only when the write succeeds. Both output forms go to
 * the base path plus ".png".
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class BackgroundImage {

	private int state;
	private int alpha, red, green, blue;
	private int index;

	private String cachePath;
	private String jpgPath;
	private String pngPath;

	private String basePath;
	private boolean pngMode;
	private boolean enabled;

	/**
	 * Holds the defaults that the public constructor chains to before applying its arguments.
	 */
	private BackgroundImage() {
		state = 0;
		alpha = 0;
		red = 0;
		green = 0;
		blue = 0;
		index = 0;
		cachePath = null;
		jpgPath = null;
		pngPath = null;
		basePath = null;
		pngMode = true;
		enabled = true;
	}

	public BackgroundImage(String basePath, boolean pngMode) {
		this();
		this.basePath = basePath;
		this.pngMode = pngMode;
		state = 0;
		index = 0;
		jpgPath = this.basePath + ".jpg";
		pngPath = this.basePath + ".png";
	}

	/**
	 * Unpacks the ARGB channels. Masking each shift with 0xff drops the sign bits from the
	 * arithmetic shift; e.g. 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
	 */
	public final void setColor(int t_color) {
		state = 0;
		alpha = (t_color >> 24) & 0xff;
		red = (t_color >> 16) & 0xff;
		green = (t_color >> 8) & 0xff;
		blue = t_color & 0xff;
	}

	public final boolean saveBitmap(Bitmap bmBGBitmap, int nCanvasWidth,
			int nCanvasHeight) {
		boolean result = false;

		if (bmBGBitmap == null) {
			Log.e("SAMMLibraryCore", "bmBGBitmap is null");
		} else if (nCanvasWidth <= 0 || nCanvasHeight <= 0) {
			Log.e("SAMMLibraryCore",
					"setBGImageBitmap : Invalid nCanvasWidth or nCanvasHeight");
		} else {
			// scale down to fit the canvas, keeping the aspect ratio
			if (bmBGBitmap.getWidth() > nCanvasWidth
					|| bmBGBitmap.getHeight() > nCanvasHeight) {
				int nWidth = 0;
				int nHeight = 0;

				float nWidthRatio = (float) bmBGBitmap.getWidth()
						/ (float) nCanvasWidth;
				float nHeightRatio = (float) bmBGBitmap.getHeight()
						/ (float) nCanvasHeight;


				// The larger ratio decides which side meets the canvas edge. E.g. a 2000x1000
				// bitmap on an 800x600 canvas gives ratios 2.5 and 1.67, so the result is 800x400.
				if (nWidthRatio >= nHeightRatio) {
					nWidth = nCanvasWidth;
					nHeight = (int) (bmBGBitmap.getHeight() / nWidthRatio);
				} else {
					nWidth = (int) (bmBGBitmap.getWidth() / nHeightRatio);
					nHeight = nCanvasHeight;
				}

				bmBGBitmap = Bitmap.createScaledBitmap(bmBGBitmap, nWidth,
						nHeight, true);
			}

			{
				if (pngMode)
				{
					result = BitmapUtil.saveAsPng(pngPath, bmBGBitmap);

					if (result)
						state = 4;
				}
				else
				{
					// raw dump: width, height, then the pixel bytes
					String path = pngPath;

					// The buffer holds four bytes per pixel. The file gets two big-endian ints
					// from writeInt, then these bytes in the bitmap's own pixel order.
					byte[] rgba = new byte[bmBGBitmap.getWidth() * bmBGBitmap.getHeight() * 4];
					ByteBuffer buffer = ByteBuffer.wrap(rgba);

					bmBGBitmap.copyPixelsToBuffer(buffer);

					RandomAccessFile f = null;
					try {
						f = new RandomAccessFile(path, "rw");

						f.writeInt(bmBGBitmap.getWidth());
						f.writeInt(bmBGBitmap.getHeight());
						f.write(rgba);

						state = 4;
						result = true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (f != null)
								f.close();
						} catch (IOException e) {
							Log.e("SAMMLibraryCore",
									"AnimationBGImage IOException : " + e);
							e.printStackTrace();
						}
					}
				}
			}
		}

		return result;
	}
}
