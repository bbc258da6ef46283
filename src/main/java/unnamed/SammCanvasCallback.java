/*
 * Declares a canvas's readiness check, its gesture input with pressure and timing, and its element
 * add and remove calls.
 */
package unnamed;

public interface SammCanvasCallback {
   boolean isReady();

   boolean handleGesture(int action, float x, float y, float pressure, int metaState, long downTime, long eventTime);

   boolean addElement(AnimationObject element);

   boolean removeElement(AnimationObject element);
}
