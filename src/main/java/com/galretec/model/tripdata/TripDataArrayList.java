package com.galretec.model.tripdata;

/**
 * One point of a trip's path (lat, lang).
 */
public class TripDataArrayList extends TripStartData {
}
