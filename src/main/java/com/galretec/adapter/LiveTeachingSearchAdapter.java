/*
 * Shows live-teaching search results as a RecyclerView list and opens the video screen when a row
 * is tapped. The constructor keeps the caller's list, school id, tab flag and search key, and
 * reads two preference values. onCreateViewHolder inflates a row, and its ViewHolder attaches the
 * click listeners. onBindViewHolder fills the thumbnail and four text fields from the item at that
 * position. A tap reads the row's current adapter position, takes that item from the same list,
 * and passes its fields plus the adapter's search key to LiveTeachingVideoActivity in an Intent.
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
import com.galretec.activities.LiveteachingActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.model.noticeboard.NoticeboardScrollListener;

import java.util.ArrayList;
import java.util.List;

public class LiveTeachingSearchAdapter extends RecyclerView.Adapter {

    private Context mContext; // Context private variables
    private LayoutInflater mInflater; // LayoutInflater private variables
    /**
     * The list is held by reference rather than copied, so changes the caller makes to it show up
     * in getItemCount and in binding once the adapter is notified.
     */
    public ArrayList<TabListContent> mMessages; // ArrayList of Message
    public static List<TabListContent> mOriginalValues; // list of Message
    public int studentIndex = 0; // primitive integers

    // database values...
    private String mInstKey, schoolId;
    private boolean mSaveInDevice;
    // paths of the images we have stored
    private ArrayList<String> mImagePathList;
    // listener, to get callbacks after user swipes the notices news item list..
    private NoticeboardScrollListener mNbScrollListener;
    /**
     * Both values are set once in the constructor and go out with every launched video screen, as
     * the tab_flag and search_key extras.
     */
    public String tabFlag, searchKey;
    private Activity activity;

    /**
     * The context argument is used to get the inflater, to read preferences and to start the video
     * screen.
     */
    public LiveTeachingSearchAdapter(LiveteachingActivity context,
                                     ArrayList<TabListContent> mMessages, String schoolid, LiveteachingActivity activity, String flag, String key) {
        mContext = context;
        this.mMessages = mMessages;
        schoolId = schoolid;
        tabFlag = flag;
        searchKey = key;
        this.activity = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This runs after mContext is assigned, because it reads preferences through that context.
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
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still lets the layout's own root layout params apply.
        View itemView = mInflater
                .inflate(R.layout.liveteach_item, parent, false);
        ViewHolder ia_View = new ViewHolder(itemView); // sending itemView
        // to the view holder
        return ia_View;

    }

    /**
     * Binds through the views of the holder passed in, looked up from its item view.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // message data for this row
        final TabListContent msg = mMessages.get(position);
        // Views are looked up from this row's own item view instead of the adapter-level fields
        // below. Those fields are shared by every holder and point at the views of the most
        // recently created one.
        View itemView = holder.itemView;
        MenorImageView thumbnailImage = (MenorImageView) itemView.findViewById(R.id.thumbnail_ImageView);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.title_TextView);
        TextView subjectTextView = (TextView) itemView.findViewById(R.id.subject_TextView);
        TextView classTextView = (TextView) itemView.findViewById(R.id.class_TextView);
        TextView syllabusTextView = (TextView) itemView.findViewById(R.id.Syllabus_TextView);
        thumbnailImage.setImageUrl(msg.getImgurl(), false);
        thumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Blank or null text values clear the TextView, so a recycled row does not keep text
        // from an earlier item.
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
     *
     */
    public void setNbScrollListener(NoticeboardScrollListener scrollListener) {
        this.mNbScrollListener = scrollListener;
    }

    @Override
    public int getItemCount() {
        // The count always follows the current size of the shared list.
        return mMessages.size();
    }

    /**
     * These fields belong to the adapter, not to a holder. Each new ViewHolder overwrites them
     * with its own row's views, so after several rows are created they refer only to the last one.
     */
    public LinearLayout layoutView;
    public MenorImageView thumbnailImage;
    public TextView titleTextView, subjectTextView, classTextView,
            syllabusTextView;


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Listeners are attached once per holder, not once per bind. That is why they look up
            // the item by position when clicked instead of capturing one item.
            initViews(itemView); // sending itemView to initViews method

        }

        private void initViews(View v) {
            // initializing all views with id

            layoutView = (LinearLayout) v.findViewById(R.id.layout_onclick);
            thumbnailImage = (MenorImageView) v
                    .findViewById(R.id.thumbnail_ImageView);
            titleTextView = (TextView) v.findViewById(R.id.title_TextView);
            subjectTextView = (TextView) v.findViewById(R.id.subject_TextView);
            classTextView = (TextView) v.findViewById(R.id.class_TextView);
            syllabusTextView = (TextView) v.findViewById(R.id.Syllabus_TextView);


            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place in
                    // mMessages even after the holder has been rebound to another item.
                    final int position = getAdapterPosition();
                    final TabListContent list = mMessages.get(position);
                    // searchKey here is the adapter's field, so every row sends the same key that
                    // was given to the constructor.
                    startVideoActivity(list.getTitle(), list.getSubject(), list.getStd(), list.getSyllabus(), list.getVideourl(), list.getImgurl(), list.getTab_id(), list.getTopic_desc(), searchKey);
                }
            });
            // The thumbnail gets the same handler as the row layout, so tapping either the image
            // or the rest of the row opens the same video screen.
            thumbnailImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    final TabListContent list = mMessages.get(position);
                    startVideoActivity(list.getTitle(), list.getSubject(), list.getStd(), list.getSyllabus(), list.getVideourl(), list.getImgurl(), list.getTab_id(), list.getTopic_desc(), searchKey);


                }
            });


        }

        /**
         * Builds an explicit Intent for LiveTeachingVideoActivity. The item's fields and the
         * adapter's school id and tab flag travel as string extras under fixed keys. The searchKey
         * parameter shadows the adapter field of the same name.
         */
        protected void startVideoActivity(String title, String subject, String classview, String syllabus, String videourl, String imgurl, String tab_id, String desc, String searchKey) {
            Intent intent = new Intent();
            intent.setClass(activity, LiveTeachingVideoActivity.class);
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
            // The current activity is not finished, so it stays on the back stack beneath the
            // video screen.
            activity.startActivity(intent);
        }
    }

}
