/*
 * Declares one boolean check over a stroke, a type code, a path and a render point.
 */
package unnamed;

import android.graphics.Path;

interface StrokePathFilter
{
    boolean filter(Stroke stroke, int type, Path path, com.samsung.sdraw.RenderPoint point);
}
