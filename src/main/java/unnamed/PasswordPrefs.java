package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.signature.SignatureService;

import java.security.MessageDigest;

/**
 * The password folder's password, kept as its SHA-256 hash.
 */
public final class PasswordPrefs {
	private static final String PREFS = "password_folder";
	private static final String KEY_HASH = "password_hash";

	private PasswordPrefs() {
	}

	/** The password folder is on once a password or a signature is registered. */
	public static boolean isFolderEnabled(Context context) {
		// A registered signature alone enables the folder, even with no hash stored.
		return prefs(context).contains(KEY_HASH) || SignatureService.isRegistered(context);
	}

	/** A check can start when there is something to check against. */
	public static boolean canCheck(Context context) {
		return isFolderEnabled(context);
	}

	public static void setPassword(Context context, String password) {
		prefs(context).edit().putString(KEY_HASH, hash(password)).apply();
	}

	public static boolean matches(Context context, String password) {
		// With no hash stored, the lookup gives null and no password matches.
		return hash(password).equals(prefs(context).getString(KEY_HASH, null));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String hash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			// Two hex digits per byte, so the 32-byte digest gives 64 characters.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// The Java platform must provide SHA-256 and UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
