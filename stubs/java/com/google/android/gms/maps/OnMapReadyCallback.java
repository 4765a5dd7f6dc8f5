// Stand-in for Google Maps (needs Google Play services, which these machines lack): hears that a map is
// ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
