/*
 * Maps rows of the audiorecord table to AudioRecDao objects and back; each record ties an audio
 * file's path, name, date and duration to a section and a page. Instance methods write the
 * object's own fields through the insert, update and delete builders. Static methods query or
 * delete rows by section, page, id or path. Every database call goes through the shared handle
 * SQLiteHandyNoteDatabase.myDatabase. Most methods catch any exception and return false, null or
 * an empty list instead, so a failed call looks like an empty result to the caller.
 */
package com.dorlanex.handyNote.note.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;
import unnamed.SqlUpdateBuilder;
import unnamed.StringUtils;

/**
 * Class Name:AudioRecDao
 */
public class AudioRecDao {

	public static final Class cls = AudioRecDao.class;
	public static final String S__tableName__ = "audiorecord";
	public static final String S__keyFields__ = "recId";
	/**
	 * These are the column names used in every builder call; REC_TIME names the duration column,
	 * not a time of day.
	 */
	public static final String REC_ID = "recId";
	public static final String REC_SECTIONID = "sectionId";
	public static final String REC_PAGEID = "pageId";
	public static final String REC_NAME = "recName";
	public static final String REC_PATH = "recPath";
	public static final String REC_DATE = "recDate";
	public static final String REC_TIME = "duration";
	public static final String REC_createTime = "createTime";
	/**
	 * The public fields mirror the columns one to one; duration and createTime are written as
	 * decimal strings by insert and update.
	 */
	public String recId;
	public String sectionId;
	public String pageId;
	public String recName;
	public String recPath;
	public String recDate;
	public long duration;
	public long createTime;

	public AudioRecDao() {
	}

	/**
	 * Passing null and 0 makes the overload below generate a new UUID and stamp the current time
	 * in milliseconds.
	 */
	public boolean insert() {
		return insert(null, 0);
	}

	/**
	 * Inserts this record; an empty id gets a new UUID and a zero time gets the current time.
	 */
	public boolean insert(String recId, long createTime) {
		boolean flag = false;
		try {
			if (StringUtils.isEmpty(recId)) {
				recId = java.util.UUID.randomUUID().toString();
			}
			if (createTime == 0) {
				createTime = new Date().getTime();
			}
			// Only the id is copied back to this object, so getRecId works after insert; the
			// createTime field keeps its old value and only the row gets the chosen time.
			this.setRecId(recId);
			SqlInsertBuilder builder = new SqlInsertBuilder(cls);
			builder.put(REC_ID, this.getRecId());
			builder.put(REC_SECTIONID, getSectionId());
			builder.put(REC_PAGEID, getPageId());
			builder.put(REC_NAME, getRecName());
			builder.put(REC_PATH, this.getRecPath());
			builder.put(REC_DATE, this.getRecDate());
			// Longs are bound as decimal strings; for example, a duration of 4500 is written as
			// "4500".
			builder.put(REC_TIME, getDuration() + "");
			builder.put(REC_createTime, createTime + "");
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			// Any exception from building or executing the insert is printed and reported as
			// false.
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean update() {
		boolean flag = false;
		try {
			// Rewrites every column of the row whose recId matches this object, createTime
			// included. A fresh object with the default createTime of 0 would therefore overwrite
			// the stored creation time with 0.
			SqlUpdateBuilder builder = new SqlUpdateBuilder(cls);
			builder.set(REC_SECTIONID, this.getSectionId());
			builder.set(REC_PAGEID, this.getPageId());
			builder.set(REC_NAME, this.getRecName());
			builder.set(REC_PATH, this.getRecPath());
			builder.set(REC_DATE, this.getRecDate());
			builder.set(REC_TIME, this.getDuration() + "");
			builder.set(REC_createTime, this.getCreateTime() + "");
			builder.where(REC_ID, this.getRecId());
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean update(String oldPath, String newPath) {
		boolean flag = false;
		try {
			// Rows are matched by their stored path instead of recId. Every row holding oldPath
			// gets this object's section, page, name, date and duration, plus newPath. The
			// createTime in the database is left unchanged.
			SqlUpdateBuilder builder = new SqlUpdateBuilder(cls);
			builder.set(REC_SECTIONID, this.getSectionId());
			builder.set(REC_PAGEID, this.getPageId());
			builder.set(REC_NAME, this.getRecName());
			builder.set(REC_PATH, newPath);
			builder.set(REC_DATE, this.getRecDate());
			builder.set(REC_TIME, this.getDuration() + "");
			builder.where(REC_PATH, oldPath);
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * SQL_SELECT and SQL_ORDERBY are static but not final, and the query methods below build their
	 * SQL from these values at each call.
	 */
	public static String SQL_SELECT = "SELECT * FROM " + S__tableName__ + " ";
	public static String SQL_ORDERBY = " order by " + REC_createTime;

	public static List<AudioRecDao> list(String field) {
		List<AudioRecDao> list = new ArrayList<AudioRecDao>();
		try {
			String sql = SQL_SELECT;
			String orderby = SQL_ORDERBY;
			if (!StringUtils.isEmpty(field)) {
				// replaceAll reads the whole default clause as a pattern, which matches itself, so
				// orderby becomes exactly field. For example, "order by recName" gives "SELECT *
				// FROM audiorecord  order by recName", so field must include its own "order by".
				orderby = orderby.replaceAll(orderby, field);
			}
			sql = sql + " " + orderby;
			// null is passed because this statement has no placeholders to bind.
			list = SqlExecutor.queryList(SQLiteHandyNoteDatabase.myDatabase,
					cls, null, sql);
		} catch (Exception ex) {
			// On failure the caller gets an empty list rather than an exception.
			list = new ArrayList<AudioRecDao>();
		}
		return list;
	}

	public static List<AudioRecDao> list() {
		return list(null);
	}

	public static boolean isExistAudioInDocument(String sectionid) {
		boolean isExist = false;
		try {
			// Only recId is selected; the result counts as present whenever queryOne returns a
			// non-null object for the section.
			String sql = "select recId from audiorecord where sectionId=?";
			String[] vll = {sectionid};
			AudioRecDao dao=(AudioRecDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
			if (dao !=null) {
				isExist=true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isExist=false;
		}
		return isExist;
	}

	public static boolean isExistAudioInPage(String pageid) {
		boolean isExist = false;
		try {
			// This is the same check as isExistAudioInDocument, keyed on pageId.
			String sql = "select recId from audiorecord where pageId=?";
			String[] vll = {pageid};
			AudioRecDao dao=(AudioRecDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
			if (dao !=null) {
				isExist=true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isExist=false;
		}
		return isExist;
	}

	public static List<AudioRecDao> currDocumentList(String sectionId) {
		List<AudioRecDao> list = new ArrayList<AudioRecDao>();
		try {
			// A section's recordings come back ordered by createTime ascending, oldest first.
			String sql = SQL_SELECT + " where sectionId=? " + SQL_ORDERBY;
			String[] vll = { sectionId };
			list = SqlExecutor.queryList(
					SQLiteHandyNoteDatabase.myDatabase, AudioRecDao.class, vll, sql);
		} catch (Exception ex) {
			list = new ArrayList<AudioRecDao>();
		}
		return list;
	}

	public static List<AudioRecDao> currPageList(String pageId) {
		List<AudioRecDao> list = new ArrayList<AudioRecDao>();
		try {
			// This is the same as currDocumentList, but filtered by page.
			String sql = SQL_SELECT + " where pageId=? " + SQL_ORDERBY;
			String[] vll = { pageId };
			list = SqlExecutor.queryList(
					SQLiteHandyNoteDatabase.myDatabase, AudioRecDao.class, vll, sql);
		} catch (Exception ex) {
			list = new ArrayList<AudioRecDao>();
		}
		return list;
	}

	public static AudioRecDao getById(String recId) {
		AudioRecDao apv = null;
		try {
			String sql = SQL_SELECT + " where recId=?" + SQL_ORDERBY;
			String[] vll = { recId };
			apv = (AudioRecDao) SqlExecutor.queryOne(
					SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
		} catch (Exception ex) {
			// Errors come back as null rather than as an exception.
			apv = null;
		}
		return apv;
	}

	public static AudioRecDao getByPath(String recPath) {
		AudioRecDao apv = null;
		try {
			String sql = SQL_SELECT + " where recPath=? " + SQL_ORDERBY;
			String[] vll = { recPath };
			apv = (AudioRecDao) SqlExecutor.queryOne(
					SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
		} catch (Exception ex) {
			apv = null;
		}
		return apv;
	}

	/**
	 * Returns whether any record uses the given path.
	 */
	public static boolean pathByOtherCall(String recPath) {
		// Unlike getByPath, this selects only recId and swallows every exception without printing,
		// so a database error reads as an unused path.
		try {
			String sql = "SELECT recId FROM " + S__tableName__ + " where "
					+ REC_PATH + "=? ";
			String[] vll = { recPath };
			AudioRecDao apv = (AudioRecDao) SqlExecutor.queryOne(
					SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
			if (apv != null) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Reads the path with a raw Cursor instead of SqlExecutor and ignores the instance fields. A
	 * null or empty id returns null without any query. Unlike the other methods, a missing
	 * database handle throws here instead of being hidden.
	 */
	public String getPathById(String recId) throws Exception {
		String path = null;
		if (!StringUtils.isEmpty(recId)) {
			if (SQLiteHandyNoteDatabase.myDatabase == null) {
				throw new Exception("database is null");
			}
			String[] params = { recId };
			String sql = "SELECT " + REC_PATH + " FROM " + S__tableName__
					+ " where recId=? order by recId";
			Cursor cursor = SQLiteHandyNoteDatabase.myDatabase.rawQuery(
					sql, params);
			cursor.moveToFirst();
			// The only selected column is recPath, so index 0 is the path; with no rows the result
			// stays null.
			if (cursor != null && cursor.getCount() != 0) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Renames the row with the given recId; this object's own fields are not used.
	 */
	public boolean resetName(String newName, String recId) {
		boolean flag = false;
		try {
			String newSql = "update audiorecord" + " set " + REC_NAME
					+ "=? where " + REC_ID + "=?";
			List<String> params = new ArrayList<String>();
			params.add(newName);
			params.add(recId);
			flag = SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase,
					params, newSql);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Every row whose current name equals recName is renamed, so duplicate names change together.
	 */
	public boolean resetNameByName(String newName, String recName) {
		boolean flag = false;
		try {
			String newSql = "update audiorecord" + " set " + REC_NAME
					+ "=? where " + REC_NAME + "=?";
			List<String> params = new ArrayList<String>();
			params.add(newName);
			params.add(recName);
			flag = SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase,
					params, newSql);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Deletes by the recId argument, not by this object's recId field.
	 */
	public boolean delete(String recId) {
		boolean flag = false;
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			builder.where(REC_ID, recId);
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Removes every recording attached to the given page.
	 */
	public static boolean deleteByPage(String pageId) {
		boolean flag = false;
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			builder.where(REC_PAGEID, pageId);
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Removes every recording attached to the given section.
	 */
	public static boolean deleteByDocument(String sectionId) {
		boolean flag = false;
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			builder.where(REC_SECTIONID, sectionId);
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public String getRecId() {
		return recId;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}

	public String getRecName() {
		return recName;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getRecPath() {
		return recPath;
	}

	public void setRecPath(String recPath) {
		this.recPath = recPath;
	}

	public String getRecDate() {
		return recDate;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
