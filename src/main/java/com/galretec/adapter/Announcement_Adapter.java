/*
 * Shows a list of announcement items in a RecyclerView, where each item's view code picks the card
 * it gets: "TITLE" gives a plain header, "L" a live-class card, "A" an assignment card and "O" an
 * online-test card. onBindViewHolder first hides most optional widgets, then shows the ones the
 * item's "Y" flags and non-empty fields ask for. The Download and submitted-file buttons queue
 * files with the system DownloadManager and share the refid and list fields with the onComplete
 * receiver, which is registered when the first download is queued and removed once none are
 * pending. Join either opens the item's URL or, for session type "N", sends a join request through
 * LiveClassJoinServiceProxy and then launches a separate meeting app.
 */
package com.galretec.adapter;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.NetworkOnMainThreadException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.Announcement;
import com.galretec.activities.AssigenmentsActivity;
import com.galretec.activities.OnlineTest;
import com.galretec.activities.UploadScreenActivity;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.model.homestatus.AnnouncementBean;
import com.galretec.model.liveclassjoin.LiveClassJoinRequest;
import com.galretec.model.liveclassjoin.LiveClassJoinResponse;
import com.galretec.model.liveclassjoin.LiveClassJoinResponseListener;
import com.galretec.model.liveclassjoin.LiveClassJoinServiceProxy;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter that needs the Announcement activity itself, not any Context: that activity inflates
 * rows, checks and requests permissions, queues downloads, registers the download receiver, starts
 * every follow-up screen, and supplies its own schoolId field to the live-class list.
 */
public class Announcement_Adapter  extends RecyclerView.Adapter<Announcement_Adapter.ViewHolder> {

    /**
     * The host activity; every listener and the download receiver use it, so it must stay alive
     * while clicks or downloads are pending.
     */
    private Announcement mContext;
    /**
     * Backing rows, read by position in onBindViewHolder and sized in getItemCount; the
     * constructor keeps the caller's list itself rather than a copy.
     */
    private List<AnnouncementBean> announcement;

    /**
     * school_id is forwarded to each screen opened from a card and into the join request;
     * sfile_cnt is only forwarded to the upload screen under the "cnt" extra.
     */
    public Announcement_Adapter(Announcement mContext ,List<AnnouncementBean> test,String school_id,String sfile_cnt){
        this.mContext = mContext;
        this.announcement = test;
        this.school_ids = school_id;
        this.sfile_cnt = sfile_cnt;
    }

    /**
     * Set once by the constructor and only read afterwards.
     */
    private String school_ids,sfile_cnt;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the layout's params be applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_announcement_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The row is looked up by position on every bind, so the list must not shrink between a
        // notify call and the next layout pass.
        AnnouncementBean item = announcement.get(position);
        // Cleared first; the type branches below set it to INVISIBLE or VISIBLE again for content
        // rows.
        holder.time_view_lay.setVisibility(View.GONE);
        // Items whose view code is null get no binding at all, not even the title text at the end,
        // so their row keeps whatever it showed when inflated.
        if (item.getView() != null) {
            // Header row: only the title text is set, and the content container, both cards and
            // the time strip are hidden.
            if (item.getView().equals("TITLE")) {
                holder.title.setText(item.getTitle());
                holder.Lay.setVisibility(View.GONE);
                holder.lay1.setVisibility(View.GONE);
                holder.lay2.setVisibility(View.GONE);
                holder.time_view_lay.setVisibility(View.GONE);
            } else {
                // Reset block for content rows: every optional button, separator and label row is
                // hidden first, so only the flags checked below turn parts back on. time_view_lay
                // is made INVISIBLE rather than GONE so it still takes its space in the layout.
                holder.title.setVisibility(View.GONE);
                holder.lay1.setVisibility(View.GONE);
                holder.lay2.setVisibility(View.GONE);
                holder.Download.setVisibility(View.GONE);
                holder.Status2.setVisibility(View.GONE);
                holder.join.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
                holder.View.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
                holder.gab.setVisibility(View.GONE);
                holder.time_view_lay.setVisibility(View.INVISIBLE);
                holder.Stud2.setVisibility(View.GONE);
                holder.view_more.setVisibility(View.GONE);
                holder.submited_file2.setVisibility(View.GONE);
                holder.feedback2.setVisibility(View.GONE);

                // A new random opaque colour is drawn on each bind, so a row can change colour
                // when it is bound again. Both badges get the same colour; the casts need the
                // backgrounds of round and round1 to be GradientDrawable shapes in the layout, or
                // a ClassCastException is thrown.
                Random mRandom = new Random();
                    int color = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
                    ((GradientDrawable)holder.round.getBackground()).setColor(color);
                    ((GradientDrawable)holder.round1.getBackground()).setColor(color);

                // Only "Y" shows the join button together with the view1 separator and the gab
                // spacer; a null flag leaves them hidden by the reset above.
                if (item.getShowJoin() != null){
                    if (item.getShowJoin().equals("Y")){
                        holder.view1.setVisibility(View.VISIBLE);
                        holder.join.setVisibility(View.VISIBLE);
                        holder.gab.setVisibility(View.VISIBLE);
                    }else{
                        holder.join.setVisibility(View.GONE);
                    }
                }

                // Live-class rows also get the View button, which opens the live-class list with
                // the host activity's schoolId field, not the school_ids given to this adapter.
                if (item.getView().equals("L")){

                    holder.View.setVisibility(View.VISIBLE);
                    holder.View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                Navigator.startLive_class(mContext,mContext.schoolId);

                        }
                    });
                    holder.view1.setVisibility(View.VISIBLE);
                    // With no join button beside it, the View button's margins are zeroed so it
                    // sits flush; the cast needs the button's parent to be a LinearLayout.
                    if (item.getShowJoin() == null || !item.getShowJoin().equals("Y")){
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.View.getLayoutParams();
                        params.setMargins(0,0,0,0);
                        holder.View.setLayoutParams(params);
                    }

                }
                // Only "Y" shows the download button, along with the view2 separator and gab; null
                // leaves it hidden.
                if (item.getShowDownload() != null) {
                    if (item.getShowDownload().equals("Y")) {

                        holder.view2.setVisibility(View.VISIBLE);
                        holder.gab.setVisibility(View.VISIBLE);
                        holder.Download.setVisibility(View.VISIBLE);
                    } else {
                        holder.Download.setVisibility(View.GONE);
                    }
                }
                // "Y" shows the upload button; any other value sets the time strip to INVISIBLE,
                // the state the reset already gave it, and the "L" and "A" branches later make it
                // VISIBLE.
                if (item.getShowUpload() != null) {
                    if (item.getShowUpload().equals("Y")) {
                        holder.view2.setVisibility(View.VISIBLE);
                        holder.gab.setVisibility(View.VISIBLE);
                        holder.upload.setVisibility(View.VISIBLE);
                    }else{
                        holder.time_view_lay.setVisibility(View.INVISIBLE);
                    }
                }
                // The Download and join listeners are attached only when the item has a non-empty
                // URL. For "L" rows the join listener set here is replaced further down; for other
                // rows it is the one that runs.
                if (item.getUrl() != null && !item.getUrl().equals("")){
                    holder.Download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Without write access, this tap only asks for the storage permissions
                            // and queues nothing; the user has to tap again once the permission is
                            // granted.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(
                                        mContext,
                                        PERMISSIONS_STORAGE,
                                        REQUEST_EXTERNAL_STORAGE
                                );
                            } else {
                                // The download service and the parsed URI are kept in shared
                                // fields, so they always hold the values from the latest tap of
                                // any download button.
                                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                Download_Uri = Uri.parse(item.getUrl());
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                String fileExt = "";
                                if (item.getUrl().contains(".pdf")){
                                    fileExt = ".pdf";
                                }else if (item.getUrl().contains(".png")){
                                    fileExt = ".png";
                                }
                                // Roaming is not allowed, the file is listed in the Downloads app,
                                // and the system notification stays visible until the download
                                // completes.
                                request.setAllowedOverRoaming(false);
                                request.setTitle(item.getTitle());
                                request.setDescription("Downloading");
                                request.setVisibleInDownloadsUi(true);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // The file name is fixed, so every download from either button
                                // targets the same "ParentApp/Sample" path. fileExt stays empty
                                // when the URL holds neither ".pdf" nor ".png".
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/Sample" + fileExt);

                                // enqueue returns the new download id; refid is overwritten with
                                // it, so only the most recent id gets the "Download Completed"
                                // toast, while list keeps every pending id.
                                Toast.makeText(mContext, "Downloading....", Toast.LENGTH_SHORT).show();
                                refid = downloadManager.enqueue(request);
                                list.add(refid);
                                // The receiver is registered for the first pending download and
                                // unregisters itself when the last one completes; it filters by
                                // the download id in the broadcast.
                                if (list.size() == 1)
                                    mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            }
                        }
                    });
                    // getSession_type must be non-null here, since equals is called on it
                    // directly. "N" goes through the join request; any other value opens the
                    // item's URL in whatever activity handles ACTION_VIEW.
                    holder.join.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                if (item.getSession_type().equals("N")){

                                    // The item's ids are read at click time from the bean captured
                                    // during binding.
                                    String stu_id = item.getStu_id();
                                    String live_id = item.getLive_id();
                                    String acc_year= item.getAcc_year();
                                    String room_id = item.getRoom_id();
                                    String title = item.getTitle();

                                    // holder and position are passed on only to be forwarded to
                                    // the request builder.
                                    invokejoinNeverskipclassRequest(holder,position,live_id,acc_year,stu_id,room_id,title);

                                }else {
                                    // Started from the host activity, so no new-task flag is set
                                    // here.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(item.getUrl()));
                                    mContext.startActivity(intent);
                                }

                            }catch (NetworkOnMainThreadException e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (item.getView() != null) {
                    // Live-class card: lay1 holds this card's rows and lay2, the test card, is
                    // hidden.
                    if (item.getView().equals("L")) {
                        holder.lay1.setVisibility(View.VISIBLE);
                        holder.lay2.setVisibility(View.GONE);

                        // "Y" enables the join button with a green background and "N" disables it
                        // with a gray one; null or any other value leaves the button as the
                        // previous binding of this holder left it.
                        if (item.getEnable_join() != null) {
                            if (item.getEnable_join().equals("Y")) {
                                holder.join.setEnabled(true);
                                holder.join.setBackgroundResource(R.drawable.green_button);
                            }else if(item.getEnable_join().equals("N")) {
                                holder.join.setEnabled(false);
                                holder.join.setBackgroundResource(R.drawable.gray_button);
                            }
                        }
                        // Replaces the join listener set above for this row. Session type "N"
                        // again goes through the join request; otherwise the URL opens in a new
                        // task, and any exception, such as no app handling the URL, is caught and
                        // shown as the no_activity_found message.
                        holder.join.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (item.getSession_type().equals("N")){

                                        String stu_id = item.getStu_id();
                                        String live_id = item.getLive_id();
                                        String acc_year= item.getAcc_year();
                                        String room_id = item.getRoom_id();
                                        String title = item.getTitle();

                                        invokejoinNeverskipclassRequest(holder,position,live_id,acc_year,stu_id,room_id,title);

                                    }else {

                                        try {
                                            final Intent defaultBrowserIntent =
                                                    new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                                            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own
                                            // task instead of the host's back stack.
                                            defaultBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(defaultBrowserIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }catch (NetworkOnMainThreadException e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The label and value rows are generic slots whose labels are set here: in
                        // this card the date row carries the student name, while the assignment
                        // card uses the same row for the assignment date.
                        if (item.getStu_name() != null && !item.getStu_name().equals("")){

                            holder.date2.setVisibility(View.VISIBLE);
                            holder.date1.setText("Student : ");
                            holder.date.setText(item.getStu_name());
                        }else{
                            holder.date2.setVisibility(View.GONE);
                        }

                        // An empty or null class time hides the text with INVISIBLE, keeping the
                        // strip's height so rows stay aligned.
                        if (item.getClassTime() != null && !item.getClassTime().equals("")){
                            holder.time_view.setText(item.getClassTime());
                            holder.time_view.setVisibility(View.VISIBLE);
                        }else{
                            holder.time_view.setVisibility(View.INVISIBLE);
                        }

                        holder.time_view_lay.setVisibility(View.VISIBLE);

                        // The length check repeats the empty-string test; the Status row shows the
                        // password in this card and the assignment status in the "A" card.
                        if (item.getPassword() != null && !item.getPassword().equals("") && item.getPassword().length() > 0){
                            holder.Status2.setVisibility(View.VISIBLE);
                            holder.Status1.setText("Password : ");
                            holder.Status.setText(item.getPassword());
                        }else{
                            holder.Status2.setVisibility(View.GONE);
                        }

                        // In this card the subject slot carries the class and the class slot
                        // carries the subject, the reverse of how the "A" card fills the class
                        // slot.
                        if (item.getClassSec() != null && !item.getClassSec().equals("")){
                            holder.subject2.setVisibility(View.VISIBLE);
                            holder.subject1.setText("Class : ");
                            holder.subject.setText(item.getClassSec());
                        }else{
                            holder.subject2.setVisibility(View.GONE);
                        }

                        if (item.getSubject() != null && !item.getSubject().equals("")){
                            holder.class2.setVisibility(View.VISIBLE);
                            holder.class1.setText("Subject : ");
                            holder.class0.setText(item.getSubject());
                        }else{
                            holder.class0.setVisibility(View.GONE);
                        }

                        // The conduct_by slot carries the duration here and the subject in the "A"
                        // card.
                        if (item.getDuration() != null && !item.getDuration().equals("") && item.getDuration().length() > 0){
                            holder.conduct_by2.setVisibility(View.VISIBLE);
                            holder.conduct_by1.setText("Duration : ");
                            holder.conduct_by.setText(item.getDuration());
                        }else{
                            holder.conduct_by2.setVisibility(View.GONE);
                        }

                        // Live-class cards have no staff row.
                        holder.Ass2.setVisibility(View.GONE);

                        holder.viewImage.setImageResource(R.mipmap.class_view);

                    } else if (item.getView().equals("A")) {

                        // Assignment card: uses lay1 like the live-class card but with its own
                        // icon and row meanings.
                        holder.viewImage.setImageResource(R.mipmap.assignment);

                        holder.lay1.setVisibility(View.VISIBLE);
                        holder.lay2.setVisibility(View.GONE);

                        if (item.getClassTime() != null && !item.getClassTime().equals("")){
                            holder.time_view.setText(item.getClassTime());
                            holder.time_view.setVisibility(View.VISIBLE);
                        }else{
                            holder.time_view.setVisibility(View.INVISIBLE);
                        }

                        // A non-empty submitted file shows a link row instead of the file address
                        // itself.
                        if (item.getSubmited_file() != null && !item.getSubmited_file().equals("") && item.getSubmited_file().length() > 0){
                            holder.submited_file2.setVisibility(View.VISIBLE);
                            holder.submited_file1.setText("Submitted Assignment : ");

                            // Both spans cover offsets 0 to 8, the length of "Tap here", so only
                            // those words of "Tap here to download" are underlined and blue.
                            SpannableStringBuilder ssb = new SpannableStringBuilder("Tap here to download");
                            ssb.setSpan(new UnderlineSpan(), 0, 0+"Tap here".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 33 is the integer value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the
                            // same flag passed on the line above.
                            ssb.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 0+"Tap here".length(), 33);
                            holder.submited_file .setText(ssb);

                        }else{
                            holder.submited_file2.setVisibility(View.GONE);
                        }

                        // Feedback text is shown as given; null or empty hides its row.
                        if (item.getFb_details() != null && !item.getFb_details().equals("") && item.getFb_details().length() > 0){
                            holder.feedback2.setVisibility(View.VISIBLE);
                            holder.feedback.setText(item.getFb_details());
                        }else{
                            holder.feedback2.setVisibility(View.GONE);
                        }

                        // Set on every assignment row whether or not the link row is visible. It
                        // follows the same permission check, extension choice and queueing as the
                        // Download button, but downloads the submitted file's URL, so both buttons
                        // feed the same refid, list and receiver.
                        holder.submited_file.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(
                                            mContext,
                                            PERMISSIONS_STORAGE,
                                            REQUEST_EXTERNAL_STORAGE
                                    );
                                } else {
                                    downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                    Download_Uri = Uri.parse(item.getSubmited_file());
                                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                    String fileExt = "";
                                    if (item.getSubmited_file().contains(".pdf")){
                                        fileExt = ".pdf";
                                    }else if (item.getSubmited_file().contains(".png")){
                                        fileExt = ".png";
                                    }
                                    request.setAllowedOverRoaming(false);
                                    request.setTitle(item.getTitle());
                                    request.setDescription("Downloading");
                                    request.setVisibleInDownloadsUi(true);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentApp/Sample" + fileExt);

                                    Toast.makeText(mContext, "Downloading....", Toast.LENGTH_SHORT).show();
                                    refid = downloadManager.enqueue(request);
                                    list.add(refid);
                                    if (list.size() == 1)
                                        mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                }
                            }
                        });

                        // Assignment cards always show the time strip, even when time_view itself
                        // is INVISIBLE.
                        holder.time_view_lay.setVisibility(View.VISIBLE);

                        // A student name also shows the timeline view; nothing in this branch
                        // hides it again when the name is empty.
                        if (item.getStu_name() != null && !item.getStu_name().equals("")){
                            holder.Stud2.setVisibility(View.VISIBLE);
                            holder.Stud1.setText("Student : ");
                            holder.Stud.setText(item.getStu_name());
                            holder.timeline.setVisibility(View.VISIBLE);
                        }else{
                            holder.Stud2.setVisibility(View.GONE);
                        }

                        // In this card the date slot holds the assignment date, the subject slot
                        // the due date, the conduct_by slot the subject and the class slot the
                        // class.
                        if (item.getAssignmentDate() != null && !item.getAssignmentDate().equals("")){
                            holder.date2.setVisibility(View.VISIBLE);
                            holder.date1.setText("Assignment Date : ");
                            holder.date.setText(item.getAssignmentDate());
                        }else{
                            holder.date2.setVisibility(View.GONE);
                        }

                        if (item.getDueDate() != null && !item.getDueDate().equals("")){
                            holder.subject1.setText("Due Date : ");
                            holder.subject2.setVisibility(View.VISIBLE);
                            holder.subject.setText(item.getDueDate());
                        }else{
                            holder.subject2.setVisibility(View.GONE);
                        }
                        if (item.getSubject() != null && !item.getSubject().equals("")){
                            holder.conduct_by2.setVisibility(View.VISIBLE);
                            holder.conduct_by1.setText("Subject : ");
                            holder.conduct_by.setText(item.getSubject());
                        }else{
                            holder.conduct_by2.setVisibility(View.GONE);
                        }
                        if (item.getClassSec() != null && !item.getClassSec().equals("")){
                            holder.class2.setVisibility(View.VISIBLE);
                            holder.class1.setText("Class : ");
                            holder.class0.setText(item.getClassSec());
                        }else{
                            holder.class2.setVisibility(View.GONE);
                        }
                        // Only assignment cards fill the Ass row, labelled with the staff member
                        // who set the work.
                        if (item.getStaff() != null && !item.getStaff().equals("")){
                            holder.Ass2.setVisibility(View.VISIBLE);
                            holder.Ass1.setText("Assignment by : ");
                            holder.Ass.setText(item.getStaff());
                        }else{
                            holder.Ass2.setVisibility(View.GONE);
                        }

                        // Shows the view-more row; its link opens the assignment list for the
                        // item's student and the adapter's school id.
                        holder.view_more.setVisibility(View.VISIBLE);
                        holder.View_More.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent cv = new Intent(mContext, AssigenmentsActivity.class);
                                cv.putExtra("stu_id", item.getStu_id());
                                cv.putExtra("school_id", school_ids);
                                mContext.startActivity(cv);

                            }
                        });

                        // The Status row here shows the assignment status, where the live-class
                        // card put the password.
                        if (item.getStatus() != null && !item.getStatus().equals("") && item.getStatus().length() > 0){
                            holder.Status2.setVisibility(View.VISIBLE);
                            holder.Status1.setText("Status : ");
                            holder.Status.setText(item.getStatus());
                        }else{
                            holder.Status2.setVisibility(View.GONE);
                        }

                    }
                    else if (item.getView().equals("O")) {

                        // Online-test card: lay2 replaces lay1, and its own time strip and rows
                        // are filled from the exam fields.
                        holder.lay1.setVisibility(View.GONE);
                        holder.lay2.setVisibility(View.VISIBLE);

                        // An empty or null start time hides the text with INVISIBLE so the time
                        // strip keeps its height.
                        if (item.getExamStTm() != null && !item.getExamStTm().equals("")){
                            holder.time_view1.setText(item.getExamStTm());
                            holder.time_view1.setVisibility(View.VISIBLE);
                        }else{
                            holder.time_view1.setVisibility(View.INVISIBLE);
                        }

                        holder.time_view_lay1.setVisibility(View.VISIBLE);

                        if (item.getStu_name()!= null && !item.getStu_name().equals("") && item.getStu_name().length() > 0){
                            holder.Exam1.setVisibility(View.VISIBLE);
                            holder.Exam2.setText("Student : ");
                            holder.Exam.setText(item.getStu_name());
                        }else{
                            holder.Exam1.setVisibility(View.GONE);
                        }

                        if (item.getSubject() != null && !item.getSubject().equals("") && item.getSubject().length() > 0){
                            holder.subject_view1.setVisibility(View.VISIBLE);
                            holder.subject_view2.setText("Subject : ");
                            holder.subject_view.setText(item.getSubject());
                        }else{
                            holder.subject_view1.setVisibility(View.GONE);
                        }

                        if (item.getExamStDt()!= null && !item.getExamStDt().equals("") && item.getExamStDt().length() > 0){
                            holder.start_Time1.setVisibility(View.VISIBLE);
                            holder.start_Time2.setText("Start Date : ");
                            holder.start_Time.setText(item.getExamStDt());
                        }else{
                            holder.start_Time1.setVisibility(View.GONE);
                        }

                        if (item.getExamEndDt() != null && !item.getExamEndDt().equals("") && item.getExamEndDt().length() > 0){
                            holder.end_time1.setVisibility(View.VISIBLE);
                            holder.end_time2.setText("End Date : ");
                            holder.end_time.setText(item.getExamEndDt());
                        }else{
                            holder.end_time1.setVisibility(View.GONE);
                        }

                        // "Y" labels the button "View Details" and any other non-empty value "Take
                        // Test"; null or empty leaves the text as it was.
                        if (item.getView_details()!= null && !item.getView_details().equals("") && item.getView_details().length() > 0){

                            if (item.getView_details().equals("Y")){
                                holder.Take.setText("View Details");
                            }
                            else{
                                holder.Take.setText("Take Test");
                            }

                        }

                        // The click listener is only attached when the flag is non-empty. "Y"
                        // gives a green background and any other value gray, but both branches
                        // leave the button enabled, so a tap opens the online test for the item's
                        // student either way.
                        if (item.getEnableTest()!= null && !item.getEnableTest().equals("") && item.getEnableTest().length() > 0){

                            if (item.getEnableTest().equals("Y")){
                                holder.Take_Rest.setBackgroundResource(R.drawable.green_button);
                                holder.Take_Rest.setEnabled(true);
                            }else{
                                holder.Take_Rest.setBackgroundResource(R.drawable.gray_button);
                                holder.Take_Rest.setEnabled(true);
                            }

                            holder.Take_Rest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent ii = new Intent(mContext,OnlineTest.class);
                                    ii.putExtra("stu_id",item.getStu_id());
                                    ii.putExtra("school_id",school_ids);
                                    mContext.startActivity(ii);

                                }
                            });

                        }
                    }
                }

                // Attached on every content row, even where the upload button stays hidden. It
                // passes the item's own refid and assign_id, not the download id held in the refid
                // field, plus the adapter's school id and sfile_cnt as "cnt".
                holder.upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(mContext, UploadScreenActivity.class);
                        in.putExtra("stu_id", item.getStu_id());
                        in.putExtra("school_id", school_ids);
                        in.putExtra("refid", item.getRefid());
                        in.putExtra("assign_id", item.getAssign_id());
                        AppLogger.d("tag","Announcement_Adapter sfile_cnt "+sfile_cnt);
                        in.putExtra("cnt", sfile_cnt);
                        // The shared DataStorage singleton has its Gar_Video value set to "0"
                        // before the upload screen starts, so that screen reads the new value.
                        DataStorage.getInstance().setGar_Video("0");
                        mContext.startActivity(in);

                    }
                });
            }

            // The title goes into both card headers, name for lay1 and name1 for lay2; a null or
            // empty title leaves both as the previous binding left them.
            if (item.getTitle() != null && item.getTitle().length() > 0){
                holder.name.setText(item.getTitle());
                holder.name1.setText(item.getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including those with a null view code that get no binding.
        return announcement.size();
    }

    /**
     * Holds each view of one inflated row, found once in initViews so binding does no lookups. The
     * rows follow a naming pattern: a field ending in 2 (or Exam1 and similar in the test card) is
     * the container whose visibility is toggled, the one ending in 1 is its label, and the bare
     * name holds the value.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        private TextView date;
        private TextView name;
        private TextView subject;
        private TextView conduct_by;
        private TextView Ass;
        private LinearLayout Lay;
        private LinearLayout join;
        private LinearLayout upload;
        private LinearLayout View;
        private LinearLayout Download;

        private TextView date1;
        private RelativeLayout date2;

        private TextView subject1;
        private RelativeLayout subject2;

        private RelativeLayout conduct_by2;
        private TextView conduct_by1;

        private RelativeLayout Ass2;
        private TextView Ass1;

        private LinearLayout view1;
        private LinearLayout view2;
        private LinearLayout gab;
        private ImageView viewImage;

        private LinearLayout timeline;
        private LinearLayout round;
        private TextView time_view;
        private LinearLayout time_view_lay;
        private TextView Take;

        private TextView time_view1;
        private LinearLayout time_view_lay1;
        private LinearLayout round1;
        private RelativeLayout view_more;

        private TextView Stud;
        private TextView Stud1;
        private RelativeLayout Stud2;
        private TextView View_More;
        private TextView View_More1;
        private TextView View_Less;

        private TextView class1;
        private RelativeLayout class2;
        private TextView class0;
        private LinearLayout lay1;
        private LinearLayout lay2;

        private TextView name1;
        private TextView Exam2;
        private TextView Exam;
        private TextView subject_view2;
        private TextView subject_view;
        private TextView start_Time2;
        private TextView start_Time;
        private TextView end_time2;
        private TextView end_time;
        private LinearLayout dow;
        private LinearLayout Take_Rest;
        private RelativeLayout Exam1;
        private RelativeLayout subject_view1;
        private RelativeLayout start_Time1;
        private RelativeLayout end_time1;
        private ImageView viewImage1;
        private RelativeLayout Status2;
        private TextView Status;
        private TextView Status1;
        private TextView submited_file;
        private TextView submited_file1;
        private RelativeLayout submited_file2;
        private RelativeLayout feedback2;
        private TextView feedback;

        /**
         * Each holder runs every lookup once; binding reuses the cached fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        /**
         * Each lookup returns null when the layout lacks that id, and binding calls methods on
         * most of these fields without null checks, so the ids must stay in
         * adapter_announcement_item. Lay comes from the ontent_item id.
         */
        private void initViews(View itemView) {
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            name = itemView.findViewById(R.id.name);
            subject = itemView.findViewById(R.id.subject);
            conduct_by = itemView.findViewById(R.id.conduct_by);
            Ass = itemView.findViewById(R.id.Ass);
            Lay = itemView.findViewById(R.id.ontent_item);
            join = itemView.findViewById(R.id.join);
            upload = itemView.findViewById(R.id.upload);
            View = itemView.findViewById(R.id.View);
            Download = itemView.findViewById(R.id.Download);

            date1 = itemView.findViewById(R.id.date1);
            date2 = itemView.findViewById(R.id.date2);

            subject1 = itemView.findViewById(R.id.subject1);
            subject2 = itemView.findViewById(R.id.subject2);

            conduct_by2 = itemView.findViewById(R.id.conduct_by2);
            conduct_by1 = itemView.findViewById(R.id.conduct_by1);

            Ass2 = itemView.findViewById(R.id.Ass2);
            Ass1 = itemView.findViewById(R.id.Ass1);

            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
            gab = itemView.findViewById(R.id.gab);
            viewImage = itemView.findViewById(R.id.viewImage);

            timeline = itemView.findViewById(R.id.timeline);
            round = itemView.findViewById(R.id.round);
            time_view= itemView.findViewById(R.id.time_view);
            time_view_lay = itemView.findViewById(R.id.time_view_lay);
            Take = itemView.findViewById(R.id.Take);

            time_view1 = itemView.findViewById(R.id.time_view1);
            time_view_lay1 = itemView.findViewById(R.id.time_view_lay1);
            round1 = itemView.findViewById(R.id.round1);
            view_more = itemView.findViewById(R.id.view_more);

            Stud = itemView.findViewById(R.id.Stud);
            Stud1 = itemView.findViewById(R.id.Stud1);
            Stud2 = itemView.findViewById(R.id.Stud2);
            View_More = itemView.findViewById(R.id.View_More);
            View_More = itemView.findViewById(R.id.View_More);
            View_More1 = itemView.findViewById(R.id.View_More1);
            View_Less = itemView.findViewById(R.id.View_Less);

            class1 = itemView.findViewById(R.id.class1);
            class2 = itemView.findViewById(R.id.class2);
            class0 = itemView.findViewById(R.id.class0);
            lay1 = itemView.findViewById(R.id.lay1);
            lay2 = itemView.findViewById(R.id.lay2);

            name1 = itemView.findViewById(R.id.name1);
            Exam2 = itemView.findViewById(R.id.Exam2);
            Exam = itemView.findViewById(R.id.Exam);
            subject_view2 = itemView.findViewById(R.id.subject_view2);
            subject_view = itemView.findViewById(R.id.subject_view);
            start_Time2 = itemView.findViewById(R.id.start_Time2);
            start_Time = itemView.findViewById(R.id.start_Time);
            end_time2 = itemView.findViewById(R.id.end_time2);
            end_time = itemView.findViewById(R.id.end_time);

            Take_Rest = itemView.findViewById(R.id.Take_Rest);
            Exam1 = itemView.findViewById(R.id.Exam1);
            subject_view1 = itemView.findViewById(R.id.subject_view1);
            start_Time1 = itemView.findViewById(R.id.start_Time1);
            end_time1 = itemView.findViewById(R.id.end_time1);
            viewImage1 = itemView.findViewById(R.id.viewImage1);

            Status2 = itemView.findViewById(R.id.Status2);
            Status1 = itemView.findViewById(R.id.Status1);
            Status = itemView.findViewById(R.id.Status);

            submited_file1 = itemView.findViewById(R.id.submited_file1);
            submited_file2 = itemView.findViewById(R.id.submited_file2);
            submited_file = itemView.findViewById(R.id.submited_file);
            feedback2 = itemView.findViewById(R.id.feedback2);
            feedback = itemView.findViewById(R.id.feedback);

        }

    }

    /**
     * Id of the most recently queued download; the receiver toasts "Download Completed" only when
     * this id finishes.
     */
    long refid;
    /**
     * Ids of downloads still pending from either button; a size of one on add registers the
     * receiver and an empty list after a removal unregisters it.
     */
    ArrayList<Long> list = new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Request code passed with the storage permission request from both download buttons.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write storage are asked for together, though only write access is checked
     * before downloading.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Last URI handed to DownloadManager.
     */
    private Uri Download_Uri;
    /**
     * Completion receiver shared by both download buttons; it is registered on the host activity,
     * so its callbacks run on the main thread.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast missing the id extra yields -1, which matches no queued download.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (refid == referenceId) {
                Toast.makeText(mContext, "Download Completed", Toast.LENGTH_SHORT).show();
            }
            // Because the argument is a long, this calls remove(Object) on the boxed Long and
            // removes by value, not by index; an id not in the list leaves it unchanged.
            list.remove(referenceId);
            // Once nothing is pending, the receiver removes itself from the host and posts one
            // summary notification; registering again then needs the next download to make the
            // list size one.
            if (list.isEmpty()) {
                mContext.unregisterReceiver(this);
                AppLogger.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");

                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is a fixed value, so a later summary replaces the earlier
                // one instead of stacking.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };


    /**
     * Sends a join request for a live class and, on success, hands the room to a separate meeting
     * app. The proxy gets the host as Context and reports back through the listener; both
     * callbacks dismiss the progress dialog before acting. Only roomID and title are captured for
     * the launch; the other ids go into the request.
     */
    private void invokejoinNeverskipclassRequest(final ViewHolder holder, final int position, String live_idf, String acc_year, String stu_id, final String roomID, final String title) {

        LiveClassJoinRequest request = onlineTelraTroClassJoinRequest(holder,position,live_idf,acc_year,stu_id,roomID);
        LiveClassJoinServiceProxy proxy = new LiveClassJoinServiceProxy(mContext, new LiveClassJoinResponseListener() {
            @Override
            public void successJoinResponse(LiveClassJoinResponse response) {
                Utils.dismissProgressDialog();

                try {
                    // The meeting app is found by package name; a null launch intent means it is
                    // not installed, and the same toast is shown if starting it throws.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.gunschu.jitsi_meet_example");

                    if (intent == null) {
                        Toast.makeText(mContext,  "App is not installed", Toast.LENGTH_SHORT).show();

                    } else {

                        // room_id and session_title come from the item; is_host is false and the
                        // host_id and host_name extras are fixed values.
                        intent.putExtra("room_id", roomID);
                        intent.putExtra("host_id", "11183_2050");
                        intent.putExtra("is_host",false);
                        intent.putExtra("host_name", "Host");
                        intent.putExtra("session_title", title);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,  "App is not installed", Toast.LENGTH_SHORT).show();

                }

            }
            @Override
            public void failureJoinResponse(String message) {
                Utils.dismissProgressDialog();
                // The failure text from the proxy is shown as is under the error title.
                Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.error), message);
            }
        });
        // The listener above is called only after the proxy finishes the request.
        proxy.joinLiveClass(request);
    }

    /**
     * Fills the join request from the clicked item and the adapter's state: the API name, an app
     * key, the installation key from preferences, the adapter's school id, and the live class,
     * academic year and student ids. The room id and the holder and position arguments are not
     * written into the request.
     */
    private LiveClassJoinRequest onlineTelraTroClassJoinRequest(final ViewHolder holder, final int position, String live_idf, String acc_year, String stu_id,String roomId) {

        LiveClassJoinRequest request = new LiveClassJoinRequest();

        request.setApi_name("joinTelratroClass");
        request.setApp_key("YOUR_APP_KEY");
        // The installation key is read from preferences on each join, so it must be stored before
        // the first join tap.
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setSch_id(school_ids);
        request.setLive_id(live_idf);
        request.setAcc_year(acc_year);
        request.setStu_id(stu_id);

        return request;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView's pool only hands a
     * holder back to the position it was made for, and each new position inflates its own holder;
     * the viewType value itself is not read in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
