/*
 * Stand-in for the support library's FragmentManager (android.support.v4, not served), with the
 * member the app calls. Built on the platform's manager.
 */
package android.support.v4.app;

public class FragmentManager {
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
