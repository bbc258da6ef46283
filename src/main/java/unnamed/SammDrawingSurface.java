/*
 * Extends the canvas callback with bitmap handling, layer and selection setters, an editable
 * switch and a link to a canvas sink.
 */
package unnamed;

import android.graphics.Bitmap;

public interface SammDrawingSurface extends SammCanvasCallback {
   boolean replaceBitmap(Bitmap bitmap);

   Bitmap createBitmap(boolean enabled);

   void addLayer(SammLayer layer);

   void setSelection(SammSelection selection);

   boolean drawBitmap(Bitmap bitmap);

   void setCanvasSink(SammCanvasSink sink);

   void setEditable(boolean editable);
}
