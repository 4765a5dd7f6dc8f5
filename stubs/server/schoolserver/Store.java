// Replacement for the school's server: its in-memory store, loaded from a JSON seed file.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The seed's top-level sections (arrays of objects: schools, parents, students, installations,
 * notices, ...) held as Gson trees that handlers read and change. Values may hold "{base}", which
 * replies carry as the server's own address. Calls are serialised by the server.
 */
public final class Store {

    private final JsonObject root;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 9000;

    public Store(String seedJson) {
        root = JsonParser.parseString(seedJson).getAsJsonObject();
    }

    /** A top-level object of the seed (e.g. "app"), created empty when absent. */
    public JsonObject object(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** A section's array, created empty when the seed has none. */
    public JsonArray list(String section) {
        if (!root.has(section) || !root.get(section).isJsonArray()) {
            root.add(section, new JsonArray());
        }
        return root.getAsJsonArray(section);
    }

    /** The section's objects whose key equals value (all of them when key is null). */
    public List<JsonObject> all(String section, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(section)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || str(o, key).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The section's objects of this school and parent (keys sch_id, mobile), the last added first. */
    public List<JsonObject> newestOf(String section, String schId, String mobile) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all(section, "sch_id", schId)) {
            if (str(o, "mobile").equals(mobile)) {
                found.add(0, o);
            }
        }
        return found;
    }

    public JsonObject find(String section, String key, String value) {
        List<JsonObject> found = all(section, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject school(String schId) {
        return find("schools", "sch_id", schId);
    }

    public JsonObject parentByMobile(String mobile) {
        return mobile.isEmpty() ? null : find("parents", "mobile", mobile);
    }

    public JsonObject installation(String insKey) {
        return insKey.isEmpty() ? null : find("installations", "ins_key", insKey);
    }

    /** The parent of an activated installation, or null. */
    public JsonObject parentOf(String insKey) {
        JsonObject inst = installation(insKey);
        return inst == null ? null : parentByMobile(str(inst, "mobile"));
    }

    /** The parent's students, of one school or of all when schId is null. */
    public List<JsonObject> students(String mobile, String schId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : all("students", "mobile", mobile)) {
            if (schId == null || str(s, "sch_id").equals(schId)) {
                found.add(s);
            }
        }
        return found;
    }

    /** The schools of the parent's students, in the order of the seed's schools. */
    public List<JsonObject> schoolsOf(String mobile) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject school : all("schools", null, null)) {
            if (!students(mobile, str(school, "sch_id")).isEmpty()) {
                found.put(str(school, "sch_id"), school);
            }
        }
        return new ArrayList<>(found.values());
    }

    /** Issues a new 4-digit activation code for the mobile number, replacing an earlier one. */
    public String issueCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        return code;
    }

    /** The code waiting for the mobile number, or null. */
    public String pendingCode(String mobile) {
        return codes.get(mobile);
    }

    /** True, and the code is used up, when code is the one issued to the mobile number. */
    public boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** A new id, unique within this store's run. */
    public String newId() {
        return String.valueOf(++lastId);
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
