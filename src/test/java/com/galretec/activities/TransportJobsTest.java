/*
 * Tests the transport map screens in Robolectric for a parent with two children in school 1001,
 * against a server started before each test. `map` gets the `GoogleMap` through its async
 * callback, and `marker` polls the map's markers by title prefix. `pick` waits for a dialog that
 * holds a given list, then optionally taps one of its rows. `withText` finds a clickable label by
 * its exact text. The tests follow markers, polylines, started intents and rows saved on the
 * server as socket positions arrive, children are switched and dates are picked.
 */
package com.galretec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galretec.AppRun;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telratro.srvschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.Store;

/** The transport jobs from the app's start: the child's bus live, its camera, all vehicles, a past trip, feedback. */
@RunWith(RobolectricTestRunner.class)
public class TransportJobsTest {

    /** Anu rides bus 501 (no camera) to stop Chembumukku, Vinu bus 502 (live camera) from Edappally; both to school 1001. */
    private static final String PARENT = "9447001919";

    /**
     * Base URL of the server, used to build the camera URL the tests expect.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppRun.server();
    }

    private static GoogleMap map(AppCompatActivity screen) throws Exception {
        // A one-element array, because the lambda cannot assign a local; the result of the wait is
        // not checked, so this can return null.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.trackmap)).getMapAsync(m -> map[0] = m);
        AppRun.waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Keeps polling until a marker matches; a prefix lets "KL-07 BT 501 (" match a title that has
     * the fix time appended.
     */
    private static Marker marker(GoogleMap map, String titleStart) throws Exception {
        Marker[] found = new Marker[1];
        AppRun.waitFor(() -> {
            for (Marker m : map.getMarkers()) {
                // The last matching marker in `getMarkers()` order wins.
                found[0] = m.getTitle().startsWith(titleStart) ? m : found[0];
            }
            return found[0] != null;
        });
        assertNotNull("no marker " + titleStart, found[0]);
        return found[0];
    }

    /**
     * Depth-first search for a TextView whose text equals `text`; it returns the first one in
     * child order, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The `instanceof` check in the condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps row of the list in the dialog the screen shows next. */
    private static Dialog pick(int listId, int row) throws Exception {
        // Waits for the latest dialog to be showing and to contain the list; the wait's result is
        // not asserted here.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        // A negative row opens nothing and just returns the dialog, as the route picker test does
        // with -1.
        if (row >= 0) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        return dialog;
    }

    private static TransportLiveViewActivity myBus() throws Exception {
        return AppRun.menu(AppRun.activate(PARENT, "1001"), "TP", TransportLiveViewActivity.class);
    }

    @Test
    public void myChildsBusMovesWithTheSocketPositionsAndSwitchingChildReloads() throws Exception {
        TransportLiveViewActivity live = myBus();
        GoogleMap map = map(live);
        Marker bus = marker(map, "KL-07 BT 501");
        marker(map, "Chembumukku");
        marker(map, "Green Valley Public School");
        assertEquals("Anu Menon", ((TextView) live.findViewById(R.id.messageList1ToolBarTitle)).getText().toString());

        // A position that the socket server emits under the bus's node_key draws its step and moves the marker.
        LatLng before = bus.getPosition();
        // Polyline count before the move, so the wait can check that a new step was drawn.
        int lines = map.getPolylines().size();
        // Only the latitude is compared, so the wait needs a fix whose latitude differs from the
        // first one.
        assertTrue(AppRun.waitFor(() -> bus.getPosition().latitude != before.latitude
                && map.getPolylines().size() > lines));
        assertEquals(View.VISIBLE, live.findViewById(R.id.msg_blockLL).getVisibility());

        live.findViewById(R.id.headerRL).performClick();
        // Row 1 of the child list is Vinu; row 0 is Anu.
        pick(R.id.studentListView, 1);
        marker(map, "KL-07 BT 502");
        marker(map, "Edappally");
        assertEquals("Vinu Menon", ((TextView) live.findViewById(R.id.messageList1ToolBarTitle)).getText().toString());
        // Only Vinu's bus, stop and school are on the map.
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void liveCameraOpensInCustomTabOnlyWhenTheBusHasOne() throws Exception {
        // With `open_screen` set to TR, activation lands on the live screen, as the cast below
        // needs.
        SchoolServer.store().school("1001").addProperty("open_screen", "TR");
        TransportLiveViewActivity live = (TransportLiveViewActivity) AppRun.activate(PARENT, "1001");
        GoogleMap map = map(live);
        marker(map, "KL-07 BT 501");
        // Anu's bus, 501, has no camera, so the button stays hidden.
        assertEquals(View.GONE, live.findViewById(R.id.live_camera).getVisibility());

        live.findViewById(R.id.headerRL).performClick();
        pick(R.id.studentListView, 1);
        Marker bus = marker(map, "KL-07 BT 502");
        assertTrue(AppRun.waitFor(() -> live.findViewById(R.id.live_camera).getVisibility() == View.VISIBLE));
        live.findViewById(R.id.live_camera).performClick();
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(base + "files/cam_502.png", tab.getDataString());
        // The Custom Tabs session extra shows the URL opened as a custom tab, not as a plain VIEW
        // intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // A tap on the bus opens its info window; a tap on that opens the camera too.
        map.getInfoWindowAdapter().getInfoWindow(bus);
        map.getOnInfoWindowClickListener().onInfoWindowClick(bus);
        assertEquals(base + "files/cam_502.png", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Back to Anu, whose bus has no camera: the button goes.
        live.findViewById(R.id.headerRL).performClick();
        pick(R.id.studentListView, 0);
        marker(map, "KL-07 BT 501");
        assertEquals(View.GONE, live.findViewById(R.id.live_camera).getVisibility());
    }

    @Test
    public void allVehiclesShowAndMoveAndTheRoutePickerFilters() throws Exception {
        // TA makes activation open the all-vehicles screen.
        SchoolServer.store().school("1001").addProperty("open_screen", "TA");
        TransportAllLiveViewActivity all = (TransportAllLiveViewActivity) AppRun.activate(PARENT, "1001");
        GoogleMap map = map(all);
        marker(map, "KL-07 BT 501");
        marker(map, "KL-07 BT 502");
        marker(map, "Green Valley Public School");

        // The first vehicle's socket positions redraw it with the time of the fix.
        marker(map, "KL-07 BT 501 (");

        all.findViewById(R.id.addvirbtn).performClick();
        Dialog picker = pick(R.id.vechListView, -1);
        ListView routes = picker.findViewById(R.id.vechListView);
        // Two routes in school 1001 before filtering.
        assertEquals(2, routes.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.groupSearchET)).setText("edap");
        // Lowercase "edap" matches "Route 2 Edappally", so the filter ignores case.
        assertTrue(AppRun.waitFor(() -> routes.getAdapter().getCount() == 1));
        assertTrue(AppRun.texts(routes).contains("Route 2 Edappally"));
        routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
        assertTrue(AppRun.waitFor(() -> !picker.isShowing()));

        withText(all.getWindow().getDecorView(), "History").performClick();
        // `follow` gives the screen History started; the school id is passed on to it.
        assertEquals("1001", AppRun.follow(TransportTripDataActivitity.class).schoolId);
    }

    @Test
    public void pastTripShowsPickupDropAndStopsAndADayWithoutTripSaysSo() throws Exception {
        TransportLiveViewActivity live = myBus();
        withText(live.getWindow().getDecorView(), "History").performClick();
        TransportTripDataActivitity trips = AppRun.follow(TransportTripDataActivitity.class);
        TextView message = trips.findViewById(R.id.veh_upt);
        // The default day has no pickup trip, so the message block shows.
        assertTrue(AppRun.waitFor(() -> message.getText().toString().startsWith("No pickup trip on ")));
        assertEquals(View.VISIBLE, trips.findViewById(R.id.msg_blockLL).getVisibility());

        withText(trips.getWindow().getDecorView(), "Pick date").performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months count from 0, so 5 is the sixth month.
        date.updateDate(2025, 5, 13);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GoogleMap map = map(trips);
        assertEquals("07:40", marker(map, "Chembumukku").getSnippet());
        marker(map, "Palarivattom");
        marker(map, "Start Location");
        marker(map, "End Location");
        marker(map, "Green Valley Public School");
        // Four points in the first polyline of the trip.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(View.GONE, trips.findViewById(R.id.msg_blockLL).getVisibility());

        ((Button) trips.findViewById(R.id.second_tab)).performClick();
        assertEquals("15:52", marker(map, "Chembumukku").getSnippet());

        // Switching child on the trip screen reloads the trip for Vinu's stop.
        trips.findViewById(R.id.bheaderRL).performClick();
        pick(R.id.studentListView, 1);
        assertEquals("07:26", marker(map, "Edappally").getSnippet());
        assertEquals("Vinu Menon", ((TextView) trips.findViewById(R.id.student_name_tv)).getText().toString());
    }

    @Test
    public void feedbackButtonOpensTheFeedbackForm() throws Exception {
        TransportLiveViewActivity live = myBus();
        live.findViewById(R.id.feedBackButton).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        // The first child (row 1, under the prompt) is the one the feedback is sent for.
        ((Spinner) form.findViewById(R.id.sp_selectstudent)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sp_category)).setSelection(2);
        ((EditText) form.findViewById(R.id.tv_titleTxt)).setText("Bus stop moved");
        ((EditText) form.findViewById(R.id.tv_message)).setText("The stop is now at the library.");
        // Runs pending main-looper work, such as the spinner selection callbacks, before
        // submitting.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_submitBtn).performClick();
        // Polls the server's store until the feedback row with this subject is saved; `stu_id`
        // then shows which child it was sent for.
        assertTrue(AppRun.waitFor(() -> SchoolServer.store().find("feedback", "subject", "Bus stop moved") != null));
        assertEquals("2191", Store.str(SchoolServer.store().find("feedback", "subject", "Bus stop moved"), "stu_id"));
    }
}
