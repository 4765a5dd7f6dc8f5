package com.galretec.model.tripdata;

/**
 * The info window of a map: a status code and its message.
 */
public class TripDetailsInfoData {

    /**
     * stat is held as text and is not parsed to a number here.
     */
    private String stat;
    private String msg;

    public String getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }
}
