/*
 * Turns the speed vector and pressure of each input sample into a stroke width for the bound
 * stroke. bind must run first: it stores the stroke, its pressure mode and its paint width, which
 * computeWidth reads. computeWidth maps speed and pressure to factors through the stroke's
 * threshold arrays, blends them by pressure mode in applyWidthMode, smooths the result against the
 * stroke's current width, and writes the speed factor back to the stroke, where
 * StrokeCurveBuilder.extendEnds reads it.
 */
package unnamed;

import java.util.TreeMap;

// computes a stroke width from the speed and pressure of the input, and records
// speed and pressure histograms when the stroke has statistics enabled.
final class StrokeWidthCalculator
{
    /**
     * Counts keyed by value truncated to two decimals. bind creates each map only when it is null
     * and nothing here clears them, so counts add up across every stroke bound to this calculator.
     */
    public TreeMap<Float, Integer> speedHistogram;
    public TreeMap<Float, Integer> pressureHistogram;

    private Stroke settings;

    /**
     * Captured in bind, like baseWidth; later changes to the stroke's mode or paint are not seen
     * by applyWidthMode, though the minimum width in computeWidth reads the paint again.
     */
    private Stroke.PressureMode widthMode;

    private float baseWidth;

    public final void bind(Stroke stroke)
    {
        this.settings = stroke;

        this.widthMode = stroke.getPressureMode();

        this.baseWidth = stroke.getPaint().getStrokeWidth();
                              
        if (stroke.isStatisticsEnabled())
        {

            // create the histograms when statistics are enabled.
            if (this.speedHistogram == null)
            {
                this.speedHistogram = new TreeMap<Float, Integer>();
            }

            if (this.pressureHistogram == null)
            {
                this.pressureHistogram = new TreeMap<Float, Integer>();
            }
        }
    }

    public final float computeWidth(float speedX, float speedY, float pressure)
	{
    	float speed;

        // Zero speed gives a factor of 0.1 and leaves speedFactor and the speed histogram
        // untouched.
        if ((speedX == 0.0) && (speedY == 0.0))
        {
            speed = 0.1f;
        }
        else
        {
        	float[] speedValues = this.settings.getSpeedThresholds();
            
        	float minSpeed = speedValues[0] ;
            float normSpeed = speedValues[1] ;
            float maxSpeed = speedValues[2] ;
            float totalSpeed = speedValues[3] ;

        	float inverseSpeed = (float)Math.sqrt((speedX * speedX) + (speedY * speedY));

            inverseSpeed = Math.max(minSpeed, Math.min(inverseSpeed, totalSpeed));

            // Zen brush: below threshold 1 gives 1.0, below threshold 2 gives 0.6, above that it
            // falls linearly from 0.6 to 0.1 at threshold 3; with 10 and 30 there, speed 20 gives
            // 0.5 - 0.25 + 0.1 = 0.35.
            if (this.settings.getBrushType() == Stroke.BrushType.Zenbrush)
        	{
        		if (inverseSpeed < normSpeed)
        			speed = 1.0f;
        		else if (inverseSpeed < maxSpeed)
    				speed =  0.6f ;
    			else
    				speed = (0.5f - (((inverseSpeed - maxSpeed) / (totalSpeed - maxSpeed)) * 0.5f)) + 0.1f;    			 
        	}
        	else
        	{
                // Other brushes stay at 1.0 up to threshold 2 and then fall linearly to 0.2 at
                // threshold 3; with 10 and 30, speed 20 gives 0.8 - 0.4 + 0.2 = 0.6.
                if (inverseSpeed < normSpeed)
                {
                	speed = 1.0f;
                }
                else if (inverseSpeed < maxSpeed)
                {
                	speed =  1.0f ;
                }
                else
                {
                	speed = (0.8f - (((inverseSpeed - maxSpeed) / (totalSpeed - maxSpeed)) * 0.8f)) + 0.2f;
                }
        	}

            if (this.settings.isStatisticsEnabled() && (this.speedHistogram != null))
            {
            	// count the clamped speed, truncated to two decimals
            	float margin = 100.0f;
            	// Truncation, not rounding: 3.149 becomes 314 and then 3.14.
            	float building = (float)((int)(inverseSpeed * margin)) / margin ;

                int iterate = 0;

                if(this.speedHistogram.containsKey(building))          
                	iterate = this.speedHistogram.get(building);

                iterate++;
            
                this.speedHistogram.put(building, iterate);
            }
            
            // extendEnds divides its extension step by this value.
            this.settings.speedFactor = speed;
        }

        float pressureWidth ;

        // Zero pressure gives 0.1; hand input gets a fixed factor per brush; other input is
        // clamped to thresholds 0 and 3 and mapped piecewise linearly.
        if (pressure == 0.0)
        {
            pressureWidth = 0.1f;
        }
        else
        {
        	if(this.settings.getInputSource() == Stroke.InputSource.Hand)
            {
                // no real pressure from a hand: use a fixed factor per brush.
                if (this.settings.getBrushType() == Stroke.BrushType.Brush)
                {
                    pressureWidth = 1.2f;
                }
                else if (this.settings.getBrushType() == Stroke.BrushType.Zenbrush)
                {
                    pressureWidth = 0.9f;
                }
                else
                {
                    pressureWidth = 1.0f;
                }
            }
        	else
        	{
              	float[] pressureSpec = this.settings.getPressureThresholds();
            
            	float touchMin = pressureSpec[0];
            	float touchLow = pressureSpec[1];
            	float touchMax = pressureSpec[2];
            	float touchTop = pressureSpec[3];

            	float clampedPressure = Math.max(touchMin, Math.min(touchTop, pressure));
                pressureWidth = clampedPressure;
	    			
	        	// Brush maps to 0.6 through 0.9 below touchLow, 0.9 through 1.0 below touchMax,
	        	// then 1.0 through 1.3. With thresholds 0, 0.2, 0.6, 1.0, pressure 0.4 gives 0.9 +
	        	// 0.5 * 0.1 = 0.95.
	        	if (this.settings.getBrushType() == Stroke.BrushType.Brush)
	        	{
	                if (pressureWidth < touchLow)
	                {
	                	pressureWidth = 0.6f + ((((pressureWidth - touchMin) / (touchLow - touchMin)) * 0.3f));
	                }
	                else if (pressureWidth < touchMax)
	                {
	                    pressureWidth = 0.9f + (((pressureWidth - touchLow) / (touchMax - touchLow)) * 0.10f);
	                }
	                else
	                {
	                    pressureWidth = 1.0f + (((pressureWidth - touchMax) / (touchTop - touchMax)) * 0.30f);
	                }
	            }
				else if (this.settings.getBrushType() == Stroke.BrushType.Zenbrush)
	            {
	                // Zen brush maps to 0.05 through 0.75 below touchLow, then 0.8 through 1.0,
	                // then 1.0 through 1.3.
	                if (pressureWidth < touchLow) 
	                {
	                	pressureWidth = 0.05f + ((((pressureWidth - touchMin) / (touchLow - touchMin)) * 0.7f));
	                }
	                else if (pressureWidth < touchMax)
	                {
	                    pressureWidth = 0.8f + (((pressureWidth - touchLow) / (touchMax - touchLow)) * 0.20f);
	                }
	                else
	                {
	                    pressureWidth = 1.0f + (((pressureWidth - touchMax) / (touchTop - touchMax)) * 0.30f);
	                }
	            }
	            else
	            {
	                // Other brushes map to 0.1 through 0.6 below touchLow, then 0.9 through 1.0,
	                // then 1.0 through 1.2.
	                if (pressureWidth < touchLow)
	                {
	                	pressureWidth = 0.1f + ((((pressureWidth - touchMin) / (touchLow - touchMin)) * 0.5f));
	                }
	                else if (pressureWidth < touchMax)
	                {
	                    pressureWidth = 0.9f + (((pressureWidth - touchLow) / (touchMax - touchLow)) * 0.10f);
	                }
	                else
	                {
	                    pressureWidth = 1.0f + (((pressureWidth - touchMax) / (touchTop - touchMax)) * 0.20f);
	                }
	            }

                if (this.settings.isStatisticsEnabled() && (this.pressureHistogram != null))
                {
                	// count the clamped pressure, truncated to two decimals
                	float margin = 100.0f;
                	// Records the clamped raw pressure, not the mapped factor.
                	float building = (float)((int)(clampedPressure * margin)) / margin;
                    
                	int iterate = 0;

                    if(this.pressureHistogram.containsKey(building))          
                    	iterate = this.pressureHistogram.get(building);

                    iterate++;
                
                    this.pressureHistogram.put(building, iterate);
                }
            }
        }
        
        float val = 0.0f ;

        if (this.settings.getControlPoints().size() == 0)
        {
        	// first point of the stroke: start from fixed factors.
        	float central, average;

            // The cutoff is 60% of threshold 1 plus 40% of threshold 2: with 0.2 and 0.6 it is
            // 0.36. Above it the first width uses speed 0.6 and the mapped pressure; otherwise
            // fixed 0.5 and 0.5, or 0.4 and 0.4 for Brush.
            if (pressureWidth > (this.settings.getPressureThresholds()[1] * 0.6f + (this.settings.getPressureThresholds()[2] * 0.4f)))
            {
                central = 0.6f;
                average = pressureWidth;
            }
            else
            {
            	if (this.settings.getBrushType() != Stroke.BrushType.Brush)
                {
                    central = 0.5f;
                    average = 0.5f;
                }
                else
                {
                    central = 0.4f;
                    average = 0.4f;
                }
            }

            val = this.applyWidthMode(central, average);
        }
        else
        {
        	// largest change allowed from the current width.
        	float allowed;
        	
        	if (this.settings.getBrushType() != Stroke.BrushType.Zenbrush)
        		allowed = 1.0f;
        	else
        	{
	        	float zen = 10.0f;
        
				float magnitude = (float)Math.sqrt((speedX * speedX) + (speedY * speedY));
				
				// A tenth of the speed magnitude, capped at 20: magnitude 50 allows a change of 5.
				allowed = magnitude / zen;
				
				if (allowed > 20)
	    			allowed = 20;
        	}
	        
            // calculate target value
            float center = this.settings.getCurrentWidth();
            // The target lies halfway between the current width and the new mode width: 10 and 20
            // give 15.
            float factor = (center + this.applyWidthMode(speed, pressureWidth)) / 2.0f ;

            // A gap larger than allowed moves by exactly allowed toward the target: with allowed
            // 1, 10 toward 15 gives 11.
            if (Math.abs(center - factor) > allowed)
            {
    			// move from the current width by at most the allowed change.
    			float pressuring = allowed * (( center > factor ) ? -1 : 1) ;
    			
                val = pressuring + center;
            }
            else if ((center > factor) && (center < allowed))
            {
				// When the width shrinks by no more than allowed and is itself below allowed, it
				// drops by a fixed 0.5 instead of to the target.
				val = center - 0.5f;
            }
            else
            {
                val = factor;
            }
        }

        // The floor is a tenth of the paint's current width, at least 1: a paint width of 30 keeps
        // every result at 3 or more.
        float minWidth = Math.max(1.0f, this.settings.getPaint().getStrokeWidth() / 10.0f);

        return Math.max(minWidth, val);
    }

    /**
     * Picks a factor by pressure mode and scales it by the paint width captured in bind, so
     * Constant mode gives exactly that width.
     */
    private float applyWidthMode(float speed, float pressure)
    {
        float width;
        
        switch (this.widthMode)
        {
            case Pressure:
                width = pressure;
                break;
            case Speed:
                width = speed;
                break;
            case SpeedAndPressure:
                // Zen brush: speed below 0.35 uses pressure alone, below 0.7 weights pressure
                // three times as much as speed, and above that averages the two; speed 0.6 and
                // pressure 1.0 give (0.3 + 1.5) / 2 = 0.9.
                if (this.settings.getBrushType() == Stroke.BrushType.Zenbrush)
                {
                    if(speed < 0.35)
                    {
                	    width = pressure;
                    }
                    else if (speed < 0.7)
                    {
                	    width = (speed*0.5f + pressure*1.5f) / 2.0f;
                    }
                    else
                    {
                	    width = (speed + pressure) / 2.0f;
                    }
                }
                else
                {
                	width = (speed + pressure) / 2.0f;
                }
                
                break;
            case Constant:
            	width = 1.0f;
                break;
            default:
            	width = 0.0f;
                break;
        }

        return this.baseWidth * width;
    }
}
