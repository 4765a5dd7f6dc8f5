package com.galretec.model.livetrack;

import com.galretec.model.livetrackAll.LiveallSchLoc;

/**
 * The school's position on the live map (lat, lng, sch_name) with its stop id and timing.
 */
public class TransLiveViewSchoolData extends LiveallSchLoc {

    /**
     * These names must not repeat a field name of LiveallSchLoc, or Gson rejects the duplicate
     * key.
     */
    private String stop_id;
    private String stop_timing;

    public String getStop_id() {
        return stop_id;
    }

    public String getStop_timing() {
        return stop_timing;
    }
}
