// Replacement for the school's server: the transport APIs (students on a bus, live bus, all vehicles, routes, past trips).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * Seed section "vehicles": each with its school, number, route name, socket node_key, route_sta
 * ("Y" running), live camera, route (points [lat, lng], the last at the school) and stops (route
 * point "at", time, stu_ids riding to it). Section "trips": a vehicle's run on a date (dd-MM-yyyy)
 * with the time it reached each stop, pickup and drop. A running vehicle moves along its route,
 * STEPS_PER_LEG steps of TICK_MS per leg, from the first point again after the last.
 */
final class TransportHandlers {

    static final long TICK_MS = 400;
    private static final int STEPS_PER_LEG = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private TransportHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getTransportStudentList", TransportHandlers::getTransportStudentList);
        handlers.put("getLiveData_v1", TransportHandlers::getLiveData);
        handlers.put("getLiveDataAll", TransportHandlers::getLiveDataAll);
        handlers.put("getLiveVehicleList", TransportHandlers::getLiveVehicleList);
        handlers.put("getTripData_v1", TransportHandlers::getTripData);
    }

    /** {sch_id} -> TransportStudentListData: the parent's children in the school who ride a vehicle. */
    static JsonObject getTransportStudentList(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonArray list = new JsonArray();
        for (JsonObject s : r.store.students(Store.str(parent, "mobile"), Store.str(r.school(parent), "sch_id"))) {
            if (vehicleOf(r.store, Store.str(s, "stu_id")) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("stud_id", Store.str(s, "stu_id"));
                o.addProperty("stud_name", Store.str(s, "stu_name"));
                o.addProperty("stud_img", Store.str(s, "stu_img"));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("stu_list", list);
        return ApiHandler.ok(data);
    }

    /** {sch_id, stu_id} -> TransLiveViewData: the child's bus now, its stop, the school, the route and the way run so far. */
    static JsonObject getLiveData(ApiRequest r) {
        JsonObject school = r.school(r.parent());
        String stuId = r.str("stu_id");
        JsonObject vehicle = vehicleOf(r.store, stuId);
        if (vehicle == null || !Store.str(vehicle, "sch_id").equals(Store.str(school, "sch_id"))) {
            throw new ApiHandler.ApiError("No vehicle carries this student.");
        }
        JsonObject stop = stopOf(vehicle, stuId);
        JsonArray route = vehicle.getAsJsonArray("route");
        long step = step(vehicle);

        JsonObject bus = live(vehicle, step);
        for (String key : new String[]{"vehicle_id", "node_key", "live_cam_sta", "live_cam_url", "live_cam_thumb"}) {
            bus.addProperty(key, Store.str(vehicle, key));
        }
        bus.addProperty("upd_tim", LocalDateTime.now().format(TIME));
        JsonObject stopData = point(route.get(stop.get("at").getAsInt()), "lng");
        stopData.addProperty("sch_name", Store.str(stop, "sname"));
        stopData.addProperty("stop_id", Store.str(stop, "stop_id"));
        stopData.addProperty("stop_timing", Store.str(stop, "time"));
        JsonObject schoolData = new JsonObject();
        schoolData.addProperty("school_name", Store.str(school, "sch_name"));
        schoolData.addProperty("sch_lat", Store.str(school, "lat"));
        schoolData.addProperty("sch_lang", Store.str(school, "lng"));
        JsonArray livePath = new JsonArray();
        for (int i = 0; i <= step / STEPS_PER_LEG; i++) {
            livePath.add(point(route.get(i), "lang"));
        }
        livePath.add(point(position(route, step), "lang"));

        JsonObject data = new JsonObject();
        data.add("info_win", info("S", ""));
        data.add("stu_list", bus);
        data.add("school_location", stopData);
        data.add("school_geo_data", schoolData);
        data.add("trip_path", path(route, false));
        data.add("live_path", livePath);
        return ApiHandler.ok(data);
    }

    /** {sch_id} -> LiveallData: every vehicle of the school where it is now, and the school. */
    static JsonObject getLiveDataAll(ApiRequest r) {
        JsonObject school = r.school(r.parent());
        JsonArray list = new JsonArray();
        for (JsonObject vehicle : r.store.all("vehicles", "sch_id", Store.str(school, "sch_id"))) {
            JsonObject o = live(vehicle, step(vehicle));
            o.addProperty("vehicle_id", Store.str(vehicle, "vehicle_id"));
            o.addProperty("node_key", Store.str(vehicle, "node_key"));
            o.addProperty("upd_tim", LocalDateTime.now().format(TIME));
            list.add(o);
        }
        JsonObject location = new JsonObject();
        location.addProperty("sch_name", Store.str(school, "sch_name"));
        location.addProperty("lat", Store.str(school, "lat"));
        location.addProperty("lng", Store.str(school, "lng"));
        JsonObject data = new JsonObject();
        data.add("info_win", list.size() > 0 ? info("S", "") : info("E", "No vehicle of this school is on the road."));
        data.add("sch_location", location);
        data.add("vech_list", list);
        return ApiHandler.ok(data);
    }

    /** {sch_id} -> LiveVehicleRouteData: the school's routes, act_flag "Y" for those running. */
    static JsonObject getLiveVehicleList(ApiRequest r) {
        JsonObject school = r.school(r.parent());
        JsonArray list = new JsonArray();
        for (JsonObject vehicle : r.store.all("vehicles", "sch_id", Store.str(school, "sch_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("rv_name", Store.str(vehicle, "rv_name"));
            o.addProperty("act_flag", Store.str(vehicle, "route_sta"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("veh_list", list);
        return ApiHandler.ok(data);
    }

    /** {sch_id, stu_id, dat} -> TripStudentData: the pickup and drop run of the child's bus that day. */
    static JsonObject getTripData(ApiRequest r) {
        JsonObject school = r.school(r.parent());
        String stuId = r.str("stu_id");
        JsonObject vehicle = vehicleOf(r.store, stuId);
        if (vehicle == null) {
            throw new ApiHandler.ApiError("No vehicle carries this student.");
        }
        JsonObject trip = null;
        for (JsonObject t : r.store.all("trips", "vehicle_id", Store.str(vehicle, "vehicle_id"))) {
            trip = Store.str(t, "dat").equals(r.str("dat")) ? t : trip;
        }
        JsonObject details = new JsonObject();
        details.add("pickup", trip(school, vehicle, trip, "pickup", stuId, r.str("dat")));
        details.add("drop", trip(school, vehicle, trip, "drop", stuId, r.str("dat")));
        JsonObject data = new JsonObject();
        data.add("trip_details", details);
        return ApiHandler.ok(data);
    }

    /** One run (pickup: along the route; drop: back): its stops with the times reached, path, start and end. */
    private static JsonObject trip(JsonObject school, JsonObject vehicle, JsonObject trip, String run, String stuId, String date) {
        JsonObject o = new JsonObject();
        JsonObject schoolData = new JsonObject();
        schoolData.addProperty("sch_name", Store.str(school, "sch_name"));
        schoolData.addProperty("lat", Store.str(school, "lat"));
        schoolData.addProperty("lang", Store.str(school, "lng"));
        o.add("school_data", schoolData);
        if (trip == null || !trip.has(run)) {
            o.add("info_win", info("E", "No " + run + " trip on " + date + "."));
            return o;
        }
        JsonObject times = trip.getAsJsonObject(run);
        JsonArray route = vehicle.getAsJsonArray("route");
        JsonArray stops = new JsonArray();
        for (JsonElement e : vehicle.getAsJsonArray("stops")) {
            JsonObject stop = e.getAsJsonObject();
            JsonObject s = point(route.get(stop.get("at").getAsInt()), "lang");
            s.addProperty("sname", Store.str(stop, "sname"));
            s.addProperty("track_time", Store.str(times, Store.str(stop, "stop_id")));
            s.addProperty("route_flag", stop == stopOf(vehicle, stuId) ? "Y" : "N");
            stops.add(s);
        }
        JsonArray path = path(route, run.equals("drop"));
        JsonObject segment = new JsonObject();
        segment.add("arr", path);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        o.add("info_win", info("S", ""));
        o.addProperty("stop_data", "");
        o.add("stop_list", stops);
        o.add("trip_data", segments);
        o.add("trip_start", path.get(0).deepCopy());
        o.add("trip_end", path.get(path.size() - 1).deepCopy());
        return o;
    }

    /** The payload the socket server emits under a running vehicle's node_key: {vehicle_id: {position, stops}}. */
    static JsonObject socketPayload(JsonObject vehicle) {
        JsonObject o = live(vehicle, step(vehicle));
        o.addProperty("last_datetime", LocalDateTime.now().format(TIME));
        o.addProperty("stats", Store.str(vehicle, "route_sta"));
        JsonArray stops = new JsonArray();
        for (JsonElement e : vehicle.getAsJsonArray("stops")) {
            JsonObject s = new JsonObject();
            s.addProperty("stop_id", Store.str(e.getAsJsonObject(), "stop_id"));
            s.addProperty("track_time", Store.str(e.getAsJsonObject(), "time"));
            stops.add(s);
        }
        o.add("stop_details", stops);
        JsonObject payload = new JsonObject();
        payload.add(Store.str(vehicle, "vehicle_id"), o);
        return payload;
    }

    /** The vehicle's number, place and route status, at its position after step steps. */
    private static JsonObject live(JsonObject vehicle, long step) {
        JsonObject o = point(position(vehicle.getAsJsonArray("route"), step), "lng");
        o.addProperty("vno", Store.str(vehicle, "vno"));
        o.addProperty("loc_addr", Store.str(vehicle, "loc_addr"));
        o.addProperty("route_sta", Store.str(vehicle, "route_sta"));
        return o;
    }

    /** A running vehicle's step along its route now; a parked one stays at its first point. */
    private static long step(JsonObject vehicle) {
        int steps = (vehicle.getAsJsonArray("route").size() - 1) * STEPS_PER_LEG;
        return Store.str(vehicle, "route_sta").equals("Y") ? System.currentTimeMillis() / TICK_MS % steps : 0;
    }

    private static JsonArray position(JsonArray route, long step) {
        JsonArray from = route.get((int) (step / STEPS_PER_LEG)).getAsJsonArray();
        JsonArray to = route.get((int) (step / STEPS_PER_LEG) + 1).getAsJsonArray();
        double f = step % STEPS_PER_LEG / (double) STEPS_PER_LEG;
        JsonArray p = new JsonArray();
        p.add(from.get(0).getAsDouble() + f * (to.get(0).getAsDouble() - from.get(0).getAsDouble()));
        p.add(from.get(1).getAsDouble() + f * (to.get(1).getAsDouble() - from.get(1).getAsDouble()));
        return p;
    }

    private static JsonArray path(JsonArray route, boolean back) {
        JsonArray path = new JsonArray();
        for (int i = 0; i < route.size(); i++) {
            path.add(point(route.get(back ? route.size() - 1 - i : i), "lang"));
        }
        return path;
    }

    /** {lat, LNG} as text from a point [lat, lng]; the beans name the longitude lng or lang. */
    private static JsonObject point(JsonElement latLng, String lngKey) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", String.format(Locale.ROOT, "%.6f", latLng.getAsJsonArray().get(0).getAsDouble()));
        o.addProperty(lngKey, String.format(Locale.ROOT, "%.6f", latLng.getAsJsonArray().get(1).getAsDouble()));
        return o;
    }

    private static JsonObject info(String stat, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", stat);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject vehicleOf(Store store, String stuId) {
        for (JsonObject vehicle : store.all("vehicles", null, null)) {
            if (stopOf(vehicle, stuId) != null) {
                return vehicle;
            }
        }
        return null;
    }

    private static JsonObject stopOf(JsonObject vehicle, String stuId) {
        for (JsonElement e : vehicle.getAsJsonArray("stops")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("stu_ids")) {
                if (id.getAsString().equals(stuId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
