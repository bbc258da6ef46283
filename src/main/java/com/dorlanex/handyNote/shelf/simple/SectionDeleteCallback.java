/*
 * Confirm-dialog listener for deleting a section: on confirmation it runs a SectionDeleteTask for
 * the section's id, whose completion callback refreshes the activity, and it returns the confirmed
 * flag unchanged.
 */
package com.dorlanex.handyNote.shelf.simple;

import unnamed.ConfirmDialog;
import unnamed.SectionDeleteTask;
import unnamed.SectionStore;

final class SectionDeleteCallback implements ConfirmDialog.Listener {
	final SimpleDocShelfActivity activity;
	private final SectionStore.Sections.Section section;

	SectionDeleteCallback(SimpleDocShelfActivity a, SectionStore.Sections.Section s) {
		activity = a;
		section = s;
		}

	@Override
	public final boolean onResult(boolean confirmed) {
		if (confirmed) {
			new SectionDeleteTask(activity, section.sectionId, new SectionDeleteCallbackRefresh(this)).execute();
		}
		return confirmed;
	}
}
