/*
 * Declares what a drawing target accepts: bitmap replacement, drawing and creation, raw gesture
 * events, element insertion and removal, refresh and an editable switch.
 */
package unnamed;

import android.graphics.Bitmap;

public interface SammCanvasSink {
   boolean replaceBitmap(Bitmap bitmap);

   boolean drawBitmap(Bitmap bitmap);

   Bitmap createBitmap(boolean enabled);

   boolean handleGesture(int action, float x, float y, float pressure, int metaState, long downTime, long eventTime);

   boolean insertElement(AnimationObject element);

   boolean removeElement(AnimationObject element);

   void refresh();

   void setEditable(boolean editable);
}
