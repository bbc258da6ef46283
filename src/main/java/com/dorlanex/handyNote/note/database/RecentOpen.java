/*
 * Keeps a most-recent-first list of opened resources, each an id plus an int type, in the
 * RecentOpen table, capped at MAX_COUNT entries. Every change reads the whole list, edits it in
 * memory and rewrites the table inside one transaction, and the public static entry points that
 * save also refresh the home-screen widget. The single instance is made lazily; its constructor
 * compiles the insert statement, so the database must already be open at the first Instance()
 * call.
 */
package com.dorlanex.handyNote.note.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorlanex.handyNote.android.widget.WidgetUpdate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AndroidUtils;

public class RecentOpen {
	private static RecentOpen ourInstance;
	private static Object initLock = new Object();
	private SQLiteStatement mySaveRecentStatement;
	/**
	 * Cap on stored entries; addToRecentList drops anything past this many.
	 */
	public final static int MAX_COUNT=20;

	public static RecentOpen Instance() {
		if(null==ourInstance){
			synchronized(initLock){
				if (null==ourInstance){
					ourInstance = new RecentOpen();
				}
			}				
		}
		return ourInstance;
	}
	
	/**
	 * Moves an entry to the front, or adds it there; for example a list of 20 plus a new entry
	 * becomes 21 and is cut to the first 20, dropping the oldest.
	 */
	public static void addToRecentList(RecentOpen.RecentObject objs){
		List<RecentOpen.RecentObject> list=Instance().listRecentObjects();
		//1.去重
		delToRecentList(list,objs);
		//2.加入
		list.add(0,objs);
		if(list.size()>MAX_COUNT){
			list=list.subList(0,MAX_COUNT);
		}
		Instance().saveRecentObjects(list);
		//刷新桌面widget
		WidgetUpdate.refresh(AndroidUtils.getContext());
	}
	
	/**
	 *  修正‘recent’列表用.
	 */
	public static void delToRecentList(RecentOpen.RecentObject objs){
		if(objs!=null){
			List<RecentOpen.RecentObject> list=Instance().listRecentObjects();
			delToRecentList(list,objs);
			Instance().saveRecentObjects(list);
			//刷新桌面widget
			WidgetUpdate.refresh(AndroidUtils.getContext());
		}
	}
	
	/**
	 * 删除多项
	 */
	public static void delToRecentList(List<RecentOpen.RecentObject> objs){
		if(objs!=null&&objs.size()!=0){
			List<RecentOpen.RecentObject> list=Instance().listRecentObjects();
			for(int i=0,size=objs.size();i<size;i++){
				RecentOpen.RecentObject d = objs.get(i);
				delToRecentList(list,d);
			}
			Instance().saveRecentObjects(list);
			//刷新桌面widget
			WidgetUpdate.refresh(AndroidUtils.getContext());
		}
	}
	
	/**
	 * Removes only the first entry with equal resId and equal resType, then returns; list must be
	 * mutable.
	 */
	private static void delToRecentList(List<RecentOpen.RecentObject> list,RecentOpen.RecentObject obj){
		if(obj==null||(list==null||list.size()==0)){
			return ;
		}
		for(int i=0,size=list.size();i<size;i++){
			RecentOpen.RecentObject d = list.get(i);
			if(d.resId.equals(obj.resId)&&d.resType==obj.resType){
				list.remove(d);
				return;
			}
		}
		//刷新桌面widget
		WidgetUpdate.refresh(AndroidUtils.getContext());
	}
	
	/**
	 * 清空
	 */
	public static void clearAll(){
		// Saving an empty list deletes every row.
		Instance().saveRecentObjects(new ArrayList<RecentOpen.RecentObject>());
		//刷新桌面widget
		WidgetUpdate.refresh(AndroidUtils.getContext());
	}

	private RecentOpen() {
		mySaveRecentStatement =
			SQLiteHandyNoteDatabase.Instance().myDatabase.compileStatement("INSERT INTO RecentOpen (resId,resType) VALUES (?,?)");
	}

	/**
	 * Clears the table, then inserts the items in list order using the one compiled statement,
	 * binding fresh values for each row.
	 */
	private void saveRecentObjects(final List<RecentObject> objs) {
		SQLiteDatabase database = SQLiteHandyNoteDatabase.Instance().myDatabase;
		Runnable code = new Runnable() {
			public void run() {
				SQLiteHandyNoteDatabase.Instance().myDatabase.delete("RecentOpen", null, null);
				for (RecentObject object : objs) {
					mySaveRecentStatement.bindString(1, object.resId);
					mySaveRecentStatement.bindString(2, object.resType + "");
					mySaveRecentStatement.execute();
				}
			}
		};
		// The delete and the inserts share one transaction, so any exception rolls back to the old
		// rows; the exception is printed and not rethrown. Nothing is saved when the database is
		// null.
		if (database != null) {
			database.beginTransaction();
			try {
				code.run();
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}

	public List<RecentObject> listRecentObjects() {
		// A LinkedList so callers can add at the front and remove entries cheaply.
		final LinkedList<RecentObject> objects = new LinkedList<RecentObject>();
		try {
			// Rows come back in recent_index order; saveRecentObjects inserts without setting that
			// column.
			Cursor cursor = SQLiteHandyNoteDatabase.Instance().myDatabase.rawQuery("SELECT resId,resType FROM RecentOpen ORDER BY recent_index", null);
			while (cursor.moveToNext()) {
				objects.add(new RecentObject(cursor.getString(0), cursor.getInt(1)));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return objects;
	}
	
	public List<RecentObject> listRecentObjects(int resType) {
		List<RecentObject> all = listRecentObjects();
		// Returns null when the table has no rows at all, but an empty list when rows exist and
		// none has this type.
		if(all==null||all.size()==0){
			return null;
		}
		List<RecentObject> ret = new ArrayList<RecentObject>();
		for(RecentObject o:all){
			if(o.resType==resType){
				ret.add(o);
			}
		}
		return ret;
	}

	/**
	 * Two entries count as the same resource when both resId and resType match, as delToRecentList
	 * compares.
	 */
	public static class RecentObject {
		public String resId;
		public int resType;

		public RecentObject(String resId, int resType) {
			this.resId = resId;
			this.resType = resType;
		}
	}
}
