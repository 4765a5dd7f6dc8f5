// Replacement for the school's server: the timetable, assigned days, calendar and contacts APIs.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TimetableCalendarContactHandlers {

    /** The timetable's dat, as the app sends it. */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private TimetableCalendarContactHandlers() {
    }

    static void register(Map<String, ApiHandler> handlers) {
        handlers.put("getStudentTTById", TimetableCalendarContactHandlers::getStudentTTById);
        handlers.put("getTTHolidayList", TimetableCalendarContactHandlers::getTTHolidayList);
        handlers.put("getCalendarData", TimetableCalendarContactHandlers::getCalendarData);
        handlers.put("getContactData", TimetableCalendarContactHandlers::getContactData);
    }

    /**
     * {sch_id, stu_id, dat (dd-MM-yyyy)} -> [TimeTableList]: the periods of the student's class for
     * that weekday, or for the weekday the school assigned to the date; none on a holiday.
     */
    static JsonObject getStudentTTById(ApiRequest r) {
        JsonObject parent = r.parent();
        String schId = Store.str(r.school(parent), "sch_id");
        JsonObject student = null;
        for (JsonObject s : r.store.students(Store.str(parent, "mobile"), schId)) {
            if (Store.str(s, "stu_id").equals(r.str("stu_id"))) {
                student = s;
            }
        }
        if (student == null) {
            throw new ApiHandler.ApiError("Student not found.");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(r.str("dat"), APP_DATE);
        } catch (DateTimeParseException e) {
            throw new ApiHandler.ApiError("Invalid date.");
        }
        String day = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        for (JsonObject assigned : r.store.all("tt_days", "sch_id", schId)) {
            if (Store.str(assigned, "day_dte").equals(date.toString())) {
                day = Store.str(assigned, "day_nam");
            }
        }
        JsonArray periods = new JsonArray();
        for (JsonObject tt : r.store.all("timetable", "sch_id", schId)) {
            if (Store.str(tt, "class").equals(Store.str(student, "class"))
                    && Store.str(tt, "division").equals(Store.str(student, "division"))
                    && Store.str(tt, "day").equals(day)) {
                periods = tt.getAsJsonArray("periods").deepCopy();
            }
        }
        return ApiHandler.ok(periods);
    }

    /** {sch_id} -> [TTDayAssignListData]: the school's holidays and assigned days by date; N when none. */
    static JsonObject getTTHolidayList(ApiRequest r) {
        String schId = Store.str(r.school(r.parent()), "sch_id");
        JsonArray days = sorted(r.store.all("tt_days", "sch_id", schId), "day_dte", "");
        return days.size() == 0 ? ApiHandler.none(days) : ApiHandler.ok(days);
    }

    /** {sch_id} -> CalendarDataList {cal_data: the school's events, cal_next: those after today}. */
    static JsonObject getCalendarData(ApiRequest r) {
        String schId = Store.str(r.school(r.parent()), "sch_id");
        List<JsonObject> events = r.store.all("calendar", "sch_id", schId);
        JsonObject data = new JsonObject();
        data.add("cal_data", sorted(events, "cal_dat", ""));
        data.add("cal_next", sorted(events, "cal_dat", LocalDate.now().toString()));
        return ApiHandler.ok(data);
    }

    /** {sch_id} -> ContactDirectoryList {cont_data: the school's contacts}. */
    static JsonObject getContactData(ApiRequest r) {
        String schId = Store.str(r.school(r.parent()), "sch_id");
        JsonObject data = new JsonObject();
        data.add("cont_data", sorted(r.store.all("contacts", "sch_id", schId), null, ""));
        return ApiHandler.ok(data);
    }

    /** Copies of the items (without sch_id) whose dateKey comes after since, by dateKey; all, in order, when dateKey is null. */
    private static JsonArray sorted(List<JsonObject> items, String dateKey, String since) {
        JsonArray out = new JsonArray();
        items.stream()
                .filter(o -> dateKey == null || Store.str(o, dateKey).compareTo(since) > 0)
                .sorted(Comparator.comparing(o -> dateKey == null ? "" : Store.str(o, dateKey)))
                .forEach(o -> {
                    JsonObject copy = o.deepCopy();
                    copy.remove("sch_id");
                    out.add(copy);
                });
        return out;
    }
}
