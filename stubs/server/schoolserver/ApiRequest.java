// Replacement for the school's server: one decoded API call (its JSON payload and uploaded files).
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class ApiRequest {

    /** A file part of a multipart request, saved by the server and served back at url. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        /** "{base}files/..." (the server writes its own address for {base} in replies). */
        public final String url;

        Upload(String field, String fileName, String url) {
            this.field = field;
            this.fileName = fileName;
            this.url = url;
        }
    }

    public final String api;
    public final JsonObject data;
    public final List<Upload> files;
    public final Store store;

    ApiRequest(JsonObject data, List<Upload> files, Store store) {
        this.data = data;
        this.files = files;
        this.store = store;
        this.api = str("api_name");
    }

    /** The payload's value for key as trimmed text, "" when absent or null. */
    public String str(String key) {
        JsonElement e = data.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The parent whose installation sent inst_key; an "E" reply when the app is not activated. */
    public JsonObject parent() {
        JsonObject parent = store.parentOf(str("inst_key"));
        if (parent == null) {
            throw new ApiHandler.ApiError("This app is not activated. Please activate it again.");
        }
        return parent;
    }

    /** The school sch_id when one of the parent's students is in it, else an "E" reply. */
    public JsonObject school(JsonObject parent) {
        String schId = str("sch_id");
        if (store.students(Store.str(parent, "mobile"), schId).isEmpty() || store.school(schId) == null) {
            throw new ApiHandler.ApiError("School not found.");
        }
        return store.school(schId);
    }
}
