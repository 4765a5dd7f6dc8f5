// Replacement for the school's server: the classroom APIs (profile, photo, attendance, marks, reports, fees, messages).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed sections, each item tied to a student by stu_id:
 * profiles {stu_id, stu_image, stu_adm_no, stu_mob, alt_mob, stu_email, stu_dob, bld_grp, land_line, addr,
 * photo_edit} (StudentProfileListData's keys; stu_name, stu_class, stu_sec come from students' stu_name,
 * class, division); attendance {stu_id, date, type A|L}; marks {stu_id, exm_name, exm_tmstamp,
 * exm_cont [{sub_name, sub_mrk}]}; reports {stu_id, rep_id, rep_name, rep_ref, rep_tmstamp, file (a "media"
 * name; empty: not published)}; fee_lines {stu_id, fee_cat, fee_mon (0 = Dec .. 11 = Nov, as the app's month
 * map), fee_amt, paid_amd, due_on, paid_on}; messages {stu_id, msg_catg ("Home Work" goes to hw_msg),
 * msg_type (V: msg_cont is the voice file's URL), msg_cont, msg_tar_head, msg_sta, msg_tsmp}.
 */
final class ClassroomHandlers {

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private ClassroomHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getStudentProfile", ClassroomHandlers::getStudentProfile);
        handlers.put("stuPhotoUpload", ClassroomHandlers::stuPhotoUpload);
        handlers.put("getAttendanceData", ClassroomHandlers::getAttendanceData);
        handlers.put("getMarkReportData", ClassroomHandlers::getMarkReportData);
        handlers.put("getReportDownload", ClassroomHandlers::getReportDownload);
        handlers.put("getFeeData", ClassroomHandlers::getFeeData);
        handlers.put("getRecentMessages", ClassroomHandlers::getRecentMessages);
    }

    /** {sch_id} -> StudentProfileList {stu_list}: the parent's students in the school with their profiles. */
    static JsonObject getStudentProfile(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        JsonArray list = new JsonArray();
        for (JsonObject s : r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"))) {
            JsonObject profile = r.store.find("profiles", "stu_id", Store.str(s, "stu_id"));
            JsonObject item = profile == null ? new JsonObject() : profile.deepCopy();
            item.addProperty("stu_id", Store.str(s, "stu_id"));
            item.addProperty("stu_name", Store.str(s, "stu_name"));
            item.addProperty("stu_class", Store.str(s, "class"));
            item.addProperty("stu_sec", Store.str(s, "division"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("stu_list", list);
        return ApiHandler.ok(data);
    }

    /** Multipart data {sch_id, stu_id} + img_files: the file becomes the student's photo. */
    static JsonObject stuPhotoUpload(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        ApiRequest.Upload photo = null;
        for (ApiRequest.Upload upload : r.files) {
            photo = upload.field.equals("img_files") ? upload : photo;
        }
        if (photo == null) {
            throw new ApiHandler.ApiError("No photo was received.");
        }
        JsonObject profile = r.store.find("profiles", "stu_id", stuId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("stu_id", stuId);
            r.store.list("profiles").add(profile);
        }
        profile.addProperty("stu_image", photo.url);
        JsonObject data = new JsonObject();
        data.addProperty("stu_image", photo.url);
        return ApiHandler.ok(data);
    }

    /** {sch_id, stu_id} -> AbsentLateDataList {abst_list, late_list}: per month a header row, then its days. */
    static JsonObject getAttendanceData(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        List<JsonObject> attendance = r.store.all("attendance", "stu_id", stuId);
        return ok("abst_list", days(attendance, "A"), "late_list", days(attendance, "L"));
    }

    private static JsonArray days(List<JsonObject> attendance, String type) {
        List<LocalDate> dates = new ArrayList<>();
        for (JsonObject a : attendance) {
            if (Store.str(a, "type").equals(type)) {
                dates.add(LocalDate.parse(Store.str(a, "date")));
            }
        }
        dates.sort(Comparator.reverseOrder());
        JsonArray rows = new JsonArray();
        String month = "";
        int count = 0;
        for (LocalDate date : dates) {
            if (!MONTH.format(date).equals(month)) {
                month = MONTH.format(date);
                count = 0;
                rows.add(row("H", month, ""));
            }
            rows.add(row(DAY.format(date), DATE.format(date), String.valueOf(++count)));
        }
        return rows;
    }

    private static JsonObject row(String days, String dates, String cnt) {
        JsonObject row = new JsonObject();
        row.addProperty("days", days);
        row.addProperty("dates", dates);
        row.addProperty("cnt", cnt);
        return row;
    }

    /** {sch_id, stu_id} -> ExamDataList {mrk_list, rep_list}, newest first; a report's rep_url is its rep_id. */
    static JsonObject getMarkReportData(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        JsonArray marks = new JsonArray();
        for (JsonObject exam : newestFirst(r.store.all("marks", "stu_id", stuId), "exm_tmstamp")) {
            JsonObject item = exam.deepCopy();
            item.remove("stu_id");
            int order = 0;
            for (JsonElement subject : item.getAsJsonArray("exm_cont")) {
                subject.getAsJsonObject().addProperty("sub_ord", String.valueOf(++order));
            }
            marks.add(item);
        }
        JsonArray reports = new JsonArray();
        for (JsonObject report : newestFirst(r.store.all("reports", "stu_id", stuId), "rep_tmstamp")) {
            JsonObject item = report.deepCopy();
            item.remove("stu_id");
            item.remove("file");
            item.add("rep_url", item.remove("rep_id"));
            reports.add(item);
        }
        return ok("mrk_list", marks, "rep_list", reports);
    }

    /** {sch_id, stu_id, rep_id} -> ExamReportData {tmp_url}: the report's file, once it is published. */
    static JsonObject getReportDownload(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        for (JsonObject report : r.store.all("reports", "stu_id", stuId)) {
            if (Store.str(report, "rep_id").equals(r.str("rep_id"))) {
                if (Store.str(report, "file").isEmpty()) {
                    throw new ApiHandler.ApiError("This report card is not published yet.");
                }
                JsonObject data = new JsonObject();
                data.addProperty("tmp_url", "{base}files/" + Store.str(report, "file"));
                return ApiHandler.ok(data);
            }
        }
        throw new ApiHandler.ApiError("Report not found.");
    }

    /**
     * {sch_id, stu_id} -> FeeActivityGetData: fee_data (per category its months with amount, paid and
     * balance) and fee_stat (amount due now and its earliest due date, "O" when overdue; total balance;
     * total paid and the last payment's date).
     */
    static JsonObject getFeeData(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        long due = 0, total = 0, paid = 0;
        String dueDate = "", lastPaid = "", today = LocalDate.now().toString();
        for (JsonObject line : r.store.all("fee_lines", "stu_id", stuId)) {
            long amount = Long.parseLong(Store.str(line, "fee_amt"));
            long paidAmount = Long.parseLong(Store.str(line, "paid_amd"));
            JsonObject month = new JsonObject();
            month.addProperty("fee_mon", Store.str(line, "fee_mon"));
            month.addProperty("fee_amt", String.valueOf(amount));
            month.addProperty("paid_amd", String.valueOf(paidAmount));
            month.addProperty("balance_amt", String.valueOf(amount - paidAmount));
            categories.computeIfAbsent(Store.str(line, "fee_cat"), k -> new JsonArray()).add(month);
            total += amount - paidAmount;
            paid += paidAmount;
            String dueOn = Store.str(line, "due_on");
            if (amount > paidAmount && dueOn.compareTo(today) <= 0) {
                due += amount - paidAmount;
                dueDate = dueDate.isEmpty() || dueOn.compareTo(dueDate) < 0 ? dueOn : dueDate;
            }
            lastPaid = Store.str(line, "paid_on").compareTo(lastPaid) > 0 ? Store.str(line, "paid_on") : lastPaid;
        }
        JsonArray feeData = new JsonArray();
        categories.forEach((name, months) -> {
            JsonObject category = new JsonObject();
            category.addProperty("fee_cat_name", name);
            category.add("fee_cat_list", months);
            feeData.add(category);
        });
        JsonObject status = new JsonObject();
        status.addProperty("fee_dues", due > 0 ? "O" : "");
        status.addProperty("fees_due", String.valueOf(due));
        status.addProperty("fees_ddat", dueDate);
        status.addProperty("fees_tdue", String.valueOf(total));
        status.addProperty("fee_paid", String.valueOf(paid));
        status.addProperty("fees_lpaydt", lastPaid);
        status.addProperty("online_pay", "N");
        JsonArray stat = new JsonArray();
        stat.add(status);
        return ok("fee_data", feeData, "fee_stat", stat);
    }

    /** {sch_id, stu_id} -> RecentMessageList: homework (msg_catg "Home Work") in hw_msg, the rest in ss_msg, newest first. */
    static JsonObject getRecentMessages(ApiRequest r) {
        String stuId = Store.str(student(r), "stu_id");
        JsonArray homework = new JsonArray();
        JsonArray specific = new JsonArray();
        for (JsonObject message : newestFirst(r.store.all("messages", "stu_id", stuId), "msg_tsmp")) {
            JsonObject item = message.deepCopy();
            item.remove("stu_id");
            (Store.str(message, "msg_catg").equals("Home Work") ? homework : specific).add(item);
        }
        return ok("hw_msg", homework, "ss_msg", specific);
    }

    /** The student stu_id when the parent has this student in school sch_id, else an "E" reply. */
    private static JsonObject student(ApiRequest r) {
        JsonObject parent = r.parent();
        JsonObject school = r.school(parent);
        for (JsonObject s : r.store.students(Store.str(parent, "mobile"), Store.str(school, "sch_id"))) {
            if (Store.str(s, "stu_id").equals(r.str("stu_id"))) {
                return s;
            }
        }
        throw new ApiHandler.ApiError("Student not found.");
    }

    private static JsonObject ok(String key1, JsonArray list1, String key2, JsonArray list2) {
        JsonObject data = new JsonObject();
        data.add(key1, list1);
        data.add(key2, list2);
        return ApiHandler.ok(data);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String key) {
        items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, key)).reversed());
        return items;
    }
}
