package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.FilterManager;

/**
 * One filter in the filter gallery: its icon, with its label written below.
 */
public class FilterPreviewView extends ImageView {
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label;

	public FilterPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setFilterItem(FilterManager.FilterItem item) {
		label = FilterManager.getFilterLabel(getContext(), item.name);
		setContentDescription(label);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (label != null) {
			canvas.drawText(label, getWidth() / 2f, getHeight() - labelPaint.descent() - 2, labelPaint);
		}
	}
}
