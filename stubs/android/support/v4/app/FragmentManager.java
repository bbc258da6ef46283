/*
 * Stand-in for the support library's FragmentManager (android.support.v4, not served), with the
 * obfuscated member the app calls: a() begins a transaction. Built on the platform's manager.
 */
package android.support.v4.app;

public class FragmentManager {
	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public FragmentTransaction a() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
