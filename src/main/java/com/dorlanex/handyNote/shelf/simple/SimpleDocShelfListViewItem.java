/*
 * List row for a shelf entry, with setters for the backgrounds of the cover icon, the type icon
 * and the checked-flag icon, plus name and second-line text. The checked-flag icon is shown or
 * hidden through setCheckImageVisible, and setChecked stores a flag on the row.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AppResources;

public class SimpleDocShelfListViewItem extends SimpleDocShelfItem {
	private boolean checked = false;

	public SimpleDocShelfListViewItem(Context context) {
		super(context);
	}

	public SimpleDocShelfListViewItem(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDocShelfListViewItem(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBookCoverBgImageResource(int resId) {
		findViewById(AppResources.IdRes.ListViewBookCoverIcon).setBackgroundResource(resId);
	}

	public void setBookCoverBgImageDrawable(Drawable drawable) {
		findViewById(AppResources.IdRes.ListViewBookCoverIcon).setBackgroundDrawable(drawable);
	}

	public void setBookTypeBgImageResource(int resId) {
		findViewById(AppResources.IdRes.BookTypeIconImgView).setBackgroundResource(resId);
	}

	public void setBookTypeBgImageDrawable(Drawable drawable) {
		findViewById(AppResources.IdRes.BookTypeIconImgView).setBackgroundDrawable(drawable);
	}

	public void setBookCheckedBoxBgImageResource(int resId) {
		findViewById(AppResources.IdRes.BookCheckedFlagImgView).setBackgroundResource(resId);
	}

	public void setBookCheckedBoxBgImageDrawable(Drawable drawable) {
		findViewById(AppResources.IdRes.BookCheckedFlagImgView).setBackgroundDrawable(drawable);
	}

	/**
	 * Hiding resets the flag icon to unselected_icon, so when shown again it starts unselected
	 * unless a setter changes it; INVISIBLE keeps its space so the row text doesn't shift.
	 */
	public void setCheckImageVisible(boolean visible) {
		ImageView img = (ImageView) findViewById(AppResources.IdRes.BookCheckedFlagImgView);
		if (visible) {
			img.setVisibility(View.VISIBLE);
		} else {
			img.setBackgroundResource(AppResources.DrawableRes.unselected_icon);
			
			img.setVisibility(View.INVISIBLE);
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void setBookInformation(String name, String date) {
		// Each call resets the cover to the default list cover, replacing any cover set earlier;
		// the second argument goes to BookAuthorTextView.
		findViewById(AppResources.IdRes.ListViewBookCoverIcon).setBackgroundResource(AppResources.DrawableRes.default_doc_list_cover);

		TextView nameTextView = (TextView) findViewById(AppResources.IdRes.BookNameTextView);
		TextView dateTextView = (TextView) findViewById(AppResources.IdRes.BookAuthorTextView);
		nameTextView.setText(name);
		dateTextView.setText(date);
	}

}
