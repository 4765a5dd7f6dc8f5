/*
 * Shows a refreshable list of announcement groups for the school id passed in the launching
 * intent. onCreate wires the views and starts the first request. requestAnnouncements either shows
 * a progress dialog and asks AnnouncementHelper to fetch the home status for that school, or stops
 * the spinner and alerts when offline. setUpRecyclerView takes no data: it reads the home menu
 * JSON back from TelraTroSchoolPreferences, so it expects a saved home status with res_data
 * present. It flattens the groups into one row list for Announcement_Adapter.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galretec.adapter.Announcement_Adapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.AnnouncementHelper;
import com.galretec.model.homestatus.AnnouncementBean;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.Utils;
import com.google.gson.Gson;
import com.telratro.srvschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The LMS dashboard: the school's announcement groups (live classes, assignments, online tests)
 * from the home status, refreshed by AnnouncementHelper.
 */
public class Announcement extends AppCompatActivity {

    public String schoolId;
    public SwipeRefreshLayout mSwipeLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private AnnouncementHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        schoolId = getIntent().getStringExtra("school_id");
        helper = new AnnouncementHelper(this);
        recyclerView = findViewById(R.id.announcement_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.announcement_empty_TextView);
        mSwipeLayout = findViewById(R.id.announcement_SwipeRefreshLayout);
        // Pull-to-refresh reruns the same request; the spinner stops only where
        // setRefreshing(false) is called, at the start of setUpRecyclerView or in the offline
        // branch.
        mSwipeLayout.setOnRefreshListener(this::requestAnnouncements);
        findViewById(R.id.announcement_back_ImageView).setOnClickListener(v -> finish());
        requestAnnouncements();
    }

    private void requestAnnouncements() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData(schoolId);
        } else {
            // Offline no request goes out, so the spinner has to be stopped here or it would keep
            // turning.
            mSwipeLayout.setRefreshing(false);
            Utils.showAlertDialog(this, "", getResources().getString(R.string.network_error_message));
        }
    }

    /**
     * Builds the list from the home status that the helper has just saved: each group's title
     * row followed by its entries.
     */
    public void setUpRecyclerView() {
        mSwipeLayout.setRefreshing(false);
        HomeStatusList homeStatusList = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        List<AnnouncementBean> rows = new ArrayList<>();
        List<AnnouncementList> groups = homeStatusList.getRes_data().getAnnouncementList();
        // A missing group list leaves rows empty, which shows the empty text.
        if (groups != null) {
            for (AnnouncementList group : groups) {
                AnnouncementBean title = new AnnouncementBean();
                // Header row with only the TITLE view marker and the group title set; for example
                // groups A with 2 entries and B with 1 give rows [A title, a1, a2, B title, b1].
                title.setView("TITLE");
                title.setTitle(group.getTitle());
                rows.add(title);
                rows.addAll(group.getAnnouncementBean());
            }
        }
        // The list is empty only when there are no groups, because every group adds its title row
        // even without entries.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on each refresh, with sfile_cnt taken from the same home status.
        recyclerView.setAdapter(new Announcement_Adapter(this, rows, schoolId, homeStatusList.getRes_data().getSfile_cnt()));
    }
}
