/*
 * Outer wrapper whose only content is the nested ResData holding a day's trip details.
 */
package com.galretec.model.tripdata;

/**
 * Reply of the trip history call: res_data.trip_details.
 */
public class TripStudentData {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    /**
     * Static, so it needs no TripStudentData instance; either level may be null.
     */
    public static class ResData {

        private TripDetailsData trip_details;

        public TripDetailsData getTrip_details() {
            return trip_details;
        }
    }
}
