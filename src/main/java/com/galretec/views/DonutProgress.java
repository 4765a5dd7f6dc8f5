/*
 * Draws a ring progress indicator from a few fields. Each setter stores its value and calls
 * invalidate. onDraw rebuilds the arc bounds and stroke widths from the current fields on every
 * pass. The finished arc starts at the top and sweeps progress * 360 / max degrees clockwise, and
 * the unfinished arc covers the rest of the circle. The progress number is drawn centred in the
 * view.
 */
package com.galretec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a ring whose finished arc (clockwise from the top) covers progress/max,
 * with the progress value written in the middle.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF finishedRect = new RectF();
    private final RectF unfinishedRect = new RectF();

    /**
     * setMax ignores values of zero or below, so max stays positive and the division in onDraw
     * never divides by zero.
     */
    private int max = 100;
    private int progress;
    private float finishedStrokeWidth = 10;
    private float unfinishedStrokeWidth = 10;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(36);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps against the max set at the time of the call. For example, with max 100, a
        // progress of 150 stores 100 and a progress of -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(int width) {
        finishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(int width) {
        unfinishedStrokeWidth = width;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets both rects by the wider of the two strokes, so both rings share one circle and
        // each stroke, drawn centred on the rect outline, stays inside the view. For example,
        // widths 10 and 20 inset every side by 20.
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        finishedRect.set(delta, delta, getWidth() - delta, getHeight() - delta);
        unfinishedRect.set(delta, delta, getWidth() - delta, getHeight() - delta);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        // With progress 25 and max 100 the sweep is 90 degrees. The finished arc runs from -90
        // (the top) to 0 (the right), and the unfinished arc starts at 0 and covers the remaining
        // 270 degrees.
        float sweep = progress * 360f / max;
        canvas.drawArc(finishedRect, -90, sweep, false, finishedPaint);
        canvas.drawArc(unfinishedRect, -90 + sweep, 360 - sweep, false, unfinishedPaint);

        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the middle of the glyphs sits on the view's horizontal centre line.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, textY, textPaint);
    }
}
