package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileHelper {
	private FileHelper() {
	}

	/** Writes the text as UTF-8, replacing the file; false when it cannot be written. */
	public static boolean writeToFile(String data, String path) {
		// FileOutputStream replaces an existing file, and the stream is closed on both paths.
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(data.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
