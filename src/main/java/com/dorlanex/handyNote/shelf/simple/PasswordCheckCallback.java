package com.dorlanex.handyNote.shelf.simple;

import com.dorlanex.handyNote.note.database.PasswordFolderBean;

/**
 * Opens the password folder once its check has passed.
 */
final class PasswordCheckCallback implements PasswordFolderBean.CheckListner {
	final PasswordFolderClickListener outer;

	PasswordCheckCallback(PasswordFolderClickListener o) {
		outer = o;
	}

	@Override
	public final void checkFinish(boolean success, String sectionId) {
		if (success) {
			outer.activity.openFolder(sectionId);
		}
	}
}
