/*
 * Reacts to gestures on one TextObject: a drag places its position and a bounds change re-lays its
 * text at the new size, while rotation and point changes are ignored.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

import com.samsung.sdraw.PointF;

final class DragHandler implements GestureListener {
    private TextObject textObject;
    
    public DragHandler(TextObject obj) {
        textObject = obj;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Move back to the origin, then to the new offset
        PointF negated = new PointF(textObject.position);
        // The net effect puts position at (dx, dy) rather than moving it by them: from (5, 7) it
        // goes to (0, 0), then to (dx, dy).
        negated.negate();
        textObject.position.offset(negated.x, negated.y);
        textObject.position.offset(dx, dy);
    }

    @Override
    public void onRotate(float angle) {}

    @Override
    public void onBoundsChanged(RectF rect) {
        int width = (int) rect.width(),
            height = (int) rect.height();
        
        Editable text = textObject.getText();
        PointF position = textObject.position;
        Layout.Alignment align = textObject.getLayout().getAlignment();
        
        textObject.setTextAt(text, position, width, height, align, false);
        
    }

    @Override
    public void onPointsChanged(PointF[] points) {}
}
