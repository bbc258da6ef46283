package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Brackets a run of the image-effect engine, which works on one image at a time.
 */
public final class EngineSession {
	/**
	 * One permit, so a second begin waits until end is called.
	 */
	private static final Semaphore engine = new Semaphore(1);

	private EngineSession() {
	}

	public static void begin() {
		// Waits through interrupts. Pair every begin with exactly one end.
		engine.acquireUninterruptibly();
	}

	public static void end() {
		engine.release();
	}
}
