package com.dorlanex.handyNote.note.database;

import java.util.UUID;

import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;

/**
 * A page of a section (table page); pageIndex counts from 0.
 */
public class PageDao {
	public static final Class cls = PageDao.class;
	public static final String S__tableName__ = "page";
	public static final String S__keyFields__ = "pageId";
	public static String SQL_SELECT = "SELECT * FROM " + S__tableName__ + " ";

	public String pageId;
	public String sectionId;
	public int pageIndex;

	public String getSectionId() {
		return sectionId;
	}

	/** Null when there is no such page. */
	public static PageDao getById(String pageId) {
		try {
			String[] args = { pageId };
			return (PageDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, cls, args,
					SQL_SELECT + " where " + S__keyFields__ + "=?");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The id of the index-th page of the section, or null. */
	public static String getPageId(int index, String sectionId) {
		try {
			String[] args = { sectionId, index + "" };
			PageDao page = (PageDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, cls, args,
					SQL_SELECT + " where sectionId=? and pageIndex=?");
			return page == null ? null : page.pageId;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean deleteBySection(String sectionId) {
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			builder.where("sectionId", sectionId);
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Stores this page under a new id. */
	public boolean insert() {
		try {
			pageId = UUID.randomUUID().toString();
			SqlInsertBuilder builder = new SqlInsertBuilder(cls);
			builder.put("pageId", pageId);
			builder.put("sectionId", sectionId);
			builder.put("pageIndex", pageIndex + "");
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
