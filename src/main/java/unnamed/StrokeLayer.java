package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Handles the drawing of the stroke data on screen.
 */
interface StrokeLayer
{
    /**
     * Returns the area that needs redrawing for the given action, in screen coordinates when
     * asked.
     */
    RectF getDirtyRect(int actionType, boolean convertToScreen);

    void reset();

    /**
     * Called when a new stroke begins.
     */
    void onStrokeStart(Stroke stroke);

    void draw(Canvas canvas, RectF dirty);
}
