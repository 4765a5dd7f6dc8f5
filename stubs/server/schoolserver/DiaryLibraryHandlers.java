// Replacement for the school's server: the class diary, assignments (with submission) and content library APIs.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DiaryLibraryHandlers {

    /** Rows per page of a paged list (seq_code is the index of a page's first row). */
    static final int PAGE = 10;

    private DiaryLibraryHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getDiarySubjects", DiaryLibraryHandlers::subjects);
        handlers.put("getLibrarySubjects", DiaryLibraryHandlers::subjects);
        handlers.put("getClassDiary_v2", DiaryLibraryHandlers::getClassDiary);
        handlers.put("getAssignments", DiaryLibraryHandlers::getAssignments);
        handlers.put("submitAssignment_v2", DiaryLibraryHandlers::submitAssignment);
        handlers.put("getStudentLib_v3", DiaryLibraryHandlers::getStudentLib);
    }

    /** {sch_id} -> {subject_list: [{sub_id, subject_name}]}: the school's subjects. */
    static JsonObject subjects(ApiRequest r) {
        JsonObject school = r.school(r.parent());
        JsonArray list = new JsonArray();
        for (JsonObject s : r.store.all("subjects", "sch_id", Store.str(school, "sch_id"))) {
            list.add(StartHandlers.pick(s, "sub_id", "subject_name"));
        }
        JsonObject data = new JsonObject();
        data.add("subject_list", list);
        return ApiHandler.ok(data);
    }

    /** {seq_code, stu_id, ser_key, sub_id, dt_filter, cd_typ} -> diary_list grouped by date, stu_id, student_list. */
    static JsonObject getClassDiary(ApiRequest r) {
        JsonObject student = student(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : forStudent(r, "diary", student)) {
            if (matches(r, e, "diary_date", "title", "description")
                    && (r.str("cd_typ").isEmpty() || r.str("cd_typ").equals(Store.str(e, "diary_typ")))) {
                JsonObject row = e.deepCopy();
                row.addProperty("view", "D");
                rows.add(row);
            }
        }
        JsonObject data = studentData(r, student);
        data.add("diary_list", groups(page(rows, r.str("seq_code")), "diary_date", "diary_list_bean"));
        return ApiHandler.ok(data);
    }

    /** {seq_code, stu_id, periodic_code} -> live_class_list grouped by start date, paging codes, sfile_cnt. */
    static JsonObject getAssignments(ApiRequest r) {
        JsonObject student = student(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.store.all("assignments", "stu_id", Store.str(student, "stu_id"))) {
            JsonObject row = a.deepCopy();
            row.addProperty("view", "A");
            row.addProperty("stu_name", Store.str(student, "stu_name"));
            rows.add(row);
        }
        int from = StartHandlers.number(r.str("seq_code"));
        List<JsonObject> page = page(rows, r.str("seq_code"));
        JsonObject data = studentData(r, student);
        data.addProperty("stu_id", StartHandlers.number(Store.str(student, "stu_id")));
        data.add("live_class_list", groups(page, "start_date", "assignment_bean"));
        data.addProperty("seq_code", String.valueOf(from + page.size()));
        data.addProperty("periodic_code", from + page.size() >= rows.size() ? "E" : r.str("periodic_code"));
        data.addProperty("sfile_cnt", Store.str(r.store.school(r.str("sch_id")), "sfile_cnt"));
        return ApiHandler.ok(data);
    }

    /** Multipart {stu_id, refid, assign_id} + sub_files[i], vid_files: stores the files, marks it submitted. */
    static JsonObject submitAssignment(ApiRequest r) {
        JsonObject student = student(r);
        JsonObject assignment = null;
        for (JsonObject a : r.store.all("assignments", "assign_id", r.str("assign_id"))) {
            if (Store.str(a, "stu_id").equals(Store.str(student, "stu_id"))) {
                assignment = a;
            }
        }
        if (assignment == null) {
            throw new ApiHandler.ApiError("Assignment not found.");
        }
        if (r.files.isEmpty()) {
            throw new ApiHandler.ApiError("Please attach a file.");
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("assign_id", r.str("assign_id"));
        submission.addProperty("stu_id", Store.str(student, "stu_id"));
        JsonArray files = new JsonArray();
        for (ApiRequest.Upload f : r.files) {
            JsonObject file = new JsonObject();
            file.addProperty("field", f.field);
            file.addProperty("name", f.fileName);
            file.addProperty("url", f.url);
            files.add(file);
        }
        submission.add("files", files);
        r.store.list("submissions").add(submission);
        assignment.addProperty("status", "Submitted");
        assignment.addProperty("submited_file", r.files.get(0).url);
        return ApiHandler.ok(new JsonPrimitive("Assignment submitted successfully."));
    }

    /** {seq_code, stu_id, ser_key, sub_id, dt_filter} -> library_list (media carry stu_id), stu_id, student_list. */
    static JsonObject getStudentLib(ApiRequest r) {
        JsonObject student = student(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : forStudent(r, "library", student)) {
            if (matches(r, item, "con_date", "con_tit", "con_desc")) {
                JsonObject row = item.deepCopy();
                for (JsonElement m : row.getAsJsonArray("media")) {
                    m.getAsJsonObject().addProperty("stu_id", Store.str(student, "stu_id"));
                }
                rows.add(row);
            }
        }
        JsonArray list = new JsonArray();
        page(rows, r.str("seq_code")).forEach(list::add);
        JsonObject data = studentData(r, student);
        data.add("library_list", list);
        return ApiHandler.ok(data);
    }

    /** The request's stu_id among the parent's students of sch_id; 0 or none = the first of them. */
    private static JsonObject student(ApiRequest r) {
        JsonObject parent = r.parent();
        r.school(parent);
        List<JsonObject> students = r.store.students(Store.str(parent, "mobile"), r.str("sch_id"));
        for (JsonObject s : students) {
            if (StartHandlers.number(r.str("stu_id")) == 0 || Store.str(s, "stu_id").equals(r.str("stu_id"))) {
                return s;
            }
        }
        throw new ApiHandler.ApiError("Student not found.");
    }

    /** {stu_id, student_list: [{id, name}]}: the chosen student and the parent's students in the school. */
    private static JsonObject studentData(ApiRequest r, JsonObject student) {
        JsonArray list = new JsonArray();
        for (JsonObject s : r.store.students(Store.str(student, "mobile"), Store.str(student, "sch_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(s, "stu_id"));
            o.addProperty("name", Store.str(s, "stu_name"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("stu_id", Store.str(student, "stu_id"));
        data.add("student_list", list);
        return data;
    }

    /** The section's items of the student's school meant for all (stu_ids empty) or for this student. */
    private static List<JsonObject> forStudent(ApiRequest r, String section, JsonObject student) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : r.store.all(section, "sch_id", Store.str(student, "sch_id"))) {
            JsonArray ids = o.has("stu_ids") ? o.getAsJsonArray("stu_ids") : new JsonArray();
            if (ids.size() == 0 || ids.contains(new JsonPrimitive(Store.str(student, "stu_id")))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The filters sub_id ("0" or none = all), dt_filter (the date key) and ser_key (in the text keys). */
    private static boolean matches(ApiRequest r, JsonObject o, String dateKey, String... textKeys) {
        String subId = r.str("sub_id");
        if (!subId.isEmpty() && !subId.equals("0") && !subId.equals(Store.str(o, "sub_id"))) {
            return false;
        }
        if (!r.str("dt_filter").isEmpty() && !r.str("dt_filter").equals(Store.str(o, dateKey))) {
            return false;
        }
        String key = r.str("ser_key").toLowerCase();
        for (String k : textKeys) {
            if (Store.str(o, k).toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The rows of one page, from index seq_code. */
    private static List<JsonObject> page(List<JsonObject> rows, String seqCode) {
        int from = Math.min(StartHandlers.number(seqCode), rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    /** [{title: the key's value, beanKey: [rows]}] in the order the values first appear. */
    private static JsonArray groups(List<JsonObject> rows, String key, String beanKey) {
        Map<String, JsonArray> byKey = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            byKey.computeIfAbsent(Store.str(row, key), k -> new JsonArray()).add(row);
        }
        JsonArray groups = new JsonArray();
        byKey.forEach((title, beans) -> {
            JsonObject group = new JsonObject();
            group.addProperty("title", title);
            group.add(beanKey, beans);
            groups.add(group);
        });
        return groups;
    }
}
