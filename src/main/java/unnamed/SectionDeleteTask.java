package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorlanex.handyNote.note.database.AlarmDao;
import com.dorlanex.handyNote.note.database.AudioRecDao;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.database.RecentOpen;

import java.util.List;

/**
 * Deletes a section in the background: what it holds, its row, its pages, its recordings and alarms, and its
 * recent entry; then tells the callback on the main thread.
 */
public class SectionDeleteTask implements Runnable {
	public interface Callback {
		void onDone();
	}

	private final Context context;
	private final String sectionId;
	private final Callback callback;

	public SectionDeleteTask(Context context, String sectionId, Callback callback) {
		this.context = context;
		this.sectionId = sectionId;
		this.callback = callback;
	}

	public void execute() {
		// Starts a new thread on each call. Calling it twice runs the delete twice.
		new Thread(this).start();
	}

	@Override
	public void run() {
		delete(sectionId);
		// The callback runs on the main thread only after all deletes finish. If a delete throws,
		// it never runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onDone();
			}
		});
	}

	/** Deletes what the section holds, folders inside it included, then the section itself. */
	private void delete(String id) {
		// Children are deleted first, depth-first, so a section goes only after everything under
		// it. Integer.MAX_VALUE lists them all at once.
		List<SectionStore.Sections.Section> children = SectionStore.Sections.list(context, "name asc", null, 0,
				Integer.MAX_VALUE, id, null);
		// A null list means the section has no children.
		if (children != null) {
			for (SectionStore.Sections.Section child : children) {
				delete(child.sectionId);
			}
		}
		// The alarms are cancelled before their rows are deleted.
		AlarmDao.cancelAlarmByDocumentId(id);
		AlarmDao.deleteByDocumentId(id);
		AudioRecDao.deleteByDocument(id);
		PageDao.deleteBySection(id);
		DocumentDao.delete(id);
		RecentOpen.delToRecentList(new RecentOpen.RecentObject(id, 10));
	}
}
