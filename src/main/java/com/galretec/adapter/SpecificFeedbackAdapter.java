/*
 * Binds each feedback entry to a chat-style row, choosing one of three layouts from the entry's
 * align value. "L" fills the left bubble, "R" fills the right bubble, and any other value shows a
 * centered line with its own background color. Bubbles show the name in a colored circle, the
 * message, the time, the requester and up to four attachment thumbnails. A thumbnail click is
 * routed by attachment type: "pdf" goes to startDownload and the web view screen, "mp4" goes to
 * the video screen, and any other type goes to the image screen. The color table is loaded once in
 * the constructor and shared by every row through drawCircle.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.FeedBackImageActivity;
import com.galretec.activities.FeedvideoActivity;
import com.galretec.activities.SpecificFeedbackActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.helpers.DataStorage;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feedback.FeedbackAttachment;
import com.galretec.model.feedback.FeedbackListData;
import com.galretec.utils.Utils;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;

/**
 * This Class handles the Retrieve all the data for Specific Feedback List  and Display the data to its view's
 */
public class SpecificFeedbackAdapter extends RecyclerView.Adapter<SpecificFeedbackAdapter.ViewHolder> {

    /**
     * Holds SpecificFeedbackActivity Activity instance.
     */
    private SpecificFeedbackActivity mContext;
    public static final String KEY_MESSAGE = "noticeboard_message";
    public static final String KEY_IMAGE_POSITION = "image_position";
    /**
     * Holds All feedbacklistData list
     */
    private ArrayList<FeedbackListData> mFeedback;

    /**
     * Holds Circle colors
     */
    private String[] circleColor;

    /**
     * Request Code
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Constructor taking the activity and the feedback list data
     */
    public SpecificFeedbackAdapter(SpecificFeedbackActivity context, ArrayList<FeedbackListData> mFeedback) {
        // The activity serves as the inflation context and as the launcher for every screen opened
        // from a row. The adapter keeps the list reference it is given, and getItemCount reads its
        // size on each call.
        this.mContext = context;
        this.mFeedback = mFeedback;
        // Loaded once for all rows. drawCircle indexes it with position % 9, so the array needs at
        // least nine parseable color strings. For example, position 20 uses circleColor[2].
        circleColor = context.getResources().getStringArray(R.array.circle_color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching to the RecyclerView, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_specificfblist_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // feedAttachments is the same entry's attachment list. It must be non-null, because
        // isEmpty and size are called on it below.
        final FeedbackListData mFeedBack = mFeedback.get(position);
        final ArrayList<FeedbackAttachment> feedAttachments = mFeedback.get(position).getFeed_att();
        // Each branch sets the visibility of all three boxes, so a recycled holder never shows two
        // layouts at once. getAlign must not return null, since equals is called on it.
        if (mFeedBack.getAlign().equals("L")) {
            holder.lbox.setVisibility(View.VISIBLE);
            holder.rbox.setVisibility(View.GONE);
            holder.cbox.setVisibility(View.GONE);
            // The circle is drawn as a background, so the name text set next sits on top of it.
            drawCircle(holder.specific_L_IndexTV, position);
            holder.specific_L_IndexTV.setText(mFeedBack.getUser_name());
            holder.message_body_l.setText(mFeedBack.getMsg());
            holder.specific_fb_time_l.setText(mFeedBack.getPost_tm());
            // The requester is followed by a spaced separator, so "Admin" is shown as "Admin  |  "
            // ahead of the neighbouring time view.
            holder.specific_fb_upd_l.setText(mFeedBack.getReq_user() + "  " + "|" + "  ");

            // The whole thumbnail strip is hidden for an entry with no attachments, instead of
            // showing four empty slots.
            if (mFeedBack.getFeed_att().isEmpty()) {
                holder.horizontal_left_ScrollViewLL.setVisibility(View.GONE);
            } else {
                holder.horizontal_left_ScrollViewLL.setVisibility(View.VISIBLE);
            }
            // Slots past the last attachment are hidden and lose their listener, so a recycled
            // holder shows nothing from the row it last displayed.
            resetUnusedSlots(feedAttachments.size(), holder.child_left_doc_1, holder.child_left_doc_2,
                    holder.child_left_doc_3, holder.child_left_doc_4);
            // Only indexes 0 to 3 have a slot, so a fifth or later attachment is never shown. Each
            // listener captures feedAttachments and a fixed index, and it reads the type and URL
            // when the click happens.
            for (int i = 0; i < feedAttachments.size(); i++) {

                if (i == 0) {

                    holder.child_left_doc_1.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_left_doc_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type checks use case-sensitive equals, so only exactly "pdf" or
                            // "mp4" choose those paths. Every other value, including "PDF", opens
                            // the image screen.
                            if (feedAttachments.get(0).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 0);
                            } else if (feedAttachments.get(0).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(0).getAtt_url(), feedAttachments.get(0).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(0).getAtt_url());
                            }
                        }
                    });
                } else if (i == 1) {
                    holder.child_left_doc_2.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_left_doc_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(1).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 1);
                            } else if (feedAttachments.get(1).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(1).getAtt_url(), feedAttachments.get(1).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(1).getAtt_url());
                            }
                        }
                    });
                } else if (i == 2) {
                    holder.child_left_doc_3.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_left_doc_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(2).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 2);
                            } else if (feedAttachments.get(2).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(2).getAtt_url(), feedAttachments.get(2).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(2).getAtt_url());
                            }
                        }
                    });
                } else if (i == 3) {
                    holder.child_left_doc_4.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_left_doc_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(3).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 3);
                            } else if (feedAttachments.get(3).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(3).getAtt_url(), feedAttachments.get(3).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(3).getAtt_url());
                            }
                        }
                    });
                }
            }
        } else if (mFeedBack.getAlign().equals("R")) {

            // Mirrors the left branch, using the right-side views and the right-side thumbnail
            // strip.
            holder.lbox.setVisibility(View.GONE);
            holder.rbox.setVisibility(View.VISIBLE);
            holder.cbox.setVisibility(View.GONE);
            drawCircle(holder.specific_R_IndexTV, position);
            holder.specific_R_IndexTV.setText(mFeedBack.getUser_name());
            holder.message_body_r.setText(mFeedBack.getMsg());
            holder.specific_fb_time_r.setText(mFeedBack.getPost_tm());
            holder.specific_fb_upd_r.setText(mFeedBack.getReq_user() + "  " + "|" + "  ");

            if (mFeedBack.getFeed_att().isEmpty()) {
                holder.horizontal_ScrollViewLL.setVisibility(View.GONE);
            } else {
                holder.horizontal_ScrollViewLL.setVisibility(View.VISIBLE);
            }
            // Same slot rules as the left side: at most four attachments, and unused slots are
            // hidden and lose their listener.
            resetUnusedSlots(feedAttachments.size(), holder.child_doc_1, holder.child_doc_2,
                    holder.child_doc_3, holder.child_doc_4);
            // As on the left, indexes 0 to 3 map to child_doc_1 to child_doc_4, and later
            // attachments are skipped.
            for (int i = 0; i < feedAttachments.size(); i++) {
                if (i == 0) {
                    holder.child_doc_1.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_doc_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same routing as the left side: "pdf" goes to download, "mp4" goes to
                            // video, and anything else goes to the image screen.
                            if (feedAttachments.get(0).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 0);
                            } else if (feedAttachments.get(0).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(0).getAtt_url(), feedAttachments.get(0).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(0).getAtt_url());
                            }
                        }
                    });
                } else if (i == 1) {
                    holder.child_doc_2.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_doc_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(1).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 1);
                            } else if (feedAttachments.get(1).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(1).getAtt_url(), feedAttachments.get(1).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(1).getAtt_url());
                            }
                        }
                    });
                } else if (i == 2) {
                    holder.child_doc_3.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_doc_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(2).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 2);
                            } else if (feedAttachments.get(2).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(2).getAtt_url(), feedAttachments.get(2).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(2).getAtt_url());
                            }
                        }
                    });
                } else if (i == 3) {
                    holder.child_doc_4.setImageUrl(feedAttachments.get(i).getAtt_img(), false);
                    holder.child_doc_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedAttachments.get(3).getAtt_typ().equals("pdf")) {
                                startDownload(feedAttachments, 3);
                            } else if (feedAttachments.get(3).getAtt_typ().equals("mp4")) {
                                gotovideo(feedAttachments.get(3).getAtt_url(), feedAttachments.get(3).getAtt_img());
                            } else {
                                onClickImage(feedAttachments.get(3).getAtt_url());
                            }
                        }
                    });
                }
            }
        } else {

            // Reached for any align value other than exactly "L" or "R", including an empty string
            // or a different case.
            holder.lbox.setVisibility(View.GONE);
            holder.rbox.setVisibility(View.GONE);
            holder.cbox.setVisibility(View.VISIBLE);
            holder.specific_process.setText(mFeedBack.getMsg());
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color, and
            // throws IllegalArgumentException for anything else. The bgcolor value must therefore
            // be in one of those forms.
            holder.specific_process.setBackgroundColor(Color.parseColor(mFeedBack.getBgcolor().toString()));
        }
    }

    /**
     * Opens the video screen for the given attachment
     *
     * @param videourl Refers video url of the Video.
     * @param imgurl   Refers image url of the video.
     */
    private void gotovideo(String videourl, String imgurl) {
        // The component is built from the application context, but the launch goes through the
        // activity, so no new-task flag is needed.
        Intent nIntent = new Intent(mContext.getApplicationContext(),
                FeedvideoActivity.class);
        // The video screen reads these two extras, so their keys must match there.
        nIntent.putExtra("Video_url", videourl);
        nIntent.putExtra("Video_image", imgurl);
        // The shared last-position value in DataStorage is set to 0 before each video launch.
        DataStorage.getInstance().setClibVidLastPos(0);
        mContext.startActivity(nIntent);
    }

    /**
     * Opens the attachment of the Specific Feedback list in the web view
     *
     * @param feedbackAttachment the Refers all attachment details
     * @param position           the Refers index of the attachment
     */
    private void startDownload(ArrayList<FeedbackAttachment> feedbackAttachment, int position) {
        // When no network is available, the method returns without a message and opens nothing.
        if (Utils.isNetworkAvailable(mContext)) {
            // A null or empty URL, compared with equalsIgnoreCase against "", shows a short toast
            // instead of opening the viewer.
            if(feedbackAttachment.get(position).getAtt_url() != null && !feedbackAttachment.get(position).getAtt_url().equalsIgnoreCase("")) {
                // A type of "I" in either case sends type "image" to the web view. Any other type
                // sends "file", always with the same "url" extra.
                if(feedbackAttachment.get(position).getAtt_typ().equalsIgnoreCase("I")){
                    Intent in = new Intent(mContext, WebviewActivity.class);
                    in.putExtra("url",feedbackAttachment.get(position).getAtt_url());
                    in.putExtra("type","image");
                    mContext.startActivity(in);
                } else {
                    Intent in = new Intent(mContext, WebviewActivity.class);
                    in.putExtra("url", feedbackAttachment.get(position).getAtt_url());
                    in.putExtra("type", "file");
                    mContext.startActivity(in);
                }
            } else {
                Toast.makeText(mContext, "Content url missing", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public int getItemCount() {
        // The list is read live, so the row count follows the list's current size.
        return mFeedback.size();
    }

    /**
     * This class is Holder the Specific Feedback List's views Element Initialization.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields come in groups for the left bubble, the right bubble and the center line.
         * Each bubble has its own strip of four thumbnail slots.
         */
        private TextViewWithFont specific_L_IndexTV;
        private TextViewWithFont message_body_l;
        private TextViewWithFont specific_fb_time_l;
        private TextViewWithFont specific_fb_upd_l;
        private TextViewWithFont message_body_r;
        private TextViewWithFont specific_fb_time_r;
        private TextViewWithFont specific_fb_upd_r;
        private TextViewWithFont specific_R_IndexTV;
        private TextViewWithFont specific_process;
        private LinearLayout lbox;
        private LinearLayout rbox;
        private LinearLayout cbox;
        private LinearLayout horizontal_left_ScrollViewLL;
        private MenorImageView child_left_doc_1;
        private MenorImageView child_left_doc_2;
        private MenorImageView child_left_doc_3;
        private MenorImageView child_left_doc_4;
        private LinearLayout horizontal_ScrollViewLL;
        private MenorImageView child_doc_1;
        private MenorImageView child_doc_2;
        private MenorImageView child_doc_3;
        private MenorImageView child_doc_4;

        /**
         * Constructor to Initialize view control
         *
         * @param itemView refers the View layout Instance.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once, when the holder is created, and are reused on every later
            // bind of that holder.
            initViews(itemView);
        }

        /**
         * Links the xml layout objects with the current views objects
         *
         * @param view the item View instance.
         */
        private void initViews(View view) {
            specific_L_IndexTV = (TextViewWithFont) view.findViewById(R.id.specific_L_IndexTV);
            message_body_l = (TextViewWithFont) view.findViewById(R.id.message_body_l);
            specific_fb_time_l = (TextViewWithFont) view.findViewById(R.id.specific_fb_time_l);
            specific_fb_upd_l = (TextViewWithFont) view.findViewById(R.id.specific_fb_upd_l);

            message_body_r = (TextViewWithFont) view.findViewById(R.id.message_body_r);
            specific_fb_time_r = (TextViewWithFont) view.findViewById(R.id.specific_fb_time_r);
            specific_fb_upd_r = (TextViewWithFont) view.findViewById(R.id.specific_fb_upd_r);
            specific_R_IndexTV = (TextViewWithFont) view.findViewById(R.id.specific_R_IndexTV);
            specific_process = (TextViewWithFont) view.findViewById(R.id.specific_process);
            // The box ids differ from the field names: ll_left_box, ll_right_box and ll_center_box
            // back lbox, rbox and cbox.
            lbox = (LinearLayout) view.findViewById(R.id.ll_left_box);
            rbox = (LinearLayout) view.findViewById(R.id.ll_right_box);
            cbox = (LinearLayout) view.findViewById(R.id.ll_center_box);

            horizontal_left_ScrollViewLL = (LinearLayout) view.findViewById(R.id.horizontal_left_ScrollViewLL);
            child_left_doc_1 = (MenorImageView) view.findViewById(R.id.child_left_doc_1);
            child_left_doc_2 = (MenorImageView) view.findViewById(R.id.child_left_doc_2);
            child_left_doc_3 = (MenorImageView) view.findViewById(R.id.child_left_doc_3);
            child_left_doc_4 = (MenorImageView) view.findViewById(R.id.child_left_doc_4);

            horizontal_ScrollViewLL = (LinearLayout) view.findViewById(R.id.horizontal_ScrollViewLL);
            child_doc_1 = (MenorImageView) view.findViewById(R.id.child_doc_1);
            child_doc_2 = (MenorImageView) view.findViewById(R.id.child_doc_2);
            child_doc_3 = (MenorImageView) view.findViewById(R.id.child_doc_3);
            child_doc_4 = (MenorImageView) view.findViewById(R.id.child_doc_4);

        }
    }

    /**
     * Sets a circle background, colored by index, on the name view.
     *
     * @param tv    the view to draw the circle on
     * @param index the item position, used to pick the color
     */
    @SuppressWarnings("deprecation")
    private void drawCircle(TextView tv, int index) {
        // Positions are never negative, so the index stays in 0 to 8. For example, position 9
        // wraps back to circleColor[0].
        index = index % 9;
        // The gradient's start and end colors are the same, so the shader paints a solid fill. The
        // height only sets the gradient's span, and it is 0 if the view has not been laid out yet.
        int height = tv.getHeight();

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        Shader shader = new LinearGradient(0, 0, 0, height, Color.parseColor(circleColor[index]),
                Color.parseColor(circleColor[index]), Shader.TileMode.REPEAT);

        circle.getPaint().setShader(shader);

        // View.setBackground only exists from API 16, so older versions fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            tv.setBackgroundDrawable(circle);
        } else {
            tv.setBackground(circle);
        }
    }

    /**
     * Slot i stays visible only when i < count. For example, count 2 leaves slots 0 and 1 visible,
     * while slots 2 and 3 become INVISIBLE and lose their click listener. INVISIBLE keeps their
     * space in the strip, and any count of 4 or more leaves all four slots visible.
     */
    private void resetUnusedSlots(int count, MenorImageView... slots) {
        for (int i = 0; i < slots.length; i++) {
            slots[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
            if (i >= count) {
                slots[i].setOnClickListener(null);
            }
        }
    }

    private void onClickImage(String url) {
        // The image screen receives the attachment URL under the "img_url" extra.
        Intent intent = new Intent(mContext, FeedBackImageActivity.class);
        intent.putExtra("img_url", url);
        mContext.startActivity(intent);
    }
}
