package com.galretec.imagecaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ImageView that loads a URL through WebImage (and its WebImageCache) off the main thread, with
 * optional rounded corners, a border and pinch zoom.
 */
public class MenorImageView extends ImageView {

    // daemon threads: a pending download never keeps the process alive
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MenorImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    // the URL last asked for; a load that finishes for an older URL (recycled row) is dropped
    private String mUrl;
    /**
     * Set by setImageUrl. onDraw uses it to draw the border as a circle instead of a rounded
     * rectangle.
     */
    private boolean mRound;
    private int mCornerRadius;
    private int mBorderWidth;
    private int mBorderColor;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The default of 1 means no zoom. onScale keeps mZoom from going below 1 or above this limit.
     */
    private float mMaxZoom = 1f;
    private float mZoom = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public MenorImageView(Context context) {
        super(context);
    }

    public MenorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at url; isRound crops it to a circle. The current picture stays until the
     * new one is loaded; an empty URL or a failed load gives WebImage's placeholder.
     */
    public void setImageUrl(final String url, final boolean isRound) {
        // Recorded before the load starts, so a later call replaces it and the earlier result is
        // ignored.
        mUrl = url;
        mRound = isRound;
        // The context is taken on the calling thread and handed to WebImage on the loader thread.
        final Context context = getContext();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = new WebImage(url, isRound).getBitmap(context);
                // The result is applied on the main thread, the only thread allowed to change
                // views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Null-safe comparison: a null URL still counts as current when mUrl is
                        // also null.
                        boolean current = url == null ? mUrl == null : url.equals(mUrl);
                        if (current && bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Corner radius in pixels of the drawn image (0 = square corners). */
    public void setPropertyCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    /** Border of the given width in pixels and colour, drawn round or along the corners. */
    public void setPropertyBorder(int width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
        invalidate();
    }

    /** Enables pinch zoom (and panning while zoomed) from 1x up to maxZoom. */
    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
        // The detector is created once. Later calls only change the zoom limit.
        if (mScaleDetector == null) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Clamps the zoom to the range 1..mMaxZoom. For example, zoom 2 times factor
                    // 1.5 with a max of 2.5 gives 2.5, not 3.
                    mZoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), mMaxZoom));
                    setScaleX(mZoom);
                    setScaleY(mZoom);
                    // A zero pan re-clamps the translation to the new bounds, so zooming out never
                    // leaves the image off-centre.
                    panBy(0, 0);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without setMaxZoom the view handles touches like a plain ImageView.
        if (mScaleDetector == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // raw coordinates: the view itself moves while panning
        float x = event.getRawX();
        float y = event.getRawY();
        // Panning happens only on a move while zoomed and outside a pinch, so a pinch does not
        // also drag the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress() && mZoom > 1f) {
            panBy(x - mLastX, y - mLastY);
        }
        mLastX = x;
        mLastY = y;
        // while zoomed the image keeps the gesture (a parent pager must not page)
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mZoom > 1f || mScaleDetector.isInProgress());
        }
        // Still called so the normal click handling runs. Its result is ignored, and returning
        // true keeps the gesture's later events coming here.
        super.onTouchEvent(event);
        return true;
    }

    private void panBy(float dx, float dy) {
        // Scaling is about the centre, so each side can overflow by (zoom - 1) * size / 2. For
        // example, width 400 at 2x allows ±200 px of pan.
        float maxX = (mZoom - 1f) * getWidth() / 2f;
        float maxY = (mZoom - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers only the image drawing, so the border drawn afterwards is not cut off.
        mRect.set(0, 0, getWidth(), getHeight());
        if (mCornerRadius > 0) {
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // The stroke is centred on the path, so it is inset by half its width to stay fully
            // inside the view.
            float half = mBorderWidth / 2f;
            if (mRound) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, mBorderPaint);
            } else {
                // mRect is rebuilt from the view size on every draw, so this inset does not
                // accumulate.
                mRect.inset(half, half);
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
