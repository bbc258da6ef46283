/*
 * Draws a stroke's points as soft filled circles in the brush colour. onStrokeStart captures the
 * Stroke, its brush and its point list. getDirtyRect then picks the index range of points added
 * since its previous call and returns their bounding box. draw paints that range, or every point
 * when the stroke asks for a full redraw.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.sdraw.RenderPoint;

import java.util.Vector;

final class GlowBrushRenderer implements StrokeLayer
{
	private Stroke editor;
	private BrushTip brush;
	private Vector<RenderPoint> points;
	private Paint paint;
	private RectF bounds;
	
	private int startIndex;
	private int endIndex;
	
	public GlowBrushRenderer()
	{
		
	}
	
	@Override
	public final void onStrokeStart(Stroke editor)
	{
		this.editor = editor;
		this.brush = editor.getBrush();
		this.points = editor.getPoints();
		this.bounds = new RectF();
		
		this.paint = new Paint();
		{
			this.paint.setAntiAlias(true);
			this.paint.setDither(true);
			this.paint.setColor(this.brush.getColor());
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setStrokeWidth(1);
			this.paint.setAlpha(this.brush.getAlpha());
			this.paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
		}
	}

	@Override
	public final RectF getDirtyRect(int lastSize, boolean inputEnded)
	{
		if(lastSize != -1)
		{
			// -1 keeps the previous start, 0 starts at the first point, and lastSize 10 starts at
			// index 11.
			this.startIndex = lastSize == 0 ? 0 : lastSize + 1;
		}

		this.endIndex = this.points.size();
		this.bounds.set(0, 0, 0, 0);
		
		for(int i = startIndex; i < endIndex; i++)
		{
			final RenderPoint point = this.points.get(i);
			
			float size = point.radius;
			RectF rect = new RectF(0, 0, (int)(size * 2), (int)(size * 2));
			rect.offset(point.x - size, point.y - size);
			this.bounds.union(rect);
		}
		
		// Grows the box by one pixel on each side, the same as the blur radius set on the paint.
		this.bounds.inset(-1, -1);
		this.editor.getBounds().union(this.bounds);
		
		return this.bounds;
	}

	@Override
	public final void draw(Canvas canvas, RectF clip)
	{
		if(editor.isFullRedraw())
		{
			this.startIndex = 0;
			this.endIndex = this.points.size();
		}
		
		for(int i = this.startIndex; i < this.endIndex; i++)
		{
			RenderPoint point = this.points.get(i);
			
			// Per-point alpha is opacity × 255 clamped to 50..153, so opacity 0.4 gives 102 and
			// 1.0 gives 153.
			this.paint.setAlpha((int) Math.max(50, Math.min(153, point.opacity * 255)));
			
			canvas.drawCircle(point.x, point.y, point.radius, this.paint); 
		}
	}

	@Override
	public final void reset()
	{
		
	}
}
