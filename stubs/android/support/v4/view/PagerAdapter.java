/*
 * Stand-in for the support library's PagerAdapter (android.support.v4, not served): getCount is the
 * page count; instantiateItem gives the view of a page.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	/** The number of pages. */
	public abstract int getCount();

	public abstract View instantiateItem(ViewGroup container, int position);
}
