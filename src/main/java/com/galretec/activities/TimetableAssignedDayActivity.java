/*
 * Shows a list of timetable day assignments for the school id passed in the launching intent.
 * onCreate runs a fixed sequence: bind views, read the intent, set up the toolbar, create the
 * helper and title, wire the cancel button, then start loading. When the network is available,
 * loading shows a progress dialog and asks TimetableAssignedDayActivityHelper for the data.
 * loadAssignList builds the list adapter from ttDayAssignListData.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.adapter.AssignHolidayListAdapter;
import com.galretec.helpers.TimetableAssignedDayActivityHelper;
import com.galretec.model.timetable.TTDayAssignListData;
import com.galretec.utils.Utils;
import com.galretec.views.ButtonWithCustomFont;

import java.util.ArrayList;

public class TimetableAssignedDayActivity extends AppCompatActivity {

    private TextView mTitle;
    @BindView(R.id.contactCancelButton)
    ButtonWithCustomFont contactCancelButton;
    @BindView(R.id.assign_timetable_lv)
    ListView assign_timetable_lv;
    public String schoolId;
    private TimetableAssignedDayActivityHelper helper;
    private AssignHolidayListAdapter sadapter;
    @BindView(R.id.assign_No_information_tt)
    public LinearLayout assign_No_information_tt;
    public ArrayList<TTDayAssignListData> ttDayAssignListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_assign_day);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        getIntentValues();
        // The toolbar step must come before initViews, which writes the title into the mTitle view
        // found here.
        setUpToolbar();
        initViews();
        OnClickListenerImplimentation();
        // Loading comes last because it uses the helper created in initViews.
        loadAssignListdata();
    }

    private void OnClickListenerImplimentation() {

        contactCancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Cancel behaves exactly like the system back action.
                onBackPressed();
            }
        });
    }



    private void setUpToolbar() {
        Toolbar messageListToolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(messageListToolbar);

        // Hides the default action bar title so only the custom title view in the toolbar shows
        // text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle = (TextView) messageListToolbar.findViewById(R.id.messageListToolBarTitle);

    }


    private void getIntentValues(){
        // Reads the school_id extra from the launching intent; getString yields null when that key
        // is missing.
        schoolId = getIntent().getExtras().getString("school_id");

    }
    private void initViews()
    {
        helper = new TimetableAssignedDayActivityHelper(this);
        mTitle.setText(getResources().getString(R.string.timetable_assign_day));
    }


    public void loadAssignListdata() {
        if (Utils.isNetworkAvailable(TimetableAssignedDayActivity.this)) {
            // Passes false as the second argument to the progress dialog before the request
            // starts, so the dialog is already up while the helper fetches data.
            Utils.showProgressDialog(TimetableAssignedDayActivity.this, false, getResources().getString(R.string.loading_message));
            helper.requestAssignListData();
        } else {
            // Offline, no request is made, so no adapter is ever set and the list stays empty.
            Utils.showAlertDialog(TimetableAssignedDayActivity.this, " ", "The internet connection appears to be offline");
        }
    }

    public void loadAssignList() {

        // Uses ttDayAssignListData as it is at call time. Each call replaces any earlier adapter
        // with a new one.
        sadapter = new AssignHolidayListAdapter(TimetableAssignedDayActivity.this, ttDayAssignListData);
        assign_timetable_lv.setAdapter(sadapter);
    }
}
