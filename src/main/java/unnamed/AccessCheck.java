package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Whether this device has an S Pen: a Samsung device declaring the pen feature.
 */
public final class AccessCheck {
	/** The system feature a Samsung device with an S Pen declares. */
	private static final String SPEN_FEATURE = "com.sec.feature.spen_usp";
	/**
	 * false until prepare has run, since a static boolean starts false.
	 */
	private static boolean penDevice;

	private AccessCheck() {
	}

	/** Reads the device's state for isAllowed. */
	public static void prepare(Context context) {
		penDevice = isPenDevice(context);
	}

	public static boolean isAllowed(Context context) {
		// Returns the value read by prepare; the context is not consulted here.
		return penDevice;
	}

	public static boolean isPenDevice(Context context) {
		return ("samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND))
				&& context.getPackageManager().hasSystemFeature(SPEN_FEATURE);
	}
}
