/*
 * Maps rows of the NoteAlarm table to objects and back: each public field is one column, static
 * finders build a query from SQL_SELECT plus a where clause and an optional order clause, and the
 * instance insert and update methods write every column through the SQL builders. Static
 * single-column updaters change one column of the row whose alarmId matches. Each delete first
 * cancels the scheduled alarms of the rows it is about to remove, because the cancel helpers read
 * those rows back from the table. All database calls go through
 * SQLiteHandyNoteDatabase.myDatabase, and exceptions are caught, so callers see null or false
 * instead.
 */
package com.dorlanex.handyNote.note.database;

import android.content.Intent;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.SqlDeleteBuilder;
import unnamed.SqlExecutor;
import unnamed.SqlInsertBuilder;
import unnamed.SqlUpdateBuilder;
import unnamed.StringUtils;
import unnamed.AlarmScheduler;

public class AlarmDao {
	/**
	 * Passed to SqlExecutor and to the insert, update and delete builders as the class whose rows
	 * are read or written.
	 */
	public static final Class cls = AlarmDao.class;
	/**
	 * The table and key column names are concatenated into the hand-written SQL of the finders and
	 * single-column updaters.
	 */
	public static final String S__tableName__ = "NoteAlarm";
	public static final String S__keyFields__ = "alarmId";
	public String alarmId;
	public String documentId;
	public String pageId;
	public String objectId;
	public String title;
	public String content;
	public String alarmRule;
	public long startTime;//闹铃开始时间
	/**
	 * Both flags are written as 1 for true and 0 for false by updateIsRepeat and updateIsFinished.
	 */
	public int isRepeat;
	public int isFinished;
	public long alarmNum;//闹铃序号
	/**
	 * Meant to hold one of the STATE_ constants below; updateAlarmState writes it straight to the
	 * table.
	 */
	public int alarmState;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_DOING = 1;
	public static final int STATE_PAUSE = 2;
    
	public String getAlarmId() {
		return this.alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}
	public String getDocumentId() {
		return this.documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public String getPageId() {
		return this.pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getAlarmRule() {
		return this.alarmRule;
	}

	public void setAlarmRule(String alarmRule) {
		this.alarmRule = alarmRule;
	}
	public int getIsRepeat() {
		return this.isRepeat;
	}

	public void setIsRepeat(int isRepeat) {
		this.isRepeat = isRepeat;
	}
	public int getIsFinished() {
		return this.isFinished;
	}

	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}
	public long getAlarmNum() {
		return this.alarmNum;
	}

	public void setAlarmNum(long alarmNum) {
		this.alarmNum = alarmNum;
	}
	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public int getAlarmState() {
		return this.alarmState;
	}

	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}
	/**
	 * An empty id returns null without querying; otherwise the row whose alarmId matches is
	 * returned, or null if the query throws.
	 */
	public static AlarmDao getById(String id){
		AlarmDao dao=null;
		if(StringUtils.isEmpty(id))
			return dao;
		try{
			String sql = SQL_SELECT + " where " + S__keyFields__ + "=?";
			String paramsArr[] = { id };
			dao=(AlarmDao)SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase,
					cls, paramsArr, sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		return dao;
	}
	
	/**
	 * The range is half-open: with startTime=1000 and endTime=2000, a row at 1000 is returned and
	 * one at 2000 is not. Both bounds are bound as decimal text. Returns null if the query throws.
	 */
	public static List<AlarmDao> list(long startTime,long endTime,String order){
		List<AlarmDao> list=null;
		try{
			String paramsArr[] = { startTime+"", endTime+"" };
			String orderby = SQL_ORDERBY;
			if (!StringUtils.isEmpty(order)) {
				// SQL_ORDERBY has no regex metacharacters, so it matches itself in full and
				// orderby becomes order. The caller must therefore pass a whole clause, such as "
				// order by alarmNum desc", not just a column name.
				orderby = SQL_ORDERBY.replaceAll(SQL_ORDERBY, order);
			}
			String sql = SQL_SELECT + " where startTime>=? and startTime<?  "+orderby;
			list = SqlExecutor.queryList(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same ordering rules as list; returns every alarm of the document, or null if the query
	 * throws.
	 */
	public static List<AlarmDao> getByDocumentId(String documentId,String order){
		List<AlarmDao> list=null;
		try{
			String paramsArr[] = { documentId };
			String orderby = SQL_ORDERBY;
			if (!StringUtils.isEmpty(order)) {
				orderby = SQL_ORDERBY.replaceAll(SQL_ORDERBY, order);
			}
			String sql = SQL_SELECT + " where documentId=?  "+orderby;
			list = SqlExecutor.queryList(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike getPageEventByPageId, this includes the page's object alarms as well as its own event
	 * row.
	 */
	public static List<AlarmDao> getByPageId(String pageId,String order){
		List<AlarmDao> list=null;
		try{
			String paramsArr[] = { pageId };
			String orderby = SQL_ORDERBY;
			if (!StringUtils.isEmpty(order)) {
				orderby = SQL_ORDERBY.replaceAll(SQL_ORDERBY, order);
			}
			String sql = SQL_SELECT + " where pageId=?  "+orderby;
			list = SqlExecutor.queryList(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns one matching row. Exceptions are dropped without a trace, so a failure looks the
	 * same as no match. cancelAlarmByObjectId runs its own list query instead of using this.
	 */
	public static AlarmDao getByObjectId(String objectId){
		AlarmDao dao=null;
		try{
			String paramsArr[] = { objectId };
			String sql = SQL_SELECT + " where objectId=?";
			dao=(AlarmDao)SqlExecutor.queryOne(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		}catch(Exception e){
		}
		return dao;
	}
	
	/**
	 * Selects the page's own event: the row for the page whose objectId is NULL or empty, as
	 * opposed to alarms tied to an object on the page.
	 */
	public static AlarmDao getPageEventByPageId(String pageId){
		AlarmDao dao = null;
		String paramsArr[] = { pageId };
		try {
			String sql = SQL_SELECT + " where pageId=? and (objectId is NULL or objectId='') ";
			dao = (AlarmDao)SqlExecutor.queryOne(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		} catch (Exception e) {
		}
		return dao;
	}
	
	/**
	 * The number is converted to decimal text before binding, so this matches the same rows as the
	 * String overload given the same digits.
	 */
	public static AlarmDao getEventByEventId(long eventNum){
		AlarmDao dao = null;
		String paramsArr[] = { eventNum+"" };
		try {
			String sql = SQL_SELECT + " where alarmNum=? ";
			dao = (AlarmDao)SqlExecutor.queryOne(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		} catch (Exception e) {
		}
		return dao;
	}
	
	public static AlarmDao getEventByEventId(String eventNum){
		AlarmDao dao = null;
		String paramsArr[] = { eventNum };
		try {
			String sql = SQL_SELECT + " where alarmNum=? ";
			dao = (AlarmDao)SqlExecutor.queryOne(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, sql);
		} catch (Exception e) {
		}
		return dao;
	}

	/**
	 * Always assigns a fresh random UUID as alarmId, overwriting any value already set, so the
	 * object now refers to the new row. The four id and title fields are passed as they are, and
	 * the others as text.
	 */
	public boolean insert(){
		boolean b=false;
		try{
			setAlarmId(UUID.randomUUID().toString());
			SqlInsertBuilder sqlInsertBuilder = new SqlInsertBuilder(cls);
			sqlInsertBuilder.put("alarmId", getAlarmId());
			sqlInsertBuilder.put("documentId", getDocumentId());
			sqlInsertBuilder.put("pageId", getPageId());
			sqlInsertBuilder.put("objectId", getObjectId());
			sqlInsertBuilder.put("title", getTitle());
			sqlInsertBuilder.put("content", getContent()+"");
			sqlInsertBuilder.put("alarmRule", getAlarmRule()+"");
			sqlInsertBuilder.put("startTime", getStartTime()+"");
			sqlInsertBuilder.put("isRepeat", getIsRepeat()+"");
			sqlInsertBuilder.put("isFinished", getIsFinished()+"");
			sqlInsertBuilder.put("alarmNum", getAlarmNum()+"");
			sqlInsertBuilder.put("alarmState", getAlarmState()+"");
			b=sqlInsertBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Same column list as insert(), but the caller supplies the key; a key that already exists
	 * makes the builder fail or return false, and this method then returns false.
	 */
	public boolean insert(String id){
		boolean b=false;
		try{
			setAlarmId(id);
			SqlInsertBuilder sqlInsertBuilder = new SqlInsertBuilder(cls);
			sqlInsertBuilder.put("alarmId", getAlarmId());
			sqlInsertBuilder.put("documentId", getDocumentId());
			sqlInsertBuilder.put("pageId", getPageId());
			sqlInsertBuilder.put("objectId", getObjectId());
			sqlInsertBuilder.put("title", getTitle());
			sqlInsertBuilder.put("content", getContent()+"");
			sqlInsertBuilder.put("alarmRule", getAlarmRule()+"");
			sqlInsertBuilder.put("startTime", getStartTime()+"");
			sqlInsertBuilder.put("isRepeat", getIsRepeat()+"");
			sqlInsertBuilder.put("isFinished", getIsFinished()+"");
			sqlInsertBuilder.put("alarmNum", getAlarmNum()+"");
			sqlInsertBuilder.put("alarmState", getAlarmState()+"");
			b=sqlInsertBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Rewrites every column except the key from the current fields, so fields left unset overwrite
	 * the stored values with their defaults.
	 */
	public boolean update(){
		boolean b=false;
		try{
			SqlUpdateBuilder sqlUpdateBuilder = new SqlUpdateBuilder(cls);
			sqlUpdateBuilder.set("documentId", getDocumentId());
			sqlUpdateBuilder.set("pageId", getPageId());
			sqlUpdateBuilder.set("objectId", getObjectId());
			sqlUpdateBuilder.set("title", getTitle());
			sqlUpdateBuilder.set("content", getContent()+"");
			sqlUpdateBuilder.set("alarmRule", getAlarmRule()+"");
			sqlUpdateBuilder.set("startTime", getStartTime()+"");
			sqlUpdateBuilder.set("isRepeat", getIsRepeat()+"");
			sqlUpdateBuilder.set("isFinished", getIsFinished()+"");
			sqlUpdateBuilder.set("alarmNum", getAlarmNum()+"");
			sqlUpdateBuilder.set("alarmState", getAlarmState()+"");
			// row selected by its key
			sqlUpdateBuilder.where("alarmId", getAlarmId());
			b=sqlUpdateBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Touches only alarmState; the scheduled alarm itself is not changed here.
	 */
	public static boolean updateAlarmState(String alarmId,int state){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(new Integer(state));
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set alarmState=? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);					
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	public static boolean updateAlarmStartTime(String alarmId,long startTime){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(new Long(startTime));
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set startTime=? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);
					
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Adds to the stored value instead of replacing it: a row with alarmNum 5 and an argument of 2
	 * ends with 7.
	 */
	public static boolean updateAlarmNum(String alarmId,int alarmNum){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(new Integer(alarmNum));
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set alarmNum=alarmNum+? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * The boolean is stored as 1 or 0 to match the int field isFinished.
	 */
	public static boolean updateIsFinished(String alarmId,boolean isFinished){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(new Integer(isFinished ? 1 : 0));
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set isFinished=? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);
					
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	public static boolean updateIsRepeat(String alarmId,boolean isRepeat){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(new Integer(isRepeat ? 1 : 0));
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set isRepeat=? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);
					
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Binds the rule as given.
	 */
	public static boolean updateAlarmRule(String alarmId,String alarmRule){
		boolean b=false;
		try{
			List params = new ArrayList();
			params.add(alarmRule);
			params.add(alarmId);
			String sql = "update " + S__tableName__ + " set alarmRule=? where " + S__keyFields__ + "=?";
			b=SqlExecutor.executeUpdate(SQLiteHandyNoteDatabase.myDatabase, params, sql);
					
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * The alarm is cancelled before the row is removed, because cancelAlarm(String) reads the row
	 * with getById; after the delete it would find nothing and the scheduled alarm would stay
	 * registered.
	 */
	public static boolean delete(String alarmId) {
		cancelAlarm(alarmId);
		boolean flag = false;
		try {
			SqlDeleteBuilder sqlDeleteBuilder = new SqlDeleteBuilder(cls);
			sqlDeleteBuilder.where("alarmId", alarmId);
			flag = sqlDeleteBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Cancels every alarm of the document before the delete, for the same reason as delete.
	 */
	public static boolean deleteByDocumentId(String documentId){
		cancelAlarmByDocumentId(documentId);
		boolean b=false;
		try{
			SqlDeleteBuilder sqlDeleteBuilder = new SqlDeleteBuilder(cls);
			sqlDeleteBuilder.where("documentId", documentId);			
			b=sqlDeleteBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Cancels the page's alarms and broadcasts removal of its event before the rows disappear.
	 */
	public static boolean deleteByPageId(String pageId){
		cancelAlarmByPageId(pageId);
		boolean b=false;
		try{
			SqlDeleteBuilder sqlDeleteBuilder = new SqlDeleteBuilder(cls);
			sqlDeleteBuilder.where("pageId", pageId);			
			b=sqlDeleteBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Cancellation uses a list query, so every alarm of the object is cancelled, not only the
	 * single row getByObjectId would return.
	 */
	public static boolean deleteByObjectId(String objectId){
		cancelAlarmByObjectId(objectId);
		boolean b=false;
		try{
			SqlDeleteBuilder sqlDeleteBuilder = new SqlDeleteBuilder(cls);
			sqlDeleteBuilder.where("objectId", objectId);			
			b=sqlDeleteBuilder.execute(SQLiteHandyNoteDatabase.myDatabase);				
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * A null list, from a failed query, cancels nothing.
	 */
	public static void cancelAlarmByDocumentId(String documentId) {
		List<AlarmDao> list = getByDocumentId(documentId,null);
		if(list!=null)
		{
			for(AlarmDao dao:list)
			{
				cancelAlarm(dao);
			}
		}
	}
	
	public static void cancelAlarmByPageId(String pageId) {
		List<AlarmDao> list = getByPageId(pageId,null);
		if(list!=null)
		{
			for(AlarmDao dao:list)
			{
				cancelAlarm(dao);
			}
		}
		// The page's event row was already cancelled in the loop above; it is additionally
		// announced by broadcast, carrying alarmNum as eventId, but only when alarmNum is
		// positive.
		AlarmDao dao = getPageEventByPageId(pageId);
		if(dao != null && dao.alarmNum>0)
		{
			try{
				Intent eventIntent=new Intent();
				eventIntent.setAction("com.dorlanex.handynote.action.DELETE_EVENT");
				eventIntent.putExtra("eventId", dao.alarmNum);
				HandyNoteAndroidApplication.getInstance().sendBroadcast(eventIntent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static void cancelAlarmByObjectId(String objectId) {
		// Every alarm of the object is cancelled, as deleteByObjectId removes them all.
		List<AlarmDao> list = null;
		try{
			String paramsArr[] = { objectId };
			list = SqlExecutor.queryList(
						SQLiteHandyNoteDatabase.myDatabase, cls, paramsArr, SQL_SELECT + " where objectId=?");
		}catch(Exception e){
			e.printStackTrace();
		}
		if(list!=null)
		{
			for(AlarmDao dao:list)
			{
				cancelAlarm(dao);
			}
		}
	}
	
	/**
	 * An empty or unknown id finds no row, and nothing is cancelled.
	 */
	public static void cancelAlarm(String alarmId) {
		AlarmDao alarmDao=getById(alarmId);
		if (alarmDao!=null)
			cancelAlarm(alarmDao);
	}
	
	/**
	 * Hands the whole row to AlarmScheduler with the application context; a null row is ignored.
	 */
	public static void cancelAlarm(AlarmDao alarmDao) {
		if(alarmDao!=null)
			AlarmScheduler.cancelAlarm(HandyNoteAndroidApplication.getInstance(),alarmDao);
	}
	
	/**
	 * Public and non-final, so any reassignment changes the query that every finder builds.
	 */
	public static String SQL_SELECT =  "SELECT * FROM " + S__tableName__ + " ";
	/**
	 * Default sort for list, getByDocumentId and getByPageId when no order clause is passed.
	 */
	public static String SQL_ORDERBY = " order by startTime";
}
