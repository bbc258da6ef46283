package unnamed;

/** Where a session keeps its temporary files: the base folder and the session's own. */
final class TempStorage {
	final String baseDir;
	final String sessionDir;

	/**
	 * The paths are kept as given; nothing here creates or checks them.
	 */
	TempStorage(String baseDir, String sessionDir) {
		this.baseDir = baseDir;
		this.sessionDir = sessionDir;
	}
}
