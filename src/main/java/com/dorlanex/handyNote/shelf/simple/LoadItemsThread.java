/*
 * Background thread that rebuilds the activity's shelfItems for one page, then posts a message
 * with what set to 1 to the activity's handler. Outside the "recent" filter it queries
 * SectionStore for the current folder in the chosen sort order and, on the first page, adds the
 * conflict entry and, at the root, the password folder. With "recent" it turns up to ten
 * recent-open records into document beans.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.os.Message;

import com.dorlanex.handyNote.note.database.ConflictedFolderBean;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.note.database.RecentOpen;

import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordPrefs;
import unnamed.SectionStore;
import unnamed.ShelfEntries;
import unnamed.StringUtils;

final class LoadItemsThread extends Thread {
	final SimpleDocShelfActivity activity;
	private final int position;
	private final String folderId;

	LoadItemsThread(SimpleDocShelfActivity a, int p) {
		activity = a;
		position = p;
		folderId = null;
		}

	@Override
	public final void run() {
		activity.loadOffset = position;
		List list = new ArrayList();
		if ((StringUtils.isEmpty(activity.filterMode)) || (!activity.filterMode.equalsIgnoreCase("recent"))) {
			String order1 = "updateTime ";
			if (activity.sortType == 3) {
				order1 = "updateTime ";
			} else if (activity.sortType == 1) {
				order1 = "upper(name) ";
		}
			// Only the exact strings "asc" and "desc" are kept, so "DESC" falls back to "asc";
			// e.g. sortType 1 with "DESC" gives "upper(name) asc", and sortType 3 or any other
			// value sorts by updateTime.
			String order2 = (StringUtils.isEmpty(activity.sortOrder)) || ((!activity.sortOrder.equals("asc")) 
					&& (!activity.sortOrder.equals("desc"))) ? "asc" : activity.sortOrder;
			String order = order1 + order2;
			activity.loadedSections = SectionStore.Sections.list(activity, order, folderId, activity.loadOffset, 100, activity.currentFolderId, activity.queryOption);

			// On a later page the list is fixedItems followed by the new sections; on the first
			// page fixedItems is dropped; a null query result leaves just fixedItems.
			list.addAll(activity.fixedItems);
			if (activity.loadedSections != null) {
				if (activity.loadOffset == 0) {
					list.clear();
		}
				list.addAll(activity.loadedSections);

				if (activity.loadOffset == 0) {
					if (activity.conflictEntry == null) {
						activity.conflictEntry = new ShelfEntries.ConflictEntry();
		}
					if ((!ConflictedFolderBean.isConflictedFolder(activity.currentFolderId)) 
							&& (!list.contains(activity.conflictEntry))) {
						list.add(0, activity.conflictEntry);
		}
					if (activity.passwordFolder == null) {
						activity.passwordFolder = new PasswordFolderBean();
		}
					
					if ((StringUtils.isEmpty(activity.currentFolderId)) && (PasswordPrefs.isFolderEnabled(activity)) 
							&& (!list.contains(activity.passwordFolder))) {
						// Index 1 puts it after the first entry, or at 0 when the list is empty;
						// only at the root (empty currentFolderId) with the folder option enabled.
						list.add(list.size() > 0 ? 1 : 0, activity.passwordFolder);
			}
				}
		}
	} else {
		//加载最近打开的文档
		list = new ArrayList();
		List<RecentOpen.RecentObject> recentObjects = RecentOpen.Instance()
				.listRecentObjects();
		// Records for which getById returns null are skipped, so fewer than ten beans may result.
		if (recentObjects.size() > 10) {
			recentObjects = recentObjects.subList(0, 10);
		}
		if ((recentObjects != null) && (recentObjects.size() > 0)) {
			for (RecentOpen.RecentObject recentObject : recentObjects) {
				DocumentDao documentDao = DocumentDao
						.getById(recentObject.resId);
				if (documentDao != null) {
					list.add(documentDao.dao2Bean());
			}
		}
		}
		}
	activity.shelfItems.clear();
	activity.shelfItems.addAll(list);
	list.clear();
	Message msg = Message.obtain();
	msg.what = 1;

	activity.handler.sendMessage(msg);
}
}
