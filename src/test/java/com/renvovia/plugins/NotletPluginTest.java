/*
 * Tests of the plugin's execute actions through a NotletWebView whose model id is notlet-1 and a
 * callback whose id is cb1. Each reply is read back as the last script the web view evaluated, in
 * the cordova.callbackFromNative form. setUp clears the editor's modified flag. The tests cover
 * goto, setData and getData, getInstanceId, syncData with its id check, and an unknown action,
 * which makes execute return false.
 */
package com.renvovia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.webapp.HandyNoteWebAppModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NoteEditor;
import unnamed.NoteNavigator;
import unnamed.NotletWebView;

@RunWith(RobolectricTestRunner.class)
public class NotletPluginTest {
	private NotletWebView webView;
	private NotletPlugin plugin;
	private CallbackContext callback;

	@Before
	public void setUp() {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		HandyNoteWebAppModel model = new HandyNoteWebAppModel();
		model.setProperty("id", "notlet-1");
		webView = new NotletWebView(activity, model);
		plugin = new NotletPlugin();
		// The CordovaInterface given to the plugin offers only getActivity, which returns the
		// plain host activity.
		plugin.initialize(new CordovaInterface() {
			@Override
			public Activity getActivity() {
				return activity;
			}
		}, webView);
		callback = new CallbackContext("cb1", webView);
		// setModified is a static call, so the flag is reset here to keep one test's state from
		// reaching the next.
		NoteEditor.setModified(false);
	}

	private String answer() {
		// The reply checked by the tests is the last script the shadow recorded.
		return shadowOf(webView).getLastEvaluatedJavascript();
	}

	@Test
	public void gotoMakesThatPageOfTheSectionCurrent() throws Exception {
		DocumentDao note = new DocumentDao();
		note.name = "Book";
		note.insert();
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			PageDao page = new PageDao();
			page.sectionId = note.sectionId;
			page.pageIndex = i;
			page.insert();
			ids[i] = page.pageId;
		}
		NoteNavigator.gotoPage(ids[0]);
		NoteEditor.setModified(true);
		// The pause lets the update time written by goto be strictly greater than the time stored
		// at insert.
		Thread.sleep(5);
		// Argument 2 is a page index, so ids[2] becomes current; goto also clears the modified
		// flag and raises the note's update time.
		assertTrue(plugin.execute("goto", new JSONArray("[2]"), callback));
		assertEquals(ids[2], NoteNavigator.current.pageDao.pageId);
		assertFalse(NoteEditor.isModified());
		assertTrue(DocumentDao.getById(note.sectionId).updateTime > note.updateTime);
	}

	@Test
	public void setDataIsAnsweredByGetDataAndMarksTheNote() throws Exception {
		// setData marks the note as modified, and getData returns the stored string as {"data":
		// ...} with success true.
		assertTrue(plugin.execute("setData", new JSONArray("[\"hello\"]"), callback));
		assertTrue(NoteEditor.isModified());
		assertTrue(plugin.execute("getData", new JSONArray(), callback));
		assertEquals("cordova.callbackFromNative(\"cb1\",true,{\"data\":\"hello\"});", answer());
		assertTrue(plugin.execute("getInstanceId", new JSONArray(), callback));
		assertEquals("cordova.callbackFromNative(\"cb1\",true,{\"data\":\"notlet-1\"});", answer());
	}

	@Test
	public void syncDataWritesTheInstanceFileAndRefusesOtherPaths() throws Exception {
		// The arguments are an instance id and then the JSON text, which is written unchanged as
		// the file's content.
		assertTrue(plugin.execute("syncData", new JSONArray("[\"notlet-1\", \"{\\\"a\\\":1}\"]"), callback));
		File file = new File(Paths.getNotletDataFile("notlet-1"));
		assertEquals("{\"a\":1}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// An id containing ../ gets a failure reply ("invalid instance id") while execute still
		// returns true, and no file x appears two levels above the notlet data path.
		assertTrue(plugin.execute("syncData", new JSONArray("[\"../x\", \"bad\"]"), callback));
		assertEquals("cordova.callbackFromNative(\"cb1\",false,\"invalid instance id\");", answer());
		assertFalse(new File(new File(Paths.getNotletDataPath("notlet-1")).getParentFile().getParentFile(), "x").exists());
		assertFalse(plugin.execute("unknown", new JSONArray(), callback));
	}
}
