/*
 * Runs the timetable, assigned-days, calendar and contact directory screens from a fresh
 * activation under Robolectric and checks what they show. Each test first sets data in
 * SchoolServer.store() (the school's open_screen, calendar events, day lists, installations) and
 * then activates, so the app fetches that data. The helpers rows, pickDate and started turn
 * adapters, date dialogs and the started-intent queue into plain values the assertions compare.
 * Screen fields such as listView or eventDates are read directly, and AppRun.waitFor is used
 * wherever a reply arrives later than the click that asked for it.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretec.AppRun;
import com.galretec.adapter.CalendarAdapter;
import com.galretec.model.homestatus.HomeStatusListData;
import com.google.gson.JsonObject;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import schoolserver.SchoolServer;

/** Timetable, calendar and contacts from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimetableCalendarContactsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /** The texts of each row that the list's adapter gives, one string a row. */
    static List<String> rows(AdapterView<?> list) {
        // Each row comes from a fresh getView(i, null, list), so rows not laid out on screen are
        // included too; a row with texts "1", "Mathematics" and "Meera Nair" becomes "1
        // Mathematics Meera Nair".
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list instead of throwing, so callers can compare before
        // data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" ", AppRun.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    static Activity landing(String openScreen) throws Exception {
        // open_screen is set on school 1001 before activation, so the activated app lands on the
        // screen with that menu code.
        SchoolServer.store().school("1001").addProperty("open_screen", openScreen);
        return AppRun.activate("9123456780", "1001");
    }

    static void pickDate(TimeTableActivity screen, int year, int month, int day) throws Exception {
        // The dialog shown before the click is kept so the wait below accepts only a new
        // DatePickerDialog, not a stale one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.calendar_btn.performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so June is passed as 6 - 1 = 5.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void timetableShowsTheChildsPeriodsForAPickedDateAndAnotherChild() throws Exception {
        SchoolServer.store().school("1001").addProperty("open_screen", "TT");
        TimeTableActivity tt = (TimeTableActivity) AppRun.activate("9988776655", "1001");
        // today's timetable of the first child
        assertTrue(AppRun.waitFor(() -> tt.listView.getAdapter() != null || tt.No_information_tt.getVisibility() == View.VISIBLE));
        assertEquals("Kiran Menon", tt.student_name_tv.getText().toString());

        pickDate(tt, 2025, 6, 16);
        List<String> monday6B = Arrays.asList("1 Mathematics Meera Nair", "2 English John Varghese", "Short break",
                "3 Science Lakshmi Pillai", "Lunch break");
        assertTrue(AppRun.waitFor(() -> rows(tt.listView).equals(monday6B)));
        assertEquals("Timetable ( 16-06-2025 )", ((TextView) tt.findViewById(R.id.messageListToolBarTitle)).getText().toString());
        // The five rows give types 2, 2, 0, 2, 1: the three periods share type 2, the short break
        // is 0 and the lunch break is 1.
        assertEquals(Arrays.asList(2, 2, 0, 2, 1), Arrays.asList(tt.listView.getAdapter().getItemViewType(0),
                tt.listView.getAdapter().getItemViewType(1), tt.listView.getAdapter().getItemViewType(2),
                tt.listView.getAdapter().getItemViewType(3), tt.listView.getAdapter().getItemViewType(4)));

        tt.bheaderRL.performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.studentListView) != null));
        ListView children = ShadowDialog.getLatestDialog().findViewById(R.id.studentListView);
        assertEquals(Arrays.asList("Kiran Menon", "Anu Menon"), rows(children));
        // Position 1 picks the second child, Anu Menon; the id argument 0 is not the position.
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 0);
        assertTrue(AppRun.waitFor(() -> rows(tt.listView).equals(Arrays.asList("1 Physics Ravi Kumar", "2 History Susan Thomas"))));
        assertEquals("Anu Menon", tt.student_name_tv.getText().toString());

        // a holiday: no periods
        pickDate(tt, 2025, 6, 23);
        // 23 June 2025 is Founders' Day in the assigned-days data below, so the adapter is set but
        // empty.
        assertTrue(AppRun.waitFor(() -> tt.No_information_tt.getVisibility() == View.VISIBLE));
        assertEquals(0, tt.listView.getAdapter().getCount());
    }

    @Test
    public void sideMenuTimetableBoxListsHolidaysAndAssignedDays() throws Exception {
        Activity board = landing("NB");
        ListView menu = board.findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        int row = 0;
        // The loop assumes the menu has a TT row; without one, getItemAtPosition goes past the
        // end.
        while (!"TT".equals(((HomeStatusListData) menu.getItemAtPosition(row)).getMen_code())) {
            row++;
        }
        View ttRow = menu.getAdapter().getView(row, null, menu);
        // The click goes to the row's right-hand box, not to the row, which opens the
        // assigned-days list rather than the timetable.
        ttRow.findViewById(R.id.rightBoxRL).performClick();
        TimetableAssignedDayActivity days = AppRun.follow(TimetableAssignedDayActivity.class);
        assertTrue(AppRun.waitFor(() -> days.assign_timetable_lv.getAdapter() != null));
        assertEquals(Arrays.asList("Founders' Day 2025-06-23", "Working Saturday 2025-06-28 Monday"), rows(days.assign_timetable_lv));

        // none left: the screen says so
        SchoolServer.store().list("tt_days").remove(1);
        SchoolServer.store().list("tt_days").remove(0);
        ttRow.findViewById(R.id.rightBoxRL).performClick();
        TimetableAssignedDayActivity none = AppRun.follow(TimetableAssignedDayActivity.class);
        assertTrue(AppRun.waitFor(() -> none.assign_No_information_tt.getVisibility() == View.VISIBLE));
    }

    @Test
    public void calendarMarksEventDaysListsDayAndMonthEventsAndOpensAGivenDate() throws Exception {
        // The test depends on the real date; each expected value below is derived from it.
        LocalDate today = LocalDate.now();
        // Always day 10 of the following month: from 2025-01-31, plusMonths(1) gives 2025-02-28
        // and withDayOfMonth(10) gives 2025-02-10.
        LocalDate nextMonth = today.plusMonths(1).withDayOfMonth(10);
        addEvent(today, "Class photo");
        addEvent(nextMonth, "Science fair");
        CalendarActivity cal = (CalendarActivity) landing("CL");
        assertTrue(AppRun.waitFor(() -> cal.eventDates != null));
        TextView title = cal.findViewById(R.id.title);
        DateTimeFormatter monthYear = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
        assertEquals(today.format(monthYear), title.getText().toString());
        GridView grid = cal.findViewById(R.id.gridview);
        // CalendarAdapter.dayString holds the grid's cells as ISO date strings, so today's cell is
        // found by a value such as "2025-06-16".
        int todayCell = CalendarAdapter.dayString.indexOf(today.toString());
        // The other cell is the 1st of this month, or the 2nd when today is the 1st, so it is
        // never today's cell and has no event added.
        int otherCell = CalendarAdapter.dayString.indexOf(today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1).toString());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(todayCell, null, grid).findViewById(R.id.date_icon).getVisibility());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(otherCell, null, grid).findViewById(R.id.date_icon).getVisibility());
        // today's and the upcoming events
        assertEquals(2, rows(cal.findViewById(R.id.calendarEventUPListView)).size());
        assertTrue(rows(cal.findViewById(R.id.calendarEventUPListView)).get(1).contains("Science fair"));

        ListView dayList = cal.findViewById(R.id.calendarEventListView);
        grid.performItemClick(grid.getAdapter().getView(todayCell, null, grid), todayCell, todayCell);
        assertTrue(rows(dayList).get(0).contains("Class photo"));
        grid.performItemClick(grid.getAdapter().getView(otherCell, null, grid), otherCell, otherCell);
        assertEquals(View.VISIBLE, cal.no_events.getVisibility());

        cal.findViewById(R.id.next).performClick();
        assertEquals(nextMonth.format(monthYear), title.getText().toString());
        // After next, the day list shows only the month's event, formatted like "10 July 2025
        // Science fair".
        assertEquals(Arrays.asList(nextMonth.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.US)) + " Science fair"), rows(dayList));
        cal.findViewById(R.id.previous).performClick();
        assertEquals(today.format(monthYear), title.getText().toString());
        assertTrue(rows(dayList).get(0).contains("Class photo"));

        // a calendar notification's date
        ((SplashActivity) AppRun.launch()).startCalendarActivity("1001", "CATD", "2025-06-16", "");
        CalendarActivity june = AppRun.follow(CalendarActivity.class);
        assertTrue(AppRun.waitFor(() -> june.eventDates != null));
        assertEquals("June 2025", ((TextView) june.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("16 June 2025 School reopens"), rows(june.findViewById(R.id.calendarEventListView)));

        // from the 31st, next and previous move one month each, to a shorter month too
        ((SplashActivity) AppRun.launch()).startCalendarActivity("1001", "CATD", "2025-01-31", "");
        CalendarActivity january = AppRun.follow(CalendarActivity.class);
        assertTrue(AppRun.waitFor(() -> january.eventDates != null));
        january.findViewById(R.id.next).performClick();
        assertEquals("February 2025", ((TextView) january.findViewById(R.id.title)).getText().toString());
        ((SplashActivity) AppRun.launch()).startCalendarActivity("1001", "CATD", "2025-03-31", "");
        CalendarActivity march = AppRun.follow(CalendarActivity.class);
        assertTrue(AppRun.waitFor(() -> march.eventDates != null));
        march.findViewById(R.id.previous).performClick();
        assertEquals("February 2025", ((TextView) march.findViewById(R.id.title)).getText().toString());
        // Each splash also asks for the school list and home status: let those calls end in this
        // test, so that no reply reaches the next one.
        assertTrue(AppRun.waitForCalls());
    }

    /**
     * Appends one calendar row for school 1001 with an ISO date and message to the store; it must
     * run before landing so the app's fetch sees it.
     */
    private static void addEvent(LocalDate date, String message) {
        JsonObject event = new JsonObject();
        event.addProperty("sch_id", "1001");
        event.addProperty("cal_dat", date.toString());
        event.addProperty("cal_msg", message);
        SchoolServer.store().list("calendar").add(event);
    }

    static ContactDirectoryActivity contacts() throws Exception {
        ContactDirectoryActivity contacts = (ContactDirectoryActivity) landing("CD");
        // The wait ends once the contact list has an adapter, so callers can read rows at once.
        assertTrue(AppRun.waitFor(() -> contacts.contactListView.getAdapter() != null));
        return contacts;
    }

    @Test
    public void contactsListTheSchoolsContactsAndAServerErrorIsShown() throws Exception {
        ContactDirectoryActivity contacts = contacts();
        assertEquals(Arrays.asList("School office Office", "Meera Nair Class teacher 5A"), rows(contacts.contactListView));
        assertEquals(View.GONE, contacts.noInformation.getVisibility());

        // The last entry of the installations list is dropped before reopening, which makes the
        // server answer the contacts request with the not-activated message.
        SchoolServer.store().list("installations").remove(SchoolServer.store().list("installations").size() - 1);
        // The contacts screen is opened again through its CD side-menu entry so a new request is
        // made.
        ContactDirectoryActivity again = AppRun.menu(contacts, "CD", ContactDirectoryActivity.class);
        assertTrue(AppRun.waitFor(() -> "This app is not activated. Please activate it again.".equals(ShadowToast.getTextOfLatestToast())));
        // On that error no adapter is set, so the old rows are not shown.
        assertNull(again.contactListView.getAdapter());
    }

    @Test
    public void callButtonAsksForThePermissionThenDialsTheContact() throws Exception {
        ContactDirectoryActivity contacts = contacts();
        View row = contacts.contactListView.getAdapter().getView(1, null, contacts.contactListView);
        row.findViewById(R.id.call_button).performClick();
        // Without the permission the first click only requests CALL_PHONE and starts no call.
        assertTrue(Arrays.asList(shadowOf(contacts).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        assertNull(started(Intent.ACTION_CALL));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.call_button).performClick();
        Intent call = started(Intent.ACTION_CALL);
        assertNotNull(call);
        // Row 1 is Meera Nair, so her number is dialled as a tel: URI.
        assertEquals("tel:9447000002", call.getDataString());
    }

    /** The next started intent with this action, or null. */
    private static Intent started(String action) {
        Intent intent;
        // Intents with other actions are taken off the queue and dropped while searching, so a
        // later call will not see them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void contactRowOpensItsDetails() throws Exception {
        ContactDirectoryActivity contacts = contacts();
        contacts.contactListView.performItemClick(contacts.contactListView.getAdapter().getView(0, null, contacts.contactListView), 0, 0);
        ContactDetailsActivity details = AppRun.follow(ContactDetailsActivity.class);
        List<String> shown = AppRun.texts(details.getWindow().getDecorView());
        // The whole details window is searched, so the listed values may appear in any view; the
        // shown texts are the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("School office", "Green Valley Public School, Kochi",
                "04842000001", "04842000010", "04842000020", "04842000011", "office@greenvalley.school.example")));
    }
}
