/*
 * Shows a colour field that the user drags across to pick a colour, and reports each touch through
 * OnColorListener. onSizeChanged renders the field into maskBitmap. That bitmap is both the
 * displayed image and the pixels that onTouchEvent samples and setColor searches; while it is
 * null, touches sample no pixel and setColor moves nothing. Both the touch handler and setColor
 * centre markerBounds on a pixel, shift it back inside the view and hand it to the marker
 * drawable, which onDraw paints over the image beneath a grey border. selectedColor carries the
 * last colour across a resize so the marker can be placed again on the new field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class ColorPickerView extends ImageView
{
	public static interface OnColorListener
	{
	    void onColorPicked(int color, int x, int y);
	}	
	
    private Paint borderPaint;
    private Drawable markerDrawable;
    /**
     * Reused rectangle holding the marker position in view pixels; the drawable is given these
     * bounds again after each move.
     */
    private Rect markerBounds;
    private OnColorListener colorListener;
    /**
     * Same size as the view and rebuilt on each size change; null until the view has a non-zero
     * width and height.
     */
    private Bitmap maskBitmap;
    
    private int markerWidth;
    private int markerHeight;
    
    /**
     * Held as RGB without alpha, because setColor masks the alpha off before storing it.
     */
    private int selectedColor;

	public ColorPickerView(Context context)
	{
		super(context);
		
		final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		
		// The marker image is decoded from an embedded byte array held by PickerImageData.
		final Bitmap markerBitmap = BitmapFactory.decodeByteArray(PickerImageData.imageData, 0, PickerImageData.imageData.length);
		{
			this.markerDrawable = new BitmapDrawable(markerBitmap);
			
			// Marker size is the drawable's intrinsic size times half the display density; an
			// intrinsic width of 40 at density 3.0 gives 60 pixels.
			this.markerWidth = (int)((float)this.markerDrawable.getIntrinsicWidth() * (metrics.density / 2));
			this.markerHeight = (int)((float)this.markerDrawable.getIntrinsicHeight() * (metrics.density / 2));
			this.markerBounds = new Rect(0, 0, this.markerWidth, this.markerHeight);
			this.markerDrawable.setBounds(markerBounds);
			
		}
		
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
        	this.borderPaint.setColor(0xFF8C8C8C);
        	this.borderPaint.setStrokeWidth(2);
        	this.borderPaint.setStyle(Paint.Style.STROKE);
        }
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent e)
	{
        // During a drag, this stops a scrolling parent from taking over the gesture, so the marker
        // keeps following the finger.
        if (e.getAction() == MotionEvent.ACTION_MOVE && this.getParent() != null) 
        {
            this.getParent().requestDisallowInterceptTouchEvent(true); 
        } 
		
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		// Negative coordinates from a drag past the top or left edge are clamped to 0; the right
		// and bottom edges are clamped only against the mask below.
		if(x < 0) x = 0;
		if(y < 0) y = 0;
		
		int color = 0xFFFFFFFF;

		if(this.maskBitmap != null)
		{
			if(this.maskBitmap.getWidth() <= x) x = this.maskBitmap.getWidth() - 1;
			if(this.maskBitmap.getHeight() <= y) y = this.maskBitmap.getHeight() - 1;
			
			color = this.maskBitmap.getPixel(x, y);
		}
		
		// Centres the marker on the touch; each check below then shifts it, without resizing, back
		// inside the view, so with a 40-pixel marker at x = 0 the bounds -20..20 become 0..40.
		this.markerBounds.set(
			x - this.markerWidth / 2, 
			y - this.markerHeight / 2, 
			x + this.markerWidth / 2, 
			y + this.markerHeight / 2
		);
		
		if(this.markerBounds.left < 0)
			this.markerBounds.offset(-this.markerBounds.left, 0);
		
		if(this.markerBounds.right > this.getWidth()) 
			this.markerBounds.offset(this.getWidth() - this.markerBounds.right, 0);
		
		if(this.markerBounds.top < 0) 
			this.markerBounds.offset(0, -this.markerBounds.top);
		
		if(this.markerBounds.bottom > this.getHeight()) 
			this.markerBounds.offset(0, this.getHeight() - this.markerBounds.bottom);
				
		this.markerDrawable.setBounds(this.markerBounds);
		
		if(this.colorListener != null)
		{
			// The listener never receives RGB 0xFFFFFF or full alpha: white becomes 0xFEFEFE and
			// the alpha byte is forced to 0xFE, so 0xFFFFFFFF is reported as 0xFEFEFEFE and
			// 0xFF00FF00 as 0xFE00FF00.
			if((color & 0xFFFFFF) == 0xFFFFFF)
			{
				color = 0xFEFEFE;
			}
			
			color = 0xFE000000 | (color & 0xFFFFFF);
			
			this.colorListener.onColorPicked(color, x, y);
		}
		
		// Requests a redraw so onDraw paints the marker at its new bounds.
		this.invalidate();
		
		// Returning true consumes the gesture, so later MOVE and UP events keep arriving here.
		return true;
	}
   
    /**
     * Records a colour and, when the mask holds a pixel with the same RGB, moves the marker onto
     * it; it neither calls the listener nor invalidates the view.
     */
    public final void setColor(ColorPalette palette, int color)
    {
    	// A picked colour comes with its alpha; the field is searched by RGB.
    	color &= 0xFFFFFF;
    	// Passing null, as onSizeChanged does, skips the palette comparison.
    	if(palette != null)
    	{
    		int[] basePalette = palette.getColors();
			for(int i = 0; i < basePalette.length - 1; i++)
			{
				// A color found in the palette is selected; the marker then moves onto it below.
				if(color == (basePalette[i] & 0xFFFFFF))
				{
					this.selectedColor = color;
				}
			}
		}
    	
    	// Pure blue (RGB 0x0000FF) is stored and returns here, so the mask is not searched and the
    	// marker stays where it was.
    	if(color == (Color.rgb(0, 0, 255) & 0xFFFFFF))
    	{
    		this.selectedColor = color;
    		return;
    	}
    	
		if(this.maskBitmap != null)
		{
			// Scans each column top to bottom with getPixel; break leaves only the y loop, so the
			// marker ends on the topmost match of the last matching column, and a colour with no
			// exact match leaves it unmoved.
			for(int x = 0; x < this.maskBitmap.getWidth(); x++)
			{
				for(int y = 0; y < this.maskBitmap.getHeight(); y++)
				{
					if(color == (this.maskBitmap.getPixel(x, y) & 0xFFFFFF))
					{
						this.markerBounds.set(
							x - this.markerWidth / 2, 
							y - this.markerHeight / 2, 
							x + this.markerWidth / 2, 
							y + this.markerHeight / 2
						);

						if(this.markerBounds.left < 0)
							this.markerBounds.offset(-this.markerBounds.left, 0);
						
						if(this.markerBounds.right > this.getWidth()) 
							this.markerBounds.offset(this.getWidth() - this.markerBounds.right, 0);
						
						if(this.markerBounds.top < 0) 
							this.markerBounds.offset(0, -this.markerBounds.top);
						
						if(this.markerBounds.bottom > this.getHeight()) 
							this.markerBounds.offset(0, this.getHeight() - this.markerBounds.bottom);
								
						this.markerDrawable.setBounds(this.markerBounds);
						
						break;
					}
				}
			}
		}
		
		// Stored even when no pixel matched, so the next resize searches for this colour again.
		this.selectedColor = color;
    }
    
    @Override
    protected final void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);

        // The marker is drawn after the image and before the border, so the border sits on top of
        // both.
        this.markerDrawable.draw(canvas);

        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.borderPaint);
    }
	
    public final void setColorListener(OnColorListener listener)
    {
    	this.colorListener = listener;
    }
    
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	// Calls that keep the same size are ignored, so the mask and the marker are rebuilt only
    	// when a dimension changes.
    	if(w != oldw || h != oldh)
    	{
			// Clear old mask
    		if(this.maskBitmap != null) this.maskBitmap.recycle();
			this.maskBitmap = null;
			
			// Render new mask

			final int colors[] = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF };
			// Hues run red, yellow, green, cyan, blue, magenta at fifths of the width; at x = w/2
			// a column sits halfway between the green and cyan stops.
			final float colorStops[] = { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
			// alphaStops places each column's three colours at the top, middle and bottom: white,
			// then the column's hue, then black.
			final float alphaStops[] = { 0.0f, 0.5f, 1.0f };
			
			// With a zero width or height no mask is built, and setImageBitmap below receives
			// null.
			if(w > 0 && h > 0)
			{
				// The hue row is drawn into an RGB_565 scratch bitmap, so the sampled hues are
				// quantised to 5 or 6 bits per channel before they seed the column gradients.
				Bitmap paletteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				{
					Canvas paletteCanvas = new Canvas(paletteBitmap);
					{
						Shader shader = new LinearGradient(0, 0, w, 0, colors, colorStops, Shader.TileMode.CLAMP);
						
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setShader(shader);
						paint.setStyle(Paint.Style.FILL);
						paint.setDither(true);
						
						paletteCanvas.drawRect(new Rect(0, 0, w, 1), paint);
					}
					
					int[][] vColors = new int[w][3];
					for(int x = 0; x < w; x++)
					{
						vColors[x][0] = 0xFFFFFFFF;
						vColors[x][1] = paletteBitmap.getPixel(x, 0);
						vColors[x][2] = 0xFF000000;
					}
					
					// The scratch bitmap is released once its top row has been copied into
					// vColors.
					paletteBitmap.recycle();
					this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					{
						Canvas vCanvas = new Canvas(this.maskBitmap);
						{
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							paint.setStyle(Paint.Style.FILL);
							paint.setDither(true);
							
							// Each column is painted as a one-pixel vertical line with its own
							// shader, so a resize allocates w shaders.
							for(int x = 0; x < w; x++)
							{
								Shader shader = new LinearGradient(0, 0, 0, h, vColors[x], alphaStops, Shader.TileMode.CLAMP);
								paint.setShader(shader);
								
								vCanvas.drawLine(x, 0, x, h, paint);
							}
						}
					}
				}
			}
			
			// Shows the new mask, or null, and places the marker again on the stored colour inside
			// the new field.
			this.setImageBitmap(this.maskBitmap);		
			this.setColor(null, selectedColor);
    	}
	}
}
