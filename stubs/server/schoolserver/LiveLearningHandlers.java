// Replacement for the school's server: live classes, live-teaching videos and online tests (with the test page).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LiveLearningHandlers {

    /** Live-class periods in paging order and their group titles; "E" ends the paging. */
    private static final String[][] PERIODS = {{"L", "Live now"}, {"U", "Upcoming"}, {"C", "Completed"}};

    private LiveLearningHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getLiveClass_v4", LiveLearningHandlers::getLiveClass);
        handlers.put("joinTelratroClass", LiveLearningHandlers::joinClass);
        handlers.put("getLiveTeachingVideo", r -> videoReply(r, null));
        handlers.put("getLiveTeachingSearch", r -> videoReply(r, r.str("search_key")));
        handlers.put("getLiveTeachingVideoById", LiveLearningHandlers::relatedVideos);
        handlers.put("getOnlineTestUrl", LiveLearningHandlers::getOnlineTestUrl);
    }

    /**
     * {stu_id (0: the first child), periodic_code, seq_code} -> LiveClassResponse: the child's classes
     * of the first period from periodic_code that has any, as one titled group; periodic_code is the
     * next such period or "E", seq_code counts the rows sent.
     */
    static JsonObject getLiveClass(ApiRequest r) {
        List<JsonObject> students = students(r);
        JsonObject student = chosen(r, students);
        int from = 0;
        while (from < PERIODS.length && !PERIODS[from][0].equals(r.str("periodic_code"))) {
            from++;
        }
        int period = nextPeriod(r, student, from);
        JsonArray groups = new JsonArray();
        int rows = 0;
        if (period >= 0) {
            JsonArray items = new JsonArray();
            for (JsonObject c : classes(r, student, PERIODS[period][0])) {
                JsonObject row = c.deepCopy();
                row.addProperty("view", "L");
                row.addProperty("stu_name", Store.str(student, "stu_name"));
                items.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", PERIODS[period][1]);
            group.add("announcement_bean", items);
            groups.add(group);
            rows = items.size();
        }
        int next = period < 0 ? -1 : nextPeriod(r, student, period + 1);
        JsonObject data = choice(students, student);
        data.add("live_class_list", groups);
        data.addProperty("periodic_code", next < 0 ? "E" : PERIODS[next][0]);
        data.addProperty("seq_code", String.valueOf(number(r.str("seq_code")) + rows));
        return ApiHandler.ok(data);
    }

    /** {live_id, acc_year, stu_id}: the child joins an open class; its status shows "Joined" from then on. */
    static JsonObject joinClass(ApiRequest r) {
        JsonObject student = chosen(r, students(r));
        JsonObject live = null;
        for (JsonObject c : r.store.all("live_classes", "live_id", r.str("live_id"))) {
            if (Store.str(c, "stu_id").equals(Store.str(student, "stu_id"))) {
                live = c;
            }
        }
        if (live == null || !Store.str(live, "acc_year").equals(r.str("acc_year"))) {
            throw new ApiHandler.ApiError("Live class not found.");
        }
        if (!"Y".equals(Store.str(live, "enable_join"))) {
            throw new ApiHandler.ApiError("This class is not open to join.");
        }
        live.addProperty("att_status", "Joined");
        JsonObject data = new JsonObject();
        data.addProperty("room_id", Store.str(live, "room_id"));
        return ApiHandler.ok(data);
    }

    /** {tab_flag, search_key} -> TabData: the school's videos of the tab, matching the key when given. */
    static JsonObject videoReply(ApiRequest r, String searchKey) {
        r.school(r.parent());
        return ApiHandler.ok(tabData(videos(r, searchKey), searchKey));
    }

    /** {tab_id, tab_flag, search_key} -> TabData: the videos related to tab_id (same tab and search), less itself. */
    static JsonObject relatedVideos(ApiRequest r) {
        r.school(r.parent());
        List<JsonObject> related = videos(r, r.str("search_key"));
        if (!related.removeIf(v -> Store.str(v, "tab_id").equals(r.str("tab_id")))) {
            throw new ApiHandler.ApiError("Video not found.");
        }
        return ApiHandler.ok(tabData(related, r.str("search_key")));
    }

    /** {stu_id (0: the first child)} -> OnlineTestResponse: the child's test page on this server. */
    static JsonObject getOnlineTestUrl(ApiRequest r) {
        List<JsonObject> students = students(r);
        JsonObject student = chosen(r, students);
        JsonObject data = choice(students, student);
        data.addProperty("url", "{base}onlinetest?sch_id=" + Store.str(student, "sch_id")
                + "&stu_id=" + Store.str(student, "stu_id"));
        return ApiHandler.ok(data);
    }

    /** The test page of a child of the school: its online tests, or null for no such child. */
    static String testPage(Store store, String schId, String stuId) {
        JsonObject student = store.find("students", "stu_id", stuId);
        if (student == null || !Store.str(student, "sch_id").equals(schId)) {
            return null;
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Online tests</title>"
                + "</head><body><h1>Online tests</h1><p>" + html(Store.str(student, "stu_name")) + "</p>");
        List<JsonObject> tests = store.all("online_tests", "stu_id", stuId);
        for (JsonObject t : tests) {
            page.append("<h2>").append(html(Store.str(t, "title"))).append("</h2><p>").append(html(Store.str(t, "subject")))
                    .append(": ").append(html(Store.str(t, "exam_start_at"))).append(" to ")
                    .append(html(Store.str(t, "exam_end_at"))).append("</p>");
        }
        return page.append(tests.isEmpty() ? "<p>No online tests.</p>" : "").append("</body></html>").toString();
    }

    private static List<JsonObject> students(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        return r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"));
    }

    /** The child stu_id names, the first one for 0 or none; an "E" reply for another parent's child. */
    private static JsonObject chosen(ApiRequest r, List<JsonObject> students) {
        String stuId = r.str("stu_id");
        for (JsonObject s : students) {
            if (stuId.isEmpty() || stuId.equals("0") || stuId.equals(Store.str(s, "stu_id"))) {
                return s;
            }
        }
        throw new ApiHandler.ApiError("Student not found.");
    }

    /** {stu_id, student_list: [{id, name}]}, as the live class and online test beans read them. */
    private static JsonObject choice(List<JsonObject> students, JsonObject student) {
        JsonArray list = new JsonArray();
        for (JsonObject s : students) {
            JsonObject kv = new JsonObject();
            kv.addProperty("id", number(Store.str(s, "stu_id")));
            kv.addProperty("name", Store.str(s, "stu_name"));
            list.add(kv);
        }
        JsonObject data = new JsonObject();
        data.addProperty("stu_id", number(Store.str(student, "stu_id")));
        data.add("student_list", list);
        return data;
    }

    private static List<JsonObject> classes(ApiRequest r, JsonObject student, String period) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : r.store.all("live_classes", "stu_id", Store.str(student, "stu_id"))) {
            if (Store.str(c, "period").equals(period)) {
                found.add(c);
            }
        }
        return found;
    }

    /** The first period from index from on that has classes for the child, or -1. */
    private static int nextPeriod(ApiRequest r, JsonObject student, int from) {
        for (int p = from; p < PERIODS.length; p++) {
            if (!classes(r, student, PERIODS[p][0]).isEmpty()) {
                return p;
            }
        }
        return -1;
    }

    /** The school's videos in the order of tab_flag (T: trending, R: newest, P: most viewed), filtered by key. */
    private static List<JsonObject> videos(ApiRequest r, String searchKey) {
        List<JsonObject> found = new ArrayList<>();
        String key = searchKey == null ? "" : searchKey.toLowerCase(Locale.ROOT);
        for (JsonObject v : r.store.all("live_teaching", "sch_id", r.str("sch_id"))) {
            String text = String.join(" ", Store.str(v, "title"), Store.str(v, "subject"), Store.str(v, "std"),
                    Store.str(v, "syllabus"), Store.str(v, "topic_desc")).toLowerCase(Locale.ROOT);
            if (text.contains(key)) {
                found.add(v);
            }
        }
        switch (r.str("tab_flag")) {
            case "T":
                found.sort(Comparator.comparingInt((JsonObject v) -> number(Store.str(v, "trend"))).reversed());
                break;
            case "R":
                found.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "added")).reversed());
                break;
            case "P":
                found.sort(Comparator.comparingInt((JsonObject v) -> number(Store.str(v, "views"))).reversed());
                break;
            default:
                break;
        }
        return found;
    }

    private static JsonObject tabData(List<JsonObject> videos, String searchKey) {
        JsonArray content = new JsonArray();
        for (JsonObject v : videos) {
            JsonObject row = v.deepCopy();
            row.addProperty("search_key", searchKey == null ? "" : searchKey);
            content.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("tab_content", content);
        return data;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
