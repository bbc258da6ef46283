/*
 * Static bitmap helpers with no shared state. saveAsPng writes a bitmap to a PNG file, and
 * decodeFile uses calcSampleSize to load large images at reduced size. scaleBitmap and
 * rotateBitmap transform bitmaps in memory. getExifRotation turns an image's EXIF orientation into
 * degrees that can be passed to rotateBitmap. fileExists and isJpeg are quick checks on a path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil 
{
	/**
	 * Any existing file is deleted first; if that deletion fails, nothing is written. Returns true
	 * only when the file was newly created, compress succeeded and the stream closed. The quality
	 * 100 has no effect on lossless PNG.
	 */
	public static boolean saveAsPng(String path, Bitmap bmp) 
	{
		boolean result = false;

		if (path == null || bmp == null)
			return result;
		
		File file = new File(path);
		if (file.exists())
		{
			if (!file.delete())
				return result;
		}

		boolean boCreation = false;
		try
		{
			boCreation = file.createNewFile();
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}

		FileOutputStream fos = null;
		boolean boQuality = false;
		boolean boClose = false;

		try
		{
			fos = new FileOutputStream(file);
			boQuality = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fos != null)
				{
					fos.flush();
					fos.close();
					boClose = true;
				}
			}
			catch (IOException ie)
			{
				ie.printStackTrace();
				try
				{
					fos.close();
				}
				catch (IOException ie2)
				{
					ie2.printStackTrace();
				}
			}
		}

		if (boCreation && boQuality && boClose)
			result = true;

		return result;
	}

	/**
	 * Truncates the larger overshoot ratio, and a side that already fits contributes 0. E.g.
	 * 4000x3000 into 1024x1024 gives 3.91 and 2.93, so 3. BitmapFactory then rounds a sample size
	 * down to a power of two.
	 */
	public static int calcSampleSize(int origWidth, int origHeight, int destWidth, int destHeight)
	{
		int nSample = 1;
		
		if(origWidth > destWidth || origHeight > destHeight)
		{
			float nWidthRatio = 0;
			float nHeightRatio = 0;
		
			if (origWidth > destWidth)
				nWidthRatio = (float) origWidth / (float) destWidth;
			if (origHeight > destHeight)
				nHeightRatio = (float) origHeight / (float) destHeight;
		
			nSample = (int) ((nWidthRatio >= nHeightRatio)?nWidthRatio:nHeightRatio);
		}
		
		return nSample;
	}
	
	/**
	 * Fits the bitmap inside reqWidth x reqHeight while keeping its aspect ratio: the smaller
	 * ratio wins, and the compound multiply truncates. E.g. 1000x500 into 400x400 gives ratios 0.4
	 * and 0.8, so 400x200. A bitmap that already fits is returned unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight)
	{
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		if (w<0 || h<0)
			return null;

		if (w > reqWidth || h > reqHeight)
		{
			float ratioX = (float) reqWidth / (float) w;
			float ratioY = (float) reqHeight / (float) h;
			
			if (ratioX <= ratioY)
			{
				w = reqWidth;
				h *= ratioX;
			}
			else
			{
				w *= ratioY;
				h = reqHeight;
			}
			
			return Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. A missing tag, an unreadable file
	 * or any other orientation, mirrored ones included, yields 0.
	 */
	public static int getExifRotation(String path) 
	{
		int rotate = 0;
		ExifInterface exif = null;
		try 
		{
			exif = new ExifInterface(path);
		} 
		catch (IOException ie) 
		{
			ie.printStackTrace();
			return rotate;
		}

		int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

		if (tag != -1)
		{
			switch (tag) 
			{
				case ExifInterface.ORIENTATION_ROTATE_90 : 
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180 : 
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270 :
					rotate = 270;
					break;	
			}
		}

		return rotate;
	}

	/**
	 * Rotates about the bitmap's center. The source is recycled only when a new bitmap was
	 * produced, so callers must use the returned bitmap and drop the old one. On OutOfMemoryError
	 * the unrotated source comes back.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int angle) 
	{
		if(angle != 0 && source != null)
		{
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, ((float) source.getWidth()) / 2.0F, ((float) source.getHeight()) / 2.0F);
      
			try 
			{ 
				Bitmap b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	    		if (!source.equals(b))
	    		{
	    			source.recycle();
	    			source = b;
	    		}
			} 
			catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}
		}

		return source;
	}

	public static boolean fileExists(String path)
	{
		return path != null && new File(path).isFile();
	}

	/**
	 * Decodes the file, sampled down by calcSampleSize to fit maxSize x maxSize; 0 keeps the full
	 * size. Null when the file cannot be decoded.
	 */
	public static Bitmap decodeFile(String path, int maxSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions. A non-positive size means the file is missing
		// or cannot be decoded as an image.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		options.inJustDecodeBounds = false;
		if (maxSize > 0)
			options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
		return BitmapFactory.decodeFile(path, options);
	}

	/** Whether the file starts with the JPEG signature. */
	public static boolean isJpeg(String path)
	{
		try (java.io.FileInputStream in = new java.io.FileInputStream(path))
		{
			// A stream that ends early reads as -1, so a file shorter than two bytes gives false.
			return in.read() == 0xFF && in.read() == 0xD8;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
