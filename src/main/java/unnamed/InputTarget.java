/*
 * Touch input plus an enabled flag for a component.
 */
package unnamed;

public interface InputTarget {
    void setEnabled(boolean visibility);
    boolean isEnabled();
    boolean onTouchAt(int x, float y, int type);
}
