package com.galretec.model.livetrack;

import com.galretec.model.tripdata.TripDetailsInfoData;

/**
 * The live map's info window (stat, msg).
 */
public class TransLiveViewInfoData extends TripDetailsInfoData {
}
