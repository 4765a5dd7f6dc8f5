package com.galretec.model.livetrackAll;

import com.galretec.model.tripdata.TripDetailsInfoData;

/**
 * The all-vehicles map's info window (stat, msg).
 */
public class LiveallDataInfo extends TripDetailsInfoData {
}
