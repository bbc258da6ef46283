/*
 * Draws a row of outlined dots, one per page of the pager's adapter, centred in the view, with the
 * dot for the current page filled. setViewPager makes this view the pager's page-change listener,
 * so a caller that wants page events registers through setOnPageChangeListener. Each event is
 * forwarded there, after a redraw when the selected page changes.
 */
package com.dorlanex.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current one filled. It listens to the pager and hands each
 * event on to the listener given to it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Until a pager with an adapter is set, nothing is drawn.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// The row is centred horizontally. For example, with height 20 the radius is 5 and the
		// step is 20; with width 200 and 3 pages, x = (200 - 40) / 2 = 80, so the dots sit at 80,
		// 100 and 120.
		float x = (getWidth() - step * (count - 1)) / 2;
		paint.setColor(Color.rgb(0x3F, 0x6F, 0xB5));
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
