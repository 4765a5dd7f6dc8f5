package com.galretec.model.tripdata;

import java.util.ArrayList;

/**
 * One segment of a trip's path: its points in order.
 */
public class TripDataParentArrayList {

    /**
     * Stays null, not empty, when the reply has no arr, so callers must check before looping.
     */
    private ArrayList<TripDataArrayList> arr;

    public ArrayList<TripDataArrayList> getArr() {
        return arr;
    }
}
