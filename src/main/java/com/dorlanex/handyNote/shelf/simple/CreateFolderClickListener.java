/*
 * Dialog button handler that creates a folder named from the text field's current contents, then
 * refreshes the shelf activity so the new folder appears.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dorlanex.handyNote.note.database.DocumentDao;

final class CreateFolderClickListener implements
		DialogInterface.OnClickListener {
	final SimpleDocShelfActivity activity;
	private final EditText nameField;
	private final String[] tags;

	CreateFolderClickListener(SimpleDocShelfActivity a, EditText n) {
		activity = a;
		nameField = n;
		tags = null;
		}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// tags is set to null in the constructor, so the folder is created with null for both
		// trailing arguments; an empty field passes an empty name as is.
		DocumentDao.createFolder(nameField.getText().toString(), null, tags);
		activity.refresh();
	}
}
