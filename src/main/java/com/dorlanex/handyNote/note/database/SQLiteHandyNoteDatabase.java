package com.dorlanex.handyNote.note.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.AndroidUtils;

/**
 * The app's database handynote.db; the DAOs read it through myDatabase.
 */
public class SQLiteHandyNoteDatabase {
	public static final String DATABASE_NAME = "handynote.db";
	private static final String[] SCHEMA = {
			"CREATE TABLE IF NOT EXISTS notebook (notebookId TEXT PRIMARY KEY, name TEXT, tags TEXT, password TEXT,"
					+ " createTime INTEGER, updateTime INTEGER, noteType INTEGER, fileNum INTEGER)",
			"CREATE TABLE IF NOT EXISTS NoteAlarm (alarmId TEXT PRIMARY KEY, documentId TEXT, pageId TEXT, objectId TEXT,"
					+ " title TEXT, content TEXT, alarmRule TEXT, startTime INTEGER, isRepeat INTEGER, isFinished INTEGER,"
					+ " alarmNum INTEGER, alarmState INTEGER)",
			"CREATE TABLE IF NOT EXISTS NoteEvent (alarmId TEXT PRIMARY KEY, documentId TEXT, pageId TEXT, objectId TEXT,"
					+ " title TEXT, content TEXT, alarmRule TEXT, startTime INTEGER, isRepeat INTEGER, isFinished INTEGER,"
					+ " alarmNum INTEGER, alarmState INTEGER)",
			"CREATE TABLE IF NOT EXISTS audiorecord (recId TEXT PRIMARY KEY, sectionId TEXT, pageId TEXT, recName TEXT,"
					+ " recPath TEXT, recDate TEXT, duration INTEGER, createTime INTEGER)",
			"CREATE TABLE IF NOT EXISTS RecentOpen (recent_index INTEGER PRIMARY KEY, resId TEXT, resType INTEGER)",
			"CREATE TABLE IF NOT EXISTS section (sectionId TEXT PRIMARY KEY, name TEXT, isFolder INTEGER, password TEXT,"
					+ " parentId TEXT, tags TEXT, createTime INTEGER, updateTime INTEGER)",
			"CREATE TABLE IF NOT EXISTS page (pageId TEXT PRIMARY KEY, sectionId TEXT, pageIndex INTEGER)" };

	public static SQLiteDatabase myDatabase;
	private static SQLiteHandyNoteDatabase ourInstance;
	private final Context context;

	/**
	 * Opens, or creates, the database of the running application.
	 */
	public static synchronized SQLiteHandyNoteDatabase Instance() {
		Context context = AndroidUtils.getContext();
		if (ourInstance == null || ourInstance.context != context) {
			if (myDatabase != null) {
				myDatabase.close();
			}
			ourInstance = new SQLiteHandyNoteDatabase(context);
		}
		return ourInstance;
	}

	private SQLiteHandyNoteDatabase(Context context) {
		this.context = context;
		myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		for (String sql : SCHEMA) {
			myDatabase.execSQL(sql);
		}
	}
}
