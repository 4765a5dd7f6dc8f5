/*
 * Shows a countdown dialog over the feedback-adding screen that cannot be cancelled, and when the
 * countdown runs out it asks that activity to upload the feedback values held here. onCreate binds
 * the views, hides the upload-progress widgets and starts a 7-second ComposeCountDownTimer whose
 * ticks step the donut ring down. When the timer finishes, the dialog swaps the ring for a loading
 * marker and a percentage bar, then starts the activity's multipart upload or, with no network,
 * closes itself. The stop control cancels the timer first, so the upload never starts. While the
 * upload runs, callers fill the percentage bar through setProgress.
 */
package com.galretec;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.activities.AddFeedBackActivity;
import com.galretec.utils.Utils;
import com.galretec.views.DonutProgress;
import com.galretec.views.TextViewWithFont;

public class CountDownDialogContent extends Dialog {
    private int doneStartTime = 3000;
    /**
     * Tick spacing in milliseconds. With the 7000 ms total set in setUpViews, onTick fires about
     * once a second.
     */
    private long interval = 1000;
    private ComposeCountDownTimer countDownTimer;
    private DonutProgress donutProgress;
    private static final int ten = 10;
    private static final int five = 5;
    public AddFeedBackActivity activity;

    @BindView(R.id.donutProgressStop) TextViewWithFont donutProgressStop;
    @BindView(R.id.loadingTV) TextView loadingTV;

    @BindView(R.id.resultIcon) ImageView resultIcon;

    @BindView(R.id.donutProgressStopRL) RelativeLayout donutProgressStopRL;
    /**
     * Because this field is static, it holds the confirmation layout found by the most recent init
     * and is shared by all instances of this class. The code here only ever hides it.
     */
    public static RelativeLayout msendMessageConfirmationRL,msendMessageConfirmationRLmodify;

    private String checkbox_Flag,messageType;
    private CheckBox mCheckBox;
    @BindView(R.id.sendCommunicationTV) TextViewWithFont mMessageType;
    private RelativeLayout mOnclicksendMessageConfirmation;

    private ProgressBar mDownloadProgressBar,markerProgress;

    private TextView mDownloadPercentTextView;
    private TextView mDownloadRatioTextView;
    private boolean isText = false;
    private boolean isModify = false;

    /**
     * Stores the activity and the five values that onFinish passes unchanged to
     * invokeModifyMultipartApi. init, onFinish and the stop listener all read activity, so they
     * depend on it being set here.
     */
    public CountDownDialogContent(AddFeedBackActivity activity, String sch_id, String title, String message, String cat_id, String user_id) {
        super(activity);
        this.activity = activity;
        this.sch_id = sch_id;
        this.title = title;
        this.message = message;
        this.cat_id = cat_id;
        this.user_id = user_id;
    }

    private String sch_id,title,message,cat_id,user_id;

    /**
     * Hands the activity to Dialog only. The activity field and the five upload values keep their
     * default null.
     */
    public CountDownDialogContent(AddFeedBackActivity generalMessgaingActivity) {
        super(generalMessgaingActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content. The
        // transparent window background leaves the layout to draw the dialog's visible area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_count_down);
        // With cancelling off, back presses and outside touches leave the dialog open. In this
        // class it closes only through the stop control or the offline branch of onFinish.
        setCancelable(false);
        // Binding comes after setContentView because the binder looks views up in the window's
        // decor view. After that, the order matters: init and clickListeners use the bound fields,
        // and clickListeners also needs the timer that setUpViews creates.
        ButterKnife.bind(this);
        init();
        setUpViews();
        clickListeners();
    }

    /**
     * Fetches the views that have no annotation, styles the donut ring, and hides the checkbox,
     * the confirmation layout and the three upload widgets. onFinish later shows the upload
     * widgets.
     */
    private void init() {
        markerProgress = findViewById(R.id.markerProgress);
        donutProgress = findViewById(R.id.donutProgress);
        donutProgress.setTextSize(90);
        donutProgress.setTextColor(activity.getResources().getColor(R.color.dialog_unfinished_bar_gray));
        donutProgress.setFinishedStrokeWidth(11);
        donutProgress.setUnfinishedStrokeWidth(11);
        donutProgress.setUnfinishedStrokeColor(activity.getResources().getColor(R.color.dialog_bg_green));
        donutProgress.setFinishedStrokeColor(activity.getResources().getColor(R.color.dialog_unfinished_bar_gray));

        mCheckBox = (CheckBox) findViewById(R.id.group_contact_list_SelectedStatus_CheckBox_Mess);
        msendMessageConfirmationRL = (RelativeLayout) findViewById(R.id.sendMessageConfirmationRL);
        mCheckBox.setVisibility(View.GONE);

        mDownloadProgressBar = (ProgressBar) findViewById(R.id.dialog_ffmpeg_progress_Progress_ProgressBar);
        mDownloadPercentTextView = (TextView) findViewById(R.id.dialog_ffmpeg_progress_DownloadPercent_TextView);
        mDownloadRatioTextView = (TextView) findViewById(R.id.dialog_ffmpeg_progress_DownloadRatio_TextView);

        msendMessageConfirmationRL.setVisibility(View.GONE);
        mDownloadProgressBar.setVisibility(View.GONE);
        mDownloadPercentTextView.setVisibility(View.GONE);
        mDownloadRatioTextView.setVisibility(View.GONE);
    }

    private void setUpViews() {
        // The ring gets a maximum of five. The 7000 ms timer created next fires its first tick
        // right away, and onTick maps the seconds left onto the ring.
        donutProgress.setMax(five);
        countDownTimer = new ComposeCountDownTimer(7000, interval);
        countDownTimer.start();
    }

    /**
     * Sets the bar and both labels from one value on a 0–100 scale; for example, 42 gives "42/100"
     * and "42%". These widgets are assigned in init, so this needs onCreate to have run, and they
     * are visible only after onFinish shows them.
     */
    public void setProgress(int progress) {
        mDownloadProgressBar.setProgress(progress);
        mDownloadRatioTextView.setText(String.format("%d/%d", progress, 100));
        mDownloadPercentTextView.setText(String.format("%d%%", progress));
    }

    /**
     * Created in setUpViews from onCreate, so its callbacks run on the thread that built the
     * dialog and may touch its views directly.
     */
    public class ComposeCountDownTimer extends CountDownTimer {
        public ComposeCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Resets the ring and switches the dialog from countdown mode to upload mode. It hides
            // the ring, the stop control and the confirmation layout, and it shows the loading
            // marker and text plus the bar with its labels, whose maximum is set to 100 to match
            // setProgress.
            donutProgress.setProgress(0);
            donutProgressStop.setVisibility(View.GONE);
            msendMessageConfirmationRL.setVisibility(View.GONE);
            donutProgress.setVisibility(View.GONE);
            markerProgress.setVisibility(View.VISIBLE);
            loadingTV.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setMax(100);
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mDownloadPercentTextView.setVisibility(View.VISIBLE);
            mDownloadRatioTextView.setVisibility(View.VISIBLE);

            // With no network, the dialog closes without calling the API. The same step re-enables
            // the activity's submit control.
            if (Utils.isNetworkAvailable(activity)) {
                // The five values come from the six-argument constructor. On this branch the
                // dialog stays open and shows the upload widgets.
                activity.invokeModifyMultipartApi(sch_id,title,message,cat_id,user_id);
            } else {
                activity.submit_view.setEnabled(true);
                dismiss();
                Utils.makeToast(activity, "Please check your network connectivity and try again.");
            }
            // Runs after either branch, so on the offline branch it comes after dismiss.
            Utils.setBackgroundImage(donutProgressStopRL, activity.getResources().getDrawable(R.color.dialog_bg_green));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Takes the whole seconds left, rounded down: 4500 ms gives val 4 and ring progress 3,
            // and 1500 ms gives 1 and progress 0. Below 1000 ms val is 0 and the ring is left
            // alone, so progress is never set to -1. onFinish then sets it to 0.
            int val = (int) (millisUntilFinished / 1000);
            if (val != 0) {
                donutProgress.setProgress(val - 1);
            }
        }
    }

    private void clickListeners() {
        donutProgressStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's submit control is re-enabled on stop. The timer is cancelled
                // before dismiss so that onFinish never fires the upload.
                activity.submit_view.setEnabled(true);
                countDownTimer.cancel();
                CountDownDialogContent.this.dismiss();
            }
        });
    }
}
