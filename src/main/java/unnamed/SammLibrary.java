package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

/**
 * Entry point. It stays not ready unless the device check, argument check, directory creation and
 * old-session cleanup all pass.
 */
public final class SammLibrary implements SammApi
{
	private boolean ready = false;
	protected AnimationData library = null;
	private SammStatus status = null;
	private Cleaner cleaner = null;
	/**
	 * Static: the first successful instance fixes the temp directory for every later instance, and
	 * their samm_tempdir is ignored.
	 */
	private static String tempDir = null;
	private boolean autoScale = true;
	private boolean autoRotate = true;

	protected DataListener listener = new DataListener(){};

	public interface DataListener 
	{
		
	}

	/**
	 * Creates an instance of SammLibrary. Nothing is created on devices
	 * other than Samsung devices and the emulator.
	 * 
	 * @param appContext : an instance of application context
	 * @param canvasWidth : the width of the base canvas
	 * @param canvasHeight : the height of the base canvas
	 * @param bgRotation : whether the background image is saved as PNG (otherwise as raw pixels)
	 * @param drawRotation : whether the clear image is saved as PNG (otherwise as raw pixels)
	 * @param samm_tempdir : a temporary file directory. It may be null (then the library will create the directory in internal storage)
	 */
	public SammLibrary(Context appContext, int canvasWidth, int canvasHeight, 
					   boolean bgRotation, boolean drawRotation,
					   String samm_tempdir)
	{
		ready = false;

		// check device
		boolean boIsSamsungDevice = false;
		String model = android.os.Build.MODEL;
		// Emulator model names count as supported devices.
		if (android.os.Build.MODEL.compareToIgnoreCase("google_sdk") == 0 
			|| android.os.Build.MODEL.compareToIgnoreCase("sdk") == 0)
			boIsSamsungDevice = true;
		else
		{
			String brand = android.os.Build.BRAND;
			String manufacturer = android.os.Build.MANUFACTURER;
			if (brand != null && manufacturer != null)
			{
				String device = android.os.Build.DEVICE;

				if (brand.compareToIgnoreCase("Samsung") == 0 
					|| manufacturer.compareToIgnoreCase("Samsung") == 0)
				{
					boIsSamsungDevice = true;
				}
				else
				{
					Log.e("SAMMLibrary", "Device(" + device + "), Model(" + model
						   				 + "), Brand(" + brand + "), Manufacturer(" + manufacturer
						   				 + ") is not a Saumsung device.");
				}
			}
			else
			{
				Log.e("SAMMLibrary", "Unknown Brand/Manufacturer Device");
			}
		}

		// On other devices the constructor returns with library null, so methods calling library
		// directly throw NullPointerException.
		if(!boIsSamsungDevice)
			return;

		if(appContext == null || canvasWidth <= 0 || canvasHeight <= 0)
		{
			Log.e("SAMMLibrary", "Error on create SAMMLibrary");
			return;
		}
		else
		{
			// use the app's internal directory if no temp dir is given
			// the temp dir holds the library's session directories
			if(tempDir == null)
			{
				if(samm_tempdir == null)
				{
					String baseTempDir = appContext.getFilesDir().getParent();
					tempDir = baseTempDir + "/Temp/";
				}
				else
					tempDir = samm_tempdir + "/SPenSDKTemp/";
			}
			
			File fileTempDir = new File(tempDir);

			if(fileTempDir.exists())
			{
				// mkdirs returns false for an existing directory, so the result here is
				// deliberately ignored.
				if(!fileTempDir.mkdirs())
					; // No actions
			}
			else if(fileTempDir.mkdirs() == false)
			{
				Log.e("SAMMLibrary", "Error on create temporary file directory");
				return;
			}
				
			autoScale = bgRotation;
			autoRotate = drawRotation;
			
			// The "rotation" arguments are passed on as the PNG-mode flags of the background and
			// clear images.
			library = new AnimationData(tempDir, autoScale, autoRotate);
			
			boolean boCanvasStatus = false;
			
			// The object was just created, so this null branch cannot run.
			if(library == null)
			{
				Log.e("SAMMLibrary", "Error on create Animation Data");
				return;
			}
			else if(hasLibrary())
			{
				if (canvasWidth <= 0 || canvasHeight <= 0) 
					Log.e("SAMMLibrary", "Invalid Canvas Resolution : width =" + canvasWidth + ", height=" + canvasHeight);
				else
				{
					boCanvasStatus = true;
					library.setWidth(canvasWidth);
					library.setHeight(canvasHeight);
				}
			}
			
			if(boCanvasStatus)
			{
				cleaner = new Cleaner();
			
				// A failure here leaves the library created but not ready.
				if(!library.cleanOldSessions())
				{
					Log.e("SAMMLibrary", "Error on cleanTempSaveFolderWithTimeLimit");
					return;			
				}
				else
					ready = true;
			}	
			else
				return;
		}
	}

	@Override
	public final boolean clearTemp()
	{
		// Deletes only this instance's session directory.
		return (!hasLibrary()) ? false : (library.deleteSession());
	}

	/**
	 * Checks if the library is ready or not
	 * 
	 * @return the library's ready status
	 */
	@Override
	public final boolean isReady() {
		return ready;
	}

	private boolean hasLibrary()
	{
		if(library == null)
		{
			Log.e("SAMMLibrary", "SAMM Library is null. Library was not created successfully.");
			return false;
		}
		else
			return true;
	}

	/**
	 * Sets the background color
	 * 
	 * @param color : the ARGB color
	 * 
	 * @return true if no error occurs, otherwise false
	 */
	@Override
	public final boolean setBackgroundColor(int color)
	{
		if(!hasLibrary())
			return false;

		library.setBackgroundColor(color);

		return true;
	}

	/**
	 * Sets a background image. A bitmap larger than the canvas is scaled down
	 * to fit it, keeping its aspect ratio.
	 * 
	 * @param bmBackground : an instance of bitmap
	 * 
	 * @return true if no error occurs, otherwise false
	 */
	@Override
	public final boolean saveBackground(Bitmap bmBackground)
	{
		return (!hasLibrary()) ? false : (library.saveBackground(bmBackground));
	}

	/**
	 * Saves the clear image. A null bitmap sets a transparent color instead.
	 * 
	 * @param bmClear : the bitmap representing the original image
	 * 
	 * @return true if no error occurs, otherwise false
	 */
	@Override
	public final boolean saveClearImage(Bitmap bmClear)
	{
		return (!hasLibrary()) ? false : (library.saveClearImage(bmClear));
	}

	/**
	 * Sets a data listener to the library
	 * 
	 * @param listener : the data listener
	 */
	@Override
	public final void setDataListener(SammLibrary.DataListener listener)
	{
		// A null listener is rejected and the previous one kept.
		if(listener == null)
		{
			Log.e("SAMMLibrary", "Failed setOnSAMMDataListener!");
			return;
		}
		else
		{
			this.listener = listener;
			return;
		}
	}

	/**
	 * Gets the path where embedded images will be stored.
	 * 
	 * @return the path inside the temporary directory
	 */
	@Override
	public final String getEmbedPath()
	{
		return (!hasLibrary()) ? null : (library.getEmbedPath());
	}

	/**
	 * Gets the width of the canvas region.
	 * 
	 * @return the width in pixel
	 */
	@Override
	public final int getWidth()
	{
		return (!hasLibrary()) ? 0 : (library.getWidth());
	}

	/**
	 * Gets the height of the canvas region.
	 * 
	 * @return the height in pixel
	 */
	@Override
	public final int getHeight()
	{
		return (!hasLibrary()) ? 0 : (library.getHeight());
	}
}
