package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorlanex.handyNote.note.database.DocumentDao;

public final class ShareHelper {
	private ShareHelper() {
	}

	/**
	 * Offers the note to the apps that take shared text; a null subject or text is the note's name.
	 */
	public static void shareSection(Activity activity, String sectionId, String subject, String text) {
		// An unknown id leaves the name empty, so a null subject or text is shared as an empty
		// string.
		DocumentDao document = DocumentDao.getById(sectionId);
		String name = document == null ? "" : document.name;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject == null ? name : subject)
				.putExtra(Intent.EXTRA_TEXT, text == null ? name : text);
		// The chooser asks which app takes the text, titled with the share string.
		activity.startActivity(Intent.createChooser(send, activity.getString(AppResources.StringRes.share)));
	}
}
