package com.dorlanex.handyNote.note.database;

import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

import unnamed.SectionStore;
import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;
import unnamed.SqlUpdateBuilder;

/**
 * A document or folder of the shelf (table section).
 */
public class DocumentDao {
	public static final Class cls = DocumentDao.class;
	public static final String S__tableName__ = "section";
	public static final String S__keyFields__ = "sectionId";
	public static String SQL_SELECT = "SELECT * FROM " + S__tableName__ + " ";

	public String sectionId;
	public String name;
	public int isFolder;
	public String password;
	public String parentId;
	public String tags = "";
	public long createTime;
	public long updateTime;

	/**
	 * Creates a folder under parentId (null is the root); null when it could not be stored.
	 */
	public static DocumentDao createFolder(String name, String parentId, String[] tags) {
		DocumentDao dao = new DocumentDao();
		dao.name = name;
		dao.parentId = parentId;
		dao.isFolder = 1;
		dao.tags = tags == null ? "" : TextUtils.join(",", tags);
		return dao.insert() ? dao : null;
	}

	/** Null when there is no such section. */
	public static DocumentDao getById(String sectionId) {
		try {
			String[] args = { sectionId };
			return (DocumentDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, cls, args,
					SQL_SELECT + " where " + S__keyFields__ + "=?");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stores this section under a new id, created and updated now. */
	public boolean insert() {
		try {
			sectionId = UUID.randomUUID().toString();
			createTime = updateTime = new Date().getTime();
			SqlInsertBuilder builder = new SqlInsertBuilder(cls);
			builder.put("sectionId", sectionId);
			builder.put("name", name);
			builder.put("isFolder", isFolder + "");
			builder.put("password", password);
			builder.put("parentId", parentId);
			builder.put("tags", tags);
			builder.put("createTime", createTime + "");
			builder.put("updateTime", updateTime + "");
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Marks the section as updated now. */
	public static boolean touch(String sectionId) {
		try {
			SqlUpdateBuilder builder = new SqlUpdateBuilder(cls);
			builder.set("updateTime", new Date().getTime() + "");
			builder.where(S__keyFields__, sectionId);
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean delete(String sectionId) {
		try {
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			builder.where(S__keyFields__, sectionId);
			return builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The shelf's bean for this section. */
	public SectionStore.Sections.Section dao2Bean() {
		SectionStore.Sections.Section section = new SectionStore.Sections.Section();
		section.sectionId = sectionId;
		section.name = name;
		section.isFolder = isFolder;
		section.password = password;
		section.parentId = parentId;
		section.tags = tags;
		section.createTime = createTime;
		section.updateTime = updateTime;
		return section;
	}
}
