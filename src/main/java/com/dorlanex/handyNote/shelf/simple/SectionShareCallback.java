/*
 * Confirm-dialog listener that, when confirmed, logs a share event and passes the section's id to
 * ShareHelper.shareSection with both remaining arguments null; it returns the confirmed flag, and
 * a declined dialog does nothing else.
 */
package com.dorlanex.handyNote.shelf.simple;

import unnamed.ConfirmDialog;
import unnamed.EventTracker;
import unnamed.SectionStore;
import unnamed.ShareHelper;

final class SectionShareCallback implements ConfirmDialog.Listener {
	final SimpleDocShelfActivity activity;
	private final SectionStore.Sections.Section section;

	SectionShareCallback(SimpleDocShelfActivity a, SectionStore.Sections.Section s) {
		activity = a;
		section = s;
		}

	@Override
	public final boolean onResult(boolean confirmed) {
		if (confirmed) {
			EventTracker.logEvent("event_share");
			ShareHelper.shareSection(activity, section.sectionId, null, null);
		}
		return confirmed;
	}
}
