package unnamed;

/** A session: its folder and the timestamp that names it. */
final class SessionInfo {
	final String sessionDir;
	final String timestamp;

	/**
	 * Both values are kept as given, and neither is checked.
	 */
	SessionInfo(String sessionDir, String timestamp) {
		this.sessionDir = sessionDir;
		this.timestamp = timestamp;
	}
}
