/*
 * Stand-in for the support library's FragmentTransaction (android.support.v4, not served), with
 * the obfuscated members the app calls: a(int, Fragment) replaces, c() commits.
 */
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Replaces what the container holds with the fragment. */
	public FragmentTransaction a(int containerViewId, Fragment fragment) {
		transaction.replace(containerViewId, fragment);
		return this;
	}

	/** Commits the transaction. */
	public int c() {
		return transaction.commit();
	}
}
