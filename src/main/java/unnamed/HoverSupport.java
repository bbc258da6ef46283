package unnamed;

import android.content.Context;
import android.provider.Settings;

/** Whether the device shows S Pen hover icons. */
final class HoverSupport {
	/** The system setting that turns pen hovering on. */
	static final String PEN_HOVERING = "pen_hovering";

	private HoverSupport() {
	}

	/** The device has the hover-icon service. */
	static boolean isSupported() {
		try {
			// Only a missing service class counts as unsupported.
			HoverIconHelper.getInstance().load();
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The user has pen hovering on. */
	static boolean isEnabled(Context context) {
		// Only the value 1 counts as on. An absent setting reads as 0.
		return context != null && Settings.System.getInt(context.getContentResolver(), PEN_HOVERING, 0) == 1;
	}
}
