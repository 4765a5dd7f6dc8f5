/*
 * Hosts a screen made of a slide-out drawer beside a content area whose fragments are swapped in
 * and stacked. onCreate runs a fixed order: choose the layout, look up views, read intent extras
 * and the stored home-menu JSON, wire the drawer, handle any stored push payload while requesting
 * home status data and placing the NoticeboardFragment, then possibly show an update prompt. Other
 * screens reach it through the listener interfaces it implements: comment and like fragments are
 * added over the content with back-stack entries. Results and closed comment screens are relayed
 * to the NoticeboardFragment kept in mNoticeboardFragment.
 */
package com.galretec.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ViewConstants;
import com.galretec.fragments.CommentFragment;
import com.galretec.fragments.LikeFragment;
import com.galretec.fragments.NoticeboardFragment;
import com.galretec.helpers.DataStorage;
import com.galretec.helpers.NoticeBoardActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.interfaces.AddFragmentListener;
import com.galretec.interfaces.OnCommentImageClickListener;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.interfaces.OnLikeCountClickListener;
import com.galretec.interfaces.OnSlidingMenuClick;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.model.pushnotify.PushNotiCommonData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.HashMap;

public class NoticeboardActivity extends AppCompatActivity implements OnSlidingMenuClick,
        AddFragmentListener, OnLikeCountClickListener, OnCommentImageClickListener, OnFragmentClosedListener {

    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    public WebView mSocket;
    private String showSchListFlag;
    /**
     * uId stays empty unless a stored push payload with key "NBSP" supplies a uid in
     * notificationRedirect.
     */
    public String schoolId, uId = "", ver, schoolName, startMonth;
    public MenorImageView schoolImageIV;
    public ListView mDrawerListListView;
    private NoticeBoardActivityHelper notificationActivityHelper;
    /**
     * Set on every path of loadInitialFragment, which onCreate always reaches, so later callbacks
     * can dereference it.
     */
    private NoticeboardFragment mNoticeboardFragment;
    private TextView mTitleTextView, mEmptyTextView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Taken from the "socket_url" extra in getIntentValues; it is null if the extra is absent.
     */
    public String socketUrl;
    public HashMap<String, Integer> map;
    /**
     * Read from the stored home-menu JSON, not from the intent.
     */
    public String readreceipts_url;
    private DrawerListAdapter adapter;
    /**
     * Held as a field and rebuilt on each qualifying CheckUpdate call rather than shared across
     * dialogs.
     */
    AlertDialog.Builder builder1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout set here is replaced at once by checkScreenSizeAndSetView, so views must be
        // looked up only after that call.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_super_noticeboard);
        //Here i make this method for find mobile screen resolution and accordingly set the resource
        checkScreenSizeAndSetView();


        // initViews must precede setUpSlideMenu and notificationRedirect, which use the drawer,
        // content frame and helper it assigns.
        initViews();
        // The intent must carry extras; getExtras() returns null otherwise, and the getString
        // calls would throw, ending onCreate.
        getIntentValues();
        ButterKnife.bind(this);
        setUpSlideMenu();

        notificationRedirect();

        // Runs last so that any update dialog appears above the screen built by the earlier steps.
        CheckUpdate();

    }

    private void showRateAppFallbackDialog(){
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.rate_btn_neg, (dialogInterface, i) -> {
                })
                .setNeutralButton(R.string.rate_btn_nut, (dialogInterface, i) -> {
                })
                .setOnDismissListener(dialogInterface -> {
                }).show();

    }

    private void CheckUpdate() {


        HomeStatusList homeStatusList;
        // Gson returns null for an empty or null string, so a missing home menu leads to a
        // NullPointerException that the catch below absorbs, and no dialog is shown.
        homeStatusList = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);

        try {
            // Any null link in the getter chain throws inside the try, so a partial response
            // silently skips the prompt.
            if (homeStatusList.getRes_data().getAppUpdate().getUpdateFlag() != null && !homeStatusList.getRes_data().getAppUpdate().getUpdateFlag().trim().isEmpty()&&!homeStatusList.getRes_data().getAppUpdate().getUpdateFlag().equals(null)) {
                if (homeStatusList.getRes_data().getAppUpdate().getUpdateFlag().equals("Y")) {

                    // The DataStorage flag is set before the dialog is built, so further calls see
                    // it set and skip the prompt while it stays true.
                    if (!DataStorage.getInstance().ischeackupdate()) {
                        DataStorage.getInstance().setcheackupdate(true);
                        // On API 21 and below the builder is given the framework Material light
                        // alert theme explicitly; newer versions use the activity theme.
                        if (Build.VERSION.SDK_INT <= 21) {
                            builder1 = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder1 = new AlertDialog.Builder(this);
                        }

                        builder1.setMessage(homeStatusList.getRes_data().getAppUpdate().getUpdateMsg());

                        // Cancelable, so Back or an outside tap closes the dialog without opening
                        // the store.
                        builder1.setCancelable(true);

                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String packageName = getPackageName();


                                // Builds an ACTION_VIEW intent for this app's Play Store details
                                // page, using the running package name as the id.
                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                startActivity(viewIntent);
                                dialog.cancel();
                            }
                        });


                        AlertDialog alert11 = builder1.create();

                        alert11.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void notificationRedirect() {
        // A non-empty stored payload is treated as a pending notification; both branches still
        // request data and load the fragment.
        if (!TelraTroSchoolPreferences.getPushNotifyData().equals("") && !TelraTroSchoolPreferences
                .getPushNotifyData().equals(null)) {
            PushNotiCommonData pushnotiCommonData =
                    new Gson().fromJson(TelraTroSchoolPreferences.getPushNotifyData().toString(),
                            PushNotiCommonData.class);
            // Only the "NBSP" key changes state here, by copying the payload uid into uId; other
            // keys just fall through to the normal load.
            if (pushnotiCommonData.getPn_key().equals("NBSP")) {
                uId = pushnotiCommonData.getUid().toString();
            }
            invokeListViewData();
            loadInitialFragment();
            // Cleared once the payload is handled, so the same notification is not replayed on
            // the next launch.
            TelraTroSchoolPreferences.setPushNotifyData("");
        } else {
            invokeListViewData();
            loadInitialFragment();
        }
    }

    private void checkScreenSizeAndSetView() {
        Float density = Utils.getScreenDensity(NoticeboardActivity.this);
        // A density equal to HIGH_LEVEL fails the strict middle test and gets the small layout;
        // both upper ranges use the same regular layout.
        if (density >= ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_super_noticeboard);
        } else if ((density > ViewConstants.HIGH_LEVEL) && (density < ViewConstants.X_HIGH_LEVEL)) {
            setContentView(R.layout.activity_super_noticeboard);
        } else {
            setContentView(R.layout.small_activity_super_noticeboard);
        }
    }

    private void loadInitialFragment() {

        // Looks in the content frame, while loadFragment places fragments in the fragment frame.
        Fragment existingFragment =
                this.getSupportFragmentManager().findFragmentById(R.id.dashboard_content_FrameLayout);
        mNoticeboardFragment = existingFragment instanceof NoticeboardFragment
                ? (NoticeboardFragment) existingFragment : null;

        // An existing attached instance is removed first and then reused; if none is found, a new
        // instance is created.
        if (mNoticeboardFragment != null) {

            if (mNoticeboardFragment.isAdded()) {
                this.getSupportFragmentManager().beginTransaction().remove(mNoticeboardFragment).commit();
            }
        } else {

            mNoticeboardFragment = new NoticeboardFragment();
        }
        loadFragment(mNoticeboardFragment);


    }


    /**
     * Clears back-stack fragments before showing the given fragment as the single root of the
     * fragment frame.
     */
    public void loadFragment(Fragment fragment) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name it pops every back-stack entry,
        // removing anything added by addFragment or the comment and like handlers.
        this.getSupportFragmentManager().popBackStack(null, 1);
        // Skipping an already-added fragment avoids re-committing an instance already held by the
        // manager.
        if (!fragment.isAdded()) {
            AppLogger.e(getClass().getName(), "Fragment loading" + fragment.getClass());
            // Insert the fragment by replacing any existing fragment
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_fragment_FrameLayout, fragment).commit();
        }
    }

    @Override
    public void addFragment(Fragment fragment) {
        // The fragment is placed above the current one, not replacing it, and the back-stack entry
        // lets Back remove it; adding an instance twice would throw, hence the check.
        if (!fragment.isAdded()) {
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_fragment_FrameLayout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onCommentImageClicked(NoticeBoardMessageList messageList) {

        // Added to the content frame with a back-stack entry so Back returns to the list; no
        // isAdded guard, so each click commits another transaction.
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboard_content_FrameLayout, CommentFragment.getInstance(messageList))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLikeCountClicked(NoticeBoardMessageList messageList) {
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboard_content_FrameLayout, LikeFragment.getInstance(messageList))
                .addToBackStack(null)
                .commit();
    }

    private void getIntentValues() {
        // A missing key yields null rather than throwing, so schoolId, showSchListFlag and
        // socketUrl may be null.
        schoolId = getIntent().getExtras().getString("school_id");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
        socketUrl = getIntent().getExtras().getString("socket_url");
        AppLogger.e("appSample", "schoolId: " + schoolId);

        Gson gson = new Gson();
        String jsonStringResponse = TelraTroSchoolPreferences.getHomeMenu();
        // Requires a stored home-menu string; calling toString on null throws before parsing.
        AppLogger.e("appSample", "NOTY_RESPONSE: " + jsonStringResponse.toString());
        HomeStatusList homeStatusList = gson.fromJson(jsonStringResponse, HomeStatusList.class);
        readreceipts_url = homeStatusList.getRes_data().getReadreceipts_url();


    }

    private void initViews() {
        // These lookups depend on the layout chosen in checkScreenSizeAndSetView, so both layouts
        // must define these ids.
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        // The helper is created with this activity; invokeListViewData uses it to send the home
        // status request.
        notificationActivityHelper = new NoticeBoardActivityHelper(this);
    }


    private void invokeListViewData() {
        // Offline, only an alert is shown and no request is made, yet notificationRedirect still
        // loads the fragment afterwards.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pinfo.versionName;
                int versionNumber = pinfo.versionCode;
                // ver holds the integer versionCode as text; the versionName read above is not
                // used. If the package lookup fails, ver keeps its previous value, null on first
                // run, and that is what the request sends.
                ver = String.valueOf(versionNumber);

            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            notificationActivityHelper.requestHomeStatusData(ver);
        } else {
            Utils.showAlertDialog(this, "Error", "The internet connection appears to be offline");
        }
    }

    private void clickListeners() {
    }



    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        title.setText(getResources().getString(R.string.notification));
    }



    @Override
    public void onMenuClick() {
        // Toggles the start-edge drawer, so a menu tap either opens or closes it depending on its
        // current state.
        if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
            mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mSlideMenuDrawerLayout.openDrawer(Gravity.START);
        }
    }

    private void setUpSlideMenu() {
        // The toolbar argument is null, so the toggle only supplies drawer callbacks here, not a
        // toolbar button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Hides the soft keyboard once the drawer is fully open so it does not cover the
                // menu.
                Utils.hideKeyboard(NoticeboardActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);


            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                //move the content frame along with the opening drawer
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(toggle);
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        // Alpha 1 of 255 makes the scrim almost fully transparent, so the shifted content is not
        // visibly dimmed.
        int semiTransparentColor = Color.argb(1, 255, 255, 255);
        mSlideMenuDrawerLayout.setScrimColor(semiTransparentColor);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code counts: every OK result reloads the noticeboard, but only when that
        // fragment is currently visible.
        if (resultCode == RESULT_OK) {

            if (mNoticeboardFragment != null && mNoticeboardFragment.isVisible()) {
                mNoticeboardFragment.onReloadNB();
            }
        }



    }

    private String readHTMLFromFile() {
        return "";

    }


    private void backArrowPressed() {

    }


    @Override
    public void onCommentFragmentClosed(boolean isChanged) {
        // Relays the comment screen's change flag so the noticeboard can decide whether to
        // refresh.
        mNoticeboardFragment.onCommentFragmentClosed(isChanged);
    }


}
