/*
 * A plain holder for one text object's values; the constructor stores each argument as given,
 * without copying or checks.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Layout;

/** A SAMM text: style bits 1 bold, 2 italic, 4 underline. */
public class SammText extends SammObject {
	public int color;
	public int size;
	public String text;
	public RectF rect;
	/**
	 * A bit set, so 3 means bold and italic.
	 */
	public int style;
	public Layout.Alignment alignment;
	public String fontName;

	public SammText(int color, int size, String text, RectF rect, int style, Layout.Alignment alignment, String fontName) {
		this.color = color;
		this.size = size;
		this.text = text;
		this.rect = rect;
		this.style = style;
		this.alignment = alignment;
		this.fontName = fontName;
	}
}
