/*
 * Declares the lifecycle and setup calls of an editor host. These cover initialization from
 * integer and string option maps, attaching to a ViewGroup, pause and resume, sizing, flag get and
 * set, state getters, and listeners for save, load, close and error events.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

public interface SammEditorHost {
   void setOnSaveListener(SammSaveListener listener);

   void onAttachWith(Object first, Object second);

   void onPause();

   PointerShapeIcon getEditState();

   void onAttach(Object target);

   void setSize(int width, int height);

   void setOnErrorListener(SammErrorListener listener);

   boolean attachTo(ViewGroup parent);

   boolean initialize(Context context, HashMap<String, Integer> intOptions, HashMap<String, String> stringOptions);

   PointerTextIcon getMenuState();

   ViewGroup getContainer();

   void setOnCloseListener(SammCloseListener listener);

   void reset();

   boolean hasFlag(int flag);

   void setOnLoadListener(SammLoadListener listener);

   boolean setFlag(int flag, boolean enabled);

   void onResume();

   boolean isInRange(int first, int second);

   PointerHandIcon getViewState();
}
