/*
 * Pairs a pickup and a drop trip; drop reuses every pickup field through inheritance.
 */
package com.galretec.model.tripdata;

/**
 * A day's two trips.
 */
public class TripDetailsData {

    private TripDataPickup pickup;
    private TripDataDrop drop;

    public TripDataPickup getPickup() {
        return pickup;
    }

    public TripDataDrop getDrop() {
        return drop;
    }
}
