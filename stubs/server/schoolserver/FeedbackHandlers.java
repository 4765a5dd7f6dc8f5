// Replacement for the school's server: the feedback APIs (threads, a thread's posts, replies, new feedback).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Threads live in the seed's "feedback" section: {master_id, ticketid, sch_id, mobile, stu_id, cat_id,
 * subject, status, posts[{by P|S|C, user_name, req_user, msg, post_tm, bgcolor, files[url]}]}. Posts by
 * the parent (P) show on the right, the school's (S) on the left, status lines (C) in the centre.
 */
final class FeedbackHandlers {

    /** Thumbnails the seed's media section provides for attachments that are no image. */
    private static final String DOCUMENT_THUMB = "{base}files/fb_document.png";
    private static final String VIDEO_THUMB = "{base}files/fb_video.png";

    private FeedbackHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getFBListApi_v1", FeedbackHandlers::threads);
        handlers.put("viewPostListApi_v1", FeedbackHandlers::thread);
        handlers.put("replyPostApi_v1", FeedbackHandlers::reply);
        handlers.put("addNewPostApi_v1", FeedbackHandlers::addNew);
    }

    /** {sch_id} -> FeedbackData: the parent's threads in the school, newest first; "N" when none. */
    static JsonObject threads(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        List<JsonObject> mine = r.store.newestOf("feedback", Store.str(school, "sch_id"), Store.str(parent, "mobile"));
        JsonArray list = new JsonArray();
        for (JsonObject t : mine) {
            JsonArray posts = t.getAsJsonArray("posts");
            JsonObject first = posts.get(0).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("master_id", Store.str(t, "master_id"));
            row.addProperty("cat_name", Store.str(category(school, Store.str(t, "cat_id")), "cat_name"));
            row.addProperty("subject", Store.str(t, "subject"));
            row.addProperty("msg", Store.str(first, "msg"));
            row.addProperty("post_tm", Store.str(first, "post_tm"));
            row.addProperty("status", Store.str(t, "status"));
            row.addProperty("upd_cont", String.valueOf(posts.size() - 1));
            row.add("feed_att", attachments(first));
            list.add(row);
        }
        return list.size() == 0 ? ApiHandler.none(list) : ApiHandler.ok(list);
    }

    /** {sch_id, master_id} -> FeedbackDetailData: subject, ticket id and the posts in order. */
    static JsonObject thread(ApiRequest r) {
        JsonObject t = own(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            String by = Store.str(post, "by");
            JsonObject row = new JsonObject();
            row.addProperty("align", by.equals("P") ? "R" : by.equals("S") ? "L" : "C");
            row.addProperty("user_name", Store.str(post, "user_name"));
            row.addProperty("req_user", Store.str(post, "req_user"));
            row.addProperty("msg", Store.str(post, "msg"));
            row.addProperty("post_tm", Store.str(post, "post_tm"));
            row.addProperty("bgcolor", post.has("bgcolor") ? Store.str(post, "bgcolor") : "#FFFFFF");
            row.add("feed_att", attachments(post));
            data.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("subject", Store.str(t, "subject"));
        detail.addProperty("ticketid", Store.str(t, "ticketid"));
        detail.add("data", data);
        return ApiHandler.ok(detail);
    }

    /** Multipart {master_id, msg, ...} + msg_files[i]: the parent's reply, kept with its files. */
    static JsonObject reply(ApiRequest r) {
        JsonObject t = own(r);
        t.getAsJsonArray("posts").add(post(r, r.parent()));
        return ApiHandler.ok(new JsonObject());
    }

    /**
     * {sch_id, user_id, cat_id, subject, msg, sub_flag} (encrypted form, or multipart with msg_files[i]):
     * a new thread; with sub_flag "Y" the subject is the key of one of the category's sub categories.
     */
    static JsonObject addNew(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        JsonObject category = category(school, r.str("cat_id"));
        if (category == null) {
            throw new ApiHandler.ApiError("Please choose a category.");
        }
        String subject = r.str("subject");
        if (r.str("sub_flag").equals("Y")) {
            subject = "";
            for (JsonElement sub : category.getAsJsonArray("sub_cat_list")) {
                if (Store.str(sub.getAsJsonObject(), "key").equals(r.str("subject"))) {
                    subject = Store.str(sub.getAsJsonObject(), "value");
                }
            }
        }
        boolean student = false;
        for (JsonObject s : r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"))) {
            student |= Store.str(s, "stu_id").equals(r.str("user_id"));
        }
        if (!student) {
            throw new ApiHandler.ApiError("Please choose a student.");
        }
        if (subject.isEmpty()) {
            throw new ApiHandler.ApiError("Please enter a subject.");
        }
        String id = r.store.newId();
        JsonObject t = new JsonObject();
        t.addProperty("master_id", id);
        t.addProperty("ticketid", "FB-" + id);
        t.addProperty("sch_id", Store.str(school, "sch_id"));
        t.addProperty("mobile", Store.str(parent, "mobile"));
        t.addProperty("stu_id", r.str("user_id"));
        t.addProperty("cat_id", r.str("cat_id"));
        t.addProperty("subject", subject);
        t.addProperty("status", "Open");
        JsonArray posts = new JsonArray();
        posts.add(post(r, parent));
        t.add("posts", posts);
        r.store.list("feedback").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("master_id", id);
        return ApiHandler.ok(data);
    }

    /** The thread master_id of the parent in the school sch_id, else an "E" reply. */
    private static JsonObject own(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        JsonObject t = r.store.find("feedback", "master_id", r.str("master_id"));
        if (t == null || !Store.str(t, "sch_id").equals(Store.str(school, "sch_id"))
                || !Store.str(t, "mobile").equals(Store.str(parent, "mobile"))) {
            throw new ApiHandler.ApiError("Feedback not found.");
        }
        return t;
    }

    /** The parent's post of msg with the request's msg_files[i] parts. */
    private static JsonObject post(ApiRequest r, JsonObject parent) {
        if (r.str("msg").isEmpty()) {
            throw new ApiHandler.ApiError("Message can't be empty.");
        }
        JsonArray files = new JsonArray();
        for (ApiRequest.Upload u : r.files) {
            if (u.field.startsWith("msg_files")) {
                files.add(u.url);
            }
        }
        JsonObject post = new JsonObject();
        post.addProperty("by", "P");
        post.addProperty("user_name", Store.str(parent, "name"));
        post.addProperty("req_user", "Parent");
        post.addProperty("msg", r.str("msg"));
        post.addProperty("post_tm", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date()));
        post.add("files", files);
        return post;
    }

    /** FeedbackAttachment {att_typ "pdf" (documents), "mp4" (videos) or "img", att_url, att_img}. */
    private static JsonArray attachments(JsonObject post) {
        JsonArray list = new JsonArray();
        for (JsonElement f : post.has("files") ? post.getAsJsonArray("files") : new JsonArray()) {
            String url = f.getAsString();
            String ext = url.substring(url.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            boolean document = ext.matches("pdf|docx?|xlsx?|pptx?");
            boolean video = ext.matches("mp4|3gp|mov");
            JsonObject att = new JsonObject();
            att.addProperty("att_typ", document ? "pdf" : video ? "mp4" : "img");
            att.addProperty("att_url", url);
            att.addProperty("att_img", document ? DOCUMENT_THUMB : video ? VIDEO_THUMB : url);
            list.add(att);
        }
        return list;
    }

    private static JsonObject category(JsonObject school, String catId) {
        for (JsonElement c : school.has("fb_config") ? school.getAsJsonArray("fb_config") : new JsonArray()) {
            if (Store.str(c.getAsJsonObject(), "cat_id").equals(catId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
