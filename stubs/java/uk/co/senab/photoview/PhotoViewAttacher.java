// Stand-in for PhotoView's attacher (the served 1.2.4 lacks OnSingleFlingListener): zooms and pans the
// ImageView by its image matrix, from a GestureDetector and a ScaleGestureDetector on the view's touches.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Composes baseMatrix, which fits the drawable centred in the padded view on each layout or image
 * change, with userMatrix, which gathers pinch, double-tap and drag changes. applyMatrix shifts
 * userMatrix so the image covers the view or sits centred, then sets the product as the image
 * matrix. A drag pans only above scale 1, and a zoomed-in view keeps its parent from taking its
 * touches.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /** Fits the image in the view; the user's zoom and pan go on top of it. */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float minScale = 1f;
    private boolean laidOut;
    private Drawable lastDrawable;
    private int lastWidth;
    private int lastHeight;
    private OnViewTapListener viewTapListener;
    private OnMatrixChangedListener matrixChangeListener;
    private OnSingleFlingListener singleFlingListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap toggles between scale 2 and the minimum scale, whereas PhotoView
                // steps through its minimum, medium and maximum scales.
                if (scale < DOUBLE_TAP_SCALE) {
                    userMatrix.postScale(DOUBLE_TAP_SCALE / scale, DOUBLE_TAP_SCALE / scale, e.getX(), e.getY());
                } else {
                    userMatrix.reset();
                    userMatrix.postScale(minScale, minScale, viewWidth() / 2f, viewHeight() / 2f);
                }
                applyMatrix(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix(true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only forwards to the listener, with no fling animation, unlike PhotoView, which
                // scrolls the image on a fling the listener does not consume.
                return singleFlingListener != null && singleFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(minScale, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                userMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix(true);
                return true;
            }
        });
    }

    /**
     * Takes any value, whereas PhotoView's own setter throws IllegalArgumentException when the
     * minimum is not below the medium scale.
     */
    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        singleFlingListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, a drag pans the image instead of turning the pager.
        ViewParent parent = v.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        return true;
    }

    /** Fits a new image or view size; only the first fit is reported as a matrix change. */
    @Override
    public void onGlobalLayout() {
        Drawable d = imageView.getDrawable();
        if (laidOut && d == lastDrawable && viewWidth() == lastWidth && viewHeight() == lastHeight) {
            return;
        }
        boolean first = !laidOut;
        laidOut = true;
        lastDrawable = d;
        lastWidth = viewWidth();
        lastHeight = viewHeight();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, lastWidth, lastHeight), Matrix.ScaleToFit.CENTER);
        }
        userMatrix.reset();
        applyMatrix(first);
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        RectF rect = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image over the view (centred where it is smaller), then shows it. */
    private void applyMatrix(boolean notify) {
        RectF rect = displayRect();
        if (rect.width() > 0 && rect.height() > 0) {
            userMatrix.postTranslate(shift(rect.left, rect.right, viewWidth()), shift(rect.top, rect.bottom, viewHeight()));
            rect = displayRect();
        }
        imageView.setImageMatrix(drawMatrix);
        if (notify && matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
