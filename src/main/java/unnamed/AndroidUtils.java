package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

public final class AndroidUtils {
	private AndroidUtils() {
	}

	/** The application's context, or null before the application has started. */
	public static Context getContext() {
		return HandyNoteAndroidApplication.getInstance();
	}

	public static String getString(int resId) {
		// Needs getContext to be non-null, so it works only after the application has started.
		return getContext().getString(resId);
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
