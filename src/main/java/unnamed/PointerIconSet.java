package unnamed;

import android.graphics.drawable.Drawable;

/** Hover icons an app gives in place of the drawn ones. */
public interface PointerIconSet {
	/**
	 * One drawable per pointer kind, used instead of the drawn icon.
	 */
	Drawable getDefaultDrawable();

	Drawable getShapeDrawable();

	Drawable getAltDrawable();

	Drawable getHandDrawable();

	Drawable getTextDrawable();
}
