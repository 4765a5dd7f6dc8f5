// Stand-in for Google Maps (needs Google Play services, which these machines lack): a camera move, kept as
// the point it centres on.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
