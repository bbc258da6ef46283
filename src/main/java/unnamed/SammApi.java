package unnamed;

import android.graphics.Bitmap;

/**
 * The library's API: its session, background and clear images, and what SammInfo exposes.
 */
public interface SammApi extends SammInfo {
	boolean clearTemp();

	boolean isReady();

	boolean setBackgroundColor(int color);

	boolean saveBackground(Bitmap background);

	boolean saveClearImage(Bitmap clear);

	/**
	 * A single listener for the library's data, of SammLibrary's listener type.
	 */
	void setDataListener(SammLibrary.DataListener listener);
}
