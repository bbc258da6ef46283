/*
 * Stand-in for the support library's ViewPager (android.support.v4, not served): shows one page
 * of its adapter and turns pages with a horizontal swipe. b() is the obfuscated current page; its
 * listener hears a(page) when a page is selected, onPageScrolled while dragging, and b(state) for
 * the scroll state (0 idle, 1 dragging, 2 settling).
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	public interface OnPageChangeListener {
		/** A page was selected. */
		void a(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** The scroll state changed. */
		void b(int state);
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
	public int b() {
		return current;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || item < 0 || item >= adapter.b() || item == current) {
			return;
		}
		current = item;
		showPage();
		if (listener != null) {
			listener.a(item);
		}
	}

	private void showPage() {
		removeAllViews();
		if (adapter != null && adapter.b() > 0) {
			addView(adapter.instantiateItem(this, current));
		}
	}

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
				listener.b(1);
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
				listener.b(2);
			}
			if (Math.abs(dx) > getWidth() / 4f) {
				setCurrentItem(current + (dx > 0 ? 1 : -1));
			}
			if (listener != null) {
				listener.b(0);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
