/*
 * Builds the broadcast PendingIntent a note alarm fires with, and cancels it through AlarmManager.
 * The alarm id goes into the intent's data URI, so alarms with different ids get different
 * PendingIntents even though the request code is always 0.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlanex.handyNote.note.database.AlarmDao;

/**
 * The AlarmManager side of the note alarms.
 */
public final class AlarmScheduler {
	public static final String ACTION_ALARM = "com.dorlanex.handynote.action.ALARM";

	private AlarmScheduler() {
	}

	/** The broadcast an alarm rings with: one per alarm id. */
	public static PendingIntent pendingIntent(Context context, AlarmDao alarm, int flags) {
		Intent intent = new Intent(ACTION_ALARM, Uri.parse("alarm:" + alarm.alarmId)).setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void cancelAlarm(Context context, AlarmDao alarm) {
		if (context == null) {
			return;
		}
		// With FLAG_NO_CREATE the result is null when no such intent exists, so cancelling an
		// alarm that was never set does nothing.
		PendingIntent pending = pendingIntent(context, alarm, PendingIntent.FLAG_NO_CREATE);
		if (pending != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
			pending.cancel();
		}
	}
}
