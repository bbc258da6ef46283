package com.dorlanex.handyNote.note.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorlanex.handyNote.R;
import com.dorlanex.handyNote.android.widget.RecentWidgetProvider;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.AlarmScheduler;
import unnamed.SectionStore;
import unnamed.SqlExecutor;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		resetRecentOpen();
	}

	/** RecentOpen keeps a statement of the database it first saw; each test has a new one. */
	public static void resetRecentOpen() throws Exception {
		Field instance = RecentOpen.class.getDeclaredField("ourInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static AlarmDao alarm(String documentId, String pageId, String objectId, long startTime, long alarmNum) {
		AlarmDao alarm = new AlarmDao();
		alarm.documentId = documentId;
		alarm.pageId = pageId;
		alarm.objectId = objectId;
		alarm.startTime = startTime;
		alarm.alarmNum = alarmNum;
		return alarm;
	}

	@Test
	public void foldersAreStoredListedRenamedAndDeleted() {
		FolderDao first = new FolderDao();
		first.name = "Work";
		first.noteType = 1;
		assertTrue(first.insert());
		FolderDao second = new FolderDao();
		second.name = "Home";
		second.noteType = 1;
		assertTrue(second.insert());
		assertTrue(FolderDao.resetName(first.notebookId, "Office"));
		List<FolderDao> byName = FolderDao.list(1, " order by name asc");
		assertEquals(2, byName.size());
		assertEquals("Home", byName.get(0).name);
		assertEquals("Office", byName.get(1).name);
		assertTrue(first.delete());
		assertNull(FolderDao.getById(first.notebookId));
		assertEquals(1, FolderDao.list(1, null).size());
	}

	@Test
	public void alarmsAreStoredListedUpdatedAndDeleted() {
		AlarmDao late = alarm("doc", "p1", "o1", 2000, 5);
		AlarmDao early = alarm("doc", "p2", "o2", 1000, 1);
		assertTrue(late.insert());
		assertTrue(early.insert());
		List<AlarmDao> list = AlarmDao.getByDocumentId("doc", null);
		assertEquals(early.alarmId, list.get(0).alarmId);
		assertEquals(1, AlarmDao.list(1500, 3000, null).size());
		assertTrue(AlarmDao.updateAlarmNum(late.alarmId, 1));
		assertEquals(6, AlarmDao.getById(late.alarmId).alarmNum);
		assertEquals(late.alarmId, AlarmDao.getEventByEventId(6).alarmId);
		assertTrue(AlarmDao.delete(late.alarmId));
		assertNull(AlarmDao.getById(late.alarmId));
	}

	@Test
	public void insertingATakenKeyFails() {
		assertTrue(alarm("doc", "p", "o", 1, 1).insert("same"));
		assertFalse(alarm("doc", "p", "o", 2, 2).insert("same"));
		assertEquals(1, AlarmDao.getById("same").startTime);
	}

	@Test
	public void cancellingAnAlarmRemovesItsPendingIntent() {
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		AlarmDao[] alarms = { alarm("doc", "p", "o", 1000, 1), alarm("doc", "p", "o", 2000, 2), alarm("doc", "p", "o", 3000, 3) };
		for (AlarmDao alarm : alarms) {
			alarm.insert();
			manager.set(AlarmManager.RTC_WAKEUP, alarm.startTime, AlarmScheduler.pendingIntent(app, alarm, 0));
		}
		AlarmDao.cancelAlarm(alarms[0].alarmId);
		assertEquals(2, shadowOf(manager).getScheduledAlarms().size());
		// Deleting the object cancels each of its alarms.
		assertTrue(AlarmDao.deleteByObjectId("o"));
		assertEquals(0, shadowOf(manager).getScheduledAlarms().size());
	}

	@Test
	public void cancellingAPagesAlarmsBroadcastsItsEvent() {
		alarm("doc", "page", "", 1000, 7).insert();
		AlarmDao.cancelAlarmByPageId("page");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.dorlanex.handynote.action.DELETE_EVENT", last.getAction());
		assertEquals(7, last.getLongExtra("eventId", 0));
	}

	@Test
	public void noteEventsAreFoundUpdatedAndDeletedByTheirKey() {
		NoteEventDao event = new NoteEventDao();
		event.title = "Meeting";
		event.startTime = 100;
		assertTrue(event.insert());
		event.title = "Moved";
		assertTrue(event.update());
		assertEquals("Moved", NoteEventDao.getById(event.alarmId).title);
		assertEquals(1, NoteEventDao.list(0, 200, null).size());
		assertTrue(NoteEventDao.delete(event.alarmId));
		assertNull(NoteEventDao.getById(event.alarmId));
	}

	@Test
	public void audioRecordsAreRenamedByPathAndDeletedByDocument() {
		AudioRecDao rec = new AudioRecDao();
		rec.sectionId = "doc";
		rec.recPath = "/a.amr";
		rec.recDate = "2026-12-12";
		assertTrue(rec.insert());
		assertTrue(rec.update("/a.amr", "/b.amr"));
		AudioRecDao moved = AudioRecDao.getByPath("/b.amr");
		assertEquals(rec.recId, moved.recId);
		assertEquals("2026-12-12", moved.recDate);
		assertTrue(AudioRecDao.isExistAudioInDocument("doc"));
		assertTrue(AudioRecDao.deleteByDocument("doc"));
		assertEquals(0, AudioRecDao.currDocumentList("doc").size());
	}

	@Test
	public void recentListKeepsNewestFirstAndRefreshesTheWidget() {
		DocumentDao doc = new DocumentDao();
		doc.name = "Diary";
		doc.insert();
		ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
		int widgetId = widgets.createWidget(RecentWidgetProvider.class, R.layout.widget_recent);
		RecentOpen.addToRecentList(new RecentOpen.RecentObject("a", 10));
		RecentOpen.addToRecentList(new RecentOpen.RecentObject(doc.sectionId, 10));
		RecentOpen.addToRecentList(new RecentOpen.RecentObject("a", 10));
		List<RecentOpen.RecentObject> list = RecentOpen.Instance().listRecentObjects();
		assertEquals(2, list.size());
		assertEquals("a", list.get(0).resId);
		assertEquals("Diary", ((TextView) widgets.getViewFor(widgetId)).getText().toString());
		RecentOpen.delToRecentList(new RecentOpen.RecentObject("a", 10));
		assertEquals(doc.sectionId, RecentOpen.Instance().listRecentObjects().get(0).resId);
		RecentOpen.clearAll();
		assertEquals(0, RecentOpen.Instance().listRecentObjects().size());
	}

	@Test
	public void sectionsOfAFolderAreListedPageByPage() {
		DocumentDao folder = DocumentDao.createFolder("Folder", null, new String[] { "x" });
		for (String name : new String[] { "c", "a", "b" }) {
			DocumentDao doc = new DocumentDao();
			doc.name = name;
			doc.parentId = folder.sectionId;
			doc.insert();
		}
		List<SectionStore.Sections.Section> root = SectionStore.Sections.list(app, "updateTime asc", null, 0, 100, null, null);
		assertEquals(1, root.size());
		assertEquals(1, root.get(0).isFolder);
		List<SectionStore.Sections.Section> page1 = SectionStore.Sections.list(app, "upper(name) asc", null, 0, 2, folder.sectionId, null);
		List<SectionStore.Sections.Section> page2 = SectionStore.Sections.list(app, "upper(name) asc", null, 2, 2, folder.sectionId, null);
		assertEquals("a", page1.get(0).name);
		assertEquals("b", page1.get(1).name);
		assertEquals("c", page2.get(0).name);
		assertEquals("Folder", DocumentDao.getById(folder.sectionId).dao2Bean().name);
	}

	@Test
	public void rowsFillOnlyTheFieldsOfTheirColumns() throws Exception {
		FolderDao folder = new FolderDao();
		folder.name = "Named";
		folder.fileNum = 3;
		folder.insert();
		FolderDao idOnly = (FolderDao) SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, FolderDao.class,
				new String[] { folder.notebookId }, "select notebookId, fileNum from notebook where notebookId=?");
		assertEquals(folder.notebookId, idOnly.notebookId);
		assertEquals(3, idOnly.fileNum);
		assertEquals("handyNote", idOnly.name);
		assertNull(SqlExecutor.queryOne(SQLiteHandyNoteDatabase.myDatabase, FolderDao.class, new String[] { "none" },
				"select * from notebook where notebookId=?"));
	}
}
