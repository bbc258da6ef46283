/*
 * Declares the tool-level controls of a canvas host: zoom and scroll, undo and redo queries, grid,
 * ruler, snapping, mirror and lock switches, selection handling, page queries and edit-state
 * icons. It also declares listeners for undo, page and tool events, and a setter for the backing
 * document stack.
 */
package unnamed;

public interface SammToolHost {
   boolean zoomAt(int mode, float scale, int duration);

   boolean isPageBlank();

   void setUndoListener(SammUndoListener listener);

   void setPageListener(SammPageChangeListener listener);

   void setToolListener(SammToolListener listener);

   boolean canUndo();

   void setRulersVisible(boolean visible);

   void setSnapping(boolean enabled);

   void setScrollEnabled(boolean enabled);

   boolean isPageVisible();

   void setAnimating(boolean animating);

   boolean setEditState(PointerShapeIcon icon);

   boolean setFocusEnabled(boolean enabled);

   boolean isToolActive(int tool);

   boolean canRedo();

   void setTrackingEnabled(boolean enabled);

   int getPageCount();

   void setAutoSave(boolean enabled);

   void setMirror(boolean enabled);

   boolean scrollBy(float dx, float dy, boolean animate);

   void setZoomEnabled(boolean enabled);

   boolean hasSelection();

   void setGridVisible(boolean visible);

   void clearSelection();

   void setReadOnly(boolean readOnly);

   void setDocument(SammDocumentStack document);

   boolean setLocked(boolean locked);

   boolean isDirty();

   PointerShapeIcon getShapeIcon();
}
