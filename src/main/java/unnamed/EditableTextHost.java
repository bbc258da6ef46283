/*
 * Declares what a host of editable text must provide: its text, alignment, size and style flags,
 * plus placing, applying, dismissing and refreshing the edit.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

public interface EditableTextHost {
    Layout.Alignment getAlignment();
    Editable getText();
    int getTextHeight();
    int getStyleFlags();
    void setObjectID(int id);
    int getTextWidth();
    
    void applyText(RectF rect, Editable editable, SammTextElement element);
    void dismiss();
    Point getOffset();
    void moveTo(Point point);
    
    boolean isEditing();
    
    void refresh();
}
