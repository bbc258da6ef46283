package unnamed;

import android.content.Context;

/** A setting of the app, stored under its key. */
public class BasePreference {
	protected final Context context;
	private final String key;

	public BasePreference(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	/**
	 * Both context and key are null; getKey then returns null.
	 */
	public BasePreference() {
		this(null, null);
	}

	public String getKey() {
		return key;
	}
}
