package unnamed;

import android.view.MotionEvent;

/** Tells whether a pen's side button is held during an event. */
public interface HardwareButtonDetector {
	/**
	 * True only when the button is held during this very event.
	 */
	boolean isHardwareButtonPressed(MotionEvent event);
}
