package unnamed;

import com.dorlanex.handyNote.note.database.PageDao;

/**
 * Which page of a note is open.
 */
public final class NoteNavigator {
	public static final class Page {
		public PageDao pageDao;
	}

	public static final Page current = new Page();

	private NoteNavigator() {
	}

	/** Makes the page of that id current. */
	public static void gotoPage(String pageId) {
		// Changes the shared current object in place, so every holder of it sees the new page.
		current.pageDao = PageDao.getById(pageId);
	}
}
