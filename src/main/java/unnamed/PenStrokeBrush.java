/*
 * Turns curve segments from StrokeCurveBuilder into RenderPoints whose radius and opacity are
 * interpolated along the curve. The number of samples for a segment is the distance between its
 * two middle points times a factor looked up by stroke width in a 101-entry table. Hand input
 * raises that count. appendCurve uses widthScales through sampleCount, while appendCurveCopy uses
 * stepScales and a floor of 30 samples for hand input.
 */
package unnamed;

import com.samsung.sdraw.RenderPoint;

final class PenStrokeBrush extends StrokeCurveBuilder
{
	protected static final float[] widthScales = new float[] {
		1, 1, 0.5f, 0.5f, 0.7f, 0.45f, 0.4f, 0.4f,  0.4f, 0.38f, 0.38f, 0.37f, 0.35f, 0.35f, 0.34f, 0.32f, 0.32f, 0.3f, 0.3f, 0.3f,  0.29f, 0.29f, 0.29f, 0.29f, 0.29f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.26f, 0.26f,
		0.25f, 0.25f, 0.25f, 0.24f, 0.24f, 0.24f, 0.24f, 0.24f, 0.24f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.22f, 0.22f, 0.21f, 0.21f, 0.21f, 0.21f, 0.21f, 0.2f, 0.2f, 0.2f, 0.2f, 0.19f, 0.19f, 0.18f, 0.17f, 0.17f,
		0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.16f, 0.16f, 0.26f, 0.26f, 0.26f, 0.26f, 0.25f, 0.25f, 0.24f, 0.24f, 0.24f, 0.24f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f,
		0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f,
	};
	
	protected static final float[] stepScales = new float[] {
		0.3f, 0.3f, 0.3f, 0.3f, 0.3f, 0.3f, 0.3f, 0.3f, 0.3f, 0.28f, 0.28f, 0.27f, 0.25f, 0.25f, 0.24f, 0.32f, 0.32f, 0.3f, 0.3f, 0.3f, 0.29f, 0.29f, 0.29f, 0.29f, 0.29f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.27f, 0.26f, 0.26f,
		0.25f, 0.25f, 0.25f, 0.24f, 0.24f, 0.24f, 0.24f, 0.24f, 0.24f, 0.23f, 0.23f, 0.23f, 0.23f, 0.23f, 0.22f, 0.22f, 0.21f, 0.21f, 0.21f, 0.21f, 0.21f, 0.2f, 0.2f, 0.2f, 0.2f, 0.19f, 0.19f, 0.18f, 0.17f, 0.17f,
		0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.17f, 0.16f, 0.16f, 0.16f, 0.16f, 0.16f, 0.16f, 0.15f, 0.15f, 0.14f, 0.14f, 0.14f, 0.14f, 0.14f, 0.13f, 0.13f, 0.13f, 0.13f, 0.13f, 0.13f, 0.13f,
		0.13f, 0.13f, 0.13f, 0.13f, 0.13f, 0.13f, 0.13f,
	};
	
	public PenStrokeBrush()
	{
	}

	@Override
	protected final int sampleCount(float x0, float y0, float w0, float x1, float y1, float r)
	{
		float dx = Math.abs(x1 - x0);
		float dy = Math.abs(y1 - y0);
		
		// The width index is floor(2r) clamped to 1..101; r = 2 gives index 4 and scale 0.5, so a
		// 20-pixel gap yields 10 samples, or 20 for hand input, where the scale doubles for
		// indexes up to 15.
		int size = Math.min(Math.max(1, (int)Math.floor(r * 2)), widthScales.length); 
		float scale = widthScales[size - 1];
		
		if(settings.getInputSource() == Stroke.InputSource.Hand && size <= 15)
		{
			scale *= 2;
		}
		
		// Returns at least 2 samples; fractional counts are truncated.
		return (int)Math.max(2, Math.sqrt(dx * dx + dy * dy) * scale);
	}

	@Override
	protected final void appendCurve(float x0, float y0, float w0, float r0, float x1, float y1, float w1, float r1, float x2, float y2, float w2, float r2, float x3, float y3, float w3, float r3)
	{
		// The step count comes from the gap between the second and third points, with w2 passed as
		// the radius argument.
		int steps = sampleCount(x1, y1, w1, x2, y2, w2);

		// j starts at 1, so t = 0 is not emitted and t = 1 is; with 4 steps, t takes 0.25, 0.5,
		// 0.75 and 1.
		for(int j = 1; j <= steps; j++)
		{
			float t = (float)j / (float)steps;
			
			float x = cubicBezier(t, x0, x1, x2, x3);
			float y = cubicBezier(t, y0, y1, y2, y3);
			float w = cubicBezier(t, w0, w1, w2, w3);
			float r = cubicBezier(t, r0, r1, r2, r3);
			
			// The w channel becomes both the point's width and its radius, and the r channel
			// becomes its opacity.
			RenderPoint point = new RenderPoint(x, y, w);
			point.radius = w;
			point.opacity = r;
			this.points.add(point);
		}
	}

	@Override
	protected final void appendCurveCopy(float x0, float y0, float w0, float r0, float x1, float y1, float w1, float r1, float x2, float y2, float w2, float r2, float x3, float y3, float w3, float r3)
	{
		float dx = Math.abs(x2 - x1);
		float dy = Math.abs(y2 - y1);

		// The index is clamped by widthScales.length, which equals the length of stepScales; w2 =
		// 1.5 gives index 3 and scale 0.3, so a 40-pixel gap gives 12 steps, raised to 30 for hand
		// input.
		int size = Math.min(Math.max(1, (int)Math.floor(w2 * 2)), widthScales.length);		
		float scale = PenStrokeBrush.stepScales[size - 1];
		
		int steps = (int)Math.max(2, Math.sqrt(dx * dx + dy * dy) * scale);
		
		if(settings.getInputSource() == Stroke.InputSource.Hand && steps < 30)
		{
			steps = 30;
		}
		
		for(int j = 1; j <= steps; j++)
		{
			float t = (float)j / (float)steps;
			
			float x = cubicBezier(t, x0, x1, x2, x3);
			float y = cubicBezier(t, y0, y1, y2, y3);
			float w = cubicBezier(t, w0, w1, w2, w3);
			float r = cubicBezier(t, r0, r1, r2, r3);
			
			RenderPoint point = new RenderPoint(x, y, w);
			point.radius = w;
			point.opacity = r;
			this.points.add(point);
		}
	}
}
