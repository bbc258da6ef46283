/*
 * Declares a single setter that hands over a draw handler.
 */
package unnamed;

public interface SammObjectListener {
   void setDrawListener(SammDrawHandler handler);
}
