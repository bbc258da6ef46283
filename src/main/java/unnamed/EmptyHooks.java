/*
 * Start and stop hooks with empty bodies, plus a static counter that starts at zero.
 */
package unnamed;

public final class EmptyHooks {

	private static long sequence = 0;

	public static void onStart() {
	}

	public static void onStop() {
	}
}
