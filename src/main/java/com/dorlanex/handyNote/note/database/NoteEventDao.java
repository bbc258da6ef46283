/*
 * Maps rows of the NoteEvent table, keyed by alarmId, to public fields and moves them to and from
 * SQLiteHandyNoteDatabase.myDatabase through SqlExecutor and the insert, update and delete
 * builders. The static getById and list read rows into new instances, while insert, update and
 * delete write them. Every database method catches any exception, prints it and returns null or
 * false, so a failure looks the same to callers as a missing row or a refused write.
 */
package com.dorlanex.handyNote.note.database;

import java.util.List;
import java.util.UUID;

import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;
import unnamed.SqlUpdateBuilder;
import unnamed.StringUtils;

public class NoteEventDao {

	// none
	public static final int STATE_NONE = 0;
	// doing
	public static final int STATE_DOING = 1;
	// pause
	public static final int STATE_PAUSE = 2;
	
	/**
	 * Raw class token handed to SqlExecutor and to each builder as the type to map rows to and
	 * from.
	 */
	public static final Class cls = NoteEventDao.class;

	public String alarmId;
	public String documentId;
	public String pageId;
	public String objectId;
	public String title;
	public String content;
	public String alarmRule;
	public int isRepeat;
	public int isFinished;
	public long alarmNum;
	public long startTime;
	// alarm state, one of the STATE_ constants
	public int alarmState;

	/**
	 * Table name and key column; getById and delete match rows on the key column.
	 */
	public static final String S__tableName__ = "NoteEvent";
	public static final String S__keyFields__ = "alarmId";
	public static String SQL_SELECT = "SELECT * FROM " + S__tableName__ + " ";
	/**
	 * Default ordering, ascending by startTime; list uses it when no sort is given.
	 */
	public static String SQL_ORDERBY = " order by startTime";

	public static NoteEventDao getById(String id) {
		// An empty id returns null at once, without a query.
		if (StringUtils.isEmpty(id)) {
			return null;
		} else {
			try {
				String[] args = new String[] { id };
				return (NoteEventDao) SqlExecutor
						.queryOne(
								SQLiteHandyNoteDatabase.myDatabase,
								NoteEventDao.cls,
								args,
								SQL_SELECT + " where " + S__keyFields__ + "=?");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}
	
	/**
	 * Selects rows with startime <= startTime < endTime, a half-open range, passing both bounds as
	 * string arguments; for example list(1000, 2000, null) returns rows whose startTime is 1000 to
	 * 1999, ordered by startTime.
	 */
	public static List<NoteEventDao> list(long startime, long endTime, String sort) {
		try {
			String[] args = new String[]{ startime+"",endTime+""};
			// A non-empty sort replaces the whole default clause, so it must carry its own "order
			// by"; being a replaceAll replacement, any '$' or '\' in sort is read as a group
			// reference or escape.
			String order = StringUtils.isEmpty(sort)?SQL_ORDERBY:SQL_ORDERBY.replaceAll(SQL_ORDERBY, sort);
			return (List<NoteEventDao>) SqlExecutor.queryList(
					SQLiteHandyNoteDatabase.myDatabase,
					NoteEventDao.cls,
					args,
					SQL_SELECT + " where startTime>=? and startTime<?  " + order);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean insert() {
		try {
			// A fresh random UUID overwrites any alarmId already set, so each call writes a new
			// row, and the object keeps the new id for a later update.
			setAlarmId(UUID.randomUUID().toString());
			SqlInsertBuilder builder = new SqlInsertBuilder(NoteEventDao.cls);
			builder.put("alarmId", this.getAlarmId());
			builder.put("documentId", this.getDocumentId());
			builder.put("pageId", this.getPageId());
			builder.put("objectId", this.getObjectId());
			builder.put("title", this.getTitle());
			// Appending "" turns a null content or alarmRule into the text "null", while the plain
			// String columns above are passed as they are; numeric fields are stored as their
			// decimal text.
			builder.put("content", this.getContent()+"");
			builder.put("alarmRule", this.getAlarmRule()+"");
			builder.put("startTime", this.getStartTime()+"");
			builder.put("isRepeat", this.getIsRepeat()+"");
			builder.put("isFinished", this.getIsFinished()+"");
			builder.put("alarmNum", this.getAlarmNum()+"");
			builder.put("alarmState", this.getAlarmState()+"");
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Same row as insert(), but the caller chooses the key instead of a generated UUID.
	 */
	public boolean insert(String alarmId) {
		try {
			setAlarmId(alarmId);
			SqlInsertBuilder builder = new SqlInsertBuilder(NoteEventDao.cls);
			builder.put("alarmId", this.getAlarmId());
			builder.put("documentId", this.getDocumentId());
			builder.put("pageId", this.getPageId());
			builder.put("objectId", this.getObjectId());
			builder.put("title", this.getTitle());
			builder.put("content", this.getContent()+"");
			builder.put("alarmRule", this.getAlarmRule()+"");
			builder.put("startTime", this.getStartTime()+"");
			builder.put("isRepeat", this.getIsRepeat()+"");
			builder.put("isFinished", this.getIsFinished()+"");
			builder.put("alarmNum", this.getAlarmNum()+"");
			builder.put("alarmState", this.getAlarmState()+"");
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rewrites every column except the key for the row whose alarmId matches this object, so
	 * alarmId must already be set by insert or getById.
	 */
	public boolean update() {
		try {
			SqlUpdateBuilder builder = new SqlUpdateBuilder(NoteEventDao.cls);
			builder.set("documentId", this.getDocumentId());
			builder.set("pageId", this.getPageId());
			builder.set("objectId", this.getObjectId());
			builder.set("title", this.getTitle());
			builder.set("content", this.getContent()+"");
			builder.set("alarmRule", this.getAlarmRule()+"");
			builder.set("startTime", this.getStartTime()+"");
			builder.set("isRepeat", this.getIsRepeat()+"");
			builder.set("isFinished", this.getIsFinished()+"");
			builder.set("alarmNum", this.getAlarmNum()+"");
			builder.set("alarmState", this.getAlarmState()+"");
			builder.where("alarmId",this.getAlarmId());
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Removes the row whose key equals id; the boolean is whatever the builder's execute reports.
	 */
	public static boolean delete(String id) {
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(NoteEventDao.cls);
			builder.where(S__keyFields__, id);
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getAlarmId() {
		return alarmId;
	}

	/**
	 * Both insert methods call this before building the row, replacing any earlier value.
	 */
	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAlarmRule() {
		return alarmRule;
	}

	public void setAlarmRule(String alarmRule) {
		this.alarmRule = alarmRule;
	}

	public int getIsRepeat() {
		return isRepeat;
	}

	public void setIsRepeat(int isRepeat) {
		this.isRepeat = isRepeat;
	}

	public int getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	public long getAlarmNum() {
		return alarmNum;
	}

	public void setAlarmNum(long alarmNum) {
		this.alarmNum = alarmNum;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}

}
