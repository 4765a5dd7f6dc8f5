/*
 * Finds a point between two coordinates along the great circle joining them, where fraction 0
 * gives the start and 1 gives the end. Spherical turns both points into radians and unit vectors,
 * mixes them with slerp weights, and turns the result back into latitude and longitude in degrees.
 */
package com.galretec.utils;

import com.google.android.gms.maps.model.LatLng;

interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    public class Spherical implements LatLngInterpolator {
        public Spherical() {
        }

        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.latitude);
            double fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude);
            double toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            double angle = this.computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // A sine this small means the points coincide or are opposite each other, and the
            // weights below would divide by almost zero, so the start point is returned.
            if (sinAngle < 1.0E-6) {
                return from;
            } else {
                // Slerp weights, for example fraction 0.5 and a 90° angle give sin(45°)/sin(90°) ≈
                // 0.707 for each.
                double a = Math.sin((double) (1.0F - fraction) * angle) / sinAngle;
                double b = Math.sin((double) fraction * angle) / sinAngle;
                double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
                double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
                double z = a * Math.sin(fromLat) + b * Math.sin(toLat);
                // atan2 over the horizontal length keeps latitude within ±90° even though x, y, z
                // are not renormalised.
                double latitude = Math.atan2(z, Math.sqrt(x * x + y * y));
                double longitude = Math.atan2(y, x);
                return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
            }
        }

        /**
         * Haversine formula: takes latitude then longitude of each point in radians and returns
         * the central angle in radians.
         */
        private double computeAngleBetween(double from1, double from2, double to1, double to2) {
            double dt1 = from1 - to1;
            double dt2 = from2 - to2;
            return 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(dt1 / 2.0), 2.0) + Math.cos(from1) * Math.cos(to1) * Math.pow(Math.sin(dt2 / 2.0), 2.0)));
        }
    }
}
