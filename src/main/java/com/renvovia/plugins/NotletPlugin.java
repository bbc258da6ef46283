/*
 * Handles calls from a Cordova web page hosted in a note: jumping to a page of the current
 * section, storing and reading a text value in the web view's model, reporting the instance id,
 * and writing data to a per-instance file. execute dispatches on the action name, and getModel
 * supplies the model only when the plugin's web view is a NotletWebView, so the setData, getData
 * and getInstanceId actions do nothing otherwise. syncData checks the instance id with
 * isSinglePathName before building a directory path from it. Any unknown action returns false.
 */
package com.renvovia.plugins;

import android.util.Log;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.webapp.HandyNoteWebAppModel;

import java.io.File;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileHelper;
import unnamed.NoteEditor;
import unnamed.NoteNavigator;
import unnamed.NotletWebView;

public class NotletPlugin extends CordovaPlugin {
	public final String actionGoto = "goto";
	public final String actionSetData = "setData";
	public final String actionGetData = "getData";
	public final String actionGetInstanceId = "getInstanceId";
	public final String actionSyncData = "syncData";

	/**
	 * Returns null when there is no web view or it is not a NotletWebView.
	 */
	private HandyNoteWebAppModel getModel() {
		if (webView != null) {
			if (webView instanceof NotletWebView) {
				return ((NotletWebView) webView).getModel();
			}
		}
		return null;
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean pluginSuccess = true;

		if (action.equals(actionGoto)) {
			int index = args.getInt(0);
			String pageId = null;
			this.cordova.getActivity();
			// With no page DAO on the shared navigator, goto does nothing and still reports
			// success.
			PageDao pageDao = NoteNavigator.current.pageDao;
			if (pageDao != null) {
				// Maps the index to a page id within the current section; a null id leaves the
				// page unchanged.
				pageId = PageDao.getPageId(index, pageDao.getSectionId());

				if (pageId != null) {
					NoteEditor.prepareForPageChange();
					NoteNavigator.gotoPage(pageId);
				}
			}
		} else if (action.equals(actionSetData)) {
			String data = args.getString(0);
			Log.i("NotletPlugin", "ACTION_SETDATA:data=" + data);
			HandyNoteWebAppModel model = getModel();
			Log.i("NotletPlugin", "ACTION_SETDATA:model is null:" + (model == null));
			if (model != null) {
				String key = "web_value";
				// Uses the same "web_value" key that getData reads, then marks the note modified.
				model.setProperty(key, data);
				NoteEditor.setModified(true);
			}
		} else if (action.equals(actionGetData)) {
			Log.i("NotletPlugin", "ACTION_GETDATA");
			HandyNoteWebAppModel model = getModel();
			Log.i("NotletPlugin", "ACTION_GETDATA:model is null:" + (model == null));
			if (model != null) {
				String key = "web_value";
				String value = (String) model.getProperty(key);
				Log.i("NotletPlugin", "ACTION_GETDATA;value=" + value);

				JSONObject obj = new JSONObject();
				obj.put("data", value);
				if (callbackContext != null)
					callbackContext.success(obj);
			}
		} else if (action.equals(actionGetInstanceId)) {
			HandyNoteWebAppModel model = getModel();
			if (model != null) {
				String instanceId = (String) model.getProperty("id");
				JSONObject obj = new JSONObject();
				obj.put("data", instanceId);
				if (callbackContext != null)
					callbackContext.success(obj);
			}
		} else if (action.equals(actionSyncData)) {
			String instanceId = args.getString(0);
			String data = args.getString(1);

			// "abc" passes, while "a/b", ".." and "" fail; a rejected id gets an error callback
			// but execute still returns true.
			if (!isSinglePathName(instanceId)) {
				if (callbackContext != null)
					callbackContext.error("invalid instance id");
				return pluginSuccess;
			}

			File dir = new File(Paths.getNotletDataPath(instanceId));
			if (!dir.exists()) {
				dir.mkdirs();
			}

			FileHelper.writeToFile(data, Paths.getNotletDataFile(instanceId));
		} else {
			// False tells Cordova the action is not handled.
			pluginSuccess = false;
		}

		return pluginSuccess;
	}

	private static boolean isSinglePathName(String name) {
		// new File("a/b").getName() is "b", which differs from "a/b", so any name with a path
		// separator is rejected.
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.equals(new File(name).getName());
	}
}
