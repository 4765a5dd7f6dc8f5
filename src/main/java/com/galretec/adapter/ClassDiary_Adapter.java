package com.galretec.adapter;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.activities.ClassDiary;
import com.galretec.activities.WebviewActivity;
import com.galretec.model.classdiary.ClassScrollListener;
import com.galretec.model.classdiary.DiaryListBean;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds diary rows of two kinds. A row whose view is "TITLE" is a section header, and any other
 * non-null view is an entry card. A null view leaves the recycled holder as it was.
 */
public class ClassDiary_Adapter extends RecyclerView.Adapter<ClassDiary_Adapter.ViewHolder> {

    private List<DiaryListBean> announcement;
    private List<DiaryListBean> A_nnouncementBean;
    private ClassDiary mContext;
    private String school_ids;
    private ClassScrollListener mNbScrollListener;
    private DownloadManager downloadManager;
    private Uri Download_Uri;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    long refid;
    ArrayList<Long> list = new ArrayList<>();
    public ClassDiary_Adapter(ClassDiary mContext, List<DiaryListBean> announcement, String school_ids){
        this.mContext=mContext;
        // The adapter reads this list directly, so changes the caller makes to it show on the next
        // notifyDataSetChanged without building a new adapter.
        this.announcement=announcement;
        this.school_ids=school_ids;
        this.A_nnouncementBean=announcement;
    }
    public ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_clssdiary_item, paramViewGroup, false);
       return new ViewHolder(localView);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every branch below sets only some views. Because holders are reused, a view left
        // untouched keeps whatever state the previous row gave it.
        final DiaryListBean item = announcement.get(position);

        if(item.getView()!=null){
            // A header row hides everything in the card and shows only the title text.
            if(item.getView().equals("TITLE")){
                holder.title.setText(item.getTitle());
                holder.name.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.Description.setVisibility(View.GONE);
                holder.Chapter.setVisibility(View.GONE);
                holder.due_date.setVisibility(View.GONE);
                holder.View_More.setVisibility(View.GONE);
                holder.View_Less.setVisibility(View.GONE);
                holder.Download.setVisibility(View.GONE);
                holder.ClassWork.setVisibility(View.GONE);
                holder.ClassWork1.setVisibility(View.GONE);
                holder.lay.setVisibility(View.GONE);
                holder.rel.setVisibility(View.GONE);
                holder.Download.setVisibility(View.GONE);
                holder.viewImage.setVisibility(View.GONE);
                holder.real_.setVisibility(View.GONE);

            }else{
                holder.title.setVisibility(View.GONE);
                holder.real_.setVisibility(View.VISIBLE);



                if (item.getTitle() != null && item.getTitle().length() > 0) {
                    holder.name.setText(item.getTitle());
                    holder.name.setVisibility(View.VISIBLE);
                }else{
                    holder.name.setVisibility(View.GONE);
                }

                if(item.getDescription()!=null &&item.getDescription().length()>0){

                    holder.Description.setText(item.getDescription());
                    holder.Description.setVisibility(View.VISIBLE);
                    holder.Stud2.setVisibility(View.VISIBLE);
                    // Folds the description to 2 lines and adds a "More" link. The full text is
                    // kept in the view's tag on the first call, so it can be restored later.
                    holder.Description.setTag(null);
                    makeTextViewResizable(holder.Description, 2, "More", true);
                }else{
                    // When there is no description, the Stud2 container is hidden. Description
                    // itself is left in whatever state the reused holder had.
                    holder.Stud2.setVisibility(View.GONE);
                }
                // When there is no subject, due_date is not hidden, so a recycled holder can keep
                // an older row's subject.
                if(item.getSubject()!=null&&item.getSubject().length()>0){
                    holder.due_date.setText(item.getSubject());
                    holder.due_date.setVisibility(View.VISIBLE);
                }
                if(item.getClassSec()!=null &&item.getClassSec().length()>0){
                    holder.Chapter.setText(item.getClassSec());
                    holder.Chapter.setVisibility(View.VISIBLE);
                }else{
                    holder.Chapter.setVisibility(View.GONE);
                }
                holder.ClassWork.setVisibility(View.GONE);
                holder.ClassWork1.setVisibility(View.GONE);

                // Only "C" (classwork) and "H" (homework) get a label and an icon. Both ClassWork
                // views stay GONE either way, so only the icon shows.
                if(item.getDiaryTyp()!=null&&item.getDiaryTyp().length()>0){
                    holder.ClassWork.setVisibility(View.GONE);
                    holder.ClassWork1.setVisibility(View.GONE);
                    if(item.getDiaryTyp().equals("C")){
                        holder.ClassWork.setText("Classwork Date : ");
                        holder.ClassWork1.setText(item.getDiaryDate());
                        holder.viewImage.setImageResource(R.mipmap.cw);
                    }else if(item.getDiaryTyp().equals("H")){
                        holder.ClassWork.setText("Homework Date : ");
                        holder.ClassWork1.setText(item.getDiaryDate());
                        holder.viewImage.setImageResource(R.mipmap.hw);
                    }
                }else{
                    holder.viewImage.setVisibility(View.GONE);
                    holder.ClassWork.setVisibility(View.GONE);
                }

                if(item.getCode()!=null && item.getCode().length()>0){
                    holder.lay.setText(item.getCode());
                    // The code colour is parsed twice, once for the text and once for the ring.
                    // Color.parseColor throws on a null, empty or malformed value, so a row with a
                    // code but a bad colour skips the colouring.
                    try {
                        holder.lay.setTextColor(Color.parseColor(item.getCodeClr()));

                        int color = Color.parseColor(item.getCodeClr());
                        GradientDrawable shape =  new GradientDrawable();
                        shape.setShape(GradientDrawable.OVAL);
                        // The ring is an oval outline 5 pixels wide, drawn as rel's background, in
                        // the same colour as the code text.
                        shape.setStroke(5, color);
                        holder.rel.setBackground(shape);
                    } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                holder.Download.setOnClickListener(null);
                if(item.getShowDownload()!=null&&item.getShowDownload().length()>0){

                    if(item.getShowDownload().equals("Y")){
                        holder.Download.setVisibility(View.VISIBLE);
                        // When the download is shown, a missing enableDownload counts as
                        // disabled.
                        if("Y".equals(item.getEnableDownload())){
                            holder.Download.setBackgroundResource(R.drawable.green_button);
                            holder.Download.setVisibility(View.VISIBLE);
                            holder.Download.setClickable(true);

                            // The click listener is set only when a URL exists. Otherwise the
                            // listener cleared above stays empty.
                            if(item.getUrl()!=null&&item.getUrl().length()>0){
                                holder.Download.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // The MIME type guessed from the URL decides whether
                                        // WebviewActivity is opened with type "image" or type
                                        // "file".
                                        String ext = Utils.getMimeType(item.getUrl());
                                        if(ext.contains("image")){

                                            Intent intent = new Intent(mContext, WebviewActivity.class);
                                            intent.putExtra("url",item.getUrl());
                                            intent.putExtra("type","image");
                                            mContext.startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(mContext, WebviewActivity.class);
                                            intent.putExtra("url",item.getUrl());
                                            intent.putExtra("type","file");
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }else{
                            holder.Download.setBackgroundResource(R.drawable.gray_button);
                        }

                    }else{
                        holder.Download.setVisibility(View.GONE);
                    }

                }


            }

        }


    }


    /**
     * Stored only. Nothing in this adapter calls the listener.
     */
    public void setNbScrollListener(ClassScrollListener paramCal) {
        this.mNbScrollListener = paramCal;
    }

    public int getItemCount() {
        return this.announcement.size();
    }

    // Truncates the text to maxLine lines and appends a clickable expandText toggle.
    public static void makeTextViewResizable(final TextView tv,
                                             final int maxLine, final String expandText,
                                             final boolean viewMore) {

        // The first call saves the untruncated text in the tag. Later calls reuse it, so toggling
        // always goes back to the full text and never to an already-cut version.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line counts and line ends are only known after layout, so the truncation runs in a
        // one-shot global layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                String matchtext;
                try {
                    // The listener removes itself only once the text is non-empty, so an empty
                    // view keeps the listener until it has text.
                    if (tv.getText().length() > 0) {
                        tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        int lineEndIndex;

                        if (maxLine == 0) {


                            lineEndIndex = tv.getLayout().getLineEnd(0);
                            // Cuts at the end of line 1 and makes room for the link text. For
                            // example, if line 0 ends at index 40 and expandText is "More" (4
                            // characters), it keeps characters 0 to 36 and then appends " More".
                            matchtext = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                            tv.setText(matchtext);
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                            tv.setText(
                                    addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                            viewMore), TextView.BufferType.SPANNABLE);

                        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {

                            lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);

                            // With maxLine 2, the cut is at the end of the second line minus the
                            // link length plus 1, followed by a space and the link text.
                            matchtext = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;

                            tv.setText(matchtext);
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                            tv.setText(
                                    addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                            viewMore), TextView.BufferType.SPANNABLE);

                        } else if (maxLine == -1) {
                            if (tv.getLayout() != null) {
                                lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);

                                text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                                tv.setText(text);
                                tv.setMovementMethod(LinkMovementMethod.getInstance());
                                tv.setText(
                                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                                expandText, viewMore), TextView.BufferType.SPANNABLE);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Turns the first occurrence of spanableText into a link that swaps between the folded view (2
     * lines, "More") and the expanded view (-1, "Less").
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        // Passing through Html.fromHtml strips markup from the text, so any '<' or '&' in a
        // description can change the shown text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);


        if (str.contains(spanableText)) {

            // If the description itself contains the link word, indexOf finds the first match and
            // the link can land inside the body text instead of at the end.
            ssb.setSpan(new Assigenment_Adapter.MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        // Restores the full text from the tag before calling makeTextViewResizable
                        // again. Without this, the next truncation would work on already-cut text.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();

                        makeTextViewResizable(tv, -1, "Less", false);

                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 2, "More", true);

                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);



        }
        return ssb;

    }


    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder across
     * positions. Every row inflates its own view.
     */
    public int getItemViewType(final int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout real_;
        ImageView viewImage;
        TextView name;

        TextView Description ;
        TextView Chapter ;
        TextView due_date ;
        TextView View_More ;
        TextView View_Less ;
        LinearLayout Download ;
        TextView ClassWork ;
        TextView ClassWork1 ;
        TextView lay;
        RelativeLayout Stud2;
        RelativeLayout rel;

        public ViewHolder(View paramView) {
            super(paramView);
            initViews(paramView);
        }

        private void initViews(View paramView) {
            this.title = (TextView) paramView.findViewById(R.id.title);
            this.real_= (RelativeLayout) paramView.findViewById(R.id.real_);
            this.viewImage = (ImageView)paramView.findViewById(R.id.viewImage);

            this.name= (TextView)paramView.findViewById(R.id.name);
            this.Description= (TextView)paramView.findViewById(R.id.description);
            this.Chapter= (TextView)paramView.findViewById(R.id.Chapter);
            this.due_date= (TextView)paramView.findViewById(R.id.due_date);
            this.View_More= (TextView)paramView.findViewById(R.id.View_More);
            this.View_Less= (TextView)paramView.findViewById(R.id.View_Less);
            this.ClassWork= (TextView)paramView.findViewById(R.id.ClassWork);
            this.ClassWork1= (TextView)paramView.findViewById(R.id.ClassWork1);
            this.lay= (TextView)paramView.findViewById(R.id.lay);
            this.rel= (RelativeLayout)paramView.findViewById(R.id.rel);
            this.Download= (LinearLayout) paramView.findViewById(R.id.Download);
            this.Stud2= (RelativeLayout)paramView.findViewById(R.id.Stud2);

        }
    }

    public static class MySpannable extends ClickableSpan {

        /**
         * Link style: the underline is optional, and the colour is always the fixed pink given
         * below.
         */
        private boolean isUnderline = true;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(Color.parseColor("#e3447c"));

        }

        @Override
        public void onClick(View widget) {

        }
    }


    /**
     * Matches finished DownloadManager broadcasts against refid and the ids in list. It only works
     * while registered by some component. This adapter never adds ids to list itself.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Get the Download ID from the Intent
            long referenceId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // -1 is the default when the broadcast has no download id.
            if (refid == referenceId) {
                Toast.makeText(mContext,"Download Completed",Toast.LENGTH_SHORT).show();
            }
            // Remove it from our Download Queue
            list.remove(referenceId);

            // If there is nothing left in the Download Queue
            if (list.isEmpty()) {
                AppLogger.e("INSIDE",""+referenceId);

                NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");
                NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Build the notification and show it
                mNotificationManager.notify(455, mBuilder.build());
            }
        }
    };



}
