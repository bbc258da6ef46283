/*
 * Declares an element store that is addressed both by object and by position, with push and
 * replace calls that take a notify flag, and an undo call.
 */
package unnamed;

public interface SammHistoryStack {
   boolean containsElement(AnimationObject element);

   void replaceElement(AnimationObject element, boolean notify);

   void clearHistory();

   AnimationObject getElementAt(int position);

   int indexOf(AnimationObject element);

   AnimationObject pushElement(AnimationObject element, boolean notify);

   int positionOf(AnimationObject element);

   void undo();
}
