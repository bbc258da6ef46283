/*
 * Combines the tool, sink, object-listener and editor-host interfaces into one view contract, and
 * adds page, draw, touch and scale listeners.
 */
package unnamed;

public interface SammCanvasView extends SammToolHost, SammCanvasSink, SammObjectListener, SammEditorHost {
   void setOnPageListener(SammPageListener listener);

   void setOnDrawListener(SammDrawListener listener);

   void setOnTouchListener(SammTouchListener listener);

   void setOnScaleListener(SammScaleListener listener);
}
