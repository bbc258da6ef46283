/*
 * Completion callback of SectionDeleteTask that refreshes the activity held by the
 * SectionDeleteCallback that created it.
 */
package com.dorlanex.handyNote.shelf.simple;

import unnamed.SectionDeleteTask;

final class SectionDeleteCallbackRefresh implements SectionDeleteTask.Callback {
	final SectionDeleteCallback outer;

	SectionDeleteCallbackRefresh(SectionDeleteCallback callback) {
		outer = callback;
		}

	@Override
	public final void onDone() {
		outer.activity.refresh();
	}
}
