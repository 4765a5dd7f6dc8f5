/*
 * Shows one student's classroom data (attendance, exams, fees, recent messages) in a two-level
 * radio tab bar over a fragment container, with a swipeable pager, a slide-out drawer menu and a
 * blurred profile-photo header. onCreate picks a layout by screen density, binds views, reads the
 * intent extras, then wires the toolbar, pager, tabs and drawer and requests home-status data
 * through helper. setupHomeStatusListViews and updateStudentProfileData are public and are not
 * called inside this class; they fill the drawer and the student header, choose studId and, when a
 * notify_flag is present, jump to a given tab pair. A main-tab choice stores tag strings on the
 * two sub-tab buttons, and a sub-tab choice reads those tags to pick the fragment. A profile photo
 * goes through a permission check, a picker, onActivityResult and an upload whose reply reloads
 * the profile data.
 */
package com.galretec.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ViewPagerAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ViewConstants;
import com.galretec.fragments.AbsentFragment;
import com.galretec.fragments.ExamReportFragment;
import com.galretec.fragments.ExamResultFragment;
import com.galretec.fragments.FeeDetailsFragment;
import com.galretec.fragments.FeeStatusFragment;
import com.galretec.fragments.HomeWorkFragment;
import com.galretec.fragments.LateFragment;
import com.galretec.fragments.SpecificFragment;
import com.galretec.fragments.StudentSwitchFragment;
import com.galretec.helpers.AbsentLateHelper;
import com.galretec.helpers.ClassroomActivityHelper;
import com.galretec.helpers.ExamReportDownloadHelper;
import com.galretec.helpers.ExamResultReportHelper;
import com.galretec.helpers.FeeStausDetailHelper;
import com.galretec.helpers.SpecificMessageHelper;
import com.galretec.helpers.UploadImageHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.Path;
import com.galretec.model.Uploadattched.UploadStudentProfileAttched;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.pushnotify.PushNotiCommonData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.model.Photo;
import me.crosswall.photo.pick.util.UriUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StudentSwitchFragment.SelectListener so the student-switch dialog can report a choice
 * through onSelectCompleteListener. Implements UploadImageHelper.OnUploadApiListener so the photo
 * upload delivers its server reply through setUploadImageResponse.
 */
public class ClassroomActivity extends AppCompatActivity implements StudentSwitchFragment.SelectListener,
        UploadImageHelper.OnUploadApiListener {
    private static final String CLASSROOM_ACTIVITY = "CLASSROOM_ACTIVITY";
    /**
     * Request code passed to isStoragePermissionGranted when the edit icon on the profile photo is
     * tapped.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 6;
    private static final String REQUEST_FROM_ADMIN = "REQUEST_FROM_ADMIN";
    private static final String REQUEST_FROM_PARENT = "REQUEST_FROM_PARENT";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    Bitmap bitmapOriginal;
    /**
     * Given to BlurTransformation for the header background. It is also the largest radius
     * createBitmap_ScriptIntrinsicBlur allows.
     */
    private static final float BLUR_RADIUS = 25f;
    BlurTransformation blurTransformation;
    Activity mActivity;
    /**
     * Tag values stored on firstTab and secondTab. They record which pair the two sub-tab buttons
     * stand for at the moment, and the sub-tab listener compares against them with equals to
     * choose a fragment.
     */
    private static final String DETAILS = "details";
    private static final String RESULT = "result";
    private static final String REPORT = "report";
    private static final String STATUS = "status";
    private static final String SPECIFIC = "specific";
    private static final String HOMEWORK = "homework";
    private static final String ABSENT = "absent";
    private static final String LATE = "late";
    public String schoolId, schoolName, socketUrl;
    /**
     * Not assigned inside this class. It is passed to FeeDetailsFragment as "start_month" and to
     * two Navigator starts.
     */
    public String startMonth;
    public String uId;
    /**
     * Id of the student whose data is shown. It is set in updateStudentProfileData, from the
     * selected profile entry or from the stored push payload. Every data request and every
     * fragment's arguments read it, so anything run before it is set sends the empty string.
     */
    public String studId = "";
    public String studName = "";
    /**
     * Read from the "notify_flag" extra. Empty means a normal open. A code such as "CLRP" selects
     * the starting tab pair in updateStudentProfileData, and any non-empty value stops
     * setExamResultTab, setUpFeeStatusFragment and setUpSpecificFragmet from showing the progress
     * dialog.
     */
    public String notifyFlag = "";
    public RadioButton attendanceTab, firstTab, secondTab;
    public RadioGroup mainTab, subTab;
    private static final int PERMISSION_REQUEST_CODE = 200;

    @BindView(R.id.bg_blur_IMV)
    ImageView bg_blur_IMV;
    @BindView(R.id.bg_blur_overlay)
    RelativeLayout bg_blur_overlay;
    public ClassroomActivityHelper helper;
    public HashMap<String, Integer> map;
    private AbsentFragment absentFramment;
    private LateFragment lateFramment;
    private FeeDetailsFragment feeFragment;
    private FeeStatusFragment feeStatusFragment;
    private HomeWorkFragment homeWorkFragment;
    private ExamReportFragment examReportFramment;
    private ExamResultFragment examResultFramment;
    private AbsentLateHelper adminAbsentLateHelper;
    private FeeStausDetailHelper feeStausDetailHelper;
    private SpecificMessageHelper specificMessageHelper;
    private ExamResultReportHelper examResultReportHelper;
    /**
     * Static reference, set in onCreate to the newest instance. The drawer's "TA" and "SL" entries
     * call finish on it.
     */
    private static Activity activity = null;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    private SpecificFragment specificFragment;
    private ExamReportDownloadHelper examReportDownloadHelper;
    private ViewPagerAdapter adapter;
    /**
     * ViewPager
     */
    private ViewPager mViewPager;
    private DrawerLayout mSlideMenuDrawerLayout;
    private String showSchListFlag;
    /**
     * Created in setUpToolbar and created again on a header click if it is null. The activity
     * registers itself as its listener before each show.
     */
    protected StudentSwitchFragment dialog;
    /**
     * Becomes true once this instance has asked for the storage permission. Combined with
     * shouldShowRequestPermissionRationale returning false, it marks the state where the system no
     * longer shows the permission prompt.
     */
    private boolean mIsNeverShowAgainClickedOnStorage;


    @BindView(R.id.iv_edit_std_profile_img)
    ImageView iv_edit_std_profile_img;

    @BindView(R.id.stu_cir_profile_img)
    MenorImageView stu_cir_profile_img;


    public ImageView actionBarIV;
    public TextView mTitle;
    public MenorImageView schoolImageIV;
    private RelativeLayout actionBarHeaderRL;

    public ListView mDrawerListListView;
    /**
     * Index into helper.studentProfileListData of the student shown in the header. It starts at 0
     * and is only read inside this class.
     */
    public int studentIndex = 0;
    private FrameLayout mContentFrameLayout;

    @BindView(R.id.backButtonRL)
    LinearLayout backButtonRL;

    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;

    @BindView(R.id.topLLV)
    LinearLayout topLLV;

    private DrawerListAdapter mDraweradapter;
    private Button indicaterFour;
    private Button indicaterThree;
    private Button indicaterTwo;
    private Button indicaterOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: ButterKnife.bind and every findViewById below resolve ids in the content
        // view chosen here.
        checkScreenSizeAndSetView();

        ButterKnife.bind(this);

        activity = this;
        // initViews creates helper and finds the tab and indicator views. setUpView and
        // studentProfileDataLoad need these, so it runs before them.
        initViews();
        getIntentValues();

        // setUpToolbar finds the drawer, content frame and header views. clickListeners,
        // OnClickListenerImplimentation and setUpSlideMenu attach listeners to these views, so it
        // must precede them.
        setUpToolbar();
        clickListeners();
        // Creates mViewPager. setPageIndicater dereferences it, so this call has to come first.
        studentProfileDataLoad();
        setUpView();
        setPageIndicater();
        OnClickListenerImplimentation();
        setUpSlideMenu();
        mActivity = this;
    }

    /**
     * Chooses one of three layouts by screen density. A density of at least X_HIGH_LEVEL gets the
     * default layout, and a density strictly between HIGH_LEVEL and X_HIGH_LEVEL gets the large
     * one. A density exactly equal to HIGH_LEVEL fails the strict check and falls to the small
     * layout.
     */
    private void checkScreenSizeAndSetView() {
        float density = Utils.getScreenDensity(this);
        if (density >= ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_super_classroom);
        } else if (density > ViewConstants.HIGH_LEVEL && density < ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_super_classroom_large);
        } else {
            setContentView(R.layout.activity_super_classroom_small);
        }
    }

    /**
     * Fills the drawer from the given menu entries and attaches onParentItemClickListener. It then
     * requests the student profile data, so the profile request always follows the drawer setup.
     */
    public void setupHomeStatusListViews(ArrayList<HomeStatusListData> mParentDrawerListArrayList) {

        mDraweradapter = new DrawerListAdapter(this, mParentDrawerListArrayList,
                map, schoolId);
        mDrawerListListView.setAdapter(mDraweradapter);

        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
        helper.requestStudentProfileData(schoolId);

    }

    private void setUpSlideMenu() {

        // A null toolbar is passed, so the toggle is not tied to a toolbar; it is only added as a
        // drawer listener below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string
                .drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard whenever the drawer opens.
                Utils.hideKeyboard(ClassroomActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content frame right by the drawer's visible width, so the drawer
                // pushes the content instead of covering it. Example: a 300 px drawer at
                // slideOffset 0.5 puts the content at x = 150.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(toggle);
        // Makes sure the drawer starts closed.
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // A white scrim with alpha 1 out of 255 is almost fully transparent, so the content is not
        // visibly dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSelectCompleteListener() {

        studentProfileDataLoad();
        setUpView();


        setPageIndicater();
        setAttendanceTab();
    }

    private void getIntentValues() {

        // The launching intent must carry extras; if getExtras() returns null, these calls throw.
        // A missing key gives null.
        schoolId = getIntent().getExtras().getString("school_id");
        notifyFlag = getIntent().getExtras().getString("notify_flag");
        uId = getIntent().getExtras().getString("uid");
    }

    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {

        // The toolbar arrow opens the drawer when it is closed and closes it when it is open.
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(Gravity.START);
                }

            }
        });

        backButtonRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates to onBackPressed so this button behaves exactly like the system back
                // key.
                ClassroomActivity.this.onBackPressed();
            }
        });
    }


    /**
     * This Method set up the toolbar and main screen view
     */
    private void setUpToolbar() {

        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id
                .act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);

        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        // Hides the default title so the custom title view found below can show the student's
        // name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // get action bar tile view
        mTitle = toolbar.findViewById(R.id.messageListToolBarTitle);
        actionBarIV = (ImageView) toolbar.findViewById(R.id.actionBarIV);
        actionBarHeaderRL = (RelativeLayout) toolbar.findViewById(R.id.headerRL);
        // Created ahead of time; the header click handler reuses this instance.
        dialog = new StudentSwitchFragment();
    }


    private void initViews() {

        // Private "ParentApp" preferences. The editor is kept for isStoragePermissionGranted,
        // which writes the "storagePermission" flag.
        mSharedPreference = getSharedPreferences("ParentApp", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPreference.edit();
        // Created here, before setUpView and the profile methods use it.
        helper = new ClassroomActivityHelper(this);
        blurTransformation = new BlurTransformation(this, BLUR_RADIUS);

        mainTab = (RadioGroup) findViewById(R.id.main_tab);
        subTab = (RadioGroup) findViewById(R.id.sub_tab);
        attendanceTab = (RadioButton) findViewById(R.id.attendance_tab);
        firstTab = (RadioButton) findViewById(R.id.first_tab);
        secondTab = (RadioButton) findViewById(R.id.second_tab);
        indicaterOne = (Button) findViewById(R.id.btn1);
        indicaterTwo = (Button) findViewById(R.id.btn2);
        indicaterThree = (Button) findViewById(R.id.btn3);
        indicaterFour = (Button) findViewById(R.id.btn4);
    }


    public void OnClickListenerImplimentation() {


        // Each main tab stores its pair of tags and icons on the sub tabs, checks the first sub
        // tab and fires that section's data request. The tags are set before setChecked, so if the
        // check changes the sub group's selection, the sub-tab listener reads the new pair.
        mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                switch (rb.getId()) {
                    case R.id.attendance_tab:
                        firstTab.setTag(ABSENT);
                        secondTab.setTag(LATE);
                        firstTab.setButtonDrawable(R.drawable.absent_tab_selector);
                        secondTab.setButtonDrawable(R.drawable.late_tab_selector);
                        firstTab.setChecked(true);
                        secondTab.setChecked(false);
                        setAttendanceResultTab();
                        break;

                    case R.id.exam_tab:
                        firstTab.setTag(RESULT);
                        secondTab.setTag(REPORT);
                        firstTab.setButtonDrawable(R.drawable.result_tab_selector);
                        secondTab.setButtonDrawable(R.drawable.report_tab_selector);
                        firstTab.setChecked(true);
                        secondTab.setChecked(false);
                        setExamResultTab();
                        break;

                    case R.id.fee_tab:
                        firstTab.setTag(STATUS);
                        secondTab.setTag(DETAILS);
                        firstTab.setButtonDrawable(R.drawable.status_tab_selector);
                        secondTab.setButtonDrawable(R.drawable.details_tab_selector);
                        firstTab.setChecked(true);
                        secondTab.setChecked(false);
                        setUpFeeStatusFragment();
                        break;
                    case R.id.recent_tab:
                        firstTab.setTag(SPECIFIC);
                        secondTab.setTag(HOMEWORK);
                        firstTab.setButtonDrawable(R.drawable.specific_tab_selector);
                        secondTab.setButtonDrawable(R.drawable.admin_homework_tab_selector);
                        firstTab.setChecked(true);
                        secondTab.setChecked(false);
                        setUpSpecificFragmet();
                        break;
                }
            }
        });

        // Maps the checked sub tab plus its current tag to a fragment. Example: after the exam
        // main tab, firstTab carries RESULT, so checking it shows ExamResultFragment. A tag
        // outside the four listed leaves the container as it is.
        subTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                switch (rb.getId()) {
                    case R.id.first_tab:
                        if (firstTab.getTag().equals(ABSENT)) {
                            showAbsentFragment();
                        } else if (firstTab.getTag().equals(RESULT)) {
                            showexamResultFragment();
                        } else if (firstTab.getTag().equals(STATUS)) {
                            showFeeStatusFragment();
                        } else if (firstTab.getTag().equals(SPECIFIC)) {
                            showSpecificFragment();
                        }
                        break;
                    case R.id.second_tab:
                        if (secondTab.getTag().equals(LATE)) {
                            showLateFragment();
                        } else if (secondTab.getTag().equals(REPORT)) {
                            showexamReportFragment();
                        } else if (secondTab.getTag().equals(DETAILS)) {
                            showFeeDetailsFragment();
                        } else if (secondTab.getTag().equals(HOMEWORK)) {
                            showHomeworkFragment();
                        }
                        break;
                }
            }
        });


        // Opens the student-switch dialog. The header is disabled in updateStudentProfileData when
        // only one student exists, so with a single student this never fires.
        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new StudentSwitchFragment();
                }
                dialog.setListener(ClassroomActivity.this);
                dialog.show(getFragmentManager(), "");
            }
        });

    }

    private void setUpView() {
        // The progress dialog and the home-status request happen only when the network is
        // available. Otherwise an offline alert is shown and no request is made.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestHomeStatusData();
        } else
            Utils.showAlertDialog(this, "", "The internet connection appears to be offline");
    }


    public void studentProfileDataLoad() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each call builds a new adapter, so the pager returns to page 0 and the first indicator
        // dot is marked selected.
        adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);

        indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
        indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell);
        indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell);
        indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell);
    }

    public void updateStudentProfileData() {
        try {
            // With exactly one student, the switch arrow is hidden and the header click is
            // disabled. Any other count shows both.
            if (helper.studentProfileListData != null && helper.studentProfileListData.size() == 1) {
                actionBarIV.setVisibility(View.GONE);
                actionBarHeaderRL.setEnabled(false);
            } else {
                actionBarIV.setVisibility(View.VISIBLE);
                actionBarHeaderRL.setEnabled(true);
            }
            // Everything below runs only for a non-empty list. Entries are read at studentIndex.
            if (!helper.studentProfileListData.isEmpty()) {
                mTitle.setText(helper.studentProfileListData.get(studentIndex).getStu_name());
                stu_cir_profile_img.setImageUrl(helper.studentProfileListData.get(studentIndex).getStu_image(), true);
                stu_cir_profile_img.setPropertyBorder(12, 1);


                // The edit icon is hidden only when photo_edit is present and is not "Y", compared
                // ignoring case. A missing value shows it.
                if (helper.studentProfileListData.get(studentIndex).getPhoto_edit() != null) {
                    if (helper.studentProfileListData.get(studentIndex).getPhoto_edit().equalsIgnoreCase("Y")) {
                        iv_edit_std_profile_img.setVisibility(View.VISIBLE);
                    } else {
                        iv_edit_std_profile_img.setVisibility(View.GONE);

                    }
                } else {
                    iv_edit_std_profile_img.setVisibility(View.VISIBLE);

                }

                stu_cir_profile_img.setVisibility(View.VISIBLE);
                stu_cir_profile_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stu_cir_profile_img.setVisibility(View.VISIBLE);
                        requestImageActivity(helper.studentProfileListData.get(studentIndex).getStu_image());
                    }
                });

                iv_edit_std_profile_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without the permission, this returns false after prompting or toasting,
                        // and the picker does not open. The user must tap again once access is
                        // granted. The picked photo comes back through onActivityResult.
                        if (isStoragePermissionGranted(STORAGE_PERMISSION_REQUEST)) {
                            // opens the single image picker
                            new PickConfig.Builder(ClassroomActivity.this)
                                    .pickMode(PickConfig.MODE_SINGLE_PICK)
                                    .spanCount(3)
                                    .isImageOnly(true)
                                    .showGif(false)
                                    .checkImage(false)
                                    .useCursorLoader(false)
                                    .toolbarColor(R.color.primary_blue)
                                    .build();
                        }
                    }
                });

                // A normal open takes the student's id and name from the selected profile entry
                // and requests attendance data. A notification open instead parses the stored push
                // payload with Gson for stu_id and then clears the stored payload, so a later open
                // does not reuse it. In that path studName keeps its previous value.
                if (notifyFlag.equals("")) {
                    studId = helper.studentProfileListData.get(studentIndex).getStu_id();
                    studName = helper.studentProfileListData.get(studentIndex).getStu_name();
                    setAttendanceResultTab();
                } else {
                    PushNotiCommonData ds = new Gson().fromJson(TelraTroSchoolPreferences.getPushNotifyData().toString(), PushNotiCommonData.class);
                    if (ds != null && !ds.equals("")) {
                        studId = ds.getStu_id();
                        TelraTroSchoolPreferences.setPushNotifyData("");
                    }
                }
                // Notification codes choose the starting tab pair and which sub tab is checked:
                // CLRP exam report, CLRS exam result, CLAB attendance, CLLA late, CLST fee status,
                // CLDT fee details, CLSP specific messages, CLHW homework. Any other value,
                // including empty, leaves the tabs unchanged.
                if (notifyFlag.equals("CLRP")) {
                    setClassRoomReportTab();
                } else if (notifyFlag.equals("CLRS")) {
                    setClassRoomResultTab();
                } else if (notifyFlag.equals("CLAB")) {
                    setAttendanceTab();
                } else if (notifyFlag.equals("CLLA")) {
                    setClassRoomLateTab();
                } else if (notifyFlag.equals("CLST")) {
                    setFeeStatusTab();
                } else if (notifyFlag.equals("CLDT")) {
                    setFeeDetailTab();
                } else if (notifyFlag.equals("CLSP")) {
                    setRecentSpecificTab();
                } else if (notifyFlag.equals("CLHW")) {
                    setRecentHomeworkTab();
                }

                // Rebuilds the pager as studentProfileDataLoad does, so the pager and the dots are
                // back on the first page after every profile update.
                mViewPager = (ViewPager) findViewById(R.id.viewPager);
                adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager());
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(0);

                indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
                indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell);

                // The blurred photo behind the header.
                Picasso.with(this).load(helper.studentProfileListData.get(studentIndex).getStu_image()).transform(blurTransformation).into(bg_blur_IMV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestImageActivity(String imageUrl) {
        // The image URL travels in the "image" extra.
        Intent intent = new Intent(this, FullScreenImageActivity.class);
        intent.putExtra("image", imageUrl);
        startActivity(intent);

    }


    /**
     * Blurs src with RenderScript into a new ARGB_8888 bitmap of the same size and returns it; src
     * is only read.
     */
    private Bitmap createBitmap_ScriptIntrinsicBlur(Bitmap src, float radius) {


        // ScriptIntrinsicBlur only accepts radii in (0, 25]
        if (radius <= 0) {
            // Clamps out-of-range radii. Example: 0 becomes 0.1 and 40 becomes 25.
            radius = 0.1f;
        } else if (radius > 25f) {
            radius = 25f;
        }

        // Create a bitmap in the same size than the src one
        Bitmap outBitmap = Bitmap.createBitmap(
                src.getWidth(),
                src.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Init RenderScript
        RenderScript rs = RenderScript.create(this);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                src);

        Allocation output = Allocation.createFromBitmap(
                rs,
                outBitmap);

        // Built from the input allocation's element, so the script matches the source bitmap's
        // pixel format.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(
                rs,
                input.getElement());

        // Set the blur radius
        script.setInput(input);
        script.setRadius(radius);

        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the result in outBitmap
        output.copyTo(outBitmap);

        // Runs after copyTo, so the blurred pixels are already in outBitmap when the RenderScript
        // context is released.
        rs.destroy();

        return outBitmap;
    }

    private void setPageIndicater() {
        // setOnPageChangeListener keeps a single listener, so the repeated calls from
        // onSelectCompleteListener replace the old one instead of adding more.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                pageIndicationAction(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Highlights the dot for the selected page and resets the other three. Example: page 2 marks
     * the third dot. Positions other than 0 to 3 leave all dots unchanged.
     */
    private void pageIndicationAction(int arg0) {
        switch (arg0) {
            case 0:
                indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
                indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell);
                break;
            case 1:
                indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
                indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell);
                break;

            case 2:
                indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
                indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell);
                break;

            case 3:
                indicaterFour.setBackgroundResource(R.drawable.page_indicator_round_cell_selected);
                indicaterTwo.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterOne.setBackgroundResource(R.drawable.page_indicator_round_cell);
                indicaterThree.setBackgroundResource(R.drawable.page_indicator_round_cell);
                break;

        }
    }

    /**
     * Shows the exam report fragment for the selected student.
     */
    public void showexamReportFragment() {

        // Like every show method below, this builds a new fragment with schoolId and studId as
        // arguments and swaps it into the container. Only this one also passes studName.
        examReportFramment = new ExamReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        bundle.putString("studName", studName);
        examReportFramment.setArguments(bundle);
        fragmentReplacewith(examReportFramment);
    }

    /**
     * Requests the exam result and report data for the selected student.
     */
    private void setExamResultTab() {
        // The progress dialog appears only for a normal open; notification opens skip it. A new
        // helper is made on every call.
        if (notifyFlag.equals("")) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
        }
        examResultReportHelper = new ExamResultReportHelper(this);
        examResultReportHelper.requestExamResultReportData(schoolId, studId);
    }

    /**
     * Shows the exam result fragment for the selected student.
     */
    public void showexamResultFragment() {

        examResultFramment = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        examResultFramment.setArguments(bundle);
        fragmentReplacewith(examResultFramment);
    }


    /**
     * Shows the late attendance fragment for the selected student.
     */
    public void showLateFragment() {

        lateFramment = new LateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        lateFramment.setArguments(bundle);
        fragmentReplacewith(lateFramment);
    }


    /**
     * Shows the absent attendance fragment for the selected student.
     */
    public void showAbsentFragment() {

        absentFramment = new AbsentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        absentFramment.setArguments(bundle);
        fragmentReplacewith(absentFramment);
    }


    /**
     * Requests the fee status data for the selected student.
     */
    public void setUpFeeStatusFragment() {

        if (notifyFlag.equals("")) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
        }
        feeStausDetailHelper = new FeeStausDetailHelper(this);
        feeStausDetailHelper.requestFeeSatutsData(schoolId, studId);
    }

    /**
     * Shows the fee details fragment for the selected student.
     */
    public void showFeeDetailsFragment() {

        feeFragment = new FeeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        // Uses the startMonth field as it stands.
        bundle.putString("start_month", startMonth);
        feeFragment.setArguments(bundle);
        fragmentReplacewith(feeFragment);
    }

    /**
     * Shows the fee status fragment for the selected student.
     */
    public void showFeeStatusFragment() {

        feeStatusFragment = new FeeStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        feeStatusFragment.setArguments(bundle);
        fragmentReplacewith(feeStatusFragment);
    }

    /**
     * Requests the specific message data for the selected student.
     */
    private void setUpSpecificFragmet() {

        if (notifyFlag.equals("")) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
        }

        specificMessageHelper = new SpecificMessageHelper(this);
        specificMessageHelper.requestSpecificMessageData(schoolId, studId);
    }

    /**
     * Shows the specific message fragment for the selected student.
     */
    public void showSpecificFragment() {

        specificFragment = new SpecificFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        specificFragment.setArguments(bundle);
        fragmentReplacewith(specificFragment);
    }

    /**
     * Shows the homework fragment for the selected student.
     */
    public void showHomeworkFragment() {

        homeWorkFragment = new HomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("studId", studId);
        homeWorkFragment.setArguments(bundle);
        fragmentReplacewith(homeWorkFragment);

    }


    /**
     * Replaces the content of the classroom container with the given fragment.
     */
    private void fragmentReplacewith(Fragment fragment) {
        // get FragmentManager and begin the transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment sits in the classroom_fragment container. No back-stack entry
        // is added, so back does not return to the previous tab's fragment.
        fragmentTransaction.replace(R.id.classroom_fragment, fragment);
        // Commits even after the activity state is saved, for example when a response arrives in
        // the background, instead of throwing IllegalStateException. The change can be lost if the
        // activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Stores the absent/late pair and requests its data without changing which buttons are
     * checked. setAttendanceResultTab below performs the same steps.
     */
    private void setAttendanceTab() {
        firstTab.setTag(ABSENT);
        secondTab.setTag(LATE);
        firstTab.setButtonDrawable(R.drawable.absent_tab_selector);
        secondTab.setButtonDrawable(R.drawable.late_tab_selector);
        adminAbsentLateHelper = new AbsentLateHelper(this);
        adminAbsentLateHelper.requestAbsentLateData(schoolId, studId);
    }

    private void setAttendanceResultTab() {
        firstTab.setTag(ABSENT);
        secondTab.setTag(LATE);
        firstTab.setButtonDrawable(R.drawable.absent_tab_selector);
        secondTab.setButtonDrawable(R.drawable.late_tab_selector);
        adminAbsentLateHelper = new AbsentLateHelper(this);
        adminAbsentLateHelper.requestAbsentLateData(schoolId, studId);
    }

    private void setClassRoomReportTab() {

        ((RadioButton) mainTab.findViewById(R.id.exam_tab)).setChecked(true);
        firstTab.setTag(RESULT);
        secondTab.setTag(REPORT);
        firstTab.setButtonDrawable(R.drawable.result_tab_selector);
        secondTab.setButtonDrawable(R.drawable.report_tab_selector);
        firstTab.setChecked(false);
        secondTab.setChecked(true);
        examResultReportHelper = new ExamResultReportHelper(this);
        examResultReportHelper.requestExamResultReportData(schoolId, studId);
    }

    private void setClassRoomResultTab() {

        ((RadioButton) mainTab.findViewById(R.id.exam_tab)).setChecked(true);
        firstTab.setTag(RESULT);
        secondTab.setTag(REPORT);
        firstTab.setButtonDrawable(R.drawable.result_tab_selector);
        secondTab.setButtonDrawable(R.drawable.report_tab_selector);
        firstTab.setChecked(true);
        secondTab.setChecked(false);
        examResultReportHelper = new ExamResultReportHelper(this);
        examResultReportHelper.requestExamResultReportData(schoolId, studId);
    }

    private void setClassRoomLateTab() {
        ((RadioButton) mainTab.findViewById(R.id.attendance_tab)).setChecked(true);
        firstTab.setTag(ABSENT);
        secondTab.setTag(LATE);
        firstTab.setButtonDrawable(R.drawable.absent_tab_selector);
        secondTab.setButtonDrawable(R.drawable.late_tab_selector);
        firstTab.setChecked(false);
        secondTab.setChecked(true);
        adminAbsentLateHelper = new AbsentLateHelper(this);
        adminAbsentLateHelper.requestAbsentLateData(schoolId, studId);

    }

    private void setFeeStatusTab() {
        ((RadioButton) mainTab.findViewById(R.id.fee_tab)).setChecked(true);
        firstTab.setTag(STATUS);
        secondTab.setTag(DETAILS);
        firstTab.setButtonDrawable(R.drawable.status_tab_selector);
        secondTab.setButtonDrawable(R.drawable.details_tab_selector);
        firstTab.setChecked(true);
        secondTab.setChecked(false);
        feeStausDetailHelper = new FeeStausDetailHelper(this);
        feeStausDetailHelper.requestFeeSatutsData(schoolId, studId);

    }

    private void setFeeDetailTab() {
        ((RadioButton) mainTab.findViewById(R.id.fee_tab)).setChecked(true);
        firstTab.setTag(STATUS);
        secondTab.setTag(DETAILS);
        firstTab.setButtonDrawable(R.drawable.status_tab_selector);
        secondTab.setButtonDrawable(R.drawable.details_tab_selector);
        firstTab.setChecked(false);
        secondTab.setChecked(true);
        feeStausDetailHelper = new FeeStausDetailHelper(this);
        feeStausDetailHelper.requestFeeSatutsData(schoolId, studId);

    }

    private void setRecentSpecificTab() {
        ((RadioButton) mainTab.findViewById(R.id.recent_tab)).setChecked(true);
        firstTab.setTag(SPECIFIC);
        secondTab.setTag(HOMEWORK);
        firstTab.setButtonDrawable(R.drawable.specific_tab_selector);
        secondTab.setButtonDrawable(R.drawable.admin_homework_tab_selector);
        firstTab.setChecked(true);
        secondTab.setChecked(false);
        specificMessageHelper = new SpecificMessageHelper(this);
        specificMessageHelper.requestSpecificMessageData(schoolId, studId);

    }

    private void setRecentHomeworkTab() {
        ((RadioButton) mainTab.findViewById(R.id.recent_tab)).setChecked(true);
        firstTab.setTag(SPECIFIC);
        secondTab.setTag(HOMEWORK);
        firstTab.setButtonDrawable(R.drawable.specific_tab_selector);
        secondTab.setButtonDrawable(R.drawable.admin_homework_tab_selector);
        firstTab.setChecked(false);
        secondTab.setChecked(true);
        specificMessageHelper = new SpecificMessageHelper(this);
        specificMessageHelper.requestSpecificMessageData(schoolId, studId);
    }

    /**
     * Replaced with a new list on each successful result and holds the picked image's path model.
     */
    private ArrayList<Path> mAttachmentPathArrayList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Any RESULT_OK result is handled as a picker result; requestCode is not checked.
       if (resultCode == Activity.RESULT_OK) {
            Photo photo = null;
            mAttachmentPathArrayList = new ArrayList<>();
            if (data != null) {
                photo = data.getParcelableExtra("extra_parcelable_single_item");

            }
            if (photo != null) {
                // Builds a content Uri from the picked file path for Glide to load.
                Uri uri = UriUtil.generatorUri(photo.getPath(), "content");
                final Path imagePathModel = new Path();
                imagePathModel.setFileType(5);
                imagePathModel.setmOriginalUrl(photo.getPath());
                // The byte length is divided by 1024 with integer division, and files under 5000
                // KB pass. Example: 5,000,000 bytes gives 4882 and is accepted, while 5,200,000
                // gives 5078 and shows the size toast.
                if ((new File(photo.getPath()).length() / 1024) < 5000) {
                    mAttachmentPathArrayList.add(imagePathModel);
                    // Shows the picked image at once as a preview, before the upload finishes.
                    // onResourceReady returns false, so Glide still sets the drawable into the
                    // view as well.
                    Glide.with(this)
                            .load(uri).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            stu_cir_profile_img.setImageDrawable(resource);
                            stu_cir_profile_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            stu_cir_profile_img.setPropertyCornerRadius(80);
                            return false;
                        }
                    }).into(stu_cir_profile_img);

                    stu_cir_profile_img.setVisibility(View.VISIBLE);
                    // The loading dialog is shown before the network check; with no connection it
                    // is dismissed again and no upload starts.
                    Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));


                    // The upload form is the Gson JSON of this request model. It is sent with the
                    // picked file, and the reply arrives in setUploadImageResponse.
                    UploadStudentProfileAttched uploadReq = createModifyRequest(schoolId, studId);
                    Gson gson = new Gson();
                    String form = gson.toJson(uploadReq);
                    if (Utils.isNetworkAvailable(this)) {
                        //this will upload the image in http request
                        new UploadImageHelper(this, this, form,
                                new File(photo.getPath())).execute();
                    } else {
                        Utils.dismissProgressDialog();
                        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please upload image less than 5 MB", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A cancelled or otherwise non-OK result restores the student's current image from the
            // profile list, read at studentIndex.
            stu_cir_profile_img.setImageUrl(helper.studentProfileListData.get(studentIndex).getStu_image(), true);
            stu_cir_profile_img.setPropertyBorder(12,1);

            stu_cir_profile_img.setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Returns true only when write-storage access is already granted. Otherwise it returns false
     * after doing one of two things. If the system will no longer show a rationale and this
     * instance has asked before, it shows a toast. In every other case it shows the permission
     * prompt and records that it asked.
     */
    public boolean isStoragePermissionGranted(int request_code) {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            AppLogger.v(this.getClass().getName(), "Permission is granted");
            return true;
        } else {

            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && mIsNeverShowAgainClickedOnStorage) {
                Toast.makeText(this, getString(R.string.storage), Toast.LENGTH_LONG).show();

            } else {

                AppLogger.v(this.getClass().getName(), "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request_code);
                // commit writes the "storagePermission" flag synchronously. This class never reads
                // it back.
                mSharedPreferenceEditor.putBoolean("storagePermission", true).commit();
                mIsNeverShowAgainClickedOnStorage = true;
            }

            return false;
        }
    }

    @Override
    public void setUploadImageResponse(String jsonResponse) {
        AppLogger.e("TAG", "setUploadImageResponse: " + jsonResponse);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResponse);
            // Both keys are required. A reply without "res_data" throws JSONException and skips
            // the reload, even when res_stat is "S".
            String response_status_cd = jsonRootObject.getString("res_stat");
            jsonRootObject.getJSONObject("res_data");

            if (response_status_cd.equals("S")) {
                // On success the profile data is requested again, so the header can pick up the
                // new photo.
                helper.requestStudentProfileData(schoolId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the upload request body for the photo. The API name and app key are fixed, and the
     * installation key comes from the app's preferences.
     */
    private UploadStudentProfileAttched createModifyRequest(String schoolId, String studentId) {
        UploadStudentProfileAttched um = new UploadStudentProfileAttched();
        um.setApi_name("stuPhotoUpload");
        um.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        um.setApp_key("ASRV001");
        um.setSch_id(schoolId);
        um.setStu_id(studentId);
        return um;
    }

    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // This will fetch the current particular item position
            HomeStatusListData dataUId = (HomeStatusListData) mDrawerListListView.getItemAtPosition(i);
            // The entry's menu code picks the destination. "WS" reads its URL from the first
            // element of men_dat, so that entry needs at least one data item.
            String pos = dataUId.getMen_code();

            String studentWebSiteUrl = null;
            boolean isWebsiteNavigate = pos.equals("WS");
            if (isWebsiteNavigate) {
                studentWebSiteUrl = dataUId.getMen_dat().get(0).getData_value();
            }

            switch (pos) {
                // Most codes start another screen and finish this one. "WS" opens the website and
                // keeps this screen, "SL" and "FD_SL" only finish it, every other "FD_" code goes
                // to the fee-defaulter screen, and an unknown code does nothing.
                case "TA":
                    // Passes the static activity reference instead of this; it points at the most
                    // recently created instance.
                    Navigator.startTransportallActivity(ClassroomActivity.activity, schoolId, schoolName, socketUrl);
                    ClassroomActivity.activity.finish();
                    break;

                case "TP":
                    Navigator.startTransportActivity(ClassroomActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(ClassroomActivity.this, schoolId);
                    finish();
                    break;
                case "WS":
                    Navigator.loadSchoolwebsite(ClassroomActivity.this, studentWebSiteUrl);
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(ClassroomActivity.this, schoolId);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(ClassroomActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(ClassroomActivity.this, schoolId);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(ClassroomActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "AS":
                    Navigator.startAgg_Test(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "CH":
                    Navigator.startAgg_ClassDiary(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "CD":
                    Navigator.startContactDirectoryActivity(ClassroomActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "FA":
                    Navigator.startFeeActivity(ClassroomActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FD_AN":
                case "FD_AS":
                case "FD_CD":
                case "FD_CH":
                case "FD_CL":
                case "FD_CR":
                case "FD_FA":
                case "FD_FB":
                case "FD_LB":
                case "FD_LC":
                case "FD_LN":
                case "FD_LT":
                case "FD_NB":
                case "FD_NT":
                case "FD_OT":
                case "FD_RS":
                case "FD_TA":
                case "FD_TP":
                case "FD_TT":
                case "FD_WS":
                    Navigator.startFeedefaulter(ClassroomActivity.this, schoolId);
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(ClassroomActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "LN":
                    Navigator.startLoungeActivity(ClassroomActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "CL":
                    Navigator.startCalendarActivity(ClassroomActivity.this, schoolId, schoolName);
                    finish();
                    break;

                case "TT":
                    Navigator.startTimetableActivity(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "FB":
                    Navigator.startFeedbackActivity(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "NT":
                    Navigator.startNotificationActivity(ClassroomActivity.this, schoolId);
                    finish();
                    break;

                case "SL":
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };

}
