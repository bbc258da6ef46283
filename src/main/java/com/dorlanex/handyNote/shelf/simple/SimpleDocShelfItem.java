package com.dorlanex.handyNote.shelf.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view of one shelf entry; the grid and list items fill it in their own way.
 */
public abstract class SimpleDocShelfItem extends LinearLayout {

	public SimpleDocShelfItem(Context context) {
		super(context);
	}

	public SimpleDocShelfItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDocShelfItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void setBookInformation(String name, String date);
}
