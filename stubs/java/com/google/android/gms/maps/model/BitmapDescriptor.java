// Stand-in for Google Maps (needs Google Play services, which these machines lack): a marker icon, by its
// resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
