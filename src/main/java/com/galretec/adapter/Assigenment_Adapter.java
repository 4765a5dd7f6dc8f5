/*
 * Binds a list of assignment records to RecyclerView rows, all inflated from one layout. A record
 * whose view field is "TITLE" becomes a header that shows only its title. Any other non-null value
 * becomes a detail card. The card shows or hides its label rows field by field, cuts its
 * description to two lines behind a More/Less link through makeTextViewResizable, and has buttons
 * that open WebviewActivity or UploadScreenActivity. A record with a null view field is not bound
 * at all. Binding the last position calls the scroll listener's onScrollEnd, and a
 * download-complete receiver checks finished download IDs against list and refid.
 */
package com.galretec.adapter;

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
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.galretec.activities.AssigenmentsActivity;
import com.galretec.activities.UploadScreenActivity;
import com.galretec.activities.WebviewActivity;
import com.galretec.helpers.DataStorage;
import com.galretec.model.Assigement.AssigementScrollListener;
import com.galretec.model.Assigement.AssignmentBean;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Assigenment_Adapter extends RecyclerView.Adapter<Assigenment_Adapter.ViewHolder> {
  private DownloadManager downloadManager;
  private String sfile_cnt;
  /**
   * Download IDs still awaited by onComplete. Each completion removes its ID, and once the list is
   * empty the all-done notification is posted.
   */
  ArrayList<Long> list = new ArrayList<>();
  /**
   * The single download ID whose completion shows the "Download Completed" toast in onComplete.
   */
  long refid;
  private Uri Download_Uri;
  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
  /**
   * Backing list, read by position and by size. The constructor keeps the caller's reference
   * rather than a copy, so changes the caller makes to that list appear here once RecyclerView is
   * notified.
   */
  private List<AssignmentBean> announcement;
  /**
   * Set to the same list as announcement. onBindViewHolder compares the two by reference before it
   * calls onScrollEnd.
   */
  private List<AssignmentBean> A_nnouncementBean;
  /**
   * Receives onScrollEnd when the last row binds. It is set only through setNbScrollListener and
   * is called there without a null check.
   */
  private AssigementScrollListener mNbScrollListener;
  private String school_ids;
  private AssigenmentsActivity mContext;
  /**
   * school_ids and sfile_cnt are only forwarded, as the "school_id" and "cnt" extras, when the
   * upload button starts UploadScreenActivity.
   */
  public Assigenment_Adapter(AssigenmentsActivity mContext, List<AssignmentBean> announcement, String school_ids, String sfile_cnt) {
    this.mContext = mContext;
    this.announcement = announcement;
    this.school_ids = school_ids;
    this.A_nnouncementBean = announcement;
    this.sfile_cnt = sfile_cnt;
  }
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // The view type is ignored, so every position inflates the same layout. attachToRoot is false
    // because RecyclerView adds the row to the parent itself.
    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_assigenmentsactivity_item, viewGroup, false);
    return new ViewHolder(view);
  }
  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final AssignmentBean item = announcement.get(position);
    AppLogger.d("tag",String.valueOf(item));
    if (item.getView()!=null) {
      // Header path: only the title text stays visible. Every card part is hidden, including the
      // card container Lay.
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
        holder.date2.setVisibility(View.GONE);
      }  else {
        // Card path: the shared parts are first reset to GONE or VISIBLE, since a holder can carry
        // visibility from an earlier item. The field checks below then show only what this item
        // has.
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
        holder.due_date2.setVisibility(View.GONE);
        holder.time_view_lay.setVisibility(View.VISIBLE);
        holder.timeline.setVisibility(View.VISIBLE);
        holder.time_view_lay.setVisibility(View.VISIBLE);
        holder.time_view.setVisibility(View.VISIBLE);
        holder.round.setVisibility(View.VISIBLE);
        holder.Stud2.setVisibility(View.GONE);
        holder.view_more.setVisibility(View.GONE);
        holder.submited_file2.setVisibility(View.GONE);
        // A new random opaque colour is drawn on every bind, so the round marker's colour can
        // change whenever the row is rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // The cast requires the round view's background to be a GradientDrawable, such as a shape
        // drawable. Any other background type throws ClassCastException here.
        GradientDrawable shape = (GradientDrawable) holder.round.getBackground();
        shape.setColor(color);
        holder.View.setVisibility(View.GONE);
        holder.Download.setVisibility(View.GONE);
        if (item.getStuName()!=null&&!item.getStuName().equals("")) {
          holder.date2.setVisibility(View.VISIBLE);
          holder.date1.setVisibility(View.VISIBLE);
          holder.date1.setText("Student : ");
          holder.date.setText(item.getStuName());
        } else {
          holder.date2.setVisibility(View.GONE);
        }
        holder.time_view.setVisibility(View.GONE);
        holder.time_view_lay.setVisibility(View.GONE);
        // The class-section value goes into the subject2 row, and the subject value goes into the
        // class2 row further down.
        if (item.getClassSec()!=null&&!item.getClassSec().equals("")) {
          holder.subject2.setVisibility(View.VISIBLE);
          holder.subject1.setText("Class : ");
          holder.subject.setText(item.getClassSec());
        } else {
          holder.subject2.setVisibility(View.GONE);
        }
        if (item.getSubject()!=null&&!item.getSubject().equals("")&&item.getSubject().length()>0) {
          holder.class2.setVisibility(View.VISIBLE);
          holder.class1.setText("Subject : ");
          holder.class0.setText(item.getSubject());
        } else {
          holder.class2.setVisibility(View.GONE);
        }
        if (item.getStaff()!=null&&!item.getStaff().equals("")) {
          holder.conduct_by2.setVisibility(View.VISIBLE);
          holder.conduct_by1.setText("Conducted by : ");
          holder.conduct_by.setText(item.getStaff());
        } else {
          holder.conduct_by2.setVisibility(View.GONE);
        }
        if (item.getStatus()!=null&&!item.getStatus().equals("")&&item.getStatus().length()>0) {
          holder.Ass2.setVisibility(View.VISIBLE);
          holder.Ass1.setText("Status : ");
          holder.Ass.setText(item.getStatus());
        } else {
          holder.Ass2.setVisibility(View.GONE);
        }
        holder.viewImage.setImageResource(R.mipmap.assignment);
        if (item.getTitle()!=null&&!item.getTitle().equals("")&&item.getTitle().length()>0) {
          holder.name.setVisibility(View.VISIBLE);
          holder.name.setText(item.getTitle());
        } else {
          holder.name.setVisibility(View.GONE);
        }
        // getEnter_marks() and getShow_marks() may be null, and a null from either counts as a
        // value other than "N".
        if ("N".equals(announcement.get(position).getEnter_marks())&&"N".equals(announcement.get(position).getShow_marks())) {
          // Hides the marks row when both flags are "N". The marks checks below can also hide it,
          // but nothing here shows it again.
          holder.markentry_LL.setVisibility(View.GONE);
        }
        // Marks are shown as the integer part only. "85.50" is split on a literal dot into "85";
        // the character class stops split from reading the dot as "any character". Exactly "0.00",
        // or null, shows "-" and hides the marks row. A value such as "0" with no decimals passes
        // the check and shows "0".
        if (item.getMarks()!=null&&!item.getMarks().equals("0.00")) {
          String splits[] = item.getMarks().split("[.]");
          String afterdot = splits[0];
          holder.minumum_mark_Txt.setText(afterdot);
        } else {
          holder.minumum_mark_Txt.setText("-");
          holder.markentry_LL.setVisibility(View.GONE);
        }
        // Max marks work the same way: "100.00" shows "100". "0.00" or null hides the whole marks
        // row, even when the obtained marks are present.
        if (item.getMax_marks()!=null&&!item.getMax_marks().equals("0.00")) {
          String splits[] = item.getMax_marks().split("[.]");
          String afterdot = splits[0];
          holder.max_mark_Txt.setText(afterdot);
        } else {
          holder.max_mark_Txt.setText("-");
          holder.markentry_LL.setVisibility(View.GONE);
        }
        if (item.getDescription()!=null&&!item.getDescription().equals("")) {
          holder.notes_RL.setVisibility(View.VISIBLE);
          holder.notes_file_Txt.setText(item.getDescription());
          // Clearing the tag makes makeTextViewResizable save this item's full description as the
          // tag, not the text a reused holder kept from its earlier item. The More/Less clicks
          // restore the text from that tag.
          holder.notes_file_Txt.setTag(null);
          makeTextViewResizable(holder.notes_file_Txt, 2, "More", true);
        } else {
          holder.notes_RL.setVisibility(View.GONE);
        }
        // When there is no download button, upload's own layout params get zero margins and that
        // same object is handed to View. getLayoutParams returns the view's live object, not a
        // copy, so upload's margins change too.
        if (item.getShowDownload()==null || !item.getShowDownload().equals("Y")) {
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.upload.getLayoutParams();
          layoutParams.setMargins(0, 0, 0, 0);
          holder.View.setLayoutParams(layoutParams);
        }
        // A null showDownload or showUpload leaves its button, view2 and gab as reset to GONE
        // above. Only "Y" shows them, and either flag alone is enough to show view2 and gab.
        if (item.getShowDownload()!=null) {
          if (item.getShowDownload().equals("Y")) {
            holder.view2.setVisibility(View.VISIBLE);
            holder.gab.setVisibility(View.VISIBLE);
            holder.Download.setVisibility(View.VISIBLE);
          } else {
            holder.Download.setVisibility(View.GONE);
          }
        }
        if (item.getShowUpload()!=null) {
          if (item.getShowUpload().equals("Y")) {
            holder.view2.setVisibility(View.VISIBLE);
            holder.gab.setVisibility(View.VISIBLE);
            holder.upload.setVisibility(View.VISIBLE);
          } else {
            holder.upload.setVisibility(View.GONE);
          }
        }
        // Fires each time the final position is bound while the adapter still reads the list it
        // was built with. A rebind of that row, for example after a data change notification,
        // fires it again.
        if (announcement.size() >= announcement.size() && position == announcement.size() - 1 && announcement == A_nnouncementBean) {
          mNbScrollListener.onScrollEnd();
        }
        // The Download click listener is set only when a URL exists. It is cleared first, since a
        // holder is rebound to another item when the list is cleared and refilled in place.
        holder.Download.setOnClickListener(null);
        if (item.getUrl()!=null&&!item.getUrl().equals("")) {
          holder.Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Any URL containing ".pdf" anywhere, not only as its extension, opens as type
              // "file": "doc.pdf?x=1" counts. Everything else opens as type "image"; both cases go
              // to WebviewActivity.
              if (item.getUrl().contains(".pdf")) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("type", "file");
                mContext.startActivity(intent);
              } else {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("type", "image");
                mContext.startActivity(intent);
              }
            }
          });
        }
        if (item.getDueDate()!=null&&!item.getDueDate().equals("")&& item.getDueDate().length()>0) {
          holder.due_date2.setVisibility(View.VISIBLE);
          holder.due_date1.setText("Due Date : ");
          holder.due_date.setText(item.getDueDate());
        } else {
          holder.due_date2.setVisibility(View.GONE);
        }
        if (item.getStart_date()!=null&&!item.getStart_date().equals("")&& item.getStart_date().length()>0) {
          holder.start_date_Lbl.setText("Start Date : ");
          holder.start_date_Txt.setText(item.getStart_date());
        } else {
          holder.startdate_RL.setVisibility(View.GONE);
        }
        if (item.getSubmited_file()!=null&&!item.getSubmited_file().equals("")&&item.getSubmited_file().length()>0) {
          holder.submited_file2.setVisibility(View.VISIBLE);
          holder.submited_file1.setText("Submitted Assignment : ");
          // Only the first eight characters, "Tap here", are underlined and coloured blue. The
          // rest of the sentence keeps the TextView's default style.
          String newText = "Tap here to download";
          SpannableStringBuilder spanString = new SpannableStringBuilder(newText);
          spanString.setSpan(new UnderlineSpan(), 0, "Tap here".length()+0, 33);
          spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, "Tap here".length()+0, 33);
          holder.submited_file.setText(spanString);
        } else {
          holder.submited_file2.setVisibility(View.GONE);
        }
        if (item.getFb_details()!=null&&!item.getFb_details().equals("")&&item.getFb_details().length()>0) {
          holder.view_more.setVisibility(View.VISIBLE);
          holder.View_More.setText(item.getFb_details());
        } else {
          holder.view_more.setVisibility(View.GONE);
        }
        // This listener is set on every card. The text sits inside submited_file2, which this bind
        // shows only for a non-empty submitted file, and a view inside a GONE parent takes no
        // taps. So getSubmited_file() is non-null whenever this runs.
        holder.submited_file.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Uses the same ".pdf" substring test as the download button to choose between the
            // "file" and "image" viewer types.
            if (item.getSubmited_file().contains(".pdf")) {
              Intent intent = new Intent(mContext, WebviewActivity.class);
              intent.putExtra("url", item.getSubmited_file());
              intent.putExtra("type", "file");
              mContext.startActivity(intent);
            } else {
              Intent intent = new Intent(mContext, WebviewActivity.class);
              intent.putExtra("url", item.getSubmited_file());
              intent.putExtra("type", "image");
              mContext.startActivity(intent);
            }
          }
        });
        // Starts the upload screen with the student, school, reference and assignment IDs, plus
        // the count given to the constructor. Gar_Video on the shared DataStorage instance is set
        // to "1" before the screen starts.
        holder.upload.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(mContext, UploadScreenActivity.class);
            intent.putExtra("stu_id", item.getStuId());
            intent.putExtra("school_id", school_ids);
            intent.putExtra("refid", item.getRefid());
            intent.putExtra("assign_id", item.getAssign_id());
            AppLogger.d("tag","Assigenment_Adapter sfile_cnt "+sfile_cnt);
            intent.putExtra("cnt", sfile_cnt);
            DataStorage.getInstance().setGar_Video("1");
            mContext.startActivity(intent);
          }
        });
      }
    }

  }
  /**
   * Must be called before the list's last row is bound, because onBindViewHolder calls the
   * listener there without checking for null.
   */
  public void setNbScrollListener(AssigementScrollListener mNbScrollListener) {
    this.mNbScrollListener = mNbScrollListener;
  }
  @Override
  public int getItemCount() {
    // Header rows and cards are counted alike, since both come from the same list.
    return announcement.size();
  }
  /**
   * Each position reports its own view type, so RecyclerView never reuses a holder from another
   * position. A holder is still rebound to another item when the list is cleared and refilled in
   * place, so rows that set a view to GONE and never reset it, such as markentry_LL and
   * startdate_RL, can leak into that item.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }
  /**
   * Looks up every row widget once, when the holder is built, so a bind only changes visibility,
   * text and listeners.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView Ass1;
    private RelativeLayout Ass2;
    private LinearLayout Download;
    private LinearLayout Lay;
    private TextView Stud;
    private TextView Stud1;
    private RelativeLayout Stud2;
    private LinearLayout View;
    private TextView View_Less;
    private TextView View_More1;
    private TextView class0;
    private TextView class1;
    private RelativeLayout class2;
    private RelativeLayout conduct_by2;
    private TextView date;
    private TextView date1;
    private RelativeLayout date2;
    private LinearLayout dow;
    private TextView due_date;
    private TextView due_date1;
    private RelativeLayout due_date2;
    private LinearLayout gab;
    private LinearLayout join;
    private TextView name;
    private LinearLayout round;
    private TextView subject;
    private TextView subject1;
    private RelativeLayout subject2;
    private TextView submited_file;
    private TextView submited_file1;
    private RelativeLayout submited_file2;
    private TextView time_view;
    private LinearLayout time_view_lay;
    private LinearLayout timeline;
    private TextView conduct_by;
    private TextView title;
    private TextView Ass;
    private LinearLayout upload;
    private LinearLayout view1;
    private LinearLayout view2;
    private ImageView viewImage;
    private TextView View_More;
    private RelativeLayout view_more;

    private TextView conduct_by1;
    private LinearLayout markentry_LL;
    private TextView max_mark_Txt,minumum_mark_Txt;
    private TextView notes_file_Txt;
    private RelativeLayout notes_RL;
    private TextView start_date_Lbl,start_date_Txt;
    private RelativeLayout startdate_RL;
    public ViewHolder(View view) {
      super(view);
      initViews(view);
    }
    private void initViews(View view) {
      // The title id is taken from the butterknife library's R class; every other id here comes
      // from the app's R.
      title = (TextView) view.findViewById(butterknife.R.id.title);
      date = (TextView) view.findViewById(R.id.date);
      name = (TextView) view.findViewById(R.id.name);
      subject = (TextView) view.findViewById(R.id.subject);
      conduct_by = (TextView) view.findViewById(R.id.conduct_by);
      Ass = (TextView) view.findViewById(R.id.Ass);
      Lay = (LinearLayout) view.findViewById(R.id.ontent_item);
      join = (LinearLayout) view.findViewById(R.id.join);
      upload = (LinearLayout) view.findViewById(R.id.upload);
      View = (LinearLayout) view.findViewById(R.id.View);
      Download = (LinearLayout) view.findViewById(R.id.Download);
      date1 = (TextView) view.findViewById(R.id.date1);
      date2 = (RelativeLayout) view.findViewById(R.id.date2);
      subject1 = (TextView) view.findViewById(R.id.subject1);
      subject2 = (RelativeLayout) view.findViewById(R.id.subject2);
      conduct_by2 = (RelativeLayout) view.findViewById(R.id.conduct_by2);
      conduct_by1 = (TextView) view.findViewById(R.id.conduct_by1);
      Ass2 = (RelativeLayout) view.findViewById(R.id.Ass2);
      Ass1 = (TextView) view.findViewById(R.id.Ass1);
      view1 = (LinearLayout) view.findViewById(R.id.view1);
      view2 = (LinearLayout) view.findViewById(R.id.view2);
      gab = (LinearLayout) view.findViewById(R.id.gab);
      viewImage = (ImageView) view.findViewById(R.id.viewImage);
      timeline = (LinearLayout) view.findViewById(R.id.timeline);
      round = (LinearLayout) view.findViewById(R.id.round);
      time_view = (TextView) view.findViewById(R.id.time_view);
      time_view_lay = (LinearLayout) view.findViewById(R.id.time_view_lay);
      view_more = (RelativeLayout) view.findViewById(R.id.view_more);
      Stud = (TextView) view.findViewById(R.id.Stud);
      Stud1 = (TextView)view.findViewById(R.id.Stud1);
      Stud2 = (RelativeLayout) view.findViewById(R.id.Stud2);
      View_More = (TextView) view.findViewById(R.id.View_More);
      View_More = (TextView) view.findViewById(R.id.View_More);
      View_More1 = (TextView) view.findViewById(R.id.View_More1);
      View_Less = (TextView) view.findViewById(R.id.View_Less);
      class1 = (TextView)view.findViewById(R.id.class1);
      class2 = (RelativeLayout)view.findViewById(R.id.class2);
      class0 = (TextView)view.findViewById(R.id.class0);
      submited_file2 = (RelativeLayout)view.findViewById(R.id.submited_file2);
      submited_file1 = (TextView)view.findViewById(R.id.submited_file1);
      submited_file = (TextView)view.findViewById(R.id.submited_file);
      due_date2 = (RelativeLayout)view.findViewById(R.id.due_date2);
      due_date1 = (TextView)view.findViewById(R.id.due_date1);
      due_date = (TextView)view.findViewById(R.id.due_date);
      minumum_mark_Txt = (TextView)view.findViewById(R.id.minumum_mark_Txt);
      max_mark_Txt = (TextView)view.findViewById(R.id.max_mark_Txt);
      markentry_LL = (LinearLayout)view.findViewById(R.id.markentry_LL);
      notes_RL = (RelativeLayout)view.findViewById(R.id.notes_RL);
      notes_file_Txt = (TextView)view.findViewById(R.id.notes_file_Txt);
      startdate_RL = (RelativeLayout)view.findViewById(R.id.startdate_RL);
      start_date_Txt = (TextView)view.findViewById(R.id.start_date_Txt);
      start_date_Lbl = (TextView)view.findViewById(R.id.start_date_Lbl);

    }
  }

  /**
   * Cuts a TextView to maxLine lines and appends a clickable expandText label. maxLine 0 cuts
   * after the first line, and -1 keeps the whole text and appends the label. The work waits for
   * the next layout pass, because line end positions exist only once the TextView has been laid
   * out.
   */
  public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
    // Only the first call stores the full text in the tag; later calls leave it alone. Toggling
    // between More and Less therefore always restores the original text, never an already trimmed
    // one.
    if (tv.getTag() == null) {
      tv.setTag(tv.getText());
    }
    ViewTreeObserver vto = tv.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        String text;
        // The listener removes itself on its first run, so each call trims the text once instead
        // of on every later layout pass.
        tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int lineEndIndex;
        if (maxLine == 0) {
          lineEndIndex = tv.getLayout().getLineEnd(0);
          text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
          tv.setText(text);
          tv.setMovementMethod(LinkMovementMethod.getInstance());
          // The trimmed plain string is parsed again with Html.fromHtml, so markup-like text in a
          // description is interpreted before the label gets its click span.
          tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
          // Example: the second line ends at index 80 and expandText is "More", so subSequence(0,
          // 77) keeps characters 0 to 76. The text becomes those characters plus " More", which
          // leaves room for the label on the last line.
          lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
          text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
          tv.setText(text);
          tv.setMovementMethod(LinkMovementMethod.getInstance());
          tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else if (maxLine == -1) {
          // Expanded state: the whole text plus " Less". The layout check skips this step if the
          // view has not been laid out.
          if (tv.getLayout() != null) {
            lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
            text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
          }

        }
      }
    });
  }

  /**
   * Puts a MySpannable over the first occurrence of spanableText, or returns the text unchanged
   * when the label is absent. A click restores the full text from the tag and calls
   * makeTextViewResizable again. From "More" it expands, with maxLine -1 and "Less". From "Less"
   * it collapses back to two lines and "More".
   */
  private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
    String str = strSpanned.toString();
    SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
    if (str.contains(spanableText)) {
      ssb.setSpan(new MySpannable(false) {
        @Override
        public void onClick(View widget) {
          if (viewMore) {
            tv.setLayoutParams(tv.getLayoutParams());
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
   * A ClickableSpan whose own onClick does nothing; the resizable text subclasses it anonymously
   * to supply the click. updateDrawState paints the span in one fixed colour and underlines it
   * only when the span was built with true.
   */
  public static class MySpannable extends ClickableSpan {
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
   * Handles DownloadManager completion broadcasts; the ID extra defaults to -1 when it is missing.
   * Only an ID equal to refid shows the toast, but every received ID is removed from list.
   */
  BroadcastReceiver onComplete = new BroadcastReceiver() {
    @Override
    public void onReceive(Context ctxt, Intent intent) {
      long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
      if (refid == referenceId) {
        Toast.makeText(mContext, "Download Completed", Toast.LENGTH_SHORT).show();
      }

      // Boxing the ID calls remove(Object), so the ID is removed by value rather than read as an
      // index.
      list.remove(Long.valueOf(referenceId));

      // Runs whenever no awaited IDs remain, including when list was empty before this broadcast
      // arrived. The notification always uses ID 455, so a later one replaces the earlier one
      // instead of stacking.
      if (list.isEmpty()) {
        AppLogger.e("INSIDE", "" + referenceId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("GadgetSaint")
            .setContentText("All Download completed");
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(455, mBuilder.build());
      }
    }
  };


}
