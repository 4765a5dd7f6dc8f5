// Replacement for the school's server: the notice board's APIs (board, likes, comments, read receipts).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The notice board's APIs on the seed's section "notices", one object a notice:
 * <pre>
 * {"msg_id", "sch_id",
 *  "stu_ids": [the students of sch_id it is for; empty or absent: all],
 *  "msg_date": "yyyy-MM-dd" (newest first, then the higher msg_id), "msg_time": the time as shown,
 *  "msg_typ": T text, I images, P documents, V audio, M video, L link,
 *  "msg_tit", "tit_name" (the sender), "msg_text",
 *  "media_cont": [{"m_url", "m_img" (thumbnail), "type" (video: V Vimeo, O a file), "identity" (Vimeo id)}],
 *  "likes": [{"mobile", "time"}], "comments": [{"com_id", "mobile", "com_cont", "com_time"}]}
 * </pre>
 * media_cont, likes and comments may be left out. A parent sees a notice when one of their students
 * is in its school and it is for all students or for one of theirs. Likers and commenters are shown
 * by their parent's "name" and "usr_img". Read receipts go to the section "receipts", one
 * {"msg_id", "ins_key", "sch_id", "time"} per message and installation. A notice in a reply also
 * carries the school's logo as msg_img, and for the asking parent and installation like_stat and
 * delivery_stat (P, or R once its receipt is in).
 */
final class NoticeBoardHandlers {

    /** Notices a page; the app asks for the next page only after a page of ten or more. */
    static final int PAGE = 10;

    private NoticeBoardHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getNoticeBoard_v3", r -> board(r, "notices"));
        handlers.put("postNblike", NoticeBoardHandlers::postLike);
        handlers.put("loadNblikeList", NoticeBoardHandlers::likeList);
        handlers.put("loadNbComments", NoticeBoardHandlers::comments);
        handlers.put("postNbComments", NoticeBoardHandlers::postComment);
        handlers.put("updateDeliveryStatus_v2", NoticeBoardHandlers::updateDelivery);
    }

    /**
     * {sch_id, seq_code (how many were shown, "0" at first), ser_key} -> NoticeBoardResponse
     * {msg_list, seq_code ("0" when no more), show_like_com} of the section's posts (notices, or the
     * lounge's); "N" when the page is empty.
     */
    static JsonObject board(ApiRequest r, String section) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        List<JsonObject> found = posts(r, parent, school, section);
        int from = Math.min(found.size(), StartHandlers.number(r.str("seq_code")));
        int to = Math.min(found.size(), from + PAGE);
        JsonArray list = new JsonArray();
        for (JsonObject n : found.subList(from, to)) {
            list.add(message(r, parent, school, n));
        }
        JsonObject data = new JsonObject();
        data.add("msg_list", list);
        data.addProperty("seq_code", to < found.size() ? String.valueOf(to) : "0");
        data.addProperty("show_like_com", "Y");
        return list.size() > 0 ? ApiHandler.ok(data) : ApiHandler.none(data);
    }

    /** The section's posts in the school that the parent may see and whose text holds ser_key, newest first. */
    static List<JsonObject> posts(ApiRequest r, JsonObject parent, JsonObject school, String section) {
        String key = r.str("ser_key").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : r.store.all(section, "sch_id", Store.str(school, "sch_id"))) {
            String text = Store.str(n, "msg_tit") + "\n" + Store.str(n, "msg_text") + "\n" + Store.str(n, "tit_name");
            if (forParent(r.store, parent, n) && text.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "msg_date"))
                .thenComparing(n -> StartHandlers.number(Store.str(n, "msg_id"))).reversed());
        return found;
    }

    /** {msg_id, msg_data_id} -> LikeResponse {like_cnt}: the parent likes the notice, or unlikes it. */
    static JsonObject postLike(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonArray likes = array(notice(r, parent), "likes");
        JsonObject mine = byMobile(likes, Store.str(parent, "mobile"));
        if (mine != null) {
            likes.remove(mine);
        } else {
            JsonObject like = new JsonObject();
            like.addProperty("mobile", Store.str(parent, "mobile"));
            like.addProperty("time", now());
            likes.add(like);
        }
        JsonObject data = new JsonObject();
        data.addProperty("like_cnt", String.valueOf(likes.size()));
        return ApiHandler.ok(data);
    }

    /** {msg_id} -> GetLikeResponse {like_list: [{like_tit (name), like_stit (time), usr_img}]}. */
    static JsonObject likeList(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(notice(r, r.parent()), "likes")) {
            JsonObject like = new JsonObject();
            like.addProperty("like_stit", Store.str(e.getAsJsonObject(), "time"));
            list.add(withParent(r, e.getAsJsonObject(), "like_tit", like));
        }
        return listReply("like_list", list);
    }

    /** {msg_id} -> CommentLoadResponse {com_list: [{com_id, usr_nam, usr_img, com_cont, com_time}]}, oldest first. */
    static JsonObject comments(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(notice(r, r.parent()), "comments")) {
            JsonObject comment = StartHandlers.pick(e.getAsJsonObject(), "com_id", "com_cont", "com_time");
            list.add(withParent(r, e.getAsJsonObject(), "usr_nam", comment));
        }
        return listReply("com_list", list);
    }

    /** {msg_id, com_cont} -> BaseResponse: the parent's comment is added to the notice. */
    static JsonObject postComment(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject notice = notice(r, parent);
        if (r.str("com_cont").isEmpty()) {
            throw new ApiHandler.ApiError("Please enter a comment.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("com_id", r.store.newId());
        comment.addProperty("mobile", Store.str(parent, "mobile"));
        comment.addProperty("com_cont", r.str("com_cont"));
        comment.addProperty("com_time", now());
        array(notice, "comments").add(comment);
        return ApiHandler.ok(comment);
    }

    /** {sch_id, msg_id} -> UpdatedeliveyResponse: the installation has read the message (once each). */
    static JsonObject updateDelivery(ApiRequest r) {
        r.parent();
        if (r.str("msg_id").isEmpty()) {
            throw new ApiHandler.ApiError("No message.");
        }
        JsonObject receipt = receipt(r, r.str("msg_id"));
        if (receipt != null) {
            return ApiHandler.ok(receipt);
        }
        receipt = new JsonObject();
        receipt.addProperty("msg_id", r.str("msg_id"));
        receipt.addProperty("ins_key", r.str("inst_key"));
        receipt.addProperty("sch_id", r.str("sch_id"));
        receipt.addProperty("time", now());
        r.store.list("receipts").add(receipt);
        return ApiHandler.ok(receipt);
    }

    /** One notice as NoticeBoardMessageList reads it, for this parent and installation. */
    static JsonObject message(ApiRequest r, JsonObject parent, JsonObject school, JsonObject n) {
        JsonObject m = StartHandlers.pick(n, "msg_id", "msg_typ", "msg_tit", "tit_name", "msg_text", "msg_time");
        m.addProperty("msg_img", Store.str(school, "sch_logo"));
        m.add("media_cont", array(n, "media_cont").deepCopy());
        m.addProperty("like_cnt", String.valueOf(array(n, "likes").size()));
        m.addProperty("like_stat", byMobile(array(n, "likes"), Store.str(parent, "mobile")) != null ? "Y" : "N");
        m.addProperty("com_cnt", String.valueOf(array(n, "comments").size()));
        m.addProperty("edi_stat", "N");
        m.addProperty("del_stat", "N");
        m.addProperty("shr_stat", "N");
        m.addProperty("delivery_stat", receipt(r, Store.str(n, "msg_id")) != null ? "R" : "P");
        return m;
    }

    /** out with the name and avatar of the parent whose "mobile" the item holds, under nameKey and usr_img. */
    private static JsonObject withParent(ApiRequest r, JsonObject item, String nameKey, JsonObject out) {
        JsonObject who = r.store.parentByMobile(Store.str(item, "mobile"));
        out.addProperty(nameKey, Store.str(who, "name"));
        out.addProperty("usr_img", Store.str(who, "usr_img"));
        return out;
    }

    private static JsonObject listReply(String key, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(key, list);
        return ApiHandler.ok(data);
    }

    /** The receipt of the message from the requesting installation, or null. */
    private static JsonObject receipt(ApiRequest r, String msgId) {
        for (JsonObject receipt : r.store.all("receipts", "msg_id", msgId)) {
            if (Store.str(receipt, "ins_key").equals(r.str("inst_key"))) {
                return receipt;
            }
        }
        return null;
    }

    /** The notice (or lounge post) msg_id when the parent may see it, else an "E" reply. */
    private static JsonObject notice(ApiRequest r, JsonObject parent) {
        JsonObject notice = r.store.find("notices", "msg_id", r.str("msg_id"));
        if (notice == null) {
            notice = r.store.find("lounge", "msg_id", r.str("msg_id"));
        }
        if (notice == null || !forParent(r.store, parent, notice)) {
            throw new ApiHandler.ApiError("This notice is no longer available.");
        }
        return notice;
    }

    static boolean forParent(Store store, JsonObject parent, JsonObject notice) {
        JsonArray stuIds = array(notice, "stu_ids");
        for (JsonObject s : store.students(Store.str(parent, "mobile"), Store.str(notice, "sch_id"))) {
            if (stuIds.size() == 0 || stuIds.contains(s.get("stu_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The notice's array under key, added empty when absent. */
    private static JsonArray array(JsonObject notice, String key) {
        if (!notice.has(key) || !notice.get(key).isJsonArray()) {
            notice.add(key, new JsonArray());
        }
        return notice.getAsJsonArray(key);
    }

    private static JsonObject byMobile(JsonArray items, String mobile) {
        for (JsonElement e : items) {
            if (Store.str(e.getAsJsonObject(), "mobile").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.ENGLISH));
    }
}
