/*
 * Stand-in for the support library's ViewPager (android.support.v4, not served): shows one page
 * of its adapter and turns pages with a horizontal swipe. Its listener hears onPageSelected,
 * onPageScrolled while dragging, and onPageScrollStateChanged (0 idle, 1 dragging, 2 settling).
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	public interface OnPageChangeListener {
		/** A page was selected. */
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** The scroll state changed. */
		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int current;
	private float downX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter a) {
		adapter = a;
		current = 0;
		showPage();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		listener = l;
	}

	/** The current page. */
	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		// An out-of-range item is ignored here, while the support ViewPager clamps it to the first
		// or last page.
		if (adapter == null || item < 0 || item >= adapter.getCount() || item == current) {
			return;
		}
		current = item;
		showPage();
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	private void showPage() {
		removeAllViews();
		if (adapter != null && adapter.getCount() > 0) {
			addView(adapter.instantiateItem(this, current));
		}
	}

	/**
	 * This always intercepts, so child views never get touches; the support ViewPager intercepts
	 * only once a horizontal drag begins.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			if (listener != null) {
				listener.onPageScrollStateChanged(1);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (listener != null && getWidth() > 0) {
				float dx = downX - event.getX();
				listener.onPageScrolled(current, Math.abs(dx) / getWidth(), (int) dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = downX - event.getX();
			if (listener != null) {
				listener.onPageScrollStateChanged(2);
			}
			if (Math.abs(dx) > getWidth() / 4f) {
				setCurrentItem(current + (dx > 0 ? 1 : -1));
			}
			if (listener != null) {
				listener.onPageScrollStateChanged(0);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
