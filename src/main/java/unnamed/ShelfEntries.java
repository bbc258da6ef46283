package unnamed;

import com.dorlanex.handyNote.note.database.ConflictedFolderBean;

/** The shelf's fixed entries. */
public final class ShelfEntries {
	/**
	 * Never instantiated; the class only groups the shelf entry types.
	 */
	private ShelfEntries() {
	}

	/** The conflicted-notes folder entry. */
	public static class ConflictEntry extends ConflictedFolderBean {
	}
}
