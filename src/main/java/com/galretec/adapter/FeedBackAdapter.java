/*
 * Shows a feedback list in a RecyclerView. Each row has a coloured category badge, subject, time,
 * message, status and up to four attachment thumbnails. Tapping the row or its arrow button passes
 * the row's master id to the owning FeedBackListActivity through loadSpecificActiviity, unless
 * that id is "0". Tapping a thumbnail routes by attachment type: "pdf" goes to startDownload,
 * which opens a web view, "mp4" opens the video screen, and anything else opens the image screen.
 * The badge colour cycles through a colour string array loaded once in the constructor.
 */
package com.galretec.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.FeedBackImageActivity;
import com.galretec.activities.FeedBackListActivity;
import com.galretec.activities.FeedvideoActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feedback.FeedbackAttachment;
import com.galretec.model.feedback.FeedbackListBeanData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

    /**
     * Typed as the concrete activity rather than a plain Context because row clicks call its
     * loadSpecificActiviity method.
     */
    private FeedBackListActivity mContext;
   private ArrayList<FeedbackListBeanData> mFeedback;
    /**
     * Each entry is parsed by Color.parseColor in drawCircle, so it must be a form that method
     * accepts, such as "#RRGGBB".
     */
    private String[] circleColor;


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The colour array is read once here rather than on every bind. The list is kept by reference.
     */
    public FeedBackAdapter(FeedBackListActivity activity, ArrayList<FeedbackListBeanData> manouncement) {
        mContext = activity;
        mFeedback = manouncement;
        circleColor = mContext.getResources().getStringArray(R.array.circle_color);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the view gets the parent's layout params and RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_feedbacklist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final FeedbackListBeanData item = mFeedback.get(position);

        // The click listeners below capture this list and index into it when tapped, not at bind
        // time.
        final ArrayList<FeedbackAttachment> mfeedattach = mFeedback.get(position).getFeed_att();


        // The badge colour depends only on position, so it repeats every nine rows.
        drawCircle(holder.feedbacktIndexTV, position);

        holder.feedbacktIndexTV.setText(item.getCat_name());
        holder.nameTextView.setText(item.getSubject());
        holder.timeTextView.setText(item.getPost_tm());
        holder.msgTextView.setText(item.getMsg());
        // The " : " suffix turns the value into a label, e.g. "X" becomes "X : ".
        holder.upconstTextView.setText(item.getUpd_cont()+" : ");
        holder.statusTextView.setText(item.getStatus());

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed at bind time, so the size check keeps a tap from indexing
                // past the end if the list has shrunk since. Rows whose master id is "0" ignore
                // the tap.
                if (position < mFeedback.size()) {
                    if (!mFeedback.get(position).getMaster_id().equalsIgnoreCase("0")) {
                        mContext.loadSpecificActiviity(item.getMaster_id());
                    }
                }
            }
        });

        // GONE removes the attachment strip entirely when there are no attachments, so it takes no
        // space in the row.
        if(item.getFeed_att().isEmpty()){
            holder.horizontal_ScrollViewLL.setVisibility(View.GONE);
        }else{
            holder.horizontal_ScrollViewLL.setVisibility(View.VISIBLE);}

        // All four slots are reset first so a recycled row does not keep thumbnails from an
        // earlier item. INVISIBLE, unlike GONE, keeps each slot's space, so shown thumbnails stay
        // in fixed places. Example: two attachments leave slots 1 and 2 visible and slots 3 and 4
        // blank.
        holder.child_doc_1.setVisibility(View.INVISIBLE);
        holder.child_doc_2.setVisibility(View.INVISIBLE);
        holder.child_doc_3.setVisibility(View.INVISIBLE);
        holder.child_doc_4.setVisibility(View.INVISIBLE);
        // Only indices 0 to 3 match a branch, so a fifth or later attachment is neither shown nor
        // clickable.
        for(int c=0; c<mfeedattach.size();c++){
            if(c==0){
                holder.child_doc_1.setVisibility(View.VISIBLE);
                holder.child_doc_1.setImageUrl(mfeedattach.get(c).getAtt_img(),false);
                holder.child_doc_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Types are compared case-sensitively, so "PDF" or "MP4" would fall
                        // through to the image viewer.
                        if(mfeedattach.get(0).getAtt_typ().equals("pdf")){
                            startDownload(mfeedattach,0,position);
                        }else if(mfeedattach.get(0).getAtt_typ().equals("mp4")){
                            gotovideo(mfeedattach.get(0).getAtt_url(),mfeedattach.get(0).getAtt_img());

                        } else{
                            onClickImage(mfeedattach.get(0).getAtt_url());
                        }
                    }
                });
            } else if(c==1){
                holder.child_doc_2.setVisibility(View.VISIBLE);
                holder.child_doc_2.setImageUrl(mfeedattach.get(c).getAtt_img(),false);
                holder.child_doc_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mfeedattach.get(1).getAtt_typ().equals("pdf")){
                            startDownload(mfeedattach,1,position);
                        }else if(mfeedattach.get(1).getAtt_typ().equals("mp4")){
                            gotovideo(mfeedattach.get(1).getAtt_url(),mfeedattach.get(1).getAtt_img());

                        } else{
                            onClickImage(mfeedattach.get(1).getAtt_url());
                        }
                    }
                });
            } else if(c==2){
                holder.child_doc_3.setVisibility(View.VISIBLE);
                holder.child_doc_3.setImageUrl(mfeedattach.get(c).getAtt_img(),false);
                holder.child_doc_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mfeedattach.get(2).getAtt_typ().equals("pdf")){
                            startDownload(mfeedattach,2,position);
                        }else if(mfeedattach.get(2).getAtt_typ().equals("mp4")){
                            gotovideo(mfeedattach.get(2).getAtt_url(),mfeedattach.get(2).getAtt_img());

                        } else{
                            onClickImage(mfeedattach.get(2).getAtt_url());
                        }
                    }
                });
            }
            else if(c==3){
                holder.child_doc_4.setVisibility(View.VISIBLE);
                holder.child_doc_4.setImageUrl(mfeedattach.get(c).getAtt_img(),false);
                holder.child_doc_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mfeedattach.get(3).getAtt_typ().equals("pdf")){
                            startDownload(mfeedattach,3,position);
                        }else if(mfeedattach.get(3).getAtt_typ().equals("mp4")){
                            gotovideo(mfeedattach.get(3).getAtt_url(),mfeedattach.get(3).getAtt_img());

                        } else{
                            onClickImage(mfeedattach.get(3).getAtt_url());
                        }
                    }
                });
            }
        }



        // The arrow button repeats the row's own tap behaviour, including the size and "0" checks.
        holder.buttonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < mFeedback.size()) {
                    if (!mFeedback.get(position).getMaster_id().equalsIgnoreCase("0")) {
                        mContext.loadSpecificActiviity(item.getMaster_id());
                    }
                }
            }
        });

    }

    /**
     * The intent is built with the application context but started through the activity, so no
     * new-task flag is needed.
     */
    private void gotovideo(String Video_url, String Video_image) {

        Intent intent = new Intent(mContext.getApplicationContext(), FeedvideoActivity.class);
        intent.putExtra("Video_url", Video_url);
        intent.putExtra("Video_image", Video_image);
        mContext.startActivity(intent);
    }

    /**
     * When the network check fails, the method returns without showing anything. A type matching
     * "I" in any case opens the web view as "image", and any other type opens it as "file".
     * Reached from a "pdf" thumbnail, the type is "pdf", so the file branch is taken.
     */
    private void startDownload(ArrayList<FeedbackAttachment> mfeedattach, int index, int position) {
        if (Utils.isNetworkAvailable(mContext)) {
            if (mfeedattach.get(index).getAtt_url() != null && !mfeedattach.get(index).getAtt_url().equalsIgnoreCase("")) {

                if (mfeedattach.get(index).getAtt_typ().equalsIgnoreCase("I")) {
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", mfeedattach.get(index).getAtt_url());
                    intent.putExtra("type", "image");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", mfeedattach.get(index).getAtt_url());
                    intent.putExtra("type", "file");
                    mContext.startActivity(intent);
                }

            } else {
                // Covers a null or empty attachment URL while the network is available.
                Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFeedback.size();
    }

    /**
     * position % 9 picks one of the first nine colours, e.g. position 11 gives index 2, so
     * circle_color must have at least nine entries. The gradient's start and end colours are the
     * same, so the oval is a solid fill whatever height the view reports. A height of 0 before
     * layout therefore changes nothing visible.
     */
    private void drawCircle(TextView textView, int position) {
        int cirlcePostion = position % 9;
        int cHeight = textView.getHeight();
        ShapeDrawable p = new ShapeDrawable(new OvalShape());
        p.getPaint().setShader(new LinearGradient(0, 0, 0, cHeight,
                Color.parseColor(circleColor[cirlcePostion]),
                Color.parseColor(circleColor[cirlcePostion]), Shader.TileMode.REPEAT));
        // setBackground exists only from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackgroundDrawable(p);
        } else
            textView.setBackground(p);

    }


    /**
     * Hands the attachment URL to the image screen under the extra key "img_url".
     */
    private void onClickImage(String i) {

        Intent in = new Intent(mContext, FeedBackImageActivity.class);
        in.putExtra("img_url",i);
        mContext.startActivity(in);

    }

    /**
     * Looks up every row view once, when the holder is created, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewWithFont feedbacktIndexTV, nameTextView, timeTextView, msgTextView, statusTextView, upconstTextView;
        private ImageView buttonImageView;
        private LinearLayout ll_main, horizontal_ScrollViewLL;
        private MenorImageView child_doc_1,child_doc_2,child_doc_3,child_doc_4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            initViews(itemView);
        }

        /**
         * Each cast assumes the layout declares that id with a matching view type. A mismatch
         * throws ClassCastException when the holder is created.
         */
        private void initViews(View view) {

            feedbacktIndexTV = (TextViewWithFont) view.findViewById(R.id.feedbacktIndexTV);
            nameTextView = (TextViewWithFont) view.findViewById(R.id.feedback_name_TextView);
            timeTextView =  (TextViewWithFont) view.findViewById(R.id.feedback_time_TextView);
            msgTextView =  (TextViewWithFont) view.findViewById(R.id.feedback_msg_TextView);
            statusTextView =  (TextViewWithFont) view.findViewById(R.id.feedback_sts_TextView);
            upconstTextView =  (TextViewWithFont) view.findViewById(R.id.feedback_upconst_TextView);
            buttonImageView = (ImageView) view.findViewById(R.id.next_page_button);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            horizontal_ScrollViewLL = (LinearLayout) view.findViewById(R.id.horizontal_ScrollViewLL);
            child_doc_1 = (MenorImageView) view.findViewById(R.id.child_doc_1);
            child_doc_2 = (MenorImageView) view.findViewById(R.id.child_doc_2);
            child_doc_3 = (MenorImageView) view.findViewById(R.id.child_doc_3);
            child_doc_4 = (MenorImageView) view.findViewById(R.id.child_doc_4);
        }
    }
}
