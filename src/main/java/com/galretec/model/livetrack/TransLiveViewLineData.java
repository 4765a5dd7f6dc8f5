package com.galretec.model.livetrack;

import com.galretec.model.tripdata.TripStartData;

/**
 * One point of a path on the live map (lat, lang).
 */
public class TransLiveViewLineData extends TripStartData {
}
