// Replacement for the school's server: the parent's notifications and one specific notice.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Notifications live in the seed's section "notifications", oldest first, one object each:
 * {"nb_id" (the notice it opens, "0" for none), "sch_id", "mobile" (the parent it is for),
 * "not_text", "not_time", "usr_name", "usr_img"}. A notice opened from one is read from the
 * notice board's "notices".
 */
final class NotificationHandlers {

    private NotificationHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("notificationList", NotificationHandlers::notificationList);
        handlers.put("getSpecificNB", NotificationHandlers::getSpecificNB);
    }

    /**
     * {sch_id, seq_code (how many were shown)} -> NotificationResponse {not_list, seq_code ("0" when
     * no more)}: the parent's notifications in the school, newest first; "N" when the page is empty.
     */
    static JsonObject notificationList(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        List<JsonObject> mine = r.store.newestOf("notifications", Store.str(school, "sch_id"), Store.str(parent, "mobile"));
        int from = Math.min(mine.size(), StartHandlers.number(r.str("seq_code")));
        int to = Math.min(mine.size(), from + NoticeBoardHandlers.PAGE);
        JsonArray list = new JsonArray();
        for (JsonObject n : mine.subList(from, to)) {
            list.add(StartHandlers.pick(n, "nb_id", "not_text", "not_time", "usr_name", "usr_img"));
        }
        JsonObject data = new JsonObject();
        data.add("not_list", list);
        data.addProperty("seq_code", to < mine.size() ? String.valueOf(to) : "0");
        return list.size() > 0 ? ApiHandler.ok(data) : ApiHandler.none(data);
    }

    /** {sch_id, nb_id} -> SpecificNotificationResponse: the notice as the board shows it, or an "E" reply. */
    static JsonObject getSpecificNB(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        JsonObject notice = r.store.find("notices", "msg_id", r.str("nb_id"));
        if (notice == null || !Store.str(notice, "sch_id").equals(Store.str(school, "sch_id"))
                || !NoticeBoardHandlers.forParent(r.store, parent, notice)) {
            throw new ApiHandler.ApiError("This notice is no longer available.");
        }
        JsonArray list = new JsonArray();
        list.add(NoticeBoardHandlers.message(r, parent, school, notice));
        JsonObject data = new JsonObject();
        data.add("msg_list", list);
        data.addProperty("seq_code", "0");
        data.addProperty("show_like_com", "Y");
        return ApiHandler.ok(data);
    }
}
