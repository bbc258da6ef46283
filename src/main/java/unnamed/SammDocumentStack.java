/*
 * Extends the history stack with a page setter and a canvas sink attachment.
 */
package unnamed;

public interface SammDocumentStack extends SammHistoryStack {
   void setPage(SammInfo info);

   @Override
   void clearHistory();

   void setSink(SammCanvasSink sink);
}
