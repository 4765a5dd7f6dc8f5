// Stand-in for Google Maps (needs Google Play services, which these machines lack): a line on a GoogleMap;
// remove() takes it off.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> shownOn;
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline, which shows it in shownOn. */
    public Polyline(PolylineOptions options, Collection<Polyline> shownOn) {
        this.shownOn = shownOn;
        points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
