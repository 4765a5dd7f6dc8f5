package com.galretec.model.tripdata;

/**
 * The drop trip of a day; same fields as the pickup trip.
 */
public class TripDataDrop extends TripDataPickup {
}
