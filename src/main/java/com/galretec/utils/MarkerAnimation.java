/*
 * animateLine copies the points and starts at index 0; animateSegment then posts a main-thread
 * runnable that repeats about every 16 ms until its eased fraction reaches 1, then moves on to the
 * next pair. Each segment measures time from its own start, so a slow frame shortens no segment.
 */
package com.galretec.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a map marker along a path: one eased step of SEGMENT_DURATION_MS per pair of points,
 * following the great circle between them. It stops when the activity finishes.
 */
public class MarkerAnimation {

    private static final long SEGMENT_DURATION_MS = 2000;
    private static final long FRAME_MS = 16;

    private final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void animateLine(ArrayList<LatLng> points, GoogleMap googleMap, Marker marker, Activity activity) {
        if (marker == null || points == null || points.isEmpty()) {
            return;
        }
        // The copy keeps later changes to the caller's list out of the running animation.
        animateSegment(new ArrayList<>(points), 0, marker, activity);
    }

    private void animateSegment(final List<LatLng> points, final int index, final Marker marker, final Activity activity) {
        // With a single point, or after the last pair, the marker is placed straight on the final
        // point.
        if (index + 1 >= points.size()) {
            marker.setPosition(points.get(points.size() - 1));
            return;
        }
        final LatLng from = points.get(index);
        final LatLng to = points.get(index + 1);
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once the activity finishes, no frame moves the marker and none is scheduled.
                if (activity.isFinishing()) {
                    return;
                }
                // At 1000 ms t is 0.5, which the ease keeps at 0.5, halfway; Math.min clamps late
                // frames to 1 so the marker lands exactly on to.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) SEGMENT_DURATION_MS);
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), from, to));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    animateSegment(points, index + 1, marker, activity);
                }
            }
        });
    }
}
