// Replacement for the school's server: the lounge's APIs (the posts, and the older screens' folders).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The lounge on the seed's section "lounge", one post an object of the notices' shape (see
 * NoticeBoardHandlers, whose postNblike and updateDeliveryStatus_v2 also take lounge posts). The
 * older lounge screens show each post of images (msg_typ I), audio (V), video (M) or documents (P)
 * as a folder, a Document: {doc_ref (msg_id), doc_name (msg_tit), doc_date, doc_time (msg_time),
 * doc_typ ("D" documents, "M" media), con_typ (media: I, A or V), doc_data: its media_cont as
 * [{itm_name (the file's name without extension), itm_url (m_url), itm_thum (m_img)}]}.
 */
final class LoungeHandlers {

    private static final String TYPES = "IVMP";

    private LoungeHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getLoungeData_v2", r -> NoticeBoardHandlers.board(r, "lounge"));
        handlers.put("getLoungeData", r -> folders(r, null));
        handlers.put("getLoungeDataById", r -> folders(r, r.str("loung_id")));
    }

    /**
     * {sch_id} -> LoungeDataList {lon_dat: the folders the parent may see, newest first};
     * with loung_id (getLoungeDataById) only that folder, none when the parent may not see it.
     */
    static JsonObject folders(ApiRequest r, String id) {
        JsonObject parent = r.parent();
        JsonArray folders = new JsonArray();
        for (JsonObject post : NoticeBoardHandlers.posts(r, parent, r.school(parent), "lounge")) {
            String type = Store.str(post, "msg_typ");
            if (!type.isEmpty() && TYPES.contains(type) && (id == null || id.equals(Store.str(post, "msg_id")))) {
                folders.add(folder(post, type));
            }
        }
        JsonObject data = new JsonObject();
        data.add("lon_dat", folders);
        return ApiHandler.ok(data);
    }

    private static JsonObject folder(JsonObject post, String type) {
        JsonObject doc = new JsonObject();
        doc.addProperty("doc_ref", Store.str(post, "msg_id"));
        doc.addProperty("doc_name", Store.str(post, "msg_tit"));
        doc.addProperty("doc_date", Store.str(post, "msg_date"));
        doc.addProperty("doc_time", Store.str(post, "msg_time"));
        doc.addProperty("doc_typ", type.equals("P") ? "D" : "M");
        doc.addProperty("con_typ", type.equals("I") ? "I" : type.equals("V") ? "A" : type.equals("M") ? "V" : "");
        JsonArray items = new JsonArray();
        for (JsonElement e : post.has("media_cont") ? post.getAsJsonArray("media_cont") : new JsonArray()) {
            String url = Store.str(e.getAsJsonObject(), "m_url");
            String name = url.substring(url.lastIndexOf('/') + 1);
            JsonObject item = new JsonObject();
            item.addProperty("itm_name", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            item.addProperty("itm_url", url);
            item.addProperty("itm_thum", Store.str(e.getAsJsonObject(), "m_img"));
            items.add(item);
        }
        doc.add("doc_data", items);
        return doc;
    }
}
