package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.webapp.HandyNoteWebAppModel;

import org.apache.cordova.api.CordovaWebView;

/**
 * The web view a note page shows a notlet in.
 */
public class NotletWebView extends CordovaWebView {
	private final HandyNoteWebAppModel model;

	/**
	 * The model stays with the view for its whole life and cannot be replaced.
	 */
	public NotletWebView(Context context, HandyNoteWebAppModel model) {
		super(context);
		this.model = model;
	}

	public HandyNoteWebAppModel getModel() {
		return model;
	}
}
