package unnamed;

/** Hears a press of the pen's side button. */
public interface HardwareButtonListener {
	/** What a press of the button does. */
	enum Type {
		/**
		 * DELETE is the only action a press can have so far.
		 */
		DELETE
	}

	void onHardwareButtonPressed();
}
