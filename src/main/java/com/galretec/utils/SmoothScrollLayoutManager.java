/*
 * Each smooth scroll gets a fresh scroller that snaps the target item to the top and sets its
 * speed from the screen density.
 */
package com.galretec.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose smooth scrolls run at a steady, slower speed and stop with
 * the target item at the top.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    private static final float MILLISECONDS_PER_INCH = 100f;

    public SmoothScrollLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 420 dpi that is 100/420 ≈ 0.238 ms, so 1000
                // px takes about 238 ms, and a fixed time per inch gives the same physical speed
                // on every screen.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, or the scroller has nowhere to go.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
