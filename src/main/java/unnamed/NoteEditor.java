package unnamed;

import com.dorlanex.handyNote.note.database.DocumentDao;

/**
 * The editing state of the open note.
 */
public final class NoteEditor {
	private static boolean modified;

	private NoteEditor() {
	}

	public static void setModified(boolean value) {
		modified = value;
	}

	public static boolean isModified() {
		return modified;
	}

	/** Saves the open page's changes before another page opens: the note's update time. */
	public static void prepareForPageChange() {
		// Does nothing when the page is unchanged or no page is open. The flag clears only after
		// the section is touched.
		if (modified && NoteNavigator.current.pageDao != null) {
			DocumentDao.touch(NoteNavigator.current.pageDao.getSectionId());
			modified = false;
		}
	}
}
