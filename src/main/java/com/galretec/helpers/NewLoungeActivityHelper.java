/*
 * Reads the home-menu JSON cached in preferences, parses it with Gson and copies the school logo,
 * name, start month and socket URL into public fields of the owning NewLoungeActivity before
 * binding the menu list to that activity's drawer ListView. The drawer click listener is attached
 * only inside requestHomeStatusData, so that method must run before drawer clicks do anything. The
 * listener then reads the fields it filled when it launches screens through Navigator. Most menu
 * codes start a screen and finish the lounge. prepareHomeStatusRequest separately builds a JSON
 * request and returns it encrypted.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.NewLoungeActivity;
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
 * Custom Helper class for NewLoungeActivity, for cleaning up.
 */
public class NewLoungeActivityHelper {
    private NewLoungeActivity activity;
    private DrawerListAdapter adapter;
    public ListView mDrawerListListView;

    public NewLoungeActivityHelper(Activity activity) {
        // The cast happens at construction, so passing any Activity that is not a
        // NewLoungeActivity throws ClassCastException here rather than later.
        this.activity = (NewLoungeActivity) activity;
    }

    private static final String TAG = "API_HOMESTATUS";


    /**
     * Loads the stored home menu and fills the school header and drawer items.
     */
    public void requestHomeStatusData() {
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so if no menu has been stored the next line
        // throws NullPointerException on homeStatusList.
        HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
        // Kept on the activity because the click listener passes startMonth, schoolName and
        // socketUrl on to the screens it opens.
        activity.startMonth = homeStatusList.getRes_data().getStart_month();
        activity.schoolName = homeStatusList.getRes_data().getSch_name();
        activity.socketUrl = homeStatusList.getRes_data().getSocket_url();
        TextView session_name = activity.findViewById(R.id.school_name_BarTitle);
        // The title shows the school name just parsed, so it reflects whatever menu was last
        // cached.
        session_name.setText(activity.schoolName);
        setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
    }

    /**
     * Binds the menu items to the drawer ListView.
     * @param itemsList menu items
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> itemsList) {
        // The adapter backs the activity's own drawer list, which is the list the click listener
        // reads items from.
        adapter = new DrawerListAdapter(activity, itemsList, activity.map, activity.schoolId);
        activity.mDrawerListListView.setAdapter(adapter);

        // handle drawer item clicks
        activity.mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }



    /**
     * Opens the screen that belongs to the clicked drawer menu code.
     */

    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the adapter returning HomeStatusListData from getItemAtPosition; any other
            // item type fails this cast.
            HomeStatusListData getItemValue = (HomeStatusListData) activity.mDrawerListListView.getItemAtPosition(position);
            // A null code throws NullPointerException on the equals call just below, before the
            // switch is reached.
            String get_code = getItemValue.getMen_code();

            String websiteUrl = null;
            // The URL is resolved only for WS, from the first men_dat entry; an empty men_dat list
            // throws IndexOutOfBoundsException here.
            if (get_code.equals("WS")) {
                websiteUrl = getItemValue.getMen_dat().get(0).getData_value();
            }
            // A code with no matching case does nothing: no screen opens and the lounge stays
            // visible.
            switch (get_code) {
                case "AN":
                    Navigator.startLMS(activity, activity.schoolId);
                    // Finishing after the start call drops the lounge from the back stack, so Back
                    // from the new screen does not return here; most cases below follow this
                    // pattern.
                    activity.finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(activity, activity.schoolId, activity.schoolName);
                    activity.finish();
                    break;
                case "AS":
                    //Call Agg Test Activity
                    Navigator.startAgg_Test(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "OT":
                    //Call Online Test Activity
                    Navigator.startOnline_Test(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "CD":
                    //Call Contact Directory Activity
                    Navigator.startContactDirectoryActivity(activity, activity.schoolId, activity.schoolName);
                    activity.finish();
                    break;
                case "NB":
                    //Call Daily Notice Activity
                    Navigator.startDailyNoticesActivity(activity, activity.schoolId, activity.schoolName);
                    activity.finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "CL":
                    //Call Calendar Activity
                    Navigator.startCalendarActivity(activity, activity.schoolId, activity.schoolName);
                    activity.finish();
                    break;
                case "TT":
                    //Call TimeTable Activity
                    Navigator.startTimetableActivity(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "CR":
                    //Call Classroom Activity
                    Navigator.startClassRoomActivity(
                            activity,
                            activity.schoolId,
                            activity.schoolName,
                            activity.startMonth);
                    activity.finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(activity, activity.schoolId, activity.schoolName, activity.socketUrl);
                    activity.finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(activity, activity.schoolId, activity.schoolName, activity.socketUrl);
                    activity.finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(activity, activity.schoolId, activity.schoolName, activity.startMonth);
                    activity.finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "LC":
                    Navigator.startLive_class(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(activity, activity.schoolId, activity.schoolName);
                    activity.finish();
                    break;
                // Every FD_ code listed here opens the fee-defaulter screen regardless of its
                // suffix, so "FD_TT" does not open the timetable. FD_SL is the exception and is
                // handled with SL.
                case "FD_AN":
                case "FD_AS":
                case "FD_CD":
                case "FD_CH":
                case "FD_CL":
                case "FD_CR":
                case "FD_FA":
                case "FD_FB":
                case "FD_LB":
                case "FD_LC":
                case "FD_LN":
                case "FD_LT":
                case "FD_NB":
                case "FD_NT":
                case "FD_OT":
                case "FD_RS":
                case "FD_TA":
                case "FD_TP":
                case "FD_TT":
                case "FD_WS":
                    Navigator.startFeedefaulter(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(activity, activity.schoolId);
                    activity.finish();
                    break;
                case "WS":
                    // Unlike the other screens, the lounge is not finished here, so it remains
                    // underneath the website.
                    Navigator.loadSchoolwebsite(activity, websiteUrl);
                    break;
                case "SL":
                case "FD_SL":
                    // SL and FD_SL only close the lounge without starting another screen.
                    activity.finish();
                    break;
            }
        }
    };


    /**
     * Builds the encrypted home status request payload.
     *
     ***/
    private String prepareHomeStatusRequest() {
        JSONObject homeStatusRequest = new JSONObject();
        // Starts empty so that a JSONException below leaves "" as the result instead of null.
        String encryptedValue = "";
        try {
            homeStatusRequest.put("api_name", "getHomeStatus_v12");
            homeStatusRequest.put("app_key", "YOUR_APP_KEY");
            // The installation key and registration version come from stored preferences, while
            // school id and uid come from the activity's fields.
            homeStatusRequest.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            homeStatusRequest.put("sch_id", activity.schoolId);
            homeStatusRequest.put("uid", activity.uId);
            homeStatusRequest.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());


            ParentAppEncrypter parentAppEncrypter = new ParentAppEncrypter();
            // String.valueOf calls toString on the JSONObject, giving compact JSON text with no
            // indentation, and that text is what gets encrypted.
            encryptedValue = parentAppEncrypter.encrypt(String.valueOf(homeStatusRequest));

            AppLogger.d("Encrypt", "************************************************ -- Encrypted Data");
            AppLogger.d("Encrypted Data", encryptedValue);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, including one thrown by encrypt, is rethrown unchecked, so
            // callers see a RuntimeException rather than an empty result.
            throw new RuntimeException(e);
        }
        return encryptedValue;
    }
}
