/*
 * Grid cell for a shelf entry that shows either a custom cover with its name and author text
 * hidden, or the default grid cover with the name in the bottom label. It can also show a lock
 * icon for sections with a password and release the cover drawable's callback.
 */
package com.dorlanex.handyNote.shelf.simple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.StringUtils;
import unnamed.AppResources;
import unnamed.SectionStore;

public class SimpleDocShelfGridViewItem extends SimpleDocShelfItem {
	private boolean checked = false;

	public SimpleDocShelfGridViewItem(Context context) {
		super(context);
	}

	public SimpleDocShelfGridViewItem(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDocShelfGridViewItem(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The cover text views become INVISIBLE, not GONE, so they keep their space in the layout.
	 */
	public void setBackgroundImageResource(int resId) {
		findViewById(AppResources.IdRes.BookCoverImageView).setBackgroundResource(resId);
		findViewById(AppResources.IdRes.CoverBookNameTextView).setVisibility(View.INVISIBLE);
		findViewById(AppResources.IdRes.CoverAuthorTextView).setVisibility(View.INVISIBLE);
	}

	public void setBackgroundImageDrawable(Drawable drawable) {
		findViewById(AppResources.IdRes.BookCoverImageView).setBackgroundDrawable(drawable);
		findViewById(AppResources.IdRes.CoverBookNameTextView).setVisibility(View.INVISIBLE);
		findViewById(AppResources.IdRes.CoverAuthorTextView).setVisibility(View.INVISIBLE);
	}

	/**
	 * Clearing the callback stops the cover drawable from keeping a reference to this view; a
	 * missing cover view or background is skipped.
	 */
	public void setDrawableCallBackNull() {
		View view = findViewById(AppResources.IdRes.BookCoverImageView);
		if (view != null) {
			Drawable drawable = view.getBackground();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}
	
	/**
	 * A null note leaves the lock icon as it is; a non-empty password shows it with menu_lock, an
	 * empty one hides it with GONE; a missing lockImgView is skipped.
	 */
	public void setLockTip(SectionStore.Sections.Section	note){
		
		if (note != null) {
			
			if(!StringUtils.isEmpty(note.password))
			{
				ImageView view = (ImageView)findViewById(AppResources.IdRes.lockImgView);
					if(view!=null)
					{
						view.setVisibility(View.VISIBLE);
						view.setBackgroundResource(AppResources.DrawableRes.menu_lock);
					}
			}else
			{
				ImageView view = (ImageView)findViewById(AppResources.IdRes.lockImgView);
					if(view!=null)
					{
						view.setVisibility(View.GONE);
					}
				
			}
		}
	}

	@Override
	public void setBookInformation(String name, String author) {
		// The author argument is not used; only the name reaches the bottom label, over the
		// default grid cover.
		findViewById(AppResources.IdRes.BookCoverImageView).setBackgroundResource(AppResources.DrawableRes.default_doc_grid_cover);
		setBottomBookName(name);
	}

	public void setBottomBookName(String bookName) {
		TextView bottomTextView = (TextView) findViewById(AppResources.IdRes.BookBottomNameTextView);
		bottomTextView.setText(bookName);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
