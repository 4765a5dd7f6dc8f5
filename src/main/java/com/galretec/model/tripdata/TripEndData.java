package com.galretec.model.tripdata;

/**
 * End point of a trip (lat, lang).
 */
public class TripEndData extends TripStartData {
}
