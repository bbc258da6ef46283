/*
 * Stand-in for the support library's FragmentTransaction (android.support.v4, not served), with
 * the members the app calls.
 */
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Replaces what the container holds with the fragment. */
	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		transaction.replace(containerViewId, fragment);
		return this;
	}

	/** Commits the transaction. */
	public int commit() {
		return transaction.commit();
	}
}
