package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorlanex.handyNote.note.database.AlarmDao;
import com.dorlanex.handyNote.note.database.AudioRecDao;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.database.RecentOpen;

/**
 * Deletes a section in the background: its row, its pages, its recordings and alarms, and its
 * recent entry; then tells the callback on the main thread.
 */
public class SectionDeleteTask implements Runnable {
	public interface Callback {
		void onDone();
	}

	private final String sectionId;
	private final Callback callback;

	public SectionDeleteTask(Context context, String sectionId, Callback callback) {
		this.sectionId = sectionId;
		this.callback = callback;
	}

	public void execute() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		AlarmDao.cancelAlarmByDocumentId(sectionId);
		AlarmDao.deleteByDocumentId(sectionId);
		AudioRecDao.deleteByDocument(sectionId);
		PageDao.deleteBySection(sectionId);
		DocumentDao.delete(sectionId);
		RecentOpen.delToRecentList(new RecentOpen.RecentObject(sectionId, 10));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onDone();
			}
		});
	}
}
