/*
 * Holds a bitmap placed on the canvas as four corner points and draws it as a 1x1 bitmap mesh
 * through those corners, so moving, scaling or rotating the item means changing the corners. init
 * must run first, since it creates the corners and the paint that draw uses. rotate only records
 * degrees in angle and pendingRotation; the next draw turns the corners by pendingRotation about
 * their average, stores the turned corners and clears it. getBounds gives the axis-aligned box
 * around the corners, while getBoundingRect, toXml and toItem describe the item as an unrotated
 * rectangle plus an angle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.samsung.sdraw.PointF;

public final class BitmapItem extends CanvasObject {
    public Bitmap bitmap;
    public Point size;
    public PointF center;
    /**
     * Corner indices into corners, in the vertex order drawBitmapMesh reads: a 1x1 mesh takes its
     * four vertices row by row.
     */
    private final int topLeftIndex = 0;
    private final int topRightIndex = 1;
    private final int bottomLeftIndex = 2;
    private final int bottomRightIndex = 3;
    public PointF[] corners;
    /**
     * Flat x,y pairs of the corners as last drawn, after the pending rotation.
     */
    public float[] mappedPoints;
    /**
     * Total rotation in degrees, kept by rotate between -359 and 359 with the sign of the sum,
     * e.g. 350 + 20 gives 10.
     */
    public int angle;
    public String extraData;
    private Paint paint;
    private Matrix rotationMatrix;
    /**
     * Degrees turned since the last draw; unlike angle it is not reduced modulo 360, and draw or
     * setRect sets it back to 0.
     */
    public int pendingRotation;

    /**
     * init must be called before any other method, since corners and paint stay null until then.
     */
    BitmapItem() {
    }

    @Override
    public RectF getBounds() {
        // Recomputed from the current corners on every call and stored in the inherited bounds
        // field; a rotation still waiting in pendingRotation is not reflected yet.
        bounds = new RectF();
        bounds.left = corners[0].x;
        bounds.right = corners[0].x;
        bounds.top = corners[0].y;
        bounds.bottom = corners[0].y;
        for (int i = 0; i < 4; i++) {
            if (corners[i].x < bounds.left)
                bounds.left = corners[i].x;
            if (corners[i].x > bounds.right)
                bounds.right = corners[i].x;
            if (corners[i].y > bounds.bottom)
                bounds.bottom = corners[i].y;
            if (corners[i].y < bounds.top)
                bounds.top = corners[i].y;
        }
        return bounds;
    }

    @Override
    public void draw(Canvas canvas, RectF viewRect) {
        // While the bitmap is missing or recycled nothing is drawn and any pending rotation stays
        // pending.
        if (bitmap != null && !bitmap.isRecycled()) {
            PointF[] newPoints = corners;
            Matrix mClipRotationMatrix = new Matrix();

            PointF center = new PointF();
            center.x = (newPoints[0].x + newPoints[1].x + newPoints[2].x + newPoints[3].x) / 4;
            center.y = (newPoints[0].y + newPoints[1].y + newPoints[2].y + newPoints[3].y) / 4;
            mClipRotationMatrix.preRotate(pendingRotation, center.x, center.y);
            // Cleared right after use so each rotate call turns the corners once; the turned
            // corners stored below become the base for later draws.
            pendingRotation = 0;

            rotationMatrix = mClipRotationMatrix;

            mappedPoints = new float[]{
                    newPoints[0].x, newPoints[0].y,
                    newPoints[1].x, newPoints[1].y,
                    newPoints[2].x, newPoints[2].y,
                    newPoints[3].x, newPoints[3].y};

            rotationMatrix.mapPoints(mappedPoints);
            PointF[] transformedPoints = {new PointF(mappedPoints[0], mappedPoints[1]),
                    new PointF(mappedPoints[2], mappedPoints[3]),
                    new PointF(mappedPoints[4], mappedPoints[5]),
                    new PointF(mappedPoints[6], mappedPoints[7])};

            corners = transformedPoints;

            // The 1x1 mesh takes exactly the eight values of mappedPoints, stretching the whole
            // bitmap onto the possibly rotated quadrilateral.
            canvas.drawBitmapMesh(bitmap, 1, 1, mappedPoints, 0, null, 0, paint);
        }
    }

    @Override
    public void recycle() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
    }

    public void resetAngle() {
        this.angle = 0;
    }

    public void rotate(int angle) {
        if (bitmap != null) {
            this.angle += angle;
            // Java's % keeps the sign, so -390 becomes -30.
            this.angle = this.angle % 360;
            pendingRotation += angle;
            // Only refreshes bounds; the corners turn at the next draw.
            getBounds();
        }
    }

    public void init(float x, float y, int width, int height, int layerId) {
        // center keeps the passed x and y, which is the top-left corner of the starting rectangle,
        // not its middle.
        center = new PointF(x, y);
        size = new Point(width, height);
        RectF temp = new RectF(x, y, x + width, y + height);
        PointF[] newPoints = {new PointF(temp.left, temp.top),
                new PointF(temp.right, temp.top),
                new PointF(temp.left, temp.bottom),
                new PointF(temp.right, temp.bottom)};
        corners = newPoints;
        // Adding 0 leaves angle as it is; this only refreshes bounds when a bitmap is already set.
        rotate(0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        this.layerId = layerId;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            // Other configs are copied into a new ARGB_8888 bitmap and the passed one is recycled;
            // an ARGB_8888 bitmap is kept as the same object, so the item then owns it.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                Canvas canvas = new Canvas();
                this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(this.bitmap);
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
                bitmap.recycle();
            } else
                this.bitmap = bitmap;
            rotate(0);
        }
    }

    @Override
    public StringBuilder toXml() {
        StringBuilder builder = new StringBuilder();
        // Written as an unrotated rectangle about the corner average with edge-length size, plus
        // angle; e.g. corners (0,0),(100,0),(0,50),(100,50) give point 0.0,0.0 and size 100,50.
        RectF rect = getBoundingRect();
        // & is replaced first so the entities added for <, > and the quote are not escaped again;
        // a null extraData is formatted by %s as the text null.
        return builder.append(String.format("<image point=\"%s,%s\" size=\"%d,%d\" angle=\"%d\" visible=\"%d\" extraData=\"%s\" id=\"%d\" layerID=\"%d\"/>",
                Float.toString(rect.left), Float.toString(rect.top), (int) rect.width(), (int) rect.height(),
                angle, visible ? 1 : 0, (extraData != null) ? extraData.replaceAll("&", "&amp;").
                        replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;") : extraData, id, layerId));
    }

    public Bitmap copyBitmap() {
        Bitmap bitmap;
        if (this.bitmap == null) {
            bitmap = null;
        } else {
            Canvas canvas = new Canvas();
            // A separate ARGB_8888 copy, so the returned bitmap outlives recycle or setBitmap on
            // this item.
            bitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(this.bitmap, 0, 0, new Paint());
        }
        return bitmap;
    }

    public BitmapData toItem() {
        RectF rect = getBoundingRect();
        BitmapData item = new BitmapData(copyBitmap(), rect, angle);
        item.id = id;
        return item;
    }

    /**
     * Moves the corners in place; the bounds field changes only at the next getBounds call.
     */
    public void translate(float dx, float dy) {
        for (int i = 0; i < 4; i++) {
            corners[i].x += dx;
            corners[i].y += dy;
        }
    }

    public RectF getBoundingRect() {
        RectF rect = new RectF();
        PointF center = new PointF();
        center.x = (corners[0].x + corners[1].x + corners[2].x + corners[3].x) / 4;
        center.y = (corners[0].y + corners[1].y + corners[2].y + corners[3].y) / 4;
        // Width and height are edge lengths, so they stay the same under rotation, unlike the box
        // from getBounds.
        rect.left = center.x - getWidth() / 2;
        rect.right = center.x + getWidth() / 2;
        rect.top = center.y - getHeight() / 2;
        rect.bottom = center.y + getHeight() / 2;
        return rect;
    }

    public float getWidth() {
        return PointF.distance(getCorner(topLeftIndex), getCorner(topRightIndex));
    }

    public float getHeight() {
        return PointF.distance(getCorner(topLeftIndex), getCorner(bottomLeftIndex));
    }

    public PointF getCorner(int cornerId) {
        // cornerId must be 0 to 3; the result is a new PointF, so changing it does not move the
        // item.
        return new PointF(corners[cornerId]);
    }

    public PointF[] getCorners() {
        return new PointF[]{new PointF(corners[topLeftIndex]), new PointF(corners[topRightIndex]), new PointF(corners[bottomLeftIndex]), new PointF(corners[bottomRightIndex])};
    }

    public void setCorner(int cornerId, PointF value) {
        corners[cornerId] = new PointF(value);
    }

    /** Places the item, unrotated, on the rect. */
    public void setRect(RectF rect) {
        // Any rotation not yet drawn is dropped; angle and scale are left as they were.
        pendingRotation = 0;
        corners = new PointF[]{new PointF(rect.left, rect.top), new PointF(rect.right, rect.top),
                new PointF(rect.left, rect.bottom), new PointF(rect.right, rect.bottom)};
        getBounds();
    }

    /** The item's size relative to the size it was placed at. */
    public float scale = 1;

    /** Changes the scale by the amount, growing or shrinking the item about its centre. */
    @Override
    public void adjust(float amount) {
        // Ratio of new scale to old, applied to each corner's offset from the middle of the
        // top-left to bottom-right diagonal; e.g. scale 1 and amount 0.5 give factor 1.5, so a
        // corner 10 px from the middle moves to 15 px.
        float factor = (scale + amount) / scale;
        PointF middle = new PointF((corners[0].x + corners[3].x) / 2, (corners[0].y + corners[3].y) / 2);
        for (int i = 0; i < 4; i++) {
            corners[i].set(middle.x + (corners[i].x - middle.x) * factor, middle.y + (corners[i].y - middle.y) * factor);
        }
        scale += amount;
        getBounds();
    }

    /** Moves the corners to the points, in the order top-left, top-right, bottom-left, bottom-right. */
    @Override
    public void setPoints(PointF[] points) {
        for (int i = 0; i < 4; i++) {
            // points must hold at least four entries; any beyond the fourth are ignored.
            corners[i] = new PointF(points[i]);
        }
        getBounds();
    }
}
