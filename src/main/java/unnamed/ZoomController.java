/*
 * Turns touch gestures into a pan and zoom transform for showing content of contentRect's size in
 * a view of viewRect's size, and reports each change to a ZoomListener. The transform shown is
 * initMatrix followed by supportMatrix; gestures and zoom calls change only supportMatrix, whose X
 * scale is what getScale reports. Touch events reach the inner listener through dispatchTouch,
 * which sorts two-finger moves into pinch or pan and calls zoomTo and scrollBy. Those clamp scale
 * and translation, rebuild the combined matrix and notify the listener. onLayout records the view
 * size, recomputes maxScale and recentres the content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ZoomController {
    public ZoomListener listener;

    /**
     * Base transform applied before supportMatrix; onLayout resets it to identity while laidOut is
     * false.
     */
    public Matrix initMatrix = new Matrix();

    /**
     * User zoom and pan; its X scale is the current scale, and clamping treats that scale as
     * applying to the content alone.
     */
    protected Matrix supportMatrix = new Matrix();

    /**
     * Result of getDisplayMatrix; the same instance is handed to listeners and overwritten on the
     * next rebuild, and getTranslateX and getTranslateY read its last built value.
     */
    private final Matrix combinedMatrix = new Matrix();
    /**
     * Shared buffer for getMatrixValue, overwritten on each read.
     */
    private final float[] matrixValues = new float[9];

    /**
     * -1 until the first onLayout.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    private static final float MAX_ZOOM = 50.0F;

    public float maxScale = MAX_ZOOM;

    /**
     * Created on the constructing thread, so animation frames run on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Horizontal scroll summed while a drag can scroll horizontally; cleared when it cannot and
     * when a second finger goes down.
     */
    float pendingScrollX = 0;

    boolean scrolling = false;

    /**
     * True while an animateZoom run is in progress; a finger going down then does not mark
     * scrolling.
     */
    public boolean animating = false;

    /**
     * When true, clampTranslate keeps the scaled content against the view edges.
     */
    private boolean clampToBounds = true;

    public boolean zoomEnabled = true;
    public boolean scrollEnabled = true;

    Context context;

    TransformListener transformListener = null;
    CompletionListener completionListener = null;

    /**
     * Shared with the creator and overwritten by onLayout with the new view size at origin 0,0.
     */
    private Rect viewRect;

    /**
     * Only its width and height are read; its position plays no part.
     */
    public Rect contentRect;

    private Runnable pendingLayoutAction = null;

    /**
     * Recomputed by updateScrollFlags; they steer only startPoint and pendingScrollX, since
     * scrollBy gets dx and dy either way.
     */
    boolean canScrollHorizontally = true;
    boolean canScrollVertically = true;

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Gesture mode, not a pointer id: -1 none, 0 two-finger pan, 1 pinch zoom; set during
        // two-finger moves and reset on up or cancel.
        private int activePointer = -1;
        // Distance scrolled since the gesture began; reset on down and when a second finger lands.
        private PointF startPoint = new PointF();
        // Previous finger position, or midpoint of two fingers, from which the next move delta is
        // taken.
        private PointF lastCenter = new PointF();
        // Scratch rect that updateScrollFlags fills with the on-screen content.
        private RectF contentBounds = new RectF();
        private PointF currentPoint = new PointF();
        private PointF lastPoint = new PointF();
        private float lastSpan = 0f;

        private GestureDetector.OnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggle: when zoomed in, return to 1; otherwise zoom to 3 toward the tap point.
                if (getScale() > 1f) {
                    animateZoom(1f, e.getX(), e.getY());
                } else {
                    animateZoom(3f, e.getX(), e.getY());
                }
                return true;
            }
        };

        private GestureDetector gestureDetector = new GestureDetector(context, doubleTapListener);

        private boolean multiTouchStarted = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // One finger pans; two fingers pinch or pan; events with more pointers are ignored but
            // still consumed.
            if (1 == event.getPointerCount()) {
                float dx, dy;

                gestureDetector.onTouchEvent(event);

                // Raw action codes 0 down, 1 up, 2 move; the unmasked action is enough with one
                // pointer.
                switch (event.getAction()) {
                    case 0: {
                        //DOWN
                        startPoint.set(0, 0);
                        lastCenter.set(event.getX(), event.getY());

                        if (!animating) {
                            scrolling = true;
                        }
                    }
                    break;
                    case 1:
                        //UP
                        if (activePointer == 0 && multiTouchStarted) {
                            updateScrollFlags(contentBounds);
                        } else if (1 == activePointer && getScale() < minScale) {
                            zoomAtCenter(minScale);
                        }

                        multiTouchStarted = false;

                        activePointer = -1;
                        break;
                    case 2: {
                        //MOVE
                        if (pointerMoved) {
                            lastCenter.x = event.getX(0);
                            lastCenter.y = event.getY(0);

                            pointerMoved = false;
                        }

                        // Coordinates are truncated to int before the delta, so sub-pixel motion
                        // is dropped.
                        dx = (int) event.getX(0) - lastCenter.x;
                        dy = (int) event.getY(0) - lastCenter.y;

                        scrolling = true;
                        lastCenter.set((int) event.getX(0), (int) event.getY(0));

                        updateScrollFlags(contentBounds);

                        if (canScrollVertically) {
                            startPoint.y += dy;
                        }
                        if (canScrollHorizontally) {
                            startPoint.x += dx;

                            accumulateScrollX(dx);

                            scrollBy(dx, dy);

                            if (listener != null) {
                                listener.onScaleChanged();
                            }
                        } else {
                            pendingScrollX = 0;
                            scrollBy(dx, dy);

                            if (listener != null) {
                                listener.onScaleChanged();
                            }
                        }
                        break;
                    }
                    default:
                        multiTouchStarted = false;
                        break;
                }
            } else if (2 == event.getPointerCount()) {
                float dx, dy;

                // Second finger down: record midpoint and span as baselines for the moves that
                // follow.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    multiTouchStarted = true;

                    // Initiate two-finger scroll or zoom.
                    midpointOf(lastPoint, event);

                    lastSpan = spanOf(event);

                    lastCenter.set((((int) event.getX(0) + (int) event.getX(1)) / 2f), (((int) event.getY(0) + (int) event.getY(1)) / 2f));

                    startPoint.set(0, 0);

                    if (pendingScrollX != 0) {
                        pendingScrollX = 0;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    pointerMoved = true;
                    // Two-finger scroll or zoom in progress.
                    float span = spanOf(event);
                    float deltaSpan = span - lastSpan;

                    midpointOf(currentPoint, event);

                    float deltaX = Math.abs(lastPoint.x - currentPoint.x);
                    float deltaY = Math.abs(lastPoint.y - currentPoint.y);

                    lastPoint.set(currentPoint);

                    float threshold = 20f;
                    float delta = Math.abs(deltaX - deltaY);

                    float absDeltaSpan = Math.abs(deltaSpan);

                    // A span change over 20 px while the midpoint moves about as much across as
                    // down means pinch; a span change of 20 px or less means pan; otherwise the
                    // previous mode stays. E.g. span 200 to 230 with midpoint moves 5 and 3 gives
                    // 30 and 2, so zoom.
                    if (absDeltaSpan > threshold && delta <= threshold) {
                        activePointer = 1;
                    } else if (absDeltaSpan <= threshold) {
                        activePointer = 0;
                    }

                    EmptyHooks.onStop();

                    scrolling = false;

                    float currentScale = getScale();
                    // Scale follows the span ratio since the previous event, e.g. scale 2 and span
                    // 100 to 110 give 2.2; lastSpan is updated on every move, even while panning.
                    float newScale = currentScale * (span / lastSpan);

                    lastSpan = span;

                    if (activePointer == 1) {
                        // Zoom focuses on the current midpoint; the same event then also pans by
                        // the midpoint's motion.
                        zoomTo(newScale, currentPoint.x, currentPoint.y);
                    }

                    // Handle two-finger.
                    dx = (((int) event.getX(0) + (int) event.getX(1)) / 2f) - lastCenter.x;
                    dy = (((int) event.getY(0) + (int) event.getY(1)) / 2f) - lastCenter.y;

                    scrolling = true;
                    lastCenter.set((((int) event.getX(0) + (int) event.getX(1)) / 2f), (((int) event.getY(0) + (int) event.getY(1)) / 2f));

                    updateScrollFlags(contentBounds);

                    if (canScrollVertically) {
                        startPoint.y += dy;
                    }
                    if (canScrollHorizontally) {
                        startPoint.x += dx;

                        accumulateScrollX(dx);

                        scrollBy(dx, dy);

                        if (listener != null) {
                            listener.onScaleChanged();
                        }
                    } else {
                        pendingScrollX = 0;
                        scrollBy(dx, dy);

                        if (listener != null) {
                            listener.onScaleChanged();
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancel is handled like a single-finger up.
                    if (activePointer == 0 && multiTouchStarted) {
                        updateScrollFlags(contentBounds);
                    } else if (1 == activePointer && getScale() < minScale) {
                        zoomAtCenter(minScale);
                    }

                    multiTouchStarted = false;

                    activePointer = -1;
                } else {
                    multiTouchStarted = false;
                }
            }

            return true;
        }

        private float spanOf(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // Distance between the first two pointers.
            return FloatMath.sqrt(x * x + y * y);
        }

        private void midpointOf(PointF outMidPoint, MotionEvent event) {
            float x0 = event.getX(0);
            float y0 = event.getY(0);
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            outMidPoint.set((x0 + x1) / 2, (y0 + y1) / 2);
        }

        boolean pointerMoved = false;
    };

    public float minScale = 1f;

    private boolean laidOut = false;

    public ZoomController(Context context, Rect contentRect, Rect viewRect) {
        this.context = context;
        this.contentRect = contentRect;
        this.viewRect = viewRect;
    }

    public void onLayout(int left,
                         int top,
                         int right,
                         int bottom) {
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;

        // Run pending layout action, if any.
        Runnable action = pendingLayoutAction;
        if (action != null) {
            pendingLayoutAction = null;
            action.run();
        }

        viewRect.set(0,
                0,
                right - left,
                bottom - top);

        if (!laidOut) {
            initMatrix.reset();
            RectF rect = new RectF(0, 0, contentRect.width(), contentRect.height());
            getDisplayMatrix().mapRect(rect);

            notifyMatrixChanged(getDisplayMatrix());
        }

        if (contentRect.width() == 0) {
            // Without a content width there is no fit ratio, so zoom is capped at 1.
            maxScale = 1;
        } else {
            // The zoom limit is multiplied by the larger fit ratio, anew on every onLayout.
            // Example: view 1000x500, content 500x500 gives max(2, 1) = 2, so 50 becomes 100.
            float fitScale = Math.max((float) viewWidth / contentRect.width(), (float) viewHeight / contentRect.height());

            maxScale = MAX_ZOOM * fitScale;
        }

        centerContent();

    }

    private void centerContent() {
        // These shadow the fields and are capped at the content size. E.g. content 400 wide in a
        // 1000 px view at scale 0.5 with left 0: width 200, viewWidth 400, deltaX = 100 - 0 - 0 =
        // 100.
        int viewWidth = Math.min(contentRect.width(), viewRect.width());
        int viewHeight = Math.min(contentRect.height(), viewRect.height());

        if (contentRect.width() != 0) {
            Matrix matrix = getDisplayMatrix();
            RectF rect = new RectF(0, 0, contentRect.width(), contentRect.height());

            matrix.mapRect(rect);

            float height = rect.height();
            float width = rect.width();

            float deltaX = 0, deltaY = 0;

            // Content smaller than the limit is centred in it; larger content only has a gap at
            // one edge closed.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - (viewHeight - contentRect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }

            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - (viewWidth - contentRect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }

            // clampTranslate may replace these deltas; with clamping on, content narrower than the
            // view is pinned to translation 0.
            clampTranslate(deltaX, deltaY);

            notifyMatrixChanged(getDisplayMatrix());

            if (transformListener != null) {
                TransformListener transform = transformListener;
            }
        }
    }

    public void updateScrollFlags(RectF outContentRect) {
        if (contentRect.width() == 0) {
            canScrollHorizontally = true;
            canScrollVertically = true;
        } else {
            Matrix matrix = getDisplayMatrix();

            // The caller's rect receives the content mapped to view coordinates.
            RectF rect2 = outContentRect;
            rect2.set(0, 0, contentRect.width(), contentRect.height());

            matrix.mapRect(rect2);

            int width = (int) (rect2.right - rect2.left);
            int height = (int) (rect2.bottom - rect2.top);
            int viewWidth = viewRect.width(), viewHeight = viewRect.height();

            // A flag is cleared only when the content overflows the view on both sides.
            if (width > viewWidth && !(rect2.left >= 0) && !(rect2.right <= viewWidth)) {
                canScrollHorizontally = false;
            } else {
                canScrollHorizontally = true;
            }

            if (height > viewHeight && !(rect2.top >= 0) && !(rect2.bottom <= viewHeight)) {
                canScrollVertically = false;
            } else {
                canScrollVertically = true;
            }
        }
    }

    public void accumulateScrollX(float deltaX) {
        pendingScrollX += deltaX;
    }

    private float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    public float getScale() {
        // Only supportMatrix is read, so any scale in initMatrix is not counted, and the Y scale
        // is not read.
        return getMatrixValue(supportMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getMatrixValue(combinedMatrix, Matrix.MTRANS_X);
    }

    public float getTranslateY() {
        return getMatrixValue(combinedMatrix, Matrix.MTRANS_Y);
    }

    private Matrix getDisplayMatrix() {
        // initMatrix is applied first, then supportMatrix.
        combinedMatrix.set(initMatrix);
        combinedMatrix.postConcat(supportMatrix);
        return combinedMatrix;
    }

    public void zoomTo(float targetScale,
                       float focalX,
                       float focalY) {
        if (zoomEnabled) {
            // maxScale is checked before minScale, so minScale wins if the two cross.
            if (targetScale > maxScale) {
                targetScale = maxScale;
            }

            if (targetScale < minScale) {
                targetScale = minScale;
            }

            float currentScale = getScale();

            // Relative factor, e.g. current 2 and target 3 post-scale by 1.5, keeping the focal
            // point fixed on screen; centerContent then recentres and notifies again.
            float targetDiff = targetScale / currentScale;
            supportMatrix.postScale(targetDiff, targetDiff, focalX, focalY);
            notifyMatrixChanged(getDisplayMatrix());

            centerContent();
        }
    }

    public void zoomAtCenter(float targetScale) {
        if (zoomEnabled) {
            if (targetScale < minScale)
                targetScale = minScale;

            if (viewRect != null && viewRect.width() > 0)
                zoomTo(targetScale, viewRect.width() / 2f, 0);
        }
    }

    public void animateZoom(float scale, float focusX, float focusY) {
        if (zoomEnabled) {
            final float duration = 350.0f;
            final float fastPartOfDuration = 200.0f;

            if (scale < minScale)
                scale = minScale;

            float viewCenterX = viewRect.width() / 2f;
            float viewCenterY = viewRect.height() / 2f;

            // Focus mirrored through the view centre, i.e. 2 * focus - centre; e.g. a tap at 600
            // in a view 1000 wide gives 700.
            final float targetX = focusX + (focusX - viewCenterX);
            final float targetY = focusY + (focusY - viewCenterY);

            // 60% of the change in the first 200 ms and 40% in the last 150; e.g. 1 to 3 gives
            // 0.006 per ms, so 1.6 at 100 ms, 2.2 at 200 ms and 3 at 350 ms.
            final float fastScaleRate = (scale - getScale()) * 0.6f / fastPartOfDuration;
            final float slowScaleRate = (scale - getScale()) * 0.4f / (duration - fastPartOfDuration);
            final float startScale = getScale();
            final long startTime = System.currentTimeMillis();
            final boolean scaleUp = startScale < scale;
            final float targetScale = scale;

            animating = true;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    // Capped at duration so the last frame lands on the end of the curve.
                    float timeElapsed = Math.min(duration, currentTime - startTime);

                    animating = true;

                    float delta = 0;

                    if (timeElapsed <= fastPartOfDuration)
                        delta = startScale + fastScaleRate * timeElapsed;
                    else if (timeElapsed <= duration)
                        delta = startScale + fastScaleRate * fastPartOfDuration + slowScaleRate
                                * (timeElapsed - fastPartOfDuration);

                    // Keeps rounding from carrying the scale past the target.
                    if ((scaleUp && delta > targetScale) || (!scaleUp && delta < targetScale))
                        delta = targetScale;

                    zoomTo(delta, targetX, targetY);

                    if (timeElapsed < duration) {
                        // Reposted each frame until the duration has passed; every frame calls
                        // zoomTo and so notifies.
                        handler.post(this);
                    } else {
                        animating = false;
                        if (completionListener != null) {
                            CompletionListener completion = completionListener;
                        }
                    }
                }
            });
        }
    }

    /**
     * Translation is read from combinedMatrix, so it is current only if getDisplayMatrix ran after
     * supportMatrix last changed.
     */
    private void clampTranslate(float deltaX, float deltaY) {
        if (viewRect != null && contentRect != null) {
            if (this.clampToBounds) {
                // The left edge may not move right of 0: e.g. translate -100 plus 150 becomes
                // +100, so it lands at 0.
                if (getTranslateX() + deltaX > 0) {
                    deltaX = 0 - getTranslateX();
                } else if (contentRect.width() * getScale() < viewRect.width()) {
                    deltaX = 0 - getTranslateX();
                } else if ((0 > contentRect.width() * getScale() + getTranslateX() - viewRect.width() + deltaX)) {
                    deltaX = viewRect.width() - (contentRect.width() * getScale() + getTranslateX());
                }

                if (getTranslateY() + deltaY > 0) {
                    deltaY = 0 - getTranslateY();
                } else if (contentRect.height() * getScale() < viewRect.height()) {
                    deltaY = 0 - getTranslateY();
                } else if ((0 > contentRect.height() * getScale() + getTranslateY() - viewRect.height() + deltaY)) {
                    deltaY = viewRect.height() - (contentRect.height() * getScale() + getTranslateY());
                }
            }

            supportMatrix.postTranslate(deltaX, deltaY);
        }
    }

    public void scrollBy(float x, float y) {
        // When scrolling is off nothing moves and no listener is told.
        if (scrollEnabled) {
            clampTranslate(x, y);

            notifyMatrixChanged(getDisplayMatrix());
        }
    }

    public boolean dispatchTouch(View v,
                                 MotionEvent event) {
        // Always returns true, as the inner listener consumes every event.
        return touchListener.onTouch(v, event);
    }

    private void notifyMatrixChanged(Matrix matrix) {
        if (listener != null) {
            // Receives the shared combinedMatrix instance.
            listener.onMatrixChanged(matrix);
        }
    }

    public interface ZoomListener {
        public void onMatrixChanged(Matrix matrix);
        /**
         * Called after each touch-driven scroll step, not by zoomTo or animateZoom.
         */
        public void onScaleChanged();
    }

    interface TransformListener {

    }

    interface CompletionListener {

    }
}
