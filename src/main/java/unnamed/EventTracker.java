package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's usage log: a counter per event name, in the preferences "event_log".
 */
public final class EventTracker {
	public static final String PREFS = "event_log";

	private EventTracker() {
	}

	public static void logEvent(String event) {
		Context context = AndroidUtils.getContext();
		// Without a context, the event is dropped rather than counted.
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A first event counts up from 0, so it is stored as 1.
		prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
	}
}
