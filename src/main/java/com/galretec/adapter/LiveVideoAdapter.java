/*
 * Shows other live-teaching videos as a RecyclerView list and, on a tap, replaces the current
 * video screen with one for the chosen item. The constructor stores the caller's list, school id,
 * tab flag and search key, and reads two preference values. onCreateViewHolder inflates a row
 * whose ViewHolder attaches the click listeners. onBindViewHolder fills the thumbnail and four
 * text fields from the item at that position. A tap takes the item at the row's current position,
 * finishes the hosting activity and starts LiveTeachingVideoActivity with the item's fields as
 * extras.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveTeachingVideoActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.model.noticeboard.NoticeboardScrollListener;

import java.util.ArrayList;

public class LiveVideoAdapter extends RecyclerView.Adapter {

    private Context mContext; // Context private variables
    private LayoutInflater mInflater; // LayoutInflater private variables
    /**
     * mMessages is held by reference, so later changes the caller makes to the list reach
     * getItemCount and binding after a notify.
     */
    private ArrayList<TabListContent> mMessages,
            mOriginalMessages; // ArrayList of TabListContent
    public int studentIndex = 0; // primitive integers

    // database values...
    private String mInstKey, schoolId;
    private boolean mSaveInDevice;
    // paths of the images we have stored
    private ArrayList<String> mImagePathList;
    // listener, to get callbacks after user swipes the notices news item list..
    private NoticeboardScrollListener mNbScrollListener;
    public String tabFlag, searchKey;
    private Activity activity;

    public LiveVideoAdapter(Context context,
                            ArrayList<TabListContent> mMessages, String schoolId, LiveTeachingVideoActivity activity, String tabFlag, String searchKey) {
        mContext = context;
        this.mMessages = mMessages;
        this.schoolId = schoolId;
        this.tabFlag = tabFlag;
        this.searchKey = searchKey;
        // The passed activity is the one that gets finished and that starts the next video screen.
        // The context is used only for inflating and for preferences.
        this.activity = activity;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This points at the same list object as mMessages, not at a copy, so the two always show
        // the same contents.
        mOriginalMessages = this.mMessages;

        initSharedPreference();

    }

    /**
     * This method is used to initialise the shared preferences
     */
    private void initSharedPreference() {
        // get the installation key from the main preference
        SharedPreferences prefs = mContext.getSharedPreferences(
                "parent_app", Context.MODE_PRIVATE);
        mInstKey = TelraTroSchoolPreferences.getInstallationKey();
        // The save_device flag defaults to false when the key has never been written.
        mSaveInDevice = prefs.getBoolean("save_device", false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = mInflater
                .inflate(R.layout.livevideo_item, parent, false);
        ViewHolder ia_View = new ViewHolder(itemView);
        return ia_View;
    }

    /**
     * Binds through the views looked up from the holder passed in.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // message data for this row
        final TabListContent msg = mMessages.get(position);
        // Views come from this row's own item view rather than from the adapter fields below.
        // Those fields are overwritten by each new holder and refer only to the most recently
        // created row.
        View row = holder.itemView;
        MenorImageView thumbnailImage = row.findViewById(R.id.thumbnail_ImageView);
        TextView titleTextView = row.findViewById(R.id.title_TextView);
        TextView subjectTextView = row.findViewById(R.id.subject_TextView);
        TextView classTextView = row.findViewById(R.id.class_TextView);
        TextView syllabusTextView = row.findViewById(R.id.Syllabus_TextView);
        thumbnailImage.setImageUrl(msg.getImgurl(), false);
        thumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Null or empty text values clear the recycled view's previous text.
        if (msg.getTitle() != null && !msg.getTitle().equals("")) {
            titleTextView.setText(msg.getTitle());
        } else {
            titleTextView.setText("");
        }
        if (msg.getSubject() != null && !msg.getSubject().equals("")) {
            subjectTextView.setText(msg.getSubject());
        } else {
            subjectTextView.setText("");
        }
        if (msg.getStd() != null && !msg.getStd().equals("")) {
            classTextView.setText(msg.getStd());
        } else {
            classTextView.setText("");
        }
        if (msg.getSyllabus() != null && !msg.getSyllabus().equals("")) {
            syllabusTextView.setText(msg.getSyllabus());
        } else {
            syllabusTextView.setText("");
        }

    }


    /**
     * This method is used to set the listener for observing the scroll of the
     * notices list
     */
    public void setNbScrollListener(NoticeboardScrollListener scrollListener) {
        this.mNbScrollListener = scrollListener;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * These fields are shared by every holder of this adapter and hold the views of whichever row
     * was created last.
     */
    public LinearLayout layoutView;
    public MenorImageView thumbnailImage;
    public TextView titleTextView, subjectTextView, classTextView,
            syllabusTextView;


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView); // sending itemView to initViews method
        }

        private void initViews(View v) {
            // initializing all views with id
            layoutView =  v.findViewById(R.id.layout_onclick);
            thumbnailImage =  v
                    .findViewById(R.id.thumbnail_ImageView);
            titleTextView =  v.findViewById(R.id.title_TextView);
            subjectTextView =  v.findViewById(R.id.subject_TextView);
            classTextView =  v.findViewById(R.id.class_TextView);
            syllabusTextView =  v.findViewById(R.id.Syllabus_TextView);

            // Listeners are attached once per holder and look up the item at click time, since the
            // same holder is later rebound to other positions.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    TabListContent list = mMessages.get(position);
                    // Unlike LiveTeachingSearchAdapter, the search key sent here comes from the
                    // tapped item itself, not from the adapter's searchKey field.
                    startVideoActivity(list.getTitle(), list.getSubject(), list.getStd(), list.getSyllabus(), list.getVideourl(), list.getImgurl(), list.getTab_id(), list.getTopic_desc(), list.getSearch_key());
                }
            });


            // Tapping the thumbnail opens the same video as tapping the rest of the row.
            thumbnailImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();

                    TabListContent list = mMessages.get(position);
                    startVideoActivity(list.getTitle(), list.getSubject(), list.getStd(), list.getSyllabus(), list.getVideourl(), list.getImgurl(), list.getTab_id(), list.getTopic_desc(), list.getSearch_key());
                }
            });
        }


        protected void startVideoActivity(String title, String subject, String classview, String syllabus, String videourl, String imgurl, String tab_id, String desc, String searchKey) {
            // finish() only marks this activity to close, so the startActivity call below still
            // runs on it. The new video screen replaces the current one instead of stacking on
            // top, and pressing back does not return here.
            activity.finish();
            Intent intent = new Intent();
            intent.setClass(activity, LiveTeachingVideoActivity.class);
            // The school id and tab flag come from the adapter and the rest from the tapped item.
            // The extra keys are the same as those sent from the search list.
            intent.putExtra("school_id", schoolId);
            intent.putExtra("title", title);
            intent.putExtra("subject", subject);
            intent.putExtra("class_view", classview);
            intent.putExtra("syllabus", syllabus);
            intent.putExtra("videourl", videourl);
            intent.putExtra("imgurl", imgurl);
            intent.putExtra("tab_flag", tabFlag);
            intent.putExtra("tab_id", tab_id);
            intent.putExtra("desc", desc);
            intent.putExtra("search_key", searchKey);
            activity.startActivity(intent);
        }
    }

}
