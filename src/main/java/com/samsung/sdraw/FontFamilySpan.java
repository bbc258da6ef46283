/*
 * A text span that sets the paint's typeface to the named family and keeps the current bold or
 * italic style. It changes the paint for measuring as well as drawing, so measured widths match
 * the drawn text.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The font family of a run of text.
 */
public class FontFamilySpan extends MetricAffectingSpan {
	private final String family;

	public FontFamilySpan(Context context, String family) {
		this.family = family;
	}

	public String getFamily() {
		return family;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(TextPaint paint) {
		Typeface old = paint.getTypeface();
		// A paint with no typeface counts as normal style.
		paint.setTypeface(Typeface.create(family, old == null ? Typeface.NORMAL : old.getStyle()));
	}
}
