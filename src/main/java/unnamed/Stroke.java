package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.sdraw.RenderPoint;

import java.util.Vector;

/**
 * A freehand stroke. Its raw samples become control points with a width from the width
 * calculator; the curve builder turns them into render points, which the brush type's renderer
 * draws.
 */
public class Stroke extends CanvasObject {
	/**
	 * The ordinals are saved by StrokeHistory and StrokeData, so reordering these constants
	 * changes what saved strokes load as.
	 */
	public enum BrushType {
		Solid, Brush, Zenbrush, Hightlighter, Eraser, Spray, Glow
	}

	/**
	 * Saved by ordinal, as BrushType is.
	 */
	public enum PressureMode {
		Constant, Pressure, Speed, SpeedAndPressure
	}

	/**
	 * Saved by ordinal, as BrushType is.
	 */
	public enum InputSource {
		Hand, Tablet
	}

	/** No stroke takes more render points than this. */
	static final int MAX_POINTS = 20000;

	/** The raw input samples. */
	public Vector<StrokePoint> points = new Vector<StrokePoint>();
	/**
	 * Stays -1 until set from outside, and is copied into StrokeData.index.
	 */
	public int layerIndex = -1;
	/** 0 below the temp layer, 3 above it. */
	public int targetLayer = 0;
	/**
	 * A discarded stroke is neither drawn nor saved.
	 */
	public boolean discarded;
	/** 1 at normal speed, less when the pen moves fast; set by the width calculator. */
	public float speedFactor = 1;

	private final BrushType brushType;
	private final PressureMode pressureMode;
	private final InputSource inputSource;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final BrushTip brush;
	private final Vector<RenderPoint> renderPoints = new Vector<RenderPoint>();
	private final Vector<ControlPoint> controlPoints = new Vector<ControlPoint>();
	private final StrokeWidthCalculator widthCalculator = new StrokeWidthCalculator();
	private final StrokeCurveBuilder curveBuilder;
	private final StrokeLayer renderer;
	private final StrokeRenderer shape;
	/**
	 * setStartPoint keeps the caller's array itself, so later writes to that array show here.
	 */
	private float[] speedThresholds = { 0f, 0.3f, 1.0f, 3.0f };
	private float[] pressureThresholds = { 0f, 0.2f, 0.7f, 1f };
	/** How far past its radius a point colours pixels: the blur of the spray and glow pens reaches further. */
	private final float reach;
	private float currentWidth;
	private boolean closed;
	private boolean fullRedraw;
	private int drawnCount;
	private int dirtyCount;
	private int mode;
	private String cachePath;
	private int cacheWidth;
	private int cacheHeight;

	public Stroke(BrushType brushType, PressureMode pressureMode, InputSource inputSource, float width, int color, int alpha) {
		this.brushType = brushType;
		this.pressureMode = pressureMode;
		this.inputSource = inputSource;
		// This copies the default target layer 0. A later change of targetLayer leaves layerId as
		// it is, which is why the loader sets both.
		layerId = targetLayer;
		// The eraser's paint clears pixels, and its blank tip adds no colour.
		brush = brushType == BrushType.Eraser ? new BlankBrushTip() : new BrushTip(color, alpha);
		paint.setColor(color);
		// The highlighter is held to half opacity or less. For example, alpha 255 becomes 128 and
		// alpha 100 stays 100.
		paint.setAlpha(brushType == BrushType.Hightlighter ? Math.min(alpha, 128) : alpha);
		// The paint's width is the radius the calculator starts from.
		paint.setStrokeWidth(Math.max(1, width / 2));
		paint.setStyle(Paint.Style.FILL);
		if (brushType == BrushType.Eraser) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		widthCalculator.bind(this);
		curveBuilder = brushType == BrushType.Solid || brushType == BrushType.Eraser ? new PenStrokeBrush()
				: new StrokeCurveBuilder();
		curveBuilder.attach(this, widthCalculator);
		if (brushType == BrushType.Spray) {
			renderer = new SprayBrushRenderer();
		} else if (brushType == BrushType.Glow) {
			renderer = new GlowBrushRenderer();
		} else if (brushType == BrushType.Hightlighter) {
			// Without a renderer, drawing and dirty areas go through the highlight shape and
			// pointsArea.
			renderer = null;
		} else {
			renderer = new DotRenderer();
		}
		if (renderer != null) {
			renderer.onStrokeStart(this);
		}
		// For example, a point at x 10 with radius 3 dirties 3 to 17 with reach 4, but only 6 to
		// 14 with reach 1.
		reach = brushType == BrushType.Spray || brushType == BrushType.Glow ? 4 : 1;
		shape = brushType == BrushType.Hightlighter ? new HighlightShape() : new NullShape();
	}

	public BrushType getBrushType() {
		return brushType;
	}

	public InputSource getInputSource() {
		return inputSource;
	}

	public PressureMode getPressureMode() {
		return pressureMode;
	}

	/** 0 hand, 1 pen, 2 pen eraser. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The speed thresholds: minimum, normal, maximum and top speed, in pixels per millisecond. */
	public void setStartPoint(float[] thresholds) {
		speedThresholds = thresholds;
	}

	/** The pressure thresholds: minimum, low, maximum and top, from 0 to 1. */
	public void setEndPoint(float[] thresholds) {
		pressureThresholds = thresholds;
	}

	public float[] getSpeedThresholds() {
		return speedThresholds;
	}

	public float[] getPressureThresholds() {
		return pressureThresholds;
	}

	/** The render points. */
	public Vector<RenderPoint> getPoints() {
		return renderPoints;
	}

	public Vector<ControlPoint> getControlPoints() {
		return controlPoints;
	}

	public Paint getPaint() {
		return paint;
	}

	public BrushTip getBrush() {
		return brush;
	}

	public float getCurrentWidth() {
		return currentWidth;
	}

	/**
	 * This doubles the stored radius. Width 10 reads back as 10, but width 1 reads back as 2,
	 * since the radius was raised to 1.
	 */
	public float getStrokeWidth() {
		return paint.getStrokeWidth() * 2;
	}

	public boolean isStatisticsEnabled() {
		return false;
	}

	public boolean isDebug() {
		return false;
	}

	public boolean isFullRedraw() {
		return fullRedraw;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Only strokes that draw in the temp layer can be copied from it as a bitmap. */
	public boolean isCacheable() {
		return brushType != BrushType.Eraser;
	}

	public boolean isLimitReached() {
		return renderPoints.size() >= MAX_POINTS;
	}

	/** A stroke at its limit takes no more points. */
	public void handleLimitReached() {
		closed = true;
	}

	/** Nothing is cached ahead of drawing; each point is drawn as it comes. */
	public void prepareCache() {
	}

	public void setCachePath(String path) {
		cachePath = path;
	}

	public void setWidth(int width) {
		cacheWidth = width;
	}

	public void setHeight(int height) {
		cacheHeight = height;
	}

	/**
	 * Adds a sample. pressure runs from 0 to 255; for a synthetic point, which extends the
	 * stroke's end, it is the opacity (0..1) and the width stays. False when the point is not taken.
	 */
	public boolean addPoint(float x, float y, float pressure, long time, boolean synthetic) {
		// A closed stroke, a NaN coordinate or a stroke at MAX_POINTS takes nothing, and the
		// caller sees false.
		if (closed || Float.isNaN(x) || Float.isNaN(y) || isLimitReached()) {
			return false;
		}
		float width = currentWidth;
		float opacity = pressure;
		if (!synthetic) {
			float vx = 0, vy = 0, distance = 0;
			if (!points.isEmpty()) {
				StrokePoint last = points.lastElement();
				// The time step is at least 1 ms, so two samples with the same time do not divide
				// by zero. For example, 6 px in 0 ms counts as 6 px/ms.
				float dt = Math.max(1, time - last.time);
				vx = (x - last.x) / dt;
				vy = (y - last.y) / dt;
				distance = (float) Math.hypot(x - last.x, y - last.y);
			}
			// Pressure is scaled from 0..255 to 0..1 for the width calculator.
			width = widthCalculator.computeWidth(vx, vy, pressure / 255f);
			opacity = 1;
			// Only real samples are kept, so synthetic points are never saved or put in
			// StrokeData.
			points.add(new StrokePoint(x, y, pressure, time, distance));
		}
		addControlPoint(x, y, width, opacity, time);
		return true;
	}

	/** Adds a point of the stroke's end at the current width. */
	public void addPositionPoint(float x, float y, long time) {
		if (!Float.isNaN(x) && !Float.isNaN(y) && !isLimitReached()) {
			// The first point is opaque; later ones keep the last control point's opacity.
			addControlPoint(x, y, currentWidth, controlPoints.isEmpty() ? 1 : controlPoints.lastElement().opacity, time);
		}
	}

	private void addControlPoint(float x, float y, float width, float opacity, long time) {
		// Synthetic and position points continue at this width.
		currentWidth = width;
		controlPoints.add(new ControlPoint(x, y, width, opacity, time));
		curveBuilder.appendLastCurve();
	}

	/**
	 * Ends the stroke: the curve of a stroke too short for the live curve (four control points
	 * draw it as they come, and interpolating them again would draw the stroke twice), its end,
	 * and a dot for a single point.
	 */
	public void finishPath() {
		if (closed) {
			return;
		}
		int n = controlPoints.size();
		if (n < 4) {
			curveBuilder.finishStroke();
			// The count is read again, so the end check sees the control points as they are after
			// finishStroke.
			n = controlPoints.size();
		}
		// Ends are extended only when the last two points differ, because equal points give no
		// direction.
		if (n >= 2 && (controlPoints.get(n - 1).x != controlPoints.get(n - 2).x
				|| controlPoints.get(n - 1).y != controlPoints.get(n - 2).y)) {
			curveBuilder.extendEnds();
		}
		// A single tap leaves no render points, so one dot of its width and opacity is drawn.
		if (renderPoints.isEmpty() && n > 0) {
			ControlPoint only = controlPoints.firstElement();
			RenderPoint dot = new RenderPoint(only.x, only.y, only.width);
			dot.opacity = only.opacity;
			renderPoints.add(dot);
		}
		// Once closed, further points are refused and a second finishPath returns at once.
		closed = true;
	}

	/** The area of the render points not yet reported, and with it the stroke's bounds. */
	public RectF getDirtyRect(boolean screen) {
		RectF dirty;
		if (renderer != null) {
			// The area starts one point before the last reported count, so it overlaps the
			// previous area by a point.
			dirty = new RectF(renderer.getDirtyRect(dirtyCount == 0 ? 0 : dirtyCount - 1, closed));
		} else {
			dirty = pointsArea(dirtyCount, renderPoints.size());
			bounds.union(dirty);
		}
		// The next call reports only points added after this one.
		dirtyCount = renderPoints.size();
		return dirty;
	}

	private RectF pointsArea(int from, int to) {
		RectF area = new RectF();
		for (int i = from; i < to; i++) {
			RenderPoint p = renderPoints.get(i);
			area.union(p.x - p.radius - reach, p.y - p.radius - reach, p.x + p.radius + reach, p.y + p.radius + reach);
		}
		return area;
	}

	public RectF computeBounds() {
		// set replaces the bounds, which drops anything earlier unions added beyond the points,
		// such as the highlighter's caps.
		bounds.set(pointsArea(0, renderPoints.size()));
		return bounds;
	}

	public RectF getRect() {
		return bounds;
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}

	/** Draws the whole stroke. */
	@Override
	public void draw(Canvas canvas, RectF clip) {
		if (discarded || !isEnabled()) {
			return;
		}
		// fullRedraw makes the renderers draw every point, not only the new ones. It is cleared
		// afterwards so drawNew stays incremental.
		fullRedraw = true;
		render(canvas, clip);
		fullRedraw = false;
	}

	/** Draws the render points added since the last call. */
	void drawNew(Canvas canvas, RectF clip) {
		if (renderer != null) {
			// Only the range this call sets matters here, because the DotRenderer draws between
			// its start and end. The returned area is not used.
			renderer.getDirtyRect(drawnCount == 0 ? 0 : drawnCount - 1, closed);
		}
		render(canvas, clip);
		bounds.union(pointsArea(drawnCount, renderPoints.size()));
		drawnCount = renderPoints.size();
	}

	private void render(Canvas canvas, RectF clip) {
		if (renderer != null) {
			renderer.draw(canvas, clip);
		} else {
			shape.addStroke(this);
			shape.draw(canvas);
		}
	}

	/** The stroke as the layer listener and the saved history see it. */
	public StrokeData toStrokeData() {
		int n = points.size();
		float[] pressures = new float[n];
		android.graphics.PointF[] samples = new android.graphics.PointF[n];
		long[] times = new long[n];
		for (int i = 0; i < n; i++) {
			StrokePoint p = points.get(i);
			pressures[i] = p.pressure;
			samples[i] = new PointF(p.x, p.y);
			times[i] = p.time;
		}
		// The width goes in twice, once truncated to int and once as a float. For example, 7.5
		// gives 7 and 7.5.
		StrokeData data = new StrokeData(targetLayer, brushType.ordinal(), paint.getColor(), (int) getStrokeWidth(),
				getStrokeWidth(), pressures, samples, n, times);
		data.index = layerIndex;
		return data;
	}

	/** Circles at the render points, of their radius and opacity. */
	private final class DotRenderer implements StrokeLayer {
		private int start;
		private int end;

		@Override
		public void onStrokeStart(Stroke stroke) {
		}

		@Override
		public RectF getDirtyRect(int lastSize, boolean ended) {
			// The callers pass one less than their count. For example, a count of 10 gives
			// lastSize 9, so drawing starts at 10. A count of 0 or 1 gives 0.
			start = lastSize == 0 ? 0 : lastSize + 1;
			end = renderPoints.size();
			RectF dirty = pointsArea(start, end);
			bounds.union(dirty);
			return dirty;
		}

		@Override
		public void draw(Canvas canvas, RectF dirty) {
			int alpha = paint.getAlpha();
			// A full redraw covers every point; otherwise only the range from getDirtyRect is
			// drawn.
			for (int i = fullRedraw ? 0 : start; i < (fullRedraw ? renderPoints.size() : end); i++) {
				RenderPoint p = renderPoints.get(i);
				// Opacity is held to 0..1 and scales the paint's alpha. For example, alpha 200 at
				// opacity 0.5 draws at 100. The alpha is put back after the loop.
				paint.setAlpha((int) (alpha * Math.max(0, Math.min(1, p.opacity))));
				// Radius is at least 0.5, so a point of width 0 still shows.
				canvas.drawCircle(p.x, p.y, Math.max(0.5f, p.radius), paint);
			}
			paint.setAlpha(alpha);
		}

		@Override
		public void reset() {
		}
	}

	/** The highlighter: a square tip dragged along the segments of the render points. */
	private final class HighlightShape implements StrokeRenderer {
		private final StrokePathBuilder tip = new SquareBrushPath();
		private final StrokePathFilter segments = new LinePathDrawer();
		private final Path path = new Path();

		@Override
		public Path getPath() {
			return path;
		}

		@Override
		public void addStroke(Stroke stroke) {
			// The path is rebuilt from all render points on each call.
			path.reset();
			for (int i = 0; i < renderPoints.size(); i++) {
				RenderPoint p = renderPoints.get(i);
				tip.appendTo(stroke, path, p);
				segments.filter(stroke, i, path, p);
			}
		}

		@Override
		public RectF getBounds(boolean finalize) {
			return pointsArea(0, renderPoints.size());
		}

		@Override
		public void draw(Canvas canvas) {
			// A copy is used, so the cap, style and doubled width never reach the stroke's paint,
			// whose width is its radius.
			Paint line = new Paint(paint);
			line.setStyle(Paint.Style.FILL_AND_STROKE);
			line.setStrokeCap(Paint.Cap.SQUARE);
			line.setStrokeWidth(renderPoints.isEmpty() ? 1 : renderPoints.lastElement().radius * 2);
			// Drawn again as it grows, the live path is alone on the temp layer and replaces all its
			// earlier, differently wide, shapes there instead of piling up on them.
			if (!fullRedraw) {
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			}
			// The bounds reach the square caps' corners, so the copy from the temp layer keeps all of it.
			RectF area = new RectF();
			path.computeBounds(area, true);
			area.inset(-line.getStrokeWidth() * 0.75f - 1, -line.getStrokeWidth() * 0.75f - 1);
			bounds.union(area);
			canvas.drawPath(path, line);
		}
	}
}
