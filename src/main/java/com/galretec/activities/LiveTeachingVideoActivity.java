/*
 * Plays a live-teaching video through VideoPlayerActivity and lists related videos beneath it.
 * onCreate copies its own extras into the Video_* keys before the base setup runs, then, if
 * online, shows a progress dialog and asks videoActivityHelper for the tab's video list.
 * setUpRecyclerView receives that list and builds the related list with LiveVideoAdapter, passing
 * on the school id, tab flag and search key kept in fields.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galretec.adapter.LiveVideoAdapter;
import com.galretec.helpers.videoActivityHelper;
import com.galretec.model.liveteaching.TabData;
import com.galretec.utils.Utils;
import com.galretec.utils.VideoPlayerActivity;
import com.telratro.srvschool.R;

/**
 * A live-teaching video (extra videourl) with its title, subject, class, syllabus and
 * description, and below it the related videos of the same tab, which videoActivityHelper loads.
 */
public class LiveTeachingVideoActivity extends VideoPlayerActivity {

    private String schoolId;
    private String tabFlag;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These puts come before super.onCreate so the intent already holds the Video_* keys when
        // the base class's onCreate runs.
        getIntent().putExtra("Video_Title", getIntent().getStringExtra("title"));
        // Joins three extras with dots, for example "Maths", "VII" and "CBSE" give "Maths · VII ·
        // CBSE"; a missing extra appears as the text null by string concatenation.
        getIntent().putExtra("Video_Sub", getIntent().getStringExtra("subject") + " · "
                + getIntent().getStringExtra("class_view") + " · " + getIntent().getStringExtra("syllabus"));
        getIntent().putExtra("Video_Dis", getIntent().getStringExtra("desc"));
        getIntent().putExtra("Video_url", getIntent().getStringExtra("videourl"));
        super.onCreate(savedInstanceState);
        schoolId = getIntent().getStringExtra("school_id");
        tabFlag = getIntent().getStringExtra("tab_flag");
        searchKey = getIntent().getStringExtra("search_key");
        // Offline no request is made and no alert is shown, so the related list stays empty.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            new videoActivityHelper(this).requestVideoListData(schoolId, tabFlag,
                    getIntent().getStringExtra("tab_id"), searchKey);
        }
    }

    /**
     * Each call builds a fresh layout manager and adapter; the activity is passed both as context
     * and as a further adapter argument.
     */
    public void setUpRecyclerView(TabData tabData) {
        RecyclerView related = findViewById(R.id.video_related_RecyclerView);
        related.setLayoutManager(new LinearLayoutManager(this));
        related.setAdapter(new LiveVideoAdapter(this, tabData.getRes_data().getTab_content(), schoolId, this, tabFlag, searchKey));
    }
}
