/*
 * Static helpers that pass the signature support check and message display on to the note
 * application and the shelf activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

public final class SamsungSignatureUtils {
	private SamsungSignatureUtils() {
	}

	/** The Samsung signature service is offered on this device. */
	public static boolean isSupported(Context context) {
		// getInstance() is checked first, so an absent application instance gives false instead of
		// a null dereference.
		return HandyNoteAndroidApplication.getInstance() != null
				&& HandyNoteAndroidApplication.getInstance().supportsSignature();
	}

	public static void showMessage(Activity activity, int stringRes) {
		SimpleDocShelfActivity.showMessage(activity, stringRes);
	}
}
