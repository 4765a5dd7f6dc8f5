/*
 * Binds a list of AnnouncementBean rows into a RecyclerView showing live classes, where a row
 * whose view is "TITLE" becomes a plain heading and any other row becomes a card with a timeline
 * marker, optional labelled fields, a collapsible description and a join button. A join click
 * either sends a join request through LiveClassJoinServiceProxy and, on success, launches an
 * external app with the room details, or opens the item's URL in whatever activity handles it.
 * makeTextViewResizable and addClickablePartTextViewResizable call each other to toggle a
 * description between a two-line "More" form and a full "Less" form. When the last row of the list
 * passed to the constructor is bound, the adapter calls the LiveboardScrollListener, so
 * setNbScrollListener must be called before that row is bound.
 */
package com.galretec.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveClass;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.homestatus.AnnouncementBean;
import com.galretec.model.liveclass.LiveboardScrollListener;
import com.galretec.model.liveclassjoin.LiveClassJoinRequest;
import com.galretec.model.liveclassjoin.LiveClassJoinResponse;
import com.galretec.model.liveclassjoin.LiveClassJoinResponseListener;
import com.galretec.model.liveclassjoin.LiveClassJoinServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.List;
import java.util.Random;

/**
 * Implements LiveClassJoinResponseListener, but join results are handled by the anonymous listener
 * created in invokejoinNeverskipclassRequest.
 */
public class Liveclass_Adapter extends RecyclerView.Adapter<Liveclass_Adapter.ViewHolder> implements LiveClassJoinResponseListener {
    /**
     * Rows shown by the adapter; both getItemCount and onBindViewHolder read this list.
     */
    private List<AnnouncementBean> announcement;
    /**
     * Holds the same list reference as announcement from the constructor. The end-of-list
     * notification fires only while the two fields still refer to the same object.
     */
    private List<AnnouncementBean> initialAnnouncement;
    private LiveClass mContext;
    /**
     * School id copied into every join request by onlineTelraTroClassJoinRequest.
     */
    String mSchoolID = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Called without a null check when the last initial row is bound, so it must be set before
     * that bind happens.
     */
    private LiveboardScrollListener mNbScrollListener;

    /**
     * Stores the list by reference, so later changes made through the caller's list show up in the
     * adapter.
     */
    public Liveclass_Adapter(LiveClass context, List<AnnouncementBean> announcement, String mSchoolID) {
        this.mContext = context;
        this.announcement = announcement;
        this.mSchoolID = mSchoolID;
        this.initialAnnouncement = announcement;

    }
    /**
     * Does nothing, since join success is handled by the per-request listener.
     */
    @Override
    public void successJoinResponse(LiveClassJoinResponse liveClassJoinResponse) {

    }

    /**
     * Does nothing, since join failure is handled by the per-request listener.
     */
    @Override
    public void failureJoinResponse(String message) {

    }
    /**
     * Caches every view of one item layout so that binding does not call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each card field uses a container view ending in 2, a label ending in 1 and a value view.
         * date2/date1/date show the student, subject2/subject1/subject show the class,
         * class2/class1/class0 show the subject, conduct_by2/conduct_by1/conduct_by show the
         * duration, and Ass2/Ass1/Ass show the password.
         */
        private TextView title, Stud, Stud1, View_More, View_More1,View_Less,date, name, subject, conduct_by, Ass, Ass1, class1, class0, date1, subject1,conduct_by1;
        private LinearLayout Lay, join, upload, View, Download, view1, view2, gab, round;
        private RelativeLayout date2, subject2,notes_liveclass_RL, conduct_by2,status_RL, class2,  Ass2, Stud2,view_more;
        private TextView  status_Lbl, status_Txt,notes_liveclass_Txt;

        private ImageView  viewImage;
        private LinearLayout dow;
        private LinearLayout timeline, time_view_lay;
        private TextView time_view;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            initViews(itemLayoutView);
        }

        /**
         * Looks up every child view of the inflated item layout. The casts in this method throw at
         * bind time if a view id in the layout has a different widget type.
         */
        private void initViews(View itemLayoutView) {
            title = (TextView) itemLayoutView.findViewById(R.id.title);
            date = (TextView) itemLayoutView.findViewById(R.id.date);
            name = (TextView) itemLayoutView.findViewById(R.id.name);
            subject = (TextView) itemLayoutView.findViewById(R.id.subject);
            conduct_by = (TextView) itemLayoutView.findViewById(R.id.conduct_by);
            Ass = (TextView) itemLayoutView.findViewById(R.id.Ass);
            Lay = (LinearLayout) itemLayoutView.findViewById(R.id.ontent_item);
            join = (LinearLayout) itemLayoutView.findViewById(R.id.join);
            upload = (LinearLayout) itemLayoutView.findViewById(R.id.upload);
            View = (LinearLayout) itemLayoutView.findViewById(R.id.View);
            Download = (LinearLayout) itemLayoutView.findViewById(R.id.Download);
            date1 = (TextView) itemLayoutView.findViewById(R.id.date1);
            date2 =  itemLayoutView.findViewById(R.id.date2);
            subject1 = (TextView) itemLayoutView.findViewById(R.id.subject1);
            subject2 = itemLayoutView.findViewById(R.id.subject2);
            conduct_by2 = itemLayoutView.findViewById(R.id.conduct_by2);
            conduct_by1 = (TextView) itemLayoutView.findViewById(R.id.conduct_by1);
            Ass2 = itemLayoutView.findViewById(R.id.Ass2);
            Ass1 = (TextView) itemLayoutView.findViewById(R.id.Ass1);
            status_RL =  itemLayoutView.findViewById(R.id.status_RL);
            status_Lbl = (TextView) itemLayoutView.findViewById(R.id.status_Lbl);
            status_Txt = (TextView) itemLayoutView.findViewById(R.id.status_Txt);
            view1 = (LinearLayout) itemLayoutView.findViewById(R.id.view1);

            view2 = (LinearLayout) itemLayoutView.findViewById(R.id.view2);
            gab = (LinearLayout) itemLayoutView.findViewById(R.id.gab);
            viewImage = (ImageView) itemLayoutView.findViewById(R.id.viewImage);
            timeline = (LinearLayout)itemLayoutView.findViewById(R.id.timeline);
            round = (LinearLayout)itemLayoutView.findViewById(R.id.round);
            time_view = (TextView)itemLayoutView.findViewById(R.id.time_view);
            time_view_lay = (LinearLayout)itemLayoutView.findViewById(R.id.time_view_lay);
            view_more = (RelativeLayout) itemLayoutView.findViewById(R.id.view_more);
            Stud = (TextView) itemLayoutView.findViewById(R.id.Stud);
            Stud1 = (TextView) itemLayoutView.findViewById(R.id.Stud1);
            Stud2 = itemLayoutView.findViewById(R.id.Stud2);
            View_More = itemLayoutView.findViewById(R.id.View_More);
            View_More = itemLayoutView.findViewById(R.id.View_More);
            View_More1 = itemLayoutView.findViewById(R.id.View_More1);
            View_Less = itemLayoutView.findViewById(R.id.View_Less);
            notes_liveclass_Txt =  itemLayoutView.findViewById(R.id.notes_liveclass_Txt);
            notes_liveclass_RL =  itemLayoutView.findViewById(R.id.notes_liveclass_RL);

            class1 = (TextView) itemLayoutView.findViewById(R.id.class1);
            class2 = itemLayoutView.findViewById(R.id.class2);
            class0 = (TextView) itemLayoutView.findViewById(R.id.class0);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.adapter_liveclass_item, viewGroup, false);
        return new ViewHolder(itemLayoutView);

    }
    /**
     * Each call sets visibility for every section it uses, so a row never depends on the state
     * left by an earlier bind. A null view field skips all binding, and the end-of-list check
     * below sits inside that null check.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Logs the bean's string form under the tag "tag" on every bind.
        final AnnouncementBean item = announcement.get(position);
        AppLogger.d("tag", String.valueOf(item));

        if (item.getView() != null) {

            // Heading row: only the title text stays visible, and the card container plus all its
            // action and detail sections are hidden.
            if (item.getView().equals("TITLE")) {
                holder.title.setText(item.getTitle());
                holder.Lay.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.timeline.setVisibility(View.GONE);
                holder.time_view_lay.setVisibility(View.GONE);
                holder.time_view.setVisibility(View.GONE);
                holder.date2.setVisibility(View.GONE);
                holder.date1.setVisibility(View.GONE);
                holder.Download.setVisibility(View.GONE);
                holder.join.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
                holder.View.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
                holder.gab.setVisibility(View.GONE);
                holder.Stud2.setVisibility(View.GONE);
                holder.view_more.setVisibility(View.GONE);
                holder.round.setVisibility(View.GONE);



            } else {
                // Card row: shows the card and timeline, and hides every optional section first.
                // The checks below then make each section visible again only when its data is
                // present.
                holder.Lay.setVisibility(View.VISIBLE);


                holder.title.setVisibility(View.GONE);
                holder.date2.setVisibility(View.GONE);
                holder.Download.setVisibility(View.GONE);
                holder.join.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
                holder.View.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
                holder.gab.setVisibility(View.GONE);
                holder.time_view_lay.setVisibility(View.VISIBLE);
                holder.timeline.setVisibility(View.VISIBLE);
                holder.time_view_lay.setVisibility(View.VISIBLE);
                holder.time_view.setVisibility(View.VISIBLE);
                holder.round.setVisibility(View.VISIBLE);
                holder.Stud2.setVisibility(View.GONE);
                holder.view_more.setVisibility(View.GONE);
                // Give each timeline marker a random opaque colour
                Random rnd = new Random();
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                // The cast assumes that the marker's background in the layout is a
                // GradientDrawable. A new colour is picked on each bind, so a row's colour changes
                // whenever it is rebound.
                GradientDrawable drawable = (GradientDrawable) holder.round.getBackground();
                drawable.setColor(color);

                // Join is shown only for "Y". Any other non-null value hides it, and a null value
                // leaves it hidden by the reset above.
                if (item.getShowJoin() != null) {
                    if (item.getShowJoin().equals("Y")) {
                        holder.view1.setVisibility(View.VISIBLE);
                        holder.join.setVisibility(View.VISIBLE);
                        holder.gab.setVisibility(View.VISIBLE);
                    } else {
                        holder.join.setVisibility(View.GONE);
                    }
                }

                holder.View.setVisibility(View.GONE);

                // For any value other than "Y", including null, the join layout's margins are set
                // to zero so that the hidden button leaves no gap.
                if (!"Y".equals(item.getShowJoin())) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.join.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    holder.join.setLayoutParams(lp);
                }

                holder.Download.setVisibility(View.GONE);

                // This listener is replaced by the one set further down, because
                // setOnClickListener keeps only the last listener.
                holder.join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSession_type().equals("N")) {
                            String studentID = item.getStu_id();
                            String liveClassID = item.getLive_id();
                            String AcadYear = item.getAcc_year();
                            String roomID = item.getRoom_id();
                            String Title = item.getTitle();
                            invokejoinNeverskipclassRequest(holder, position, liveClassID, AcadYear, studentID, roomID, Title);


                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getUrl()));
                            mContext.startActivity(i);

                        }


                    }
                });

                // An empty or null student name hides the whole student row, including its label.
                if (item.getStu_name() != null && !item.getStu_name().equals("")) {
                    holder.date2.setVisibility(View.VISIBLE);
                    holder.date1.setVisibility(View.VISIBLE);
                    holder.date1.setText("Student : ");
                    holder.date.setText(item.getStu_name());
                } else {
                    holder.date2.setVisibility(View.GONE);
                }
                // The time badge is shown only when a class time exists. This overrides the
                // VISIBLE state that the reset above gave it.
                if (item.getClassTime() != null && !item.getClassTime().equals("")) {
                    holder.time_view.setText(item.getClassTime());
                    holder.time_view.setVisibility(View.VISIBLE);
                    holder.time_view_lay.setVisibility(View.VISIBLE);

                } else {
                    holder.time_view.setVisibility(View.GONE);
                    holder.time_view_lay.setVisibility(View.GONE);
                }

                // The class-section value goes into the row whose views are named subject.
                if (item.getClassSec() != null && !item.getClassSec().equals("")) {
                    holder.subject2.setVisibility(View.VISIBLE);
                    holder.subject1.setText("Class : ");
                    holder.subject.setText(item.getClassSec());

                } else {
                    holder.subject2.setVisibility(View.GONE);
                }
                // The subject value goes into the row whose views are named class.
                if (item.getSubject() != null && !item.getSubject().equals("") && item.getSubject().length()>0) {
                    holder.class2.setVisibility(View.VISIBLE);
                    holder.class1.setText("Subject : ");
                    holder.class0.setText(item.getSubject());

                } else {
                    holder.class2.setVisibility(View.GONE);
                }
                // The duration value goes into the row whose views are named conduct_by.
                if (item.getDuration() != null && !item.getDuration().equals("")&& item.getDuration().length()>0) {
                    holder.conduct_by2.setVisibility(View.VISIBLE);
                    holder.conduct_by1.setText("Duration : ");
                    holder.conduct_by.setText(item.getDuration());

                } else {
                    holder.conduct_by2.setVisibility(View.GONE);
                }
                // The status row appears only when an attendance status exists. This branch has no
                // else.
                if (item.getAtt_status() != null && !item.getAtt_status().equals("")) {
                    holder.status_RL.setVisibility(View.VISIBLE);
                    holder.status_Lbl.setText("Status : ");
                    holder.status_Txt.setText(item.getAtt_status());
                }

                // A non-empty description is collapsed to two lines with a "More" link once the
                // layout is measured.
                if (item.getDescription() != null && !item.getDescription().equals("")) {
                    holder.notes_liveclass_Txt.setText(item.getDescription());
                    makeTextViewResizable(holder.notes_liveclass_Txt, 2, "More", true);
                } else {
                    holder.notes_liveclass_Txt.setVisibility(View.GONE);
                }

                // "Y" enables the button with a green background and "N" disables it with a gray
                // one. Any other value leaves the enabled state and background as they are.
                if (item.getEnable_join() != null) {
                    if (item.getEnable_join().equals("Y")) {
                        holder.join.setEnabled(true);
                        holder.join.setBackgroundResource(R.drawable.green_button);
                    } else if (item.getEnable_join().equals("N")) {
                        holder.join.setEnabled(false);
                        holder.join.setBackgroundResource(R.drawable.gray_button);
                    }
                }

                // This is the join handler that stays active. Session type "N" goes through the
                // server join request, and every other type opens the item URL with ACTION_VIEW.
                holder.join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls equals on the session type directly, so the type must be non-null
                        // when the button is tapped.
                        if (item.getSession_type().equals("N")) {
                            String studentID = item.getStu_id();
                            String liveClassID = item.getLive_id();
                            String AcadYear = item.getAcc_year();
                            String roomID = item.getRoom_id();
                            String Title = item.getTitle();
                            invokejoinNeverskipclassRequest(holder, position, liveClassID, AcadYear, studentID, roomID, Title);


                        } else {
                            // startActivity throws when no activity can handle the URL. The
                            // exception is caught here and turned into a short toast.
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getUrl()));
                                mContext.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

                // Shows the meeting password in plain text when one is present.
                if (item.getPassword() != null && !item.getPassword().equals("")&& item.getPassword().length()>0) {
                    holder.Ass2.setVisibility(View.VISIBLE);
                    holder.Ass1.setText("Password : ");
                    holder.Ass.setText(item.getPassword());
                } else {
                    holder.Ass2.setVisibility(View.GONE);
                }

                holder.viewImage.setImageResource(R.mipmap.class_view);

                // The card heading comes from the same title field that heading rows use.
                if (item.getTitle() != null && !item.getTitle().equals("") && item.getTitle().length() > 0) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(item.getTitle());
                } else {
                    holder.name.setVisibility(View.GONE);
                }
            }

            // Notify the listener once the last item of the initial list is bound
            if (this.announcement.size() >= announcement.size()) {
                // The condition above compares the list with itself, so in effect this fires for
                // the last position while the list is still the constructor's one. For example,
                // with 5 rows the listener is called when position 4 is bound.
                if (position == this.announcement.size() - 1) {
                    if (this.announcement == initialAnnouncement) {
                        mNbScrollListener.onScrollEnd();
                    }
                }
            }


        }
    }
    /**
     * Must be set before the last row is bound. See mNbScrollListener.
     */
    public void setNbScrollListener(LiveboardScrollListener messagesScrollListener) {
        this.mNbScrollListener = messagesScrollListener;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        return announcement.size();
    }


    /**
     * Truncates or expands tv once its layout is known. maxLine 0 keeps the first line, a positive
     * maxLine keeps that many lines when the text reaches that many, and -1 shows the whole text.
     * In each case expandText is appended and made clickable. Text shorter than a positive maxLine
     * is left unchanged.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // Stores the full text in the tag on the first call only. Both toggle directions restore
        // from this tag, so truncation never loses text.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {

                // Removes the listener at once so that the setText calls below, which trigger a
                // new layout, do not run it again.
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Uses the end of line maxLine-1. With maxLine 2 and a second line ending at
                    // 80, the text becomes chars 0 to 76 plus " More".
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine == -1) {
                    // Expanded form: skipped if the view has not been laid out. Otherwise the
                    // whole text is kept and " Less" is appended.
                    if (tv.getLayout() != null) {
                        int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }

                }
            }
        });

    }

    /**
     * Wraps expandText in a clickable span that toggles the TextView between collapsed and
     * expanded forms by calling makeTextViewResizable again.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // The span covers the first occurrence of the expand word, so a "More" or "Less" appearing
        // earlier in the description gets the span instead of the appended link.
        if (str.contains(spanableText)) {


            ssb.setSpan(new Assigenment_Adapter.MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // "More" restores the full text and re-runs with -1 and "Less". "Less"
                    // restores it and re-runs with two lines and "More", so repeated clicks
                    // alternate between the two forms.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        Liveclass_Adapter.makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        Liveclass_Adapter.makeTextViewResizable(tv, 2, "More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Builds the join request from the fixed API name and app key, the stored installation key,
     * the adapter's school id and the item's live class, academic year and student ids.
     */
    private LiveClassJoinRequest onlineTelraTroClassJoinRequest(ViewHolder holder, int position,String live_id,String acad_Year,String stu_id,String roomId) {
        LiveClassJoinRequest videoRequest = new LiveClassJoinRequest();
        videoRequest.setApi_name("joinTelratroClass");
        videoRequest.setApp_key("YOUR_APP_KEY");
        videoRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        videoRequest.setSch_id(mSchoolID);
        videoRequest.setLive_id(live_id);
        videoRequest.setAcc_year(acad_Year);
        videoRequest.setStu_id(stu_id);
        return videoRequest;
    }


    /**
     * Sends the join request and handles the reply in an anonymous listener. Only a successful
     * reply launches the external meeting app.
     */
    private void invokejoinNeverskipclassRequest(ViewHolder holder, int position,String live_id,String acad_Year,String stu_id,String roomId,String title) {
        LiveClassJoinRequest apiRequest = onlineTelraTroClassJoinRequest(holder,position,live_id,acad_Year,stu_id,roomId);
        new LiveClassJoinServiceProxy(mContext, new LiveClassJoinResponseListener() {
            @Override
            public void successJoinResponse(LiveClassJoinResponse liveClassJoinResponse) {
                // Both outcomes dismiss the progress dialog before doing anything else.
                Utils.dismissProgressDialog();
                try {
                    PackageManager manager = mContext.getPackageManager();

                    // Looks up the launch intent of a fixed package name. A null result means that
                    // the package is not installed or has no launcher activity.
                    Intent i = manager.getLaunchIntentForPackage("com.gunschu.jitsi_meet_example");
                    if(i == null){
                        Toast.makeText(mContext, "App is not installed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the item's room id and title, plus a fixed host id and host name, and
                    // marks the user as not the host.
                    i.putExtra("room_id", roomId);

                    i.putExtra("host_id", "11183_2050");
                    i.putExtra("is_host", false);
                    i.putExtra("host_name", "Mr.C");
                    i.putExtra("session_title", title);
                    mContext.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "App is not installed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failureJoinResponse(String message) {
                // On failure, shows the server's message in an error alert.
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), message);
            }
        }).joinLiveClass(apiRequest);
    }
}
