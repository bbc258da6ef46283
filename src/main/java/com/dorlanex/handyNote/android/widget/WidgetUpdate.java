package com.dorlanex.handyNote.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.dorlanex.handyNote.R;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.RecentOpen;

/**
 * Redraws every placed home-screen widget of the recent list.
 */
public final class WidgetUpdate {
	private WidgetUpdate() {
	}

	public static void refresh(Context context) {
		if (context == null) {
			return;
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, RecentWidgetProvider.class));
		if (ids == null || ids.length == 0) {
			return;
		}
		StringBuilder names = new StringBuilder();
		for (RecentOpen.RecentObject recent : RecentOpen.Instance().listRecentObjects()) {
			DocumentDao document = DocumentDao.getById(recent.resId);
			if (document != null) {
				names.append(names.length() == 0 ? "" : "\n").append(document.name);
			}
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_recent);
		views.setTextViewText(R.id.widget_recent_list, names);
		manager.updateAppWidget(ids, views);
	}
}
