// Stand-in for Google Maps (needs Google Play services, which these machines lack): a marker on a GoogleMap;
// it keeps its position, title and snippet, and remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> shownOn;
    private volatile LatLng position;
    private final String title;
    private final String snippet;

    /** Made by GoogleMap.addMarker, which shows it in shownOn. */
    public Marker(MarkerOptions options, Collection<Marker> shownOn) {
        this.shownOn = shownOn;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
