package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

public final class PasswordUtils {
	private PasswordUtils() {
	}

	/** Whether the password folder is protected, by a password or a signature. */
	public static boolean isEnabled(Context context) {
		// Gives the same answer as PasswordPrefs.isFolderEnabled: a stored password or a
		// registered signature.
		return PasswordPrefs.isFolderEnabled(context);
	}

	public static void showMessage(Activity activity, int stringRes) {
		SimpleDocShelfActivity.showMessage(activity, stringRes);
	}
}
