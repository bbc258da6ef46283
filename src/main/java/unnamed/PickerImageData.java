/*
 * Loads the picker marker PNG once, at class initialisation, from the resource beside this class,
 * and keeps its bytes in a static array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The colour picker's marker: a PNG made for density 2, shipped beside this class. */
final class PickerImageData {
	static final byte[] imageData = read("picker_marker.png");

	private PickerImageData() {
	}

	private static byte[] read(String name) {
		try (InputStream in = PickerImageData.class.getResourceAsStream(name)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			// A read failure becomes an unchecked exception, so loading the class fails.
			throw new IllegalStateException(e);
		}
	}
}
