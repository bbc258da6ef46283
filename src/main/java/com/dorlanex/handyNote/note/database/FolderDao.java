/*
 * Persists notebooks in the notebook table. insert and update turn an object's fields into a row,
 * and static methods fetch, list, rename, retag or change the password of a row by notebookId.
 * Insert, update and each reset set updateTime to the current time, and the default listing sorts
 * by it, newest first. Every database call uses the shared SQLiteHandyNoteDatabase.myDatabase
 * handle and turns exceptions into false, null or an empty list.
 */
package com.dorlanex.handyNote.note.database;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.SqlBuilder;
import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;
import unnamed.SqlUpdateBuilder;
import unnamed.StringUtils;

/**
 * Class Name:FolderDao
 */
public class FolderDao {
	public static final Class cls = FolderDao.class;
	public static final String S__tableName__ = "notebook";
	public static final String S__keyFields__ = "notebookId";
	/**
	 * Lists the columns read back into the public fields; myIsSaved has no column and no SQL here
	 * reads or writes it.
	 */
	public static String SQL_SELECT = "SELECT notebookId,name,tags,password,createTime,updateTime,noteType,fileNum FROM "
			+ S__tableName__ + " ";
	public static String SQL_ORDERBY = " order by updateTime desc";
	
	/**
	 * notebookId "0" is only a default, since insert always replaces it with a new UUID.
	 */
	public String notebookId = "0";
	public String name = "handyNote";
	public String tags = "";
	public String password;
	public long createTime = 0;
	public long updateTime = 0;
	/**
	 * This is an in-memory flag only, read and written through isMyIsSaved and setMyIsSaved.
	 */
	private boolean myIsSaved;
	public int noteType = 0;
	public int fileNum = 0;	
	
	public int getNoteType() {
		return noteType;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public int getFileNum() {
		return fileNum;
	}

	public void setFileNum(int fileNum) {
		this.fileNum = fileNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static FolderDao getById(String notebookId) {
		FolderDao folder = null;
		try {
			String sql = SQL_SELECT + " where notebookId=? " + SQL_ORDERBY;
			String[] vll = { notebookId };
			folder = (FolderDao) SqlExecutor.queryOne(
					SQLiteHandyNoteDatabase.myDatabase, cls, vll, sql);
		} catch (Exception ex) {
			folder = null;
		}
		return folder;
	}

	/**
	 * Inserts this notebook under a new UUID.
	 */
	public boolean insert() {
		boolean flag = false;
		try {
			// A new UUID is always assigned, even if notebookId was already set, so calling insert
			// twice on one object adds two rows.
			this.setNotebookId(java.util.UUID.randomUUID().toString());
			SqlInsertBuilder builder = new SqlInsertBuilder(cls);
			builder.put("notebookId", this.getNotebookId());
			builder.put("name", this.getName());
			builder.put("tags", this.getTags());
			builder.put("password", this.getPassword());
			builder.put("noteType", getNoteType()+"");
			builder.put("fileNum", getFileNum()+"");
			// createTime and updateTime come from two separate Date calls and can differ by a
			// millisecond; neither value is copied into this object's fields.
			builder.put("createTime", (new Date()).getTime() + "");
			builder.put("updateTime", (new Date()).getTime() + "");
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean update() {
		boolean flag = false;
		try {
			
			// createTime is left untouched and updateTime is always refreshed, which moves the
			// notebook to the top of the default ordering.
			SqlUpdateBuilder builder = new SqlUpdateBuilder(cls);
			builder.set("name", this.getName());
			builder.set("tags", this.getTags());
			builder.set("password", this.getPassword());
			builder.set("noteType", getNoteType()+"");
			builder.set("fileNum", getFileNum()+"");
			builder.set("updateTime", (new Date()).getTime() + "");
			builder.where("notebookId", this.getNotebookId());
			flag = builder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static boolean resetName(String notebookId, String name) {
		boolean flag = false;
		try {
			// The time is bound as a Long here, while insert and update pass decimal strings;
			// updateTime changes along with the name.
			String newSql = "update notebook" + " set name=?,updateTime=? where notebookId=?";
			List<Object> params = new ArrayList<Object>();
			params.add(name);
			params.add(new Long(new Date().getTime()));
			params.add(notebookId);
			flag = SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params,
					newSql);
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	public static boolean resetTags(String notebookId, String tags) {
		boolean flag = false;
		try {
			// This follows the same pattern as resetName, applied to the tags column.
			String newSql = "update notebook set tags=?,updateTime=? where notebookId=?";
			List<Object> params = new ArrayList<Object>();
			params.add(tags);
			params.add(new Long(new Date().getTime()));
			params.add(notebookId);
			flag = SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params,
					newSql);
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	public static boolean resetPassword(String notebookId, String password) {
		boolean flag = false;
		try {
			String newSql = "update notebook" + " set password=?,updateTime=? where notebookId=?";
			List<Object> params = new ArrayList<Object>();
			params.add(password);
			params.add(new Long(new Date().getTime()));
			params.add(notebookId);
			flag = SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params,
					newSql);
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	public boolean delete() {
		boolean flag = false;
		try {
			List<SqlBuilder> builders = new ArrayList<SqlBuilder>();
			SqlDeleteBuilder builder = new SqlDeleteBuilder(cls);
			// The batch holds a single delete keyed on this object's notebookId; no other table is
			// touched here.
			builder.where("notebookId", this.notebookId);
			builders.add(builder);
			flag = SqlExecutor.executeBatch(SQLiteHandyNoteDatabase.myDatabase,
					builders);
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Lists the notebooks of the given type; a non-empty field replaces the default order clause.
	 */
	public static List<FolderDao> list(int ntype, String field) {
		List<FolderDao> list = new ArrayList<FolderDao>();
		try {
			String sql = SQL_SELECT;
			String orderby = SQL_ORDERBY;
			if (!StringUtils.isEmpty(field)) {
				// As in AudioRecDao.list, replaceAll turns the whole clause into field. For
				// example, "order by name" gives "... where noteType=?  order by name".
				orderby = orderby.replaceAll(orderby, field);
			}
			// The type is bound as a string; for example, ntype 0 becomes "0".
			String[] vll={ntype+""};
			sql=sql+" where noteType=? ";
			sql = sql + " " + orderby;
			list = SqlExecutor.queryList(SQLiteHandyNoteDatabase.myDatabase, cls, vll,
					sql);
		} catch (Exception ex) {
			// A failed query is printed and reported as an empty list.
			ex.printStackTrace();
			list = new ArrayList<FolderDao>();
		}
		return list;
	}


	public String getNotebookId() {
		return notebookId;
	}

	public void setNotebookId(String notebookId) {
		this.notebookId = notebookId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isMyIsSaved() {
		return myIsSaved;
	}

	public void setMyIsSaved(boolean isSelected) {
		this.myIsSaved = isSelected;
	}
}
