/*
 * Runs the same countdown-then-upload dialog for the specific-feedback screen, carrying a single
 * message value. onCreate binds and styles the views and starts a 7-second ComposeCountDownTimer
 * that steps the donut ring down once a second. When the timer finishes, the dialog switches to a
 * loading marker and a 0–100 bar and hands the message to the activity's multipart upload. With no
 * network, it instead re-enables the send button, closes the screen's progress dialog and closes
 * itself. The stop control does the same without uploading, cancelling the timer before dismiss.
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
import com.galretec.activities.SpecificFeedbackActivity;
import com.galretec.utils.Utils;
import com.galretec.views.DonutProgress;
import com.galretec.views.TextViewWithFont;

public class CountDownDialogSpecific extends Dialog {
    private int doneStartTime = 3000;
    private long interval = 1000;
    private ComposeCountDownTimer countDownTimer;
    private DonutProgress donutProgress;
    private static final int ten = 10;
    private static final int five = 5;
    public SpecificFeedbackActivity activity;

    @BindView(R.id.donutProgressStop) TextViewWithFont donutProgressStop;
    @BindView(R.id.loadingTV) TextView loadingTV;

    @BindView(R.id.resultIcon) ImageView resultIcon;

    @BindView(R.id.donutProgressStopRL) RelativeLayout donutProgressStopRL;
    /**
     * Because this field is static, every instance of this class shares whichever confirmation
     * layout the latest init found. In this class it is only hidden.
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

    private String sch_id,title,message,cat_id,user_id;

    /**
     * Hands the activity to Dialog only. The activity and message fields stay null.
     */
    public CountDownDialogSpecific(SpecificFeedbackActivity generalMessgaingActivity) {
        super(generalMessgaingActivity);
    }

    /**
     * Keeps the activity, which init, the timer callbacks and the stop listener all read, and the
     * message that onFinish passes to invokeModifyMultipartApi.
     */
    public CountDownDialogSpecific(SpecificFeedbackActivity generalMessgaingActivity, String message) {
        super(generalMessgaingActivity);
        this.activity = generalMessgaingActivity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be dropped before setContentView adds content. The transparent
        // background leaves only the layout visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_count_down);
        // Back presses and outside touches cannot close it. In this class it closes only through
        // the stop control or the offline branch of onFinish.
        setCancelable(false);
        // Must follow setContentView because the binder searches the decor view. init and
        // clickListeners then use the bound fields, and clickListeners calls the timer that
        // setUpViews builds.
        ButterKnife.bind(this);
        init();
        setUpViews();
        clickListeners();
    }

    /**
     * Looks up the views without annotations, styles the ring, and hides the checkbox, the
     * confirmation layout and the upload bar with its two labels. The bar and labels stay hidden
     * until onFinish.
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
        // The ring's maximum is five, and the 7000 ms timer created next ticks right away. onTick
        // turns the seconds left into ring progress.
        donutProgress.setMax(five);
        countDownTimer = new ComposeCountDownTimer(7000, interval);
        countDownTimer.start();
    }

    /**
     * One value on a 0–100 scale drives all three widgets; for example, 75 shows "75/100" and
     * "75%". It needs init to have assigned them during onCreate.
     */
    public void setProgress(int progress) {
        mDownloadProgressBar.setProgress(progress);
        mDownloadRatioTextView.setText(String.format("%d/%d", progress, 100));
        mDownloadPercentTextView.setText(String.format("%d%%", progress));
    }

    /**
     * Started from onCreate, so its callbacks run on the dialog's thread and can update views
     * directly.
     */
    public class ComposeCountDownTimer extends CountDownTimer {
        public ComposeCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Moves the dialog into upload mode. The ring, stop control and confirmation layout
            // are hidden, and the loading marker, its text and the bar are shown, with the bar's
            // maximum set to 100 to match setProgress.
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

            if (Utils.isNetworkAvailable(activity)) {
                // The message from the two-argument constructor goes to the activity unchanged. On
                // this branch the dialog remains open with the upload widgets showing.
                activity.invokeModifyMultipartApi(message);
            } else {
                activity.textSendBtn.setEnabled(true);
                // Offline, the screen's progress dialog is closed along with this one, and the
                // send button is usable again.
                Utils.dismissProgressDialog();
                dismiss();
                Utils.makeToast(activity, "Please check your network connectivity and try again.");
            }
            // Runs whichever branch was taken, so on the offline branch it runs after dismiss.
            Utils.setBackgroundImage(donutProgressStopRL, activity.getResources().getDrawable(R.color.dialog_bg_green));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts to whole seconds rounded down: 3200 ms gives val 3 and progress 2, and 1200
            // ms gives 1 and progress 0. Under 1000 ms val is 0 and no update is made, so progress
            // never drops below zero before onFinish resets it.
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
                activity.textSendBtn.setEnabled(true);
                // the screen's progress dialog, shown with the countdown, goes with it
                Utils.dismissProgressDialog();
                // Cancelling before dismiss keeps onFinish from starting the upload after the
                // dialog has closed.
                countDownTimer.cancel();
                CountDownDialogSpecific.this.dismiss();
            }
        });
    }
}
