package com.galretec.model.tripdata;

/**
 * A point of a trip (start of the trip here): latitude and longitude as sent, in text.
 */
public class TripStartData {

    /**
     * TripDataArrayList and TripEndData reuse these two fields unchanged.
     */
    private String lat;
    private String lang;

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }
}
