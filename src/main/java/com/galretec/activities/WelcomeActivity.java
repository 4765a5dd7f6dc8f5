/*
 * Collects a registered mobile number, or in activation mode an access code, and passes it to
 * WelcomeActivityHelper for the request. The "is_activation" extra chooses the mode, and "rmn_no"
 * supplies the number used when the SMS is resent. A progress dialog opens before each request.
 * setupHomeStatusListViews is the public entry point for a reply. It takes the menu list, a screen
 * code and a school id, closes this screen after a successful registration, and opens the screen
 * the code names, with the noticeboard as the fallback. On Android 13 and later it also asks for
 * the notification permission.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.helpers.WelcomeActivityHelper;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {

    @BindView(R.id.enterDataET)
    EditText enterDataET;

    @BindView(R.id.resentSmsTV)
    TextView resendSmsTV;
    private WelcomeActivityHelper welcomeActivityHelper;

    /**
     * False means registration by mobile number and true means activation with a code. It picks
     * the input hint, whether the resend link shows, the missing-input texts and which helper
     * request runs.
     */
    private boolean isActivation = false;
    /**
     * Number that OnClickReSendSms sends again. It is null when the extra is absent, and then the
     * resend link does nothing.
     */
    private String rmnNo;
    /**
     * schoolName is forwarded as an extra to several screens in setupHomeStatusListViews; this
     * class never assigns these fields itself.
     */
    public String schoolName,startMonth;
     /**
      * Passed as socket_url to both transport screens; like schoolName, it is never assigned in
      * this class.
      */
     public String socketUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must come before initViews, which reads enterDataET and resendSmsTV; without it
        // both fields are null.
        ButterKnife.bind(this); // Bind views

        // Runs before initViews because initViews branches on isActivation.
        getDataFromBundle();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            System.out.println("Notification Permission Alert Trigger");

            // The request is made only while the permission is not granted, so once the user
            // allows it, later launches do not prompt again.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        123);
            }
        }
    }

    //init all views
    private void initViews() {
        // Underlines the resend link by adding the flag to the existing paint flags rather than
        // replacing them.
        resendSmsTV.setPaintFlags(resendSmsTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        enterDataET.setHintTextColor(getResources().getColor(R.color.hint_text));

        if (isActivation) {
            //For Reg and activation
            enterDataET.setInputType(InputType.TYPE_CLASS_PHONE); // Phone number input
            resendSmsTV.setVisibility(View.VISIBLE);
            //set hint to edittext

            enterDataET.setHint(getResources().getString(R.string.enter_activation_code));
        } else {
            //For Only Reg
            Utils.showAlertDialog(WelcomeActivity.this,"","Note: Enter the Registered Mobile Number you have been receiving SMS from school.");
            // Registration mode also uses the phone keypad, hides the resend link, and shows the
            // note dialog each time the screen is created.
            enterDataET.setInputType(InputType.TYPE_CLASS_PHONE); // Phone number input
            resendSmsTV.setVisibility(View.GONE);
        }

        // The helper receives this activity. The submit and resend handlers call it, so it must
        // exist before either can be tapped.
        welcomeActivityHelper = new WelcomeActivityHelper(this);
    }

    private void getDataFromBundle() {
        // A missing Intent leaves both defaults: registration mode and a null rmnNo.
        if (getIntent() != null) {
            isActivation = getIntent().getBooleanExtra("is_activation", false);
            rmnNo = getIntent().getStringExtra("rmn_no");
        }
    }

    //on submit button clicked
    public void onClickSubmitButton(View view) {
        // Without a network, any progress dialog still open is dismissed and only a toast is
        // shown; no request is made.
        if (Utils.isNetworkAvailable(WelcomeActivity.this)) {
            String enteredData = enterDataET.getText().toString();
            // Only an exactly empty field is rejected; spaces are sent as typed. The title and
            // message of the missing-input alert follow the current mode.
            if (enteredData == null || enteredData.equals("")) {
                String missingTitle = "";
                String missingMessage = "";
                if (isActivation) {
                    missingTitle = getResources().getString(R.string.missing_acess_code_title);
                    missingMessage = getResources().getString(R.string.missing_acess_code_message);
                } else {
                    missingTitle = getResources().getString(R.string.missing_phone_no_title);
                    missingMessage = getResources().getString(R.string.missing_phone_no_message);
                }
                Utils.showAlertDialog(this, missingTitle, missingMessage);
            } else {
                // The dialog opens before the request is sent; within this class it is dismissed
                // only on the no-network paths.
                Utils.showProgressDialog(WelcomeActivity.this, false, getResources().getString(R.string.loading_message));
                if (isActivation) {
                    welcomeActivityHelper.requestForActivation(enteredData);
                } else {
                    welcomeActivityHelper.requestForRegistration(enteredData);
                }
            }
        } else {
            Utils.dismissProgressDialog();
            Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With false nothing happens, so this screen stays open beneath whatever screen
     * setupHomeStatusListViews starts next.
     */
    public void startDailyNoticeActivity(boolean isRegisteredSuccess) {
        // close this screen once registration succeeded
        if (isRegisteredSuccess) {
            finish();
        }
    }

    public void OnClickReSendSms(View view) {

        if (Utils.isNetworkAvailable(WelcomeActivity.this)) {
            // With no stored number the tap does nothing: no dialog opens and no request is sent.
            if (rmnNo != null) {
                Utils.showProgressDialog(WelcomeActivity.this, false, getResources().getString(R.string.loading_message));
                welcomeActivityHelper.requestForResendActivation(rmnNo);
            }
        } else {
            Utils.dismissProgressDialog();
            Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the next screen from type. Null, blank or any code not listed below opens the
     * noticeboard, while SL only closes this screen. Example: a successful registration with type
     * "FE" finishes this activity and opens fee payment with the school id, the school name, an
     * empty notify_flag and FD_ set to FD.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> homeStatusListDatas, String type, String schoolId, boolean isRegisteredSuccess) {


        ArrayList<HomeStatusListMenuData> homeDatas = null;

        String useR_LVL = "";

        // The last "WS" entry with menu data wins; useR_LVL is collected but not used.
        for (int i = 0; homeStatusListDatas.size() > i; i++) {
            // The size check guards get(0) below; entries with other codes or with empty menu data
            // are skipped.
            if (homeStatusListDatas.get(i).getMen_code().equals("WS") && homeStatusListDatas.get(i).getMen_dat().size() > 0) {
                homeDatas = homeStatusListDatas.get(i).getMen_dat();
                useR_LVL = homeDatas.get(0).getData_value();
            }
        }

        // finish only marks this activity to close, so the startActivity calls below still run
        // from it.
        startDailyNoticeActivity(isRegisteredSuccess);

        if (type == null || type.trim().isEmpty() || type.equals(null)) {

            // we show noticeboard as default

            Intent sendNextCard = new Intent(WelcomeActivity.this, NoticeboardActivity.class);
            sendNextCard.putExtra("school_id", schoolId);
            sendNextCard.putExtra("schlist_flag", "N");
            startActivity(sendNextCard);
        } else {

            Intent sendNextCard;

            // Codes must match exactly, case included; EX and AT both open the classroom screen
            // with the same extras.
            switch (type) {
                // go to Noticeboard

                case "NB":
                    sendNextCard = new Intent(WelcomeActivity.this, NoticeboardActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("schlist_flag", "N");
                    startActivity(sendNextCard);

                    break;


                case "FB":
                    sendNextCard = new Intent(WelcomeActivity.this, FeedBackListActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    startActivity(sendNextCard);
                    break;

                case "LC":
                    sendNextCard = new Intent(WelcomeActivity.this, LiveClass.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    startActivity(sendNextCard);
                    break;

                case "LT":
                    sendNextCard = new Intent(WelcomeActivity.this, LiveteachingActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);

                    break;

                // TA and TR differ only in the target screen. Both pass the school name and the
                // socket URL held in the public fields.
                case "TA":
                    sendNextCard = new Intent(WelcomeActivity.this, TransportAllLiveViewActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("school_name", schoolName);
                    sendNextCard.putExtra("socket_url", socketUrl);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);
                    break;

                case "TR":
                    sendNextCard = new Intent(WelcomeActivity.this, TransportLiveViewActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("school_name", schoolName);
                    sendNextCard.putExtra("socket_url", socketUrl);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);

                    break;

                case "AN":
                    sendNextCard = new Intent(WelcomeActivity.this, Announcement.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    startActivity(sendNextCard);
                    break;

                case "CL":
                    sendNextCard = new Intent(WelcomeActivity.this, CalendarActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("notify_flag", "");
                    sendNextCard.putExtra("cal_dat", "");
                    startActivity(sendNextCard);
                    break;


                case "FE":
                    sendNextCard = new Intent(WelcomeActivity.this, FeePaymentActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("school_name", schoolName);
                    sendNextCard.putExtra("notify_flag", "");
                    sendNextCard.putExtra("FD_", "FD");
                    startActivity(sendNextCard);
                    break;

                case "NT":
                    sendNextCard = new Intent(WelcomeActivity.this, NotificationActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    startActivity(sendNextCard);
                    break;


                case "CD":
                    sendNextCard = new Intent(WelcomeActivity.this, ContactDirectoryActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("school_name", schoolName);
                    startActivity(sendNextCard);
                    break;

                case "LG":
                    sendNextCard = new Intent(WelcomeActivity.this, NewLoungeActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("school_name", schoolName);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);
                    break;

                case "EX":
                    sendNextCard = new Intent(WelcomeActivity.this, ClassroomActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);
                    break;

                case "TT":
                    sendNextCard = new Intent(WelcomeActivity.this, TimeTableActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    startActivity(sendNextCard);
                    break;
                case "LB":
                    sendNextCard = new Intent(WelcomeActivity.this, ContentLibraryActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("stu_id", "0");
                    startActivity(sendNextCard);
                    break;

                case "AT":
                    sendNextCard = new Intent(WelcomeActivity.this, ClassroomActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("notify_flag", "");
                    startActivity(sendNextCard);
                    break;

                // SL starts no screen and only closes this one.
                case "SL":
                    finish();
                    break;

                // Unknown codes fall back to the noticeboard with the same extras as a blank type.
                default:
                    sendNextCard = new Intent(WelcomeActivity.this, NoticeboardActivity.class);
                    sendNextCard.putExtra("school_id", schoolId);
                    sendNextCard.putExtra("schlist_flag", "N");
                    startActivity(sendNextCard);
            }
        }
    }
}
