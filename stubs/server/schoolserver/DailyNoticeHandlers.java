// Replacement for the school's server: the daily notices (the older list of the school's notices).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/** The daily notices are the notice board's notices (section "notices"), paged and searched as the board is. */
final class DailyNoticeHandlers {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private DailyNoticeHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getDailyNotice", DailyNoticeHandlers::getDailyNotice);
    }

    /**
     * {sch_id, seq_code, ser_str} -> MessageList {msg_list, seq_code}: the notice board's page for the
     * same school, cursor and search key, each notice as one message.
     */
    static JsonObject getDailyNotice(ApiRequest r) {
        JsonObject board = r.data.deepCopy();
        board.addProperty("ser_key", r.str("ser_str"));
        JsonObject reply = NoticeBoardHandlers.board(new ApiRequest(board, r.files, r.store), "notices");
        JsonObject page = reply.getAsJsonObject("res_data");
        JsonArray list = new JsonArray();
        for (JsonElement m : page.getAsJsonArray("msg_list")) {
            list.add(message(r.store, m.getAsJsonObject()));
        }
        page.add("msg_list", list);
        return reply;
    }

    /**
     * A board message as MessageListData reads it: msg_cont its text (a voice notice: its audio's URL),
     * msg_type, msg_tar_head its title, msg_catg whom it is for, msg_sta Read once its receipt is in,
     * msg_tsmp its time.
     */
    private static JsonObject message(Store store, JsonObject m) {
        JsonObject notice = store.find("notices", "msg_id", Store.str(m, "msg_id"));
        JsonArray media = m.getAsJsonArray("media_cont");
        boolean voice = "V".equals(Store.str(m, "msg_typ"));
        boolean forSome = notice.has("stu_ids") && notice.getAsJsonArray("stu_ids").size() > 0;
        JsonObject out = new JsonObject();
        out.addProperty("msg_cont", !voice ? Store.str(m, "msg_text")
                : media.size() > 0 ? Store.str(media.get(0).getAsJsonObject(), "m_url") : "");
        out.addProperty("msg_type", Store.str(m, "msg_typ"));
        out.addProperty("msg_tar_head", Store.str(m, "msg_tit"));
        out.addProperty("msg_catg", forSome ? "Specific Students" : "All Students");
        out.addProperty("msg_sta", "R".equals(Store.str(m, "delivery_stat")) ? "Read" : "New");
        out.addProperty("msg_tsmp", LocalDateTime.parse(Store.str(m, "msg_time"), SHOWN).format(STAMP));
        return out;
    }
}
