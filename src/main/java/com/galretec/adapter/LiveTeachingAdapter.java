/*
 * Lists live-teaching entries in a RecyclerView and opens a video screen when a row or its
 * thumbnail is tapped. onBindViewHolder copies each TabListContent's thumbnail URL, title,
 * subject, class and syllabus into the row's views. ViewHolder's click listeners read the entry at
 * the holder's current adapter position and pass its fields, with the school id and tab flag given
 * at construction, as Intent extras to LiveTeachingVideoActivity. The ViewHolder writes the views
 * it finds into public fields of the adapter itself, so those fields hold the views of whichever
 * holder was created last.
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

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveTeachingVideoActivity;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.model.noticeboard.NoticeboardScrollListener;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class LiveTeachingAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private boolean mSaveInDevice;
    private String mInstKey;
    private NoticeboardScrollListener mNbScrollListener;
    private String schoolId;
    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static List<TabListContent> mOriginalValues;
    public ArrayList<TabListContent> mMessages;
    public int studentIndex = 0;
    public LinearLayout layoutView;
    public MenorImageView thumbnailImage;
    public TextView titleTextView;
    public TextView subjectTextView;
    public TextView classTextView;
    public TextView syllabusTextView;
    private Activity activity;
    public String tabFlag;
    private ArrayList<String> mImagePathList;

    /**
     * The activity is kept to launch the video screen. The messages list is stored by reference
     * and read both at bind time and on every tap.
     */
    public LiveTeachingAdapter(Context context, ArrayList<TabListContent> messages, String schoolId, LiveteachingActivity activity, String tabFlag) {
        mContext = context;
        mMessages = messages;
        this.schoolId = schoolId;
        this.tabFlag = tabFlag;
        this.activity = activity;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initSharedPreference();
    }

    /**
     * Reads the installation key and the save_device flag, which is false when absent; mode 0 is
     * private mode.
     */
    private void initSharedPreference() {
        SharedPreferences preference = mContext.getSharedPreferences("parent_app", 0);
        mInstKey = TelraTroSchoolPreferences.getInstallationKey();
        mSaveInDevice = preference.getBoolean("save_device", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.liveteach_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabListContent tablistcontent = mMessages.get(position);
        // Binding writes to the views of the holder passed in, looked up from its item view.
        View itemView = holder.itemView;
        MenorImageView thumbnailImage = (MenorImageView) itemView.findViewById(R.id.thumbnail_ImageView);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.title_TextView);
        TextView subjectTextView = (TextView) itemView.findViewById(R.id.subject_TextView);
        TextView classTextView = (TextView) itemView.findViewById(R.id.class_TextView);
        TextView syllabusTextView = (TextView) itemView.findViewById(R.id.Syllabus_TextView);
        // The thumbnail is set from the entry's URL and stretched with FIT_XY to fill the view
        // whatever its aspect ratio.
        thumbnailImage.setImageUrl(tablistcontent.getImgurl(), false);
        thumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Empty or null fields clear the view, so a reused view does not keep text from an
        // earlier item.
        if (tablistcontent.getTitle() != null
                && !tablistcontent.getTitle().equals("")) {
            titleTextView.setText(tablistcontent.getTitle());
        } else {
            titleTextView.setText("");
        }
        if (tablistcontent.getSubject() != null
                && !tablistcontent.getSubject().equals("")) {
            subjectTextView.setText(tablistcontent.getSubject());
        } else {
            subjectTextView.setText("");
        }
        if (tablistcontent.getStd() != null
                && !tablistcontent.getStd().equals("")) {
            classTextView.setText(tablistcontent.getStd());
        } else {
            classTextView.setText("");
        }
        if (tablistcontent.getSyllabus() != null
                && !tablistcontent.getSyllabus().equals("")) {
            syllabusTextView.setText(tablistcontent.getSyllabus());
        } else {
            syllabusTextView.setText("");
        }
    }

    /**
     * Holds no views of its own. Its constructor wires the two click targets once per created row,
     * and binding looks the views up again from itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        public ViewHolder(View itemView) {
            super(itemView);

            initViews(itemView);
        }

        private void initViews(View itemView) {

            // These assignments go to the adapter's public fields, not to the holder, so each new
            // holder replaces what the previous one stored there.
            layoutView = (LinearLayout) itemView.findViewById(R.id.layout_onclick);
            thumbnailImage = (MenorImageView) itemView.findViewById(R.id.thumbnail_ImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_TextView);
            subjectTextView = (TextView) itemView.findViewById(R.id.subject_TextView);
            classTextView = (TextView) itemView.findViewById(R.id.class_TextView);
            syllabusTextView = (TextView) itemView.findViewById(R.id.Syllabus_TextView);


            // The listener is set once at creation and finds its entry at tap time through
            // getAdapterPosition, so it follows the row after rebinding. A holder that has been
            // removed reports NO_POSITION (-1), and mMessages.get then throws
            // IndexOutOfBoundsException.
            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLogger.d("Test Click value", "Test Click value");
                    int position = getAdapterPosition();
                    TabListContent tablistcontent = mMessages.get(position);

                    String classView = tablistcontent.getStd();
                    String imgUrl = tablistcontent.getImgurl();
                    String syllabus = tablistcontent.getSyllabus();
                    String videoUrl = tablistcontent.getVideourl();
                    String subject = tablistcontent.getSubject();
                    String title = tablistcontent.getTitle();
                    String tabId = tablistcontent.getTab_id();
                    String desc = tablistcontent.getTopic_desc();

                    startVideoActivity(title, subject, classView, syllabus, videoUrl, imgUrl, tabId, desc);
                }
            });

            // Tapping the thumbnail does the same as tapping the row, so both start the same
            // screen with the same extras.
            thumbnailImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLogger.d("Test Click value", "Test Click value");
                    int position = getAdapterPosition();
                    TabListContent tablistcontent = mMessages.get(position);

                    String classView = tablistcontent.getStd();
                    String imgUrl = tablistcontent.getImgurl();
                    String syllabus = tablistcontent.getSyllabus();
                    String videoUrl = tablistcontent.getVideourl();
                    String subject = tablistcontent.getSubject();
                    String title = tablistcontent.getTitle();
                    String tabId = tablistcontent.getTab_id();
                    String desc = tablistcontent.getTopic_desc();

                    startVideoActivity(title, subject, classView, syllabus, videoUrl, imgUrl, tabId, desc);
                }
            });

        }

        /**
         * Builds an explicit Intent for LiveTeachingVideoActivity with ten string extras: eight
         * from the entry, plus school_id and tab_flag from the adapter. It then starts the screen
         * from the stored activity.
         */
        protected void startVideoActivity(String title, String subject, String classView, String syllabus, String videoUrl, String imgUrl, String tabId, String desc) {
            Intent intent = new Intent();
            intent.setClass(activity, LiveTeachingVideoActivity.class);
            intent.putExtra("school_id", schoolId);
            intent.putExtra("title", title);
            intent.putExtra("subject", subject);
            intent.putExtra("class_view", classView);
            intent.putExtra("syllabus", syllabus);
            intent.putExtra("videourl", videoUrl);
            intent.putExtra("imgurl", imgUrl);
            intent.putExtra("tab_flag", tabFlag);
            intent.putExtra("tab_id", tabId);
            intent.putExtra("desc", desc);
            activity.startActivity(intent);
        }

    }

    public void setNbScrollListener(NoticeboardScrollListener mNbScrollListener) {
        this.mNbScrollListener = mNbScrollListener;
    }

    @Override
    public int getItemCount() {
        // The count is the size of mMessages, the same list that binding and taps index into.
        return mMessages.size();
    }
}
