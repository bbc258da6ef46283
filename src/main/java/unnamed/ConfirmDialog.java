/*
 * Builds and shows an alert with the given message and yes and no buttons. Both buttons share one
 * click listener, which tells the caller whether the positive button was pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no question; the listener gets the answer and the dialog closes either way.
 */
public final class ConfirmDialog {
	public interface Listener {
		boolean onResult(boolean confirmed);
	}

	private ConfirmDialog() {
	}

	public static AlertDialog show(Context context, int messageRes, final Listener listener) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_POSITIVE maps to true, so the no button passes false to the
				// listener.
				listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		return new AlertDialog.Builder(context).setMessage(messageRes).setPositiveButton(AppResources.StringRes.yes, answer)
				.setNegativeButton(AppResources.StringRes.no, answer).show();
	}
}
