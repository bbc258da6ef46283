/*
 * Draws a stroke's points as circles clipped by ragged masks, which gives a sprayed edge.
 * getDirtyRect and draw share startIndex and endIndex: getDirtyRect sets the range of points added
 * since its previous call and returns their bounds. draw paints that range, or every point on a
 * full redraw. Masks are built lazily for each integer radius and kept in static maps shared by
 * every instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.samsung.sdraw.RenderPoint;

import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Vector;

final class SprayBrushRenderer implements StrokeLayer
{
	private Stroke editor;
	private BrushTip brush;
	private Vector<RenderPoint> points;
	private Paint paint;
	private RectF bounds;
	XorShiftFloatRandom rng;
	
	private int startIndex;
	private int endIndex;
	
	/**
	 * Keyed by the truncated point radius; each region is in local coordinates, with the circle's
	 * bounding box at the origin.
	 */
	private static LinkedHashMap<Integer, Vector<Region>> regionCache;
	private static LinkedHashMap<Integer, Bitmap> bitmapCache;
	
	public SprayBrushRenderer()
	{
		// Seeded from the clock, so the mask jitter differs between runs.
		this.rng = new XorShiftFloatRandom(System.currentTimeMillis());
	}
	
	@Override
	public final void onStrokeStart(Stroke editor)
	{
		this.editor = editor;
		this.brush = editor.getBrush();
		this.points = editor.getPoints();
		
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
		
		if(SprayBrushRenderer.bitmapCache == null)
		{
			SprayBrushRenderer.bitmapCache = new LinkedHashMap<Integer, Bitmap>();
		}
		
		if(SprayBrushRenderer.regionCache == null)
		{
			SprayBrushRenderer.regionCache = new LinkedHashMap<Integer, Vector<Region>>();
		}
		
		this.bounds = new RectF();
	}

	@Override
	public final RectF getDirtyRect(int lastSize, boolean inputEnded)
	{
		if(lastSize != -1)
		{
			// lastSize 10 starts at index 11; -1 keeps the earlier start.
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
		
		this.bounds.inset(-1, -1);
		this.editor.getBounds().union(this.bounds);
		
		return this.bounds;
	}

	@Override
	public final void draw(Canvas canvas, RectF clip)
	{
		if(this.editor.isFullRedraw())
		{
			this.startIndex = 0;
			this.endIndex = this.points.size();
		}
		
		for(int i = this.startIndex; i < this.endIndex; i++)
		{
			RenderPoint point = this.points.get(i);
			
			// Each point gets its own clip, undone by restore below, so clips do not accumulate
			// across points.
			canvas.save();
			
			// A radius of 3.8 uses key 3: the circle is drawn at 3.8 but clipped to the mask built
			// for radius 3.
			final int key = (int)point.radius;
			if(!regionCache.containsKey(key))
			{
				// Five jittered circular clip masks are cached per radius
				Vector<Region> list = new Vector<Region>();
				
				for(int j = 0; j < 5; j++)
				{
					float radius = key;
					float a = radius, da = radius;
	
					Region region = new Region();
					
					// First pass adds one-pixel-tall horizontal chords from a = radius down to a =
					// -radius, each widened by rng.nextFloat() × 2 truncated to whole pixels; for
					// radius 3 at a = 0 the chord spans x 0..6 on row 3 before jitter.
					while (a >= -da)
					{
						double b = 2 * Math.sqrt(da * da - a * a);
	
						float x = radius - (float)b / 2;
						float y = radius - a;
						float w = x + (float)b;
						float h = y + 1;
	
						float r = rng.nextFloat() * 2;
	
						int xx = (int)(x - r);
						int yy = (int) y;
						int ww = (int)(w + r);
						int hh = (int) h;
	
						region.op(xx, yy, ww, hh, Region.Op.UNION);
	
						a--;
					}
	
					a = radius;
					da = radius;
					// Second pass adds the same chords as one-pixel-wide columns, jittered above
					// and below, so the mask edge is ragged on all sides.
					while (a >= -da)
					{
						double b = 2 * Math.sqrt(da * da - a * a);
	
						float x = radius - a;
						float y = radius - (float)b / 2;
						float w = x + 1;
						float h = y + (float)b;
	
						float r = rng.nextFloat() * 2;
	
						y -= r;
						h += r;
	
						int xx = (int) x;
						int yy = (int) y;
						int ww = (int) w;
						int hh = (int) h;
	
						region.op(xx, yy, ww, hh, Region.Op.UNION);
	
						a--;
					}
					
					list.add(region);
				}
				SprayBrushRenderer.regionCache.put(key, list);
			}
			
			// A fresh Random picks one of the cached variants for each point.
			int next = Math.abs(new Random().nextInt(5));
			if(SprayBrushRenderer.regionCache.containsKey(key))
			{
				Region region = SprayBrushRenderer.regionCache.get(key).get(next);
				
				region = new Region(region);
				// The cached region is copied before it is translated, so the cache keeps its
				// local coordinates; subtracting key moves the local origin to the circle's
				// top-left corner.
				region.translate((int)point.x - key, (int)point.y - key);
				
				canvas.clipRegion(region);
			}
			
			// Alpha is opacity × 255 clamped to 50..120, so opacity 0.3 gives 76.5, which
			// truncates to 76.
			this.paint.setAlpha((int) Math.max(50, Math.min(120, point.opacity * 255)));
			
			canvas.drawCircle(point.x, point.y, point.radius, paint);
			
			canvas.restore();
		}
		
		// With debug on and a full redraw, every point is also marked with a 4-pixel dot.
		if(this.editor.isFullRedraw() && this.editor.isDebug())
		{
			Paint p = new Paint();
			{
				p.setAntiAlias(true);
				p.setStyle(Paint.Style.FILL);
				p.setStrokeWidth(4);
				p.setColor(Color.GREEN);
			}
			
			for (RenderPoint point : this.points)
			{
				canvas.drawPoint(point.x, point.y, p);
			}
			
			p.setColor(Color.MAGENTA);
			p.setStrokeWidth(4);
			for (int i = 0; i < this.points.size(); i++)
			{
				RenderPoint point = this.points.get(i);
				canvas.drawPoint(point.x, point.y, p);
			}
		}
	}

	@Override
	public final void reset()
	{
		
	}
}
