/*
 * Creates a fixed table of ten text styles. Each starts with size 10, opaque black as its ARGB
 * color, no font or text, and position, alignment and rotation of zero.
 */
package unnamed;

public final class TextStyles
{
	private TextStyle styles[];
	
	public TextStyles()
	{
		initStyles();
	}
	
	private void initStyles()
	{
		styles = null;
		styles = new TextStyle[10];
		for(int i = 0; i < 10; i++)
			styles[i] = new TextStyle();
	}
	
	public final class TextStyle
	{
		private String fontName;
		private String text;
		private int alignment;
		private int size;
		private int color;
		private int x;
		private int y;
		private int rotation;
		
		public TextStyle()
		{
			fontName = null;
			text = null;
			alignment = 0;
			size = 10;
			color = 0xff000000;
			x = 0;
			y = 0;
			rotation = 0;
		}
	}
}
