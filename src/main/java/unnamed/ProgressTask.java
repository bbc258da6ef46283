package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Work on an image in the background behind a progress dialog. The result reaches
 * onTaskFinished on the main thread; a cancelled task always finishes with false.
 */
abstract class ProgressTask {
	protected final Context context;
	protected ProgressDialog progressDialog;
	/**
	 * Volatile, because cancel may run on a different thread from the one that reads the flag.
	 */
	private volatile boolean cancelled;

	ProgressTask(Context context) {
		this.context = context;
	}

	/** The dialog shown while the task runs, with a cancel button. */
	void setupProgressDialog(String message, DialogInterface.OnClickListener onCancel) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(AppResources.StringRes.cancel), onCancel);
	}

	/**
	 * Only marks the task, so processImage still runs to its end and the result becomes false.
	 * mayInterrupt is ignored, and the call always returns true.
	 */
	public final boolean cancel(boolean mayInterrupt) {
		cancelled = true;
		return true;
	}

	public final void startTask() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result counts as false.
				final Boolean result = processImage();
				// Posting the result lets onTaskFinished touch views on the main thread.
				main.post(new Runnable() {
					@Override
					public void run() {
						onTaskFinished(!cancelled && Boolean.TRUE.equals(result));
					}
				});
			}
		}).start();
	}

	/** Runs on a worker thread. */
	public abstract Boolean processImage();

	/**
	 * Overrides should call super, so that the dialog gets dismissed.
	 */
	protected void onTaskFinished(Boolean result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
