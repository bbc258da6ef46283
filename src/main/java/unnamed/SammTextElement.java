/*
 * Carries one text's values for the layer listener, plus an object id and a layer id; each
 * constructor ends in the long one, which stores every argument as given.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Layout;

/** A text as the layer listener sees it. Style bits: 1 bold, 2 italic, 4 underline. */
public class SammTextElement extends LayerBase {
	public int objectId = -1;
	public int color;
	public int size;
	public String text;
	public RectF rect;
	public int style;
	public Layout.Alignment alignment;
	public String fontFamily;
	public int layerId;

	public SammTextElement(int color, int size, String text, RectF rect, int style, Layout.Alignment alignment,
			String fontFamily) {
		// Without a layer id, the text goes to layer 4.
		this(color, size, text, rect, style, alignment, fontFamily, 4);
	}

	public SammTextElement(int color, int size, String text, RectF rect, int style, Layout.Alignment alignment,
			String fontFamily, int layerId) {
		this.color = color;
		this.size = size;
		this.text = text;
		this.rect = rect;
		this.style = style;
		this.alignment = alignment;
		this.fontFamily = fontFamily;
		this.layerId = layerId;
		// A new element starts with index -1, like PointElement.
		index = -1;
		setMode(layerId);
	}
}
