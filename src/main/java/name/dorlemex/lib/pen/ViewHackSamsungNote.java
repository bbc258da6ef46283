package name.dorlemex.lib.pen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import unnamed.HardwareButtonDetector;
import unnamed.HardwareButtonListener;

/**
 * ViewHackSamsungNote - Intercept hardware button presses (only) on Samsung Note
 * devices
 * 
 * This view doesn't draw anything; it:
 * 1. Knows how to detect the hardware button on Samsung Note devices
 * 2. Forwards the hardware button press to a HardwareButtonListener
 * 
 * The hardware button of the S-Pen is detected in View.onHoverEvent().
 */
public class ViewHackSamsungNote extends View implements HardwareButtonDetector {

	private boolean buttonWasPressed = false;
	HardwareButtonListener hardwareButtonListener = null;
	
	public ViewHackSamsungNote(Context context) {
		super(context);
	}

	
	/**
	 * Detect presses of the Samsung Note hardware button.
	 */
	@Override
	public boolean onHoverEvent(MotionEvent e) {
		boolean buttonSpenEvent = e.getButtonState()==MotionEvent.BUTTON_SECONDARY;
		// The XOR is true only when the button state differs from the previous hover event, so
		// holding the button fires once rather than on every event.
		boolean inject_event = buttonSpenEvent ^ buttonWasPressed;
		if (inject_event && buttonSpenEvent) {
			// only the press is forwarded, not the release
			HardwareButtonListener.Type action = HardwareButtonListener.Type.DELETE;
			if (hardwareButtonListener != null)
				hardwareButtonListener.onHardwareButtonPressed();
		}
		// The state is saved after the comparison so that the next event is compared against this
		// one.
		buttonWasPressed = buttonSpenEvent;
		// The event is passed on, so normal hover handling still takes place.
		return super.onHoverEvent(e);	
	}

	/**
	 * Set the listener for hardware button events
	 */
	public void setOnHardwareButtonListener(HardwareButtonListener listener) {
		hardwareButtonListener = listener;
	}


	@Override
	public final boolean isHardwareButtonPressed(MotionEvent event) {
        // A null event counts as not pressed. Any button state other than exactly
        // BUTTON_SECONDARY, including combined buttons, also counts as not pressed.
        return (event != null) && (event.getButtonState() == MotionEvent.BUTTON_SECONDARY);
    }


}
