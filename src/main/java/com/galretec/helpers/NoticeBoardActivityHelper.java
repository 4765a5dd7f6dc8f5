/*
 * Builds and drives the notice board's drawer menu. requestHomeStatusData reads the home menu JSON
 * cached in TelraTroSchoolPreferences and copies the school logo, name, start month and socket URL
 * onto the NoticeboardActivity. It then passes the menu list to setupHomeStatusListViews, which
 * binds a DrawerListAdapter and the click listener to the activity's list. When an item is tapped,
 * the listener maps its men_code to an index and uses that index to start the matching screen
 * through Navigator, passing the school fields stored earlier; in most cases it then finishes the
 * activity. prepareHomeStatusRequest builds and encrypts a getHomeStatus_v12 request body from the
 * activity's school and user ids and values kept in preferences.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.ParentAppEncrypter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the adapter and the listener itself. Every value the listener passes on is read from
 * the activity when the tap happens, so schoolName, startMonth and socketUrl hold what
 * requestHomeStatusData last stored there.
 */
public class NoticeBoardActivityHelper {
    private static final String TAG = "API_HOMESTATUS";
    /**
     * Replaced with a new instance on each call to setupHomeStatusListViews.
     */
    private DrawerListAdapter adapter;
    private NoticeboardActivity activity;
    public ListView mDrawerListListView;
    /**
     * Registered on the activity's drawer list by setupHomeStatusListViews. That list's adapter is
     * the DrawerListAdapter built from HomeStatusListData items, which is why the cast in
     * onItemClick is expected to hold.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Reads from the activity's own list rather than the adapterView argument. Once
            // setupHomeStatusListViews has registered this listener, the two are the same list.
            HomeStatusListData item = (HomeStatusListData) NoticeBoardActivityHelper.this.activity.mDrawerListListView.getItemAtPosition(position);
            String menuStrCode = item.getMen_code();
            String website_url = null;
            // Only "WS" items carry a URL, taken from the first men_dat entry; with an empty men_dat
            // list website_url stays null.
            if (menuStrCode.equals("WS") && item.getMen_dat().size() > 0) {
                website_url = item.getMen_dat().get(0).getData_value();
            }
            // Map the menu code to the index of the action below
            char c = 65535;
            // The String switch matches with equals, so codes are case-sensitive. The character
            // literals are just the numbers 8 to 13 and 32 to 40 written as chars, so the indexes
            // run from 0 to 40 without gaps. For example, "CL" gives 4, which opens the calendar,
            // and "FD_CL" gives 24, which opens the fee-defaulter screen.
            switch (menuStrCode) {
                case "AN":
                    c = 0;
                    break;
                case "AS":
                    c = 1;
                    break;
                case "CD":
                    c = 2;
                    break;
                case "CH":
                    c = 3;
                    break;
                case "CL":
                    c = 4;
                    break;
                case "CR":
                    c = 5;
                    break;
                case "FA":
                    c = 6;
                    break;
                case "FB":
                    c = 7;
                    break;
                case "LB":
                    c = '\b';
                    break;
                case "LC":
                    c = '\t';
                    break;
                case "LN":
                    c = '\n';
                    break;
                case "LT":
                    c = 11;
                    break;
                case "NB":
                    c = '\f';
                    break;
                case "NT":
                    c = '\r';
                    break;
                case "OT":
                    c = 14;
                    break;
                case "SL":
                    c = 15;
                    break;
                case "TA":
                    c = 16;
                    break;
                case "TP":
                    c = 17;
                    break;
                case "TT":
                    c = 18;
                    break;
                case "WS":
                    c = 19;
                    break;
                // Each FD_ code gets its own index from 20 upward. FD_RS (35) has no plain
                // two-letter counterpart above.
                case "FD_AN":
                    c = 20;
                    break;
                case "FD_AS":
                    c = 21;
                    break;
                case "FD_CD":
                    c = 22;
                    break;
                case "FD_CH":
                    c = 23;
                    break;
                case "FD_CL":
                    c = 24;
                    break;
                case "FD_CR":
                    c = 25;
                    break;
                case "FD_FA":
                    c = 26;
                    break;
                case "FD_FB":
                    c = 27;
                    break;
                case "FD_LB":
                    c = 28;
                    break;
                case "FD_LC":
                    c = 29;
                    break;
                case "FD_LN":
                    c = 30;
                    break;
                case "FD_LT":
                    c = 31;
                    break;
                case "FD_NB":
                    c = ' ';
                    break;
                case "FD_NT":
                    c = '!';
                    break;
                case "FD_OT":
                    c = '\"';
                    break;
                case "FD_RS":
                    c = '#';
                    break;
                case "FD_SL":
                    c = '$';
                    break;
                case "FD_TA":
                    c = '%';
                    break;
                case "FD_TP":
                    c = '&';
                    break;
                case "FD_TT":
                    c = '\'';
                    break;
                case "FD_WS":
                    c = '(';
                    break;
            }
            // Every handled branch except 19 finishes the notice board after starting the next
            // screen, so it is no longer in the back stack. The extra arguments differ per screen:
            // schoolName, startMonth and socketUrl are the values requestHomeStatusData copied
            // from the cached menu.
            switch (c) {
                case 0:
                    Navigator.startLMS(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 1:
                    Navigator.startAgg_Test(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 2:
                    Navigator.startContactDirectoryActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 3:
                    Navigator.startAgg_ClassDiary(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 4:
                    Navigator.startCalendarActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 5:
                    // CR, and LT further down, are the only screens that also receive startMonth.
                    Navigator.startClassRoomActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName, NoticeBoardActivityHelper.this.activity.startMonth);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 6:
                    Navigator.startFeeActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 7:
                    Navigator.startFeedbackActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\b':
                    Navigator.startAgg_ContentLibrary(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\t':
                    Navigator.startLive_class(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\n':
                    Navigator.startLoungeActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 11:
                    Navigator.startLiveTeachingActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName, NoticeBoardActivityHelper.this.activity.startMonth);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\f':
                    Navigator.startDailyNoticesActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\r':
                    Navigator.startNotificationActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 14:
                    Navigator.startOnline_Test(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                // SL (15) starts no screen and only closes the notice board.
                case 15:
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 16:
                    // TA and TP both pass socketUrl, the socket_url from the cached menu, but to
                    // different transport screens.
                    Navigator.startTransportallActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName, NoticeBoardActivityHelper.this.activity.socketUrl);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 17:
                    Navigator.startTransportActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId, NoticeBoardActivityHelper.this.activity.schoolName, NoticeBoardActivityHelper.this.activity.socketUrl);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 18:
                    Navigator.startTimetableActivity(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                // WS (19) is the only handled code that leaves the notice board running after
                // navigating. It passes website_url as computed at the top of onItemClick.
                case 19:
                    Navigator.loadSchoolwebsite(NoticeBoardActivityHelper.this.activity, website_url);
                    return;
                // Indexes 20 to 40, the FD_ codes, all start the same fee-defaulter screen with
                // only schoolId. The one exception is 36.
                case 20:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 21:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 22:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 23:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 24:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 25:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 26:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 27:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 28:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 29:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 30:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case 31:
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case ' ':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '!':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\"':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '#':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                // 36 is FD_SL, which, like SL, only finishes the activity.
                case '$':
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '%':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '&':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '\'':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                case '(':
                    Navigator.startFeedefaulter(NoticeBoardActivityHelper.this.activity, NoticeBoardActivityHelper.this.activity.schoolId);
                    NoticeBoardActivityHelper.this.activity.finish();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * The cast ties this helper to NoticeboardActivity; passing any other Activity throws
     * ClassCastException here.
     */
    public NoticeBoardActivityHelper(Activity act) {
        this.activity = (NoticeboardActivity) act;
    }

    /**
     * Works from the menu cached in preferences and does not make a network call. Gson returns
     * null for a null source string, so with nothing cached, data is null. The first dereference
     * then throws a NullPointerException, which is caught below, leaving the logo, title and
     * drawer unfilled.
     */
    public void requestHomeStatusData(String schoolId) {
        try {
            HomeStatusList data = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
            this.activity.schoolImageIV.setImageUrl(data.getRes_data().getSch_logo(), false);
            // These three values are stored on the activity so the click listener can later hand
            // them to Navigator.
            this.activity.startMonth = data.getRes_data().getStart_month();
            this.activity.schoolName = data.getRes_data().getSch_name();
            this.activity.socketUrl = data.getRes_data().getSocket_url();
            ((TextView) this.activity.findViewById(R.id.school_name_BarTitle)).setText(this.activity.schoolName);
            // Runs last, so the listener is only registered once the school fields above have been
            // filled in.
            setupHomeStatusListViews(data.getRes_data().getMenu_list());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter from the menu list plus the activity's map and schoolId, then
     * installs it and the shared listener. Calling this again replaces both.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menuDataList) {
        this.adapter = new DrawerListAdapter(this.activity, menuDataList, this.activity.map, this.activity.schoolId);
        this.activity.mDrawerListListView.setAdapter(this.adapter);
        this.activity.mDrawerListListView.setOnItemClickListener(this.onParentItemClickListener);
    }

    /**
     * Serializes the request fields to JSON and returns that text encrypted with
     * ParentAppEncrypter. On a JSONException it returns the empty string it started with; any
     * other failure, including one from encrypt or decrypt, is rethrown wrapped in a
     * RuntimeException.
     */
    private String prepareHomeStatusRequest(String schoolId) {
        JSONObject obj = new JSONObject();
        String enc = "";
        try {
            obj.put("api_name", "getHomeStatus_v12");
            obj.put("app_key", "YOUR_APP_KEY");
            obj.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            // sch_id and uid are taken from the activity's fields, not from the method argument.
            obj.put("sch_id", this.activity.schoolId);
            obj.put("uid", this.activity.uId);
            obj.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());
            obj.put("device_id", TelraTroSchoolPreferences.getRegId());
            obj.put("version_id", "134");
            obj.put("notification_id", "0");
            ParentAppEncrypter encrypter = new ParentAppEncrypter();
            // Only the encrypted form is returned; the plain JSON object is discarded.
            enc = encrypter.encrypt(String.valueOf(obj));
            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", enc);
            AppLogger.d("Encrypt", "************************************************ -- Decrypted Data");
            AppLogger.d("Encrypted Data", encrypter.decrypt(enc));
            return enc;
        } catch (JSONException e) {
            e.printStackTrace();
            return enc;
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }
}
