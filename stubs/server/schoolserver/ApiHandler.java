// Replacement for the school's server: one API name's handler, and the reply envelopes the app reads.
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Handles one api_name; returns the whole reply, or throws ApiError for an "E" reply. */
public interface ApiHandler {

    JsonObject handle(ApiRequest request);

    /** {"res_stat":"S","res_data":...} */
    static JsonObject ok(JsonElement resData) {
        return envelope("S", resData);
    }

    /** {"res_stat":"N","res_data":...}: nothing (more) to show. */
    static JsonObject none(JsonElement resData) {
        return envelope("N", resData);
    }

    /** {"res_stat":"E","res_data":{"err_action":"A","err_desc":...}}; RestHelper shows "A" errors. */
    static JsonObject error(String desc) {
        JsonObject data = new JsonObject();
        data.addProperty("err_action", "A");
        data.addProperty("err_desc", desc);
        return envelope("E", data);
    }

    static JsonObject envelope(String stat, JsonElement resData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("res_stat", stat);
        reply.add("res_data", resData == null ? new JsonObject() : resData);
        return reply;
    }

    /** Thrown by a handler to answer with an "E" reply carrying this message as err_desc. */
    class ApiError extends RuntimeException {
        public ApiError(String desc) {
            super(desc);
        }
    }
}
