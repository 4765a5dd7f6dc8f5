/*
 * Fills a LiveteachingActivity's header and menu from a home status response stored in
 * preferences, without a network call. requestHomeStatusData parses the stored JSON into
 * HomeStatusList with Gson and copies logo, start month, school name and socket URL into public
 * activity fields. It then sets the title and passes the menu list to the activity's own
 * setupHomeStatusListViews.
 */
package com.galretec.helpers;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.homestatus.HomeStatusList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTeachingHelper {

    public LiveteachingActivity activity;
    private DrawerListAdapter adapter;
    public ListView mDrawerListListView;


    public LiveTeachingHelper(Activity act)
    {
        // The cast throws ClassCastException unless a LiveteachingActivity is passed.
        this.activity = (LiveteachingActivity) act;
    }


    public void requestHomeStatusData() {
            Gson gson = new Gson();
            // This relies on the home menu response having been saved in preferences earlier.
            HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);

            activity.schoolImageIV.setImageUrl(homeStatusList.getRes_data().getSch_logo(), false);
            activity.startMonth = homeStatusList.getRes_data().getStart_month();
            activity.schoolName = homeStatusList.getRes_data().getSch_name();
            activity.socketUrl = homeStatusList.getRes_data().getSocket_url();

            // This title view has a different id from the home screen's toolbar title.
            TextView textView_title = (TextView) activity.findViewById(R.id.school_name_BarTitle);
            textView_title.setText(activity.schoolName);
            activity.setupHomeStatusListViews(homeStatusList.getRes_data().getMenu_list());
    }

    /**
     * This method use to prepare a home status data request into JSON format
     *
     * @return A JSONObject which include the required key and value pairs of request
     */
    private JSONObject prepareHomeStatusRequest() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("api_name", "getHomeStatus_v12");
            requestObject.put("app_key", "ASRV001");
            requestObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            requestObject.put("sch_id", activity.schoolId);
            requestObject.put("uid", activity.uId);
            requestObject.put("app_ver", TelraTroSchoolPreferences.getRegistrationVersion());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }


}
