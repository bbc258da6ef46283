/*
 * Turns a stroke's control points into the render points that are drawn. attach must be called
 * first: it keeps the stroke and its point and control-point vectors, which every later method
 * reads or appends to. appendLastCurve adds a B-spline segment for the newest four control points,
 * finishStroke adds cosine-eased segments through the control points, and extendEnds adds points
 * past the last control point through the stroke itself. Each point made by the segment methods is
 * first used to aim the previous last point at it.
 */
package unnamed;

import java.util.Vector;

// builds the interpolated points of a stroke from its control points.
class StrokeCurveBuilder
{
	// interpolated points of the stroke.
	protected Vector<com.samsung.sdraw.RenderPoint> points;
	// control points of the stroke.
	protected Vector<ControlPoint> controlPoints;
	protected StrokeWidthCalculator widthCalculator;
	/**
	 * Supplies brush type, input source, pressure mode and speedFactor to sampleCount and
	 * extendEnds, and receives the points extendEnds adds.
	 */
	protected Stroke settings;
	
    // linear interpolation from b to c by a.
    public static float lerp(float a, float b, float c)
    {
    	// a = 0 gives b and a = 1 gives c; lerp(0.25f, 0, 8) returns 2. Values of a outside 0 to 1
    	// extrapolate.
    	return ((1.0f - a) * b) + (a * c);
    }

    // cosine interpolation from y0 to y1 by t.
    private static float cosineInterpolate(float t, float y0, float y1)
    {
        // c runs from 0 to 1 along a half cosine, so the value changes slowly near both ends: t =
        // 0.25 gives c of about 0.146, so from 0 to 10 the result is about 1.46, while t = 0.5
        // gives exactly the midpoint.
        double c = (1 - Math.cos(t * Math.PI)) * .5;

        return (float)((y0 * (1.0f - c)) + (y1 * c));
    }

    // uniform cubic B-spline between y1 and y2 for t in [0.0f,1.0f], with y0 and y3 as the outer neighbours.
    public static float cubicBezier(float t, float y0, float y1, float y2, float y3)
    {
        float tt = t * t;
        float yy = tt * t;

        // the spline basis weights
        float A = (-yy * 1.0f) + (tt *  3.0f) + (t * -3.0f) + (1.0f * 1.0f);
        float B = (yy * 3.0f) + (tt * -6.0f) + (1.0f * 4.0f);
        float C = (tt * 3.0f) + (yy * -3.0f) + (t *  3.0f) + (1.0f * 1.0f);
        float end = (yy  * 1.0f);

        // The four weights always sum to 6, so dividing by 6 gives a weighted average. At t = 0
        // the result is (y0 + 4*y1 + y2) / 6 and at t = 1 it is (y1 + 4*y2 + y3) / 6; for 0, 0, 6,
        // 6 that is 1 and 5, so the curve passes near, not through, y1 and y2.
        float w = (A * y0) + (B * y1) + (C * y2) + (end * y3);
        return (w / 6.0f);

    }

    // stores the stroke and the width calculator and caches the stroke's point vectors.
    public final void attach(Stroke stroke, StrokeWidthCalculator calculator)
    {
	   	settings = stroke;
		widthCalculator = calculator;

		// Later calls work on these vectors and on settings, so attach must run before any other
		// instance method; until then all three are null.
		points = stroke.getPoints();
		controlPoints = stroke.getControlPoints();
    }

    // adds cosine-interpolated points between two control points, both ends included.
    private void addSmoothSegment(float prevX, float prevY, float prevWidth, float prevOpacity, float stopX, float stopY, float stopWidth, float stopOpacity)
    {
        // sampleCount returns at least 4 for finite coordinates, so the division by pixelCount
        // below has a nonzero divisor.
        int pixelCount = this.sampleCount(prevX, prevY, prevWidth, stopX, stopY, stopWidth );

        // Inclusive loop, giving pixelCount + 1 points from w = 0 to w = 1; when finishStroke
        // chains segments, the shared control point is added at the end of one segment and again
        // at the start of the next.
        for (int i = 0; i <= pixelCount; i++)
        {
            float w = (float)i / pixelCount;

            // interpolate position, width and opacity.
            float resultX = StrokeCurveBuilder.cosineInterpolate(w, prevX, stopX);
            float resultY = StrokeCurveBuilder.cosineInterpolate(w, prevY, stopY);
            float pressure = StrokeCurveBuilder.cosineInterpolate(w, prevWidth, stopWidth);
            float opacity = StrokeCurveBuilder.cosineInterpolate(w, prevOpacity, stopOpacity);
            
            com.samsung.sdraw.RenderPoint midPoint = new com.samsung.sdraw.RenderPoint(resultX, resultY, pressure);
            midPoint.opacity = opacity;
            
			// Every point of the segment gets the same direction, the chord from the start to the
			// end control point, with its own interpolated width.
			midPoint.setDirection(stopX - prevX, stopY - prevY, pressure);
			      
            // Must come before points.add: appendPoint aims the current last element, which after
            // the add would be midPoint itself.
            this.appendPoint(midPoint);
            
            points.add(midPoint);
        }
    }
    
    // appends spline-interpolated points for the segment between the two middle control points.
    protected void appendCurve(float x1, float y1, float w1, float o1, float x2, float y2, float w2, float o2, float x3, float y3, float w3, float o3, float x4, float y4, float w4, float o4)
    {
        int pixelCount = this.sampleCount(x2, y2, w2, x3, y3, w3);

        // Starts at 1 because the t = 0 result, (x1 + 4*x2 + x3) / 6, equals the t = 1 result of
        // the segment built one control point earlier, which already added that point.
        for (int i = 1; i <= pixelCount; i++)
        {
            float w = (float)i / pixelCount;

            float resultX = StrokeCurveBuilder.cubicBezier(w, x1, x2, x3, x4);
            float resultY = StrokeCurveBuilder.cubicBezier(w, y1, y2, y3, y4);
            float pressure = StrokeCurveBuilder.cubicBezier(w, w1, w2, w3, w4);
            float opacity = StrokeCurveBuilder.cubicBezier(w, o1, o2, o3, o4);

			com.samsung.sdraw.RenderPoint midPoint = new com.samsung.sdraw.RenderPoint(resultX, resultY, pressure);
			midPoint.opacity = opacity;

			// The direction is the chord between the two middle control points, the span this
			// segment covers, not the tangent at each sample.
			midPoint.setDirection(x3 - x2, y3 - y2, pressure);
			
            this.appendPoint(midPoint);
            
            points.add(midPoint);
        }
    }

    // appends spline-interpolated points for the segment between the two middle control points.
    protected void appendCurveCopy(float x1, float y1, float w1, float o1, float x2, float y2, float w2, float o2, float x3, float y3, float w3, float o3, float x4, float y4, float w4, float o4)
    {
        // Computes exactly what appendCurve computes for the same arguments: the same sample
        // count, spline weights and direction, also skipping the t = 0 point.
        int pixelCount = this.sampleCount(x2, y2, w2, x3, y3, w3);

        for (int i = 1; i <= pixelCount; i++)
        {
            float w = (float)i / pixelCount;

            float resultX = StrokeCurveBuilder.cubicBezier(w, x1, x2, x3, x4);
            float resultY = StrokeCurveBuilder.cubicBezier(w, y1, y2, y3, y4);
            float pressure = StrokeCurveBuilder.cubicBezier(w, w1, w2, w3, w4);
            float opacity = StrokeCurveBuilder.cubicBezier(w, o1, o2, o3, o4);

			com.samsung.sdraw.RenderPoint midPoint = new com.samsung.sdraw.RenderPoint(resultX, resultY, pressure);
			midPoint.opacity = opacity;

			midPoint.setDirection(x3 - x2, y3 - y2, pressure);
			
            this.appendPoint(midPoint);
            
            points.add(midPoint);
        }
    }

    // points the last stroke point towards the new point.
    private void appendPoint(com.samsung.sdraw.RenderPoint point)
    {
        if (!points.isEmpty())
        {
            com.samsung.sdraw.RenderPoint lastPoint = points.lastElement();

            // The previous point keeps its own radius and only turns toward the new point's
            // position.
            lastPoint.aimAt(point.x, point.y, lastPoint.radius);
        }
    }

    // returns the number of samples to generate for a segment.
    protected int sampleCount(float previousX, float previousY, float previousWidth, float stopX, float stopY, float stopWidth)
    {
        int pixelCount = 0;

    	Stroke collatedPoints = this.settings;

        // Highlighter strokes use a fixed count, 32 for hand input and 16 otherwise, whatever the
        // segment length.
        if (collatedPoints.getBrushType() == Stroke.BrushType.Hightlighter)
        {
            pixelCount = (collatedPoints.getInputSource() == Stroke.InputSource.Hand) ? 32 : 16;
        }
        else
        {
            if (collatedPoints.getInputSource() == Stroke.InputSource.Hand)
            {
                // Scales with the natural log of the Manhattan distance: a distance of 100 gives
                // ln(100) * 10, about 46 samples, and 20 gives 29, while anything under about 1.5,
                // including 0 where the log is negative infinity, falls back to 4.
                pixelCount = (int)Math.max(4.0f, (float)Math.log(Math.abs(stopX - previousX) + Math.abs(stopY - previousY)) * 10.0f);
            }
            else
            {
                pixelCount = 4;
            }
        }

        return pixelCount;
    }

    // appends the curve of the last four control points; returns false while there are fewer than four.
    public final boolean appendLastCurve()
    {
        final Vector<ControlPoint> controlPoints = this.controlPoints;
        int controlCount = controlPoints.size();

        boolean complete = false;

        if(controlCount > 3)
        {
            // With six control points this takes indices 2 to 5, and appendCurve fills the span
            // between indices 3 and 4.
            ControlPoint firstPoint  = controlPoints.get(controlCount - 4 ) ;
            ControlPoint midPoint1 = controlPoints.get(controlCount - 3 );
            ControlPoint midPoint2 = controlPoints.get(controlCount - 2) ;
            ControlPoint lastPoint = controlPoints.get(controlCount -1 ) ;

            this.appendCurve(firstPoint.x, firstPoint.y, firstPoint.width, firstPoint.opacity, midPoint1.x, midPoint1.y, midPoint1.width, midPoint1.opacity, midPoint2.x, midPoint2.y, midPoint2.width, midPoint2.opacity, lastPoint.x, lastPoint.y, lastPoint.width, lastPoint.opacity);
        
            complete = true;
        }

        return complete;
    }

    // appends the curve of the last four control points through appendCurveCopy; returns false while there are fewer than four.
    public final boolean appendLastCurveCopy()
    {
        final Vector<ControlPoint> controlPoints = this.controlPoints;
        int controlCount = controlPoints.size();

        boolean complete = false;

        if(controlCount > 3)
        {
            ControlPoint firstPoint  = controlPoints.get(controlCount - 4 ) ;
            ControlPoint midPoint1 = controlPoints.get(controlCount - 3 );
            ControlPoint midPoint2 = controlPoints.get(controlCount - 2) ;
            ControlPoint lastPoint = controlPoints.get(controlCount -1 ) ;

            this.appendCurveCopy(firstPoint.x, firstPoint.y, firstPoint.width, firstPoint.opacity, midPoint1.x, midPoint1.y, midPoint1.width, midPoint1.opacity, midPoint2.x, midPoint2.y, midPoint2.width, midPoint2.opacity, lastPoint.x, lastPoint.y, lastPoint.width, lastPoint.opacity);
        
            complete = true;
        }

        return complete;
    }
    
    
    // interpolates the remaining control points with cosine segments.
    public final void finishStroke()
    {
        	Vector<ControlPoint> controlPoints = this.controlPoints;
        	
            int countPoints = controlPoints.size();

            if (countPoints >= 2)
            {
                if (countPoints == 2)
                {
                    // with only two control points, the last one is added again afterwards.
                    ControlPoint linePivot = controlPoints.get(0 );

                    for (int i = 1; i < countPoints; i++ )
                    {
                        ControlPoint currentPoint = controlPoints.get(i);

                        this.addSmoothSegment(linePivot.x, linePivot.y, linePivot.width, linePivot.opacity, currentPoint.x, currentPoint.y, currentPoint.width, currentPoint.opacity);

                        linePivot = currentPoint;
                    }

                    // controlPoints now ends with the same object twice, three entries in all.
                    controlPoints.add(linePivot);
                }
                else
                {
                    // With three or more control points the segments start at index 1: four
                    // control points give segments 1 to 2 and 2 to 3, and index 0 starts no
                    // segment here.
                    ControlPoint linePivot = controlPoints.get(1 );

                    for (int i = 2; i < countPoints; i++)
                    {
                        ControlPoint currentPoint = controlPoints.get(i);

                        this.addSmoothSegment(linePivot.x, linePivot.y, linePivot.width, linePivot.opacity, currentPoint.x, currentPoint.y, currentPoint.width, currentPoint.opacity);

                        linePivot = currentPoint;
                    }
                }
            }
    }
    
    // adds points past the last control point, along the line through the last two control points.
    public final void extendEnds()
    {
    	Stroke collatedPoints = this.settings;
    	
        // Strokes whose pressure mode is not Constant get an extension, and so do highlighter and
        // zen brush strokes in any mode; a Constant-mode stroke of any other brush gets none.
        if ((collatedPoints.getPressureMode() != Stroke.PressureMode.Constant) || (collatedPoints.getBrushType() == Stroke.BrushType.Hightlighter) || (collatedPoints.getBrushType() == Stroke.BrushType.Zenbrush))
        {
            if (collatedPoints.getBrushType() == Stroke.BrushType.Hightlighter)
            {
            	// two points, each one width further along the line.
            	int linePoints = this.controlPoints.size();

        		if (linePoints >= 2)
        		{
        			ControlPoint startEdge = this.controlPoints.get(linePoints -2 ) ;
        			ControlPoint endEdge = this.controlPoints.get(linePoints -1 ) ;
        			
        			float lineUnit, cY, cX, dx, dy, adx, ady;

                    dx = endEdge.x - startEdge.x;
                    dy = endEdge.y - startEdge.y;

                    adx = Math.abs(dx);
                    ady = Math.abs(dy);

                    lineUnit = Math.max(1.0f, endEdge.width);

                    float rise = endEdge.y - startEdge.y;
                    float run = endEdge.x - startEdge.x;

                    // rise * x - run * y + constant = 0 is the line through the last two control
                    // points, so y = (rise * x + constant) / run and x = (run * y - constant) /
                    // rise give the matching coordinate of a point on it.
                    float constant = (endEdge.x * startEdge.y) - (startEdge.x * endEdge.y);

                    // Steps along the axis with the larger change, which makes the divisor the
                    // larger of run and rise, and the sign flip follows the direction of travel.
                    // With control points (0, 0) and (10, 5) and width 3 this gives (13, 6.5),
                    // then (16, 8); each step is one width along that axis, not along the line.
                    if (adx > ady)
                    {
                        if (run < 0)
                        {
                        	lineUnit = -lineUnit ;
                        }

                        cX = endEdge.x + lineUnit;

                        // find a y point where the next point is on the linear equation
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        if (rise < 0)
                        {
                        	lineUnit = -lineUnit ;
                        }

                        cY = endEdge.y + lineUnit;

                        // solve for the corresponding x point on the line.
                        cX = ((run * cY) - constant) / rise;
                    }

        			// Both highlighter points carry the last control point's opacity and the same
        			// time, one past the last control point's.
        			collatedPoints.addPoint(cX, cY, endEdge.opacity, endEdge.time + 1, true);

                    if (adx > ady)
                    {
                        cX = cX + lineUnit;
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        cY = cY + lineUnit;
                        cX = ((run * cY) - constant) / rise;
                    }

        			collatedPoints.addPoint(cX, cY, endEdge.opacity, endEdge.time + 1, true);
        		}
            }
            else if (collatedPoints.getBrushType() == Stroke.BrushType.Solid)
            {
        		int lineCount = this.controlPoints.size();

        		if (lineCount >= 2)
                {
                    ControlPoint previousPoint = this.controlPoints.get(lineCount - 2 );
                    ControlPoint lastPoint = this.controlPoints.get(lineCount - 1 );
                    
                    float getWidth = lastPoint.width;

                    float cX, cY, dx, dy, rise, run, adx, ady;

                    dx = lastPoint.x - previousPoint.x;
                    dy = lastPoint.y - previousPoint.y;

                    adx = Math.abs(dx );
                    ady = Math.abs(dy );

                    // Dividing by speedFactor, which StrokeWidthCalculator.computeWidth lowers
                    // below 1 once the input speed passes its upper threshold, lengthens the step
                    // for fast input: width 4 at speedFactor 0.5 gives a step of 8.
                    getWidth = Math.max(1.0f, getWidth / collatedPoints.speedFactor);

                    rise = lastPoint.y - previousPoint.y;
                    run = lastPoint.x - previousPoint.x;

                    float constant = (lastPoint.x * previousPoint.y) - (previousPoint.x * lastPoint.y);

                    if (adx > ady)
                    {
                        if (run < 0)
                        {
                            getWidth = -getWidth ;
                        }

                        cX = lastPoint.x + getWidth;

                        // find a y point where the next point is on the linear equation
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        if (rise < 0)
                        {
                        	getWidth = -getWidth ;
                        }

                        cY = lastPoint.y + getWidth;

                        // solve for the corresponding x point on the line.
                        cX = ((run * cY) - constant) / rise;
                    }

                    // A speedFactor below 1 gives a trailing run of points instead of one point.
                    if (collatedPoints.speedFactor < 1.0f)
                    {
                    	// keep extending with growing steps until the stroke reports a limit or the last point stops moving.
                        while (true)
                        {
                            // Each pass adds a step before adding a point, so the first point
                            // added here lies two steps past the last control point.
                            if (adx > ady)
                            {
                                cX = cX + getWidth ;

                                cY = ((rise * cX) + constant) / run;
                            }
                            else
                            {
                                cY = cY + getWidth;

                                cX = ((run * cY) - constant) / rise;
                            }

                            // Every trailing point has opacity 0.
                            collatedPoints.addPoint(cX, cY, 0.0f, lastPoint.time + 1, true);

                            // One stop condition: the stroke reports its limit, and it is told to
                            // handle that before returning.
                            if (collatedPoints.isLimitReached())
                            {
                            	collatedPoints.handleLimitReached();
                            	return ;
                            }
                            
                            // The other stop condition: the newest render point's start and end
                            // coincide in both x and y.
                            com.samsung.sdraw.RenderPoint latestWidth = collatedPoints.getPoints().lastElement(); 
                            if ((Math.abs(latestWidth.startX - latestWidth.endX) == 0) && (Math.abs(latestWidth.startY - latestWidth.endY) == 0))
                            {
                                return;
                            }

                            // Steps grow by 5% per point: 8, 8.4, 8.82 and so on.
                            getWidth *= 1.05f;
                        }
                    }
                    else
                    {
                    
                        // At speedFactor 1 or more, a single point one step past the end, with the
                        // last control point's opacity.
                        collatedPoints.addPoint(cX, cY, lastPoint.opacity, lastPoint.time + 1, true);
                        
                        return;
                    }
        		}
            }
            else if (collatedPoints.getBrushType() == Stroke.BrushType.Zenbrush) 
            {
            	int lineCount = this.controlPoints.size();

                if (lineCount >= 2)
                {
                    ControlPoint firstPoint = this.controlPoints.get(lineCount - 2 );
                    ControlPoint secondPoint = this.controlPoints.get(lineCount - 1 );

                    float cY = 0.0f, cX = 0.0f;

                    float dx = secondPoint.x - firstPoint.x;
                    float dy = secondPoint.y - firstPoint.y;

                    float adx = Math.abs(dx);
                    float ady = Math.abs(dy);

                    // Half the speed-scaled width, at least 1: width 6 at speedFactor 1 gives 3.
                    float width = Math.max(1.0f, secondPoint.width / collatedPoints.speedFactor / 2.0f) ;

                    float rise = secondPoint.y - firstPoint.y;
                    float run = secondPoint.x - firstPoint.x;

                    float constant = (secondPoint.x * firstPoint.y) - (firstPoint.x * secondPoint.y);

                    if (adx > ady)
                    {
                        // A dominant change strictly between 5 and 15 quadruples the step; the
                        // same rule applies on the y axis below.
                        if (adx > 5.0f && adx < 15.0f) width *= 4.0f ;

                        if (run < 0) 
                        {
                            width = -width;
                        }

                        cX = secondPoint.x + (width/2.0f);
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        if (ady > 5.0f && ady < 15.0f) width *= 4.0f;

                        if (rise < 0) 
                        {
                            width = -width;
                        }

                        cY = secondPoint.y + (width/2.0f);
                        cX = ((run * cY) - constant) / rise;
                    }
                    
                    // The three position points sit half a step, one step and two steps past the
                    // last control point along the dominant axis: with a step of 2 on x, at +1, +2
                    // and +4. They go through addPositionPoint, which takes no opacity.
                    collatedPoints.addPositionPoint(cX, cY,  secondPoint.time + 1);
                    
                    if (adx > ady)
                    {
                        cX += (width/2.0f);
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        cY += (width/2.0f);
                        cX = ((run * cY) - constant) / rise;
                    }
                    
                    collatedPoints.addPositionPoint(cX, cY,  secondPoint.time + 1);
                    
                    if (adx > ady)
                    {
                        cX += width;
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
                        cY += width;
                        cX = ((run * cY) - constant) / rise;
                    }
                    
                    collatedPoints.addPositionPoint(cX, cY,  secondPoint.time + 1);
                    
                    String.format("%f, %f", secondPoint.x, secondPoint.y);
                    
                    EmptyHooks.onStop();
                }
            }
            else
            {
        		int lineCount = this.controlPoints.size();

                if (lineCount >= 2)
                {
                    ControlPoint firstPoint = this.controlPoints.get(lineCount - 2 );
                    ControlPoint secondPoint = this.controlPoints.get(lineCount - 1 );

                    float cY = 0.0f, cX = 0.0f;

                    float dx = secondPoint.x - firstPoint.x;
                    float dy = secondPoint.y - firstPoint.y;

                    float adx = Math.abs(dx);
                    float ady = Math.abs(dy);

                    // The full speed-scaled width, at least 1, is used as a single step.
                    float width = Math.max(1.0f, secondPoint.width / collatedPoints.speedFactor);

                    float rise = secondPoint.y - firstPoint.y;
                    float run = secondPoint.x - firstPoint.x;

                    float constant = (secondPoint.x * firstPoint.y) - (firstPoint.x * secondPoint.y);

                    if (adx > ady)
                    {
                        if (run < 0) width = -width;

                        cX = secondPoint.x + width;
                        cY = ((rise * cX) + constant) / run;
                    }
                    else
                    {
            			if (rise < 0) width = -width;

                        cY = secondPoint.y + width;
                        cX = ((run * cY) - constant) / rise;
                    }

                    // Every other brush type gets one point with opacity 0.
                    collatedPoints.addPoint(cX, cY, 0, secondPoint.time + 1, true);
                }
            }
        }
    }

}
