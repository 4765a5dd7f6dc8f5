package com.galretec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of zoomable images. A zoomed image takes over the touch stream, after which the
 * pager's intercept can throw IllegalArgumentException (pointer index out of range); that touch is
 * then left to the image.
 */
public class NoticeboardImageViewPager extends ViewPager {

    public NoticeboardImageViewPager(Context context) {
        super(context);
    }

    public NoticeboardImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The exception is caught here so it does not crash the app.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this touch to the child image.
            return false;
        }
    }
}
