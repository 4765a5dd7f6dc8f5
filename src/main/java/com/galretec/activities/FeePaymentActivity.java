/*
 * Shows one student's fee summary, payment buttons, payment history and receipt link on a screen
 * that also has a slide-out drawer menu. onCreate binds the views, reads the intent extras, wires
 * the header and back-arrow clicks, and builds the toolbar and drawer. When the network is up, it
 * then asks FeePaymentActivityHelper for the home menu data. setupHomeStatusListViews fills the
 * drawer and requests the student fee data, and updateStudentFeeData renders the student at
 * studentIndex from the helper's shared student list. Payment buttons open OnlinePaymentActivity
 * with a URL and close this screen, and drawer items route to other screens by menu code.
 */
package com.galretec.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.FeeAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.fragments.FeeStudentSwitchFragment;
import com.galretec.helpers.FeePaymentActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.feepayment.FeePaymentHistoryArrayList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;
import com.galretec.views.ButtonWithCustomFont;
import com.galretec.views.TextViewWithFont;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the student switcher's select callback so the switcher fragment can take this
 * activity as its listener; the callback body here does nothing.
 */
public class FeePaymentActivity extends AppCompatActivity implements FeeStudentSwitchFragment.SelectListener{
    /**
     * Set first from the "school_name" extra, then replaced by the cached home menu's school name
     * in setUpLeftMenu, so the cached name is the one passed to payment and navigation screens.
     */
    public String schoolName;
    public String schoolId;
    /**
     * Holds the "notify_flag" extra; updateStudentFeeData compares it with "FAOP" when deciding
     * whether to hide the student switcher.
     */
    public String notifyFlag;
    public String uId = "";
    @BindView(R.id.student_name_tv)
    TextViewWithFont student_name_tv;
    @BindView(R.id.student_profile)
    MenorImageView student_profile;
    @BindView(R.id.divider7)
    ImageView divider;

    @BindView(R.id.total_amount)
    TextViewWithFont total_amount;
    @BindView(R.id.due_date)
    TextViewWithFont due_date;
    @BindView(R.id.due_amount)
    TextViewWithFont due_amount;
    @BindView(R.id.total_due_date)
    TextViewWithFont total_due_date;
    @BindView(R.id.paid_amount)
    TextViewWithFont paid_amount;
    @BindView(R.id.paid_date)
    TextViewWithFont paid_date;
    @BindView(R.id.pay_total_btn)
    ButtonWithCustomFont pay_total_btn;
    @BindView(R.id.pay_due_btn)
    ButtonWithCustomFont pay_due_btn;
    @BindView(R.id.pay_opt_btn)
    ButtonWithCustomFont optBtn;
    @BindView(R.id.opt_due_lbl)
    TextViewWithFont optTextView;
    @BindView(R.id.opt_sub_lbl)
    TextViewWithFont optSubView;
    @BindView(R.id.more_detail_btn)
    ButtonWithCustomFont more_detail_btn;
    @BindView(R.id.due_lbl)
    TextViewWithFont due_lbl;
    @BindView(R.id.bheaderRL)
    LinearLayout bheaderRL;
    @BindView(R.id.actionBarIV)
    ImageView actionBarIV;
    /**
     * Not bound by ButterKnife; it is looked up inside updateStudentFeeData each time that method
     * runs.
     */
    RecyclerView payment_history_list;
    @BindView(R.id.optionall)
    LinearLayout optLayout;
    @BindView(R.id.optionalsub)
    LinearLayout optionalsub;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    /**
     * Position in helper.feePaymentActivityStudentListArrayList of the student on screen, starting
     * at 0 so the first student is shown first. Payment and receipt click listeners read the list
     * at this index when tapped, not when the listener was set.
     */
    public int studentIndex = 0;
    public String studId = "";
    /**
     * Payment history of the current student, handed to a fresh FeeAdapter on every render.
     */
    ArrayList<FeePaymentHistoryArrayList> feePaymentHistoryArrayLists;
    public FeePaymentActivityHelper helper;
    /**
     * Created in initViews and reused on each header tap instead of building a new switcher.
     */
    private FeeStudentSwitchFragment dialog;
    private FeeAdapter adapter;
    private DrawerListAdapter mdraweradapter;
    /**
     * Passed unchanged into DrawerListAdapter along with the drawer items and schoolId.
     */
    public HashMap<String, Integer> map;
    public MenorImageView schoolImageIV;
    public TextView mTitle;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    public ListView mDrawerListListView;
    /**
     * Passed to the classroom and live teaching screens from the drawer.
     */
    public String startMonth;
    private String showSchListFlag;
    public LinearLayout No_information_fee_activity;
    public LinearLayout down;
    TextView download;
    /**
     * Holds the "FD_" extra; the fee defaulter dialog in onCreate appears only when it equals
     * "FD_".
     */
    public String FD_ = "";
    /**
     * Message for the fee defaulter dialog; this default stays unless the cached home menu carries
     * a non-empty fee_defaulter_msg.
     */
    public String cont = "Please contact School Administrator";
    private TextViewWithFont cancelbutton;
    /**
     * Passed to both transport screens from the drawer menu.
     */
    public String socketUrl;

    @Override
    public void onSelectCompleteListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_fee_activity);
        // Binding must come before clickListeners, because bheaderRL and messageBackArrowBtn are
        // ButterKnife fields that would still be null.
        ButterKnife.bind(this);
        // Order matters here: initViews creates the helper that setUpView calls, setUpToolbar
        // finds the drawer layout setUpSlideMenu needs, and getIntentValues runs before
        // setUpLeftMenu so the cached school name wins over the extra.
        initViews();
        getIntentValues();
        clickListeners();
        setUpToolbar();
        setUpView();
        setUpSlideMenu();
        // setUpLeftMenu has to finish before the dialog below is built, since it may replace cont
        // with the school's own fee defaulter message.
        setUpLeftMenu();


        // Shown only when the "FD_" extra is exactly "FD_"; any other value skips the dialog and
        // the screen opens normally.
        if(FD_.equals("FD_") && FD_.length() > 0 )
        {

            final Dialog alertDialog = new Dialog(this);

            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setContentView(R.layout.alertdialogfee);
            // Not cancelable, so back presses and outside taps leave it open; only the cancel text
            // below dismisses it.
            alertDialog.setCancelable(false);
            TextViewWithFont title = (TextViewWithFont) alertDialog.findViewById(R.id.alert_Title);

            TextViewWithFont text = (TextViewWithFont) alertDialog.findViewById(R.id.tt);
            text.setText(cont);

            cancelbutton = (TextViewWithFont) alertDialog.findViewById(R.id.tv_cancelBtn);
            cancelbutton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();


        }

    }

    /**
     * Registers an ActionBarDrawerToggle with no toolbar purely as a drawer listener, so the open
     * and slide callbacks below run.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Closes any open soft keyboard once the drawer is fully open, so it does not
                // cover the menu.
                Utils.hideKeyboard(FeePaymentActivity.this);
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Shifts the content by the drawer's visible width; for a 300 px drawer at offset
                // 0.5 the content moves 150 px right, and at 1.0 by the full 300 px, so content
                // slides beside the drawer.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }

        };
        mSlideMenuDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The drawer starts closed whenever the screen is built.
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // Alpha 1 of 255 makes the scrim nearly invisible white, so the content is not dimmed
        // while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }
    /**
     * Parses the cached home menu JSON from preferences and expects it to hold res_data; it
     * overwrites schoolName, and it sets cont only for a non-empty defaulter message.
     */
    private void setUpLeftMenu() {

        // reads the cached home menu for the school name and the fee defaulter message
        final Gson gson = new Gson();
        HomeStatusList companyNameData = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(),HomeStatusList.class);
        schoolName = companyNameData.getRes_data().getSch_name();
        if(companyNameData.getRes_data().getFee_defaulter_msg() != null && companyNameData.getRes_data().getFee_defaulter_msg().length()>0) {
            cont = companyNameData.getRes_data().getFee_defaulter_msg();
        }
    }


    /**
     * Attaches the drawer items with the click listener and then requests the student fee data, so
     * fee loading only starts after home menu data has arrived here.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> homeStatusArrayList) {
        mdraweradapter = new DrawerListAdapter(this,homeStatusArrayList,map,schoolId);
        mDrawerListListView.setAdapter(mdraweradapter);

        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
        helper.requestStudentFeeData(schoolId);
    }


    /**
     * The progress dialog is shown before the home menu request. When offline, only an alert
     * appears and nothing is requested, so the drawer and fee views stay unfilled.
     */
    private void setUpView() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this,false,getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData();
        } else {
            Utils.showAlertDialog(this," ","The internet connection appears to be offline");
        }
    }
    private void clickListeners() {
        backArrowPressed();

        bheaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is already set by initViews, so this only builds a switcher if that field
                // was cleared.
                if (dialog == null) {
                    dialog = new FeeStudentSwitchFragment();
                }

                // The listener is set again before each show, so the fragment always reports back
                // to this activity.
                dialog.setListener(FeePaymentActivity.this);
                // Uses the framework fragment manager with an empty tag.
                dialog.show(getFragmentManager(), "");

            }
        });
    }
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow toggles the drawer rather than leaving the screen; the system
                // back button goes through onBackPressed instead.
                if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }
    /**
     * Looks up the drawer, content frame and drawer list here, so setUpSlideMenu and the
     * back-arrow click depend on this having run.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        setSupportActionBar(toolbar);
        // The default action bar title is hidden and replaced by the toolbar's own title TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        mTitle.setText(getResources().getString(R.string.fee_activity));
    }

    private void initViews() {
        // The helper gets this activity and holds feePaymentActivityStudentListArrayList, which
        // updateStudentFeeData reads directly.
        helper = new FeePaymentActivityHelper(this);
        dialog = new FeeStudentSwitchFragment();
        No_information_fee_activity = (LinearLayout) findViewById(R.id.No_information_fee_activity);
        down = (LinearLayout) findViewById(R.id.down);
        download = (TextView) findViewById(R.id.download);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * Needs a non-null extras bundle; any key that is missing leaves its field null.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        notifyFlag = getIntent().getExtras().getString("notify_flag");
        schoolName = getIntent().getExtras().getString("school_name");
        uId = getIntent().getExtras().getString("uid");
        FD_ = getIntent().getExtras().getString("FD_");

    }

    /**
     * Renders the student at studentIndex and can run again after the index changes. The optional
     * row is hidden first and the button listeners are set again, so a previous student's state
     * does not carry over in those places.
     */
    public void updateStudentFeeData() {

        // the student switcher is hidden when only one student is listed
        if (notifyFlag.equals("FAOP") && helper.feePaymentActivityStudentListArrayList != null
                && helper.feePaymentActivityStudentListArrayList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            bheaderRL.setEnabled(false);
        } else if (helper.feePaymentActivityStudentListArrayList != null
                && helper.feePaymentActivityStudentListArrayList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            bheaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            bheaderRL.setEnabled(true);
        }
        // Name, photo and id all come from the same list entry at studentIndex.
        student_name_tv.setText(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getStu_name());
        student_profile.setImageUrl(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getStu_image(),true);
        student_profile.setPropertyBorder(6,1);
        studId= helper.feePaymentActivityStudentListArrayList.get(studentIndex).getStu_id();
        String fee_dues = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFee_dues();
        String fees_due = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFees_due();
        String fees_ddat = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFees_ddat();
        String fees_tdue = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFees_tdue();
        String fee_paid = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFee_paid();
        String fees_lpaydt = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getFees_lpaydt();
        helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOnline_pay();
        // Becomes the data for the history list built near the end of this method.
        feePaymentHistoryArrayLists = helper.feePaymentActivityStudentListArrayList.get(studentIndex).getPay_history();

        // The due payment button is made green and clickable only when a next-payment URL is
        // present. Otherwise it is shown white with no listener.
        if(!"".equals(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getNext_pay_url())){
            // Only the empty string is excluded, so a null next-payment URL also takes this green
            // branch.
            pay_due_btn.setBackgroundResource(R.drawable.edge_curved_green_button);
            pay_due_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeePaymentActivity.this,OnlinePaymentActivity.class);
                    intent.putExtra("url",helper.feePaymentActivityStudentListArrayList.get(studentIndex).getNext_pay_url());
                    intent.putExtra("schoolName",schoolName);
                    startActivity(intent);
                    // Starting a payment closes this screen, so returning from payment does not
                    // land back here.
                    finish();
                }
            });
        } else {
            pay_due_btn.setOnClickListener(null);
            // Clearing the listener alone would leave the button clickable, so it is also made
            // non-clickable.
            pay_due_btn.setClickable(false);
            pay_due_btn.setBackgroundResource(R.drawable.edge_curved_white_button);
        }
        // The optional fee section and the more-detail button are set up only inside this block.
        // When the total payment URL is empty, neither is configured. The previous child's
        // optional fee row is hidden first.
        optLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        optionalsub.setVisibility(View.GONE);
        // Same rule as the due button: a non-empty total URL makes the button green and opens that
        // URL.
        if(!"".equals(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getTot_pay_url())){
            pay_total_btn.setBackgroundResource(R.drawable.edge_curved_green_button);
            pay_total_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeePaymentActivity.this,OnlinePaymentActivity.class);
                    intent.putExtra("url",helper.feePaymentActivityStudentListArrayList.get(studentIndex).getTot_pay_url());
                    intent.putExtra("schoolName",schoolName);
                    startActivity(intent);
                    finish();
                }
            });

                // The optional fee row appears only when optional_pay is "Y"; any other value
                // keeps it hidden.
                if (helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOptional_pay().equals("Y")) {
                    optLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);

                    // The sub-label row needs a non-empty optional_sub_lbl, though both label
                    // texts are set regardless.
                    if (!helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOptional_sub_lbl().equals("")) {

                        optionalsub.setVisibility(View.VISIBLE);
                    }

                    optTextView.setText(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOptional_lbl());
                    optSubView.setText(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOptional_sub_lbl());
                    // The optional pay button is only turned green and given a listener when
                    // opt_pay_url is non-empty.
                    if (!"".equals(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOpt_pay_url())) {
                        optBtn.setBackgroundResource(R.drawable.edge_curved_green_button);
                        optBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FeePaymentActivity.this, OnlinePaymentActivity.class);
                                intent.putExtra("url", helper.feePaymentActivityStudentListArrayList.get(studentIndex).getOpt_pay_url());
                                intent.putExtra("schoolName", schoolName);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }


            // More detail opens rect_url in the same payment activity and also closes this screen.
            more_detail_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeePaymentActivity.this,OnlinePaymentActivity.class);
                    intent.putExtra("url",helper.feePaymentActivityStudentListArrayList.get(studentIndex).getRect_url());
                    intent.putExtra("schoolName",schoolName);
                    startActivity(intent);
                    finish();
                }
            });
        }

        // The "O" value of fee_dues switches the label to overdue. Any other value shows the
        // layout's label.
        if("O".equals(fee_dues)){
            due_lbl.setText("Overdue Amount");
        } else {
            due_lbl.setText(R.string.fee_due_label);
        }
        // For fees_due "250" this shows "₹ 250". For "0" or null it shows "-" and makes the due
        // button white and unclickable, overriding the green state set above because this runs
        // later. "" matches neither branch and leaves the previous text.
        if(fees_due != null && !fees_due.equals("0") && !fees_due.equals("")){
            due_amount.setText("\u20B9 "+fees_due);}
        else if("0".equals(fees_due) || fees_due == null){
            pay_due_btn.setClickable(false);
            pay_due_btn.setBackgroundResource(R.drawable.edge_curved_white_button);
            due_amount.setText("-");}
        // A non-empty date shows as "(As on <date>)"; null or empty shows "-".
        if(fees_ddat != null && !fees_ddat.equals(""))
            due_date.setText("(As on "+fees_ddat +")");
        else
            due_date.setText("-");
        // Null, "0" or empty paid amounts show "-"; the paid section has no button to disable.
        if(fee_paid != null && !fee_paid.equals("0") && !fee_paid.equals(""))
            paid_amount.setText("\u20B9 "+fee_paid);
        else
            paid_amount.setText("-");
        if(fees_lpaydt != null && !fees_lpaydt.equals(""))
            paid_date.setText("(As on "+fees_lpaydt+")");
        else
            paid_date.setText("-");
        // Same three cases as the due amount, applied to the total and its button; an empty
        // fees_tdue again changes nothing here.
        if(fees_tdue != null && !fees_tdue.equals("0") && !fees_tdue.equals("")){
            total_amount.setText("\u20B9 "+fees_tdue);
        }
        else if("0".equals(fees_tdue) || fees_tdue == null ){
            pay_total_btn.setClickable(false);
            pay_total_btn.setBackgroundResource(R.drawable.edge_curved_white_button);
            total_amount.setText("-");
        }

        // The list is looked up and given a new layout manager and adapter on every render,
        // replacing the previous student's history.
        payment_history_list = (RecyclerView) findViewById(R.id.payment_history_list);
        payment_history_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeeAdapter(this, feePaymentHistoryArrayLists);
        payment_history_list.setAdapter(adapter);


        // The receipt link appears only when rflag is "Y" and the display label is non-null; that
        // label becomes the link text.
        if(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getReceiptLbl().getRflag().equals("Y") && helper.feePaymentActivityStudentListArrayList.get(studentIndex).getReceiptLbl().getRBdsipflag() != null ){

            down.setVisibility(View.VISIBLE);
            download.setText(helper.feePaymentActivityStudentListArrayList.get(studentIndex).getReceiptLbl().getRBdsipflag());

            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the payment buttons, this does not finish the activity, so back
                    // returns to the fee screen.
                    Intent intent = new Intent(FeePaymentActivity.this,FeeActivityWeb.class);
                    intent.putExtra("url",helper.feePaymentActivityStudentListArrayList.get(studentIndex).getReceiptLbl().getRUrl());
                    startActivity(intent);
                }
            });

        }else{
            // Hidden in every other case, which also clears a link left by a previously shown
            // student.
            down.setVisibility(View.GONE);

        }
    }

    /**
     * Created with the activity and attached to the drawer list in setupHomeStatusListViews.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The tapped item comes from the drawer adapter, and its men_code picks the action
            // below.
            HomeStatusListData homeStatusListData = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String code = homeStatusListData.getMen_code();

            String websiteUrl = null;
            // For the website item, the URL is read from the first entry of its menu data; with
            // none, websiteUrl stays null.
            if(code.equals("WS") && homeStatusListData.getMen_dat().size() > 0) {
                HomeStatusListMenuData homeStatusListMenuData = homeStatusListData.getMen_dat().get(0);
                websiteUrl = homeStatusListMenuData.getData_value();
            }

            // Each plain feature code opens its screen with schoolId and then finishes this
            // activity; a code with no case does nothing.
            switch (code) {

                case "TT":
                    Navigator.startTimetableActivity(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(FeePaymentActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "TA":
                    // Both transport screens also receive socketUrl.
                    Navigator.startTransportallActivity(FeePaymentActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(FeePaymentActivity.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(FeePaymentActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(FeePaymentActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(FeePaymentActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(FeePaymentActivity.this,schoolId,schoolName);
                    finish();
                    break;
                case "CR":
                    // Classroom and live teaching also receive startMonth.
                    Navigator.startClassRoomActivity(FeePaymentActivity.this,schoolId,schoolName,startMonth);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(FeePaymentActivity.this,schoolId,schoolName,startMonth);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(FeePaymentActivity.this,schoolId);
                    finish();
                    break;
                case "WS":
                    // The website item keeps this screen open and passes websiteUrl, which is null
                    // when the item has no menu data.
                    Navigator.loadSchoolwebsite(FeePaymentActivity.this, websiteUrl);
                    break;
                case "SL":
                    // SL just closes this screen without opening another.
                    finish();
                    break;

                /******************************************
                 * FEE DEFAULTER STUDENT CUSTOM MENU *
                 * ****************************************/
                case "FD_AN":
                    // Every FD_ code except FD_SL opens the fee defaulter screen with schoolId,
                    // whichever feature the item names, and closes this one.
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CL":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_CR":

                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NB":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_SL":
                    // FD_SL behaves like SL and only closes this screen.
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_TT":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(FeePaymentActivity.this, schoolId);
                    finish();
                    break;

            }
        }
    };

}
