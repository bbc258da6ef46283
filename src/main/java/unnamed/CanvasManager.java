package unnamed;

import android.content.Context;

import java.io.File;

/** The settings of a canvas view, with the folder its stroke bitmaps are cached in. */
public class CanvasManager extends ScreenMetrics {
	public CanvasManager(Context context) {
		super(context);
	}

	public String getCacheDirectory() {
		// Null without a context. The folder is named here, not created.
		return context == null ? null : new File(context.getCacheDir(), "sprite_cache").getPath();
	}
}
