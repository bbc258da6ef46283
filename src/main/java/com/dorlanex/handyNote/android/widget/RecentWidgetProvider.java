package com.dorlanex.handyNote.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen widget listing the recently opened documents.
 */
public class RecentWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		WidgetUpdate.refresh(context);
	}
}
