// Replacement for the school's server: the start flow's APIs (registration, activation, school list, home status).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StartHandlers {

    private StartHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("appRegistration", StartHandlers::appRegistration);
        handlers.put("resendActivation", StartHandlers::resendActivation);
        handlers.put("appActivation_v1", StartHandlers::appActivation);
        handlers.put("getSchoolList", StartHandlers::getSchoolList);
        handlers.put("getHomeStatus_v12", StartHandlers::getHomeStatus);
    }

    /** {rmn_no}: a number the school holds gets a code by "SMS" (the console). */
    static JsonObject appRegistration(ApiRequest r) {
        String mobile = knownMobile(r);
        sms(mobile, r.store.issueCode(mobile));
        return sent(mobile);
    }

    /** {rmn_no}: sends the waiting code again (a new one if none waits). */
    static JsonObject resendActivation(ApiRequest r) {
        String mobile = knownMobile(r);
        String code = r.store.pendingCode(mobile);
        sms(mobile, code != null ? code : r.store.issueCode(mobile));
        return sent(mobile);
    }

    /** {act_code, rmn_no, dev_id, mob_model, dev_ref} -> Activation {ins_key, track_ref, sch_*}. */
    static JsonObject appActivation(ApiRequest r) {
        String mobile = knownMobile(r);
        if (!r.store.useCode(mobile, r.str("act_code"))) {
            throw new ApiHandler.ApiError("The activation code is not valid.");
        }
        JsonObject parent = r.store.parentByMobile(mobile);
        JsonObject inst = new JsonObject();
        inst.addProperty("ins_key", UUID.randomUUID().toString().replace("-", ""));
        inst.addProperty("mobile", mobile);
        inst.addProperty("dev_id", r.str("dev_id"));
        inst.addProperty("mob_model", r.str("mob_model"));
        inst.addProperty("dev_ref", r.str("dev_ref"));
        r.store.list("installations").add(inst);

        List<JsonObject> schools = r.store.schoolsOf(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("ins_key", Store.str(inst, "ins_key"));
        data.addProperty("track_ref", Store.str(parent, "track_ref"));
        data.addProperty("sch_list_show", schools.size() > 1 ? "Y" : "N");
        if (!schools.isEmpty()) {
            data.addProperty("sch_id", Store.str(schools.get(0), "sch_id"));
            data.addProperty("sch_name", Store.str(schools.get(0), "sch_name"));
        }
        return ApiHandler.ok(data);
    }

    /** {dev_id} -> SchoolList: the schools of the installation's parent. */
    static JsonObject getSchoolList(ApiRequest r) {
        JsonObject parent = r.parent();
        List<JsonObject> schools = r.store.schoolsOf(Store.str(parent, "mobile"));
        JsonArray list = new JsonArray();
        for (JsonObject school : schools) {
            list.add(pick(school, "sch_id", "sch_name", "sch_locat"));
        }
        JsonObject data = new JsonObject();
        data.add("sch_list_data", list);
        data.addProperty("sch_list_show", schools.size() > 1 ? "Y" : "N");
        data.addProperty("track_ref", Store.str(parent, "track_ref"));
        return ApiHandler.ok(data);
    }

    /** {sch_id, uid, app_ver, device_id, version_id, notification_id} -> HomeStatusList. */
    static JsonObject getHomeStatus(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        List<JsonObject> students = r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"));

        JsonObject data = pick(school, "sch_name", "sch_logo", "socket_url", "readreceipts_url",
                "start_month", "start_year", "sfile_cnt", "fee_defaulter_msg",
                "allow_download_nb_cg_videos", "allow_download_clb_videos", "open_screen");
        data.add("menu_list", copy(school, "menu_list"));
        data.add("fb_config", copy(school, "fb_config"));

        JsonArray stuConfig = new JsonArray();
        for (JsonObject s : students) {
            JsonObject kv = new JsonObject();
            kv.addProperty("key", Store.str(s, "stu_id"));
            kv.addProperty("value", Store.str(s, "stu_name"));
            stuConfig.add(kv);
        }
        data.add("stu_config", stuConfig);

        JsonObject app = r.store.object("app");
        JsonObject update = new JsonObject();
        int appVer = number(r.str("app_ver"));
        update.addProperty("update_flag", appVer > 0 && appVer < number(Store.str(app, "min_app_ver")) ? "Y" : "N");
        update.addProperty("update_msg", Store.str(app, "update_msg"));
        data.add("app_update", update);

        data.add("announcement_list", announcements(school, students));
        return ApiHandler.ok(data);
    }

    /** The school's announcement groups, each keeping the items of none or of these students. */
    private static JsonArray announcements(JsonObject school, List<JsonObject> students) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : copy(school, "announcement_list")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement item : group.has("announcement_bean") ? group.getAsJsonArray("announcement_bean") : new JsonArray()) {
                String stuId = Store.str(item.getAsJsonObject(), "stu_id");
                boolean mine = stuId.isEmpty();
                for (JsonObject s : students) {
                    mine |= stuId.equals(Store.str(s, "stu_id"));
                }
                if (mine) {
                    kept.add(item);
                }
            }
            if (kept.size() > 0) {
                group.add("announcement_bean", kept);
                groups.add(group);
            }
        }
        return groups;
    }

    private static String knownMobile(ApiRequest r) {
        String mobile = r.str("rmn_no");
        if (r.store.parentByMobile(mobile) == null) {
            throw new ApiHandler.ApiError("This mobile number is not registered with the school.");
        }
        return mobile;
    }

    private static void sms(String mobile, String code) {
        System.out.println("[school server] SMS to " + mobile + ": your activation code is " + code);
    }

    private static JsonObject sent(String mobile) {
        JsonObject data = new JsonObject();
        data.addProperty("rmn_no", mobile);
        return ApiHandler.ok(data);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonArray copy(JsonObject from, String key) {
        return from.has(key) && from.get(key).isJsonArray() ? from.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
