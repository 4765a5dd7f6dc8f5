/*
 * Hosts the lounge screen: a side drawer beside a content frame that shows LoungeFragment and any
 * fragments stacked on it. onCreate runs a fixed sequence: pick a layout by screen density, bind
 * views, read intent extras and the cached home menu, look up views and create
 * NewLoungeActivityHelper, request home status data when online, set up the drawer, and show the
 * initial fragment. loadFragment swaps the shown fragment after emptying the back stack, while
 * addFragment layers a fragment on top and records it on the back stack. RESULT_OK results from
 * started activities and comment-fragment close events are passed on to the lounge fragment.
 */
package com.galretec.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ViewConstants;
import com.galretec.fragments.LoungeFragment;
import com.galretec.helpers.NewLoungeActivityHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.interfaces.AddFragmentListener;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.interfaces.OnSlidingMenuClick;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class NewLoungeActivity extends AppCompatActivity implements OnSlidingMenuClick, AddFragmentListener, OnFragmentClosedListener {
    public ListView mDrawerListListView;
    public WebView mSocket;
    public String schoolId;
    public String uId = "";
    public String readreceipts_url;
    public MenorImageView schoolImageIV;
    public String schoolName;
    public String socketUrl;
    public HashMap<String, Integer> map;
    public String startMonth;
    private DrawerListAdapter adapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private FrameLayout mContentFrameLayout;
    private LoungeFragment mLoungeFragment;
    private TextView mEmptyTextView;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;
    private SwipeRefreshLayout mSwipeLayout;
    private String showSchListFlag;
    /**
     * Created in initViews; invokeListViewData uses it, so initViews must run first.
     */
    private NewLoungeActivityHelper newloungeActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout set here is replaced straight away by checkScreenSizeAndSetView.
        setContentView(R.layout.activity_new_lounge);
        // The final layout must be in place before ButterKnife.bind and initViews look up views;
        // initViews must also precede setUpSlideMenu, which needs the drawer and content frame it
        // finds.
        checkScreenSizeAndSetView();
        ButterKnife.bind(this);
        // Requires the launching intent to carry extras, since getExtras returns null when there
        // are none and the result is used directly.
        getIntentValues();
        initViews();
        invokeListViewData();
        setUpSlideMenu();
        loadInitialFragment();
        mSocket = null;
    }

    /**
     * Opens SpecificNoticeBoardActivity for one notice board id, passing along the school id that
     * getIntentValues read.
     */
    private void loadSpecificActiviity(String nBId) {
        Intent i = new Intent();
        i.setClass(NewLoungeActivity.this, SpecificNoticeBoardActivity.class);
        i.putExtra("NB_ID", nBId);
        i.putExtra("school_id", schoolId);
        startActivity(i);
    }

    /**
     * Reads the raw resource soc as UTF-8, one line at a time. readLine strips line endings and
     * each line gets "\n" appended, so a file holding "a" and "b" on CRLF lines yields "a\nb\n".
     * Any read or decoding error is rethrown as an unchecked RuntimeException with a fixed
     * message.
     */
    private String readHTMLFromFile() {

        try {
            InputStream fis = getResources().openRawResource(R.raw.soc);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");

            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException("Can't parse HTML file containing the player.");
        }

    }

    /**
     * Densities at or above X_HIGH_LEVEL, or strictly between HIGH_LEVEL and X_HIGH_LEVEL, get the
     * normal layout; a density exactly equal to HIGH_LEVEL, or anything below it, gets the small
     * layout.
     */
    private void checkScreenSizeAndSetView() {
        final float mobileScreenDensity = Utils.getScreenDensity(this);
        if (mobileScreenDensity >= ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_new_lounge);
        } else if (mobileScreenDensity > ViewConstants.HIGH_LEVEL && mobileScreenDensity < ViewConstants.X_HIGH_LEVEL) {
            setContentView(R.layout.activity_new_lounge);
        } else {
            setContentView(R.layout.activity_small_new_lounge);

        }
    }

    private void loadInitialFragment() {
        // An existing LoungeFragment in the content frame, such as one restored with saved state,
        // is removed if it is added and then reused; otherwise a new one is created.
        mLoungeFragment = (LoungeFragment)
                getSupportFragmentManager().findFragmentById(R.id.dashboard_content_FrameLayout);
        if (mLoungeFragment != null) {
            if (mLoungeFragment.isAdded())
                getSupportFragmentManager().beginTransaction().remove(mLoungeFragment).commit();
        } else {
            mLoungeFragment = new LoungeFragment();
        }
        loadFragment(mLoungeFragment);
    }

    public void loadFragment(Fragment fragment) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back stack entry. The
        // replace below is not added to the stack, so Back then leaves the activity instead of
        // returning to an earlier fragment.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!fragment.isAdded()) {
            AppLogger.e(getClass().getName(), "Fragment loading" + fragment.getClass());
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_FrameLayout,
                    fragment).commit();
        }
    }


    @Override
    public void addFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            // Adds the fragment on top of the current one without removing it; the back stack
            // entry lets Back remove it and show the fragment underneath. A fragment that is
            // already added is ignored.
            getSupportFragmentManager().beginTransaction().add(R.id.dashboard_fragment_FrameLayout, fragment)
                    .addToBackStack(null).commit();
        }
    }

    private void clickListeners() {

    }

    private void backArrowPressed() {

    }

    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        showSchListFlag = getIntent().getExtras().getString("schlist_flag");
        socketUrl = getIntent().getExtras().getString("socket_url");
        Gson gson = new Gson();

        // The stored home menu JSON must be present and contain res_data, because the parsed
        // result is dereferenced without a null check.
        HomeStatusList homeStatusScreens = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        readreceipts_url = homeStatusScreens.getRes_data().getReadreceipts_url();
    }

    private void initViews() {
        schoolImageIV = findViewById(R.id.schoolImageIV);
        mDrawerListListView = findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = findViewById(R.id.dashboard_DrawerLayout);
        newloungeActivityHelper = new NewLoungeActivityHelper(NewLoungeActivity.this);
    }

    private void invokeListViewData() {
        // When offline, only an alert is shown and no request is made; when online, the progress
        // dialog is shown before the helper starts the request.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            newloungeActivityHelper.requestHomeStatusData();
        } else {
            Utils.showAlertDialog(this, "Error", "The internet connection appears to be offline");
        }

    }

    private void setUpToolbar() {
        Toolbar myToolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This local variable hides the field of the same name, so the field is not assigned here.
        TextView mTitleTextView = myToolbar.findViewById(R.id.messageListToolBarTitle);
        mTitleTextView.setText(getResources().getString(R.string.notification));
    }

    @Override
    public void onMenuClick() {
        // Toggles the drawer on the start edge, closing it if it is open and opening it otherwise.
        if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void setUpSlideMenu() {
        // The toggle gets a null toolbar and is used here only as a drawer listener for the
        // callbacks below.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(NewLoungeActivity.this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                // Triggered once the drawer opens
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(NewLoungeActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                // Triggered once the drawer closes
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Triggered while the drawer slides; moves the content along with it
                super.onDrawerSlide(drawerView, slideOffset);

                // Shifts the content by the drawer's width times the slide offset. For example, a
                // 300 px drawer at offset 0.5 puts the content at x = 150, and at offset 0 the
                // content returns to x = 0, so content and drawer move together.
                final float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);

            }
        };
        mSlideMenuDrawerLayout.addDrawerListener(drawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // An alpha of 1 out of 255 makes the scrim almost fully transparent, so the shifted
        // content is not visibly dimmed while the drawer is open.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any started activity that returns RESULT_OK reloads
        // the notice boards. The reload happens only while the lounge fragment exists and is
        // visible.
        if (resultCode == RESULT_OK) {
            if (mLoungeFragment != null) {
                if (mLoungeFragment.isVisible())
                    mLoungeFragment.onReloadNB();
            }
        }
    }

    @Override
    public void onCommentFragmentClosed(boolean isDataChanged) {
        // Relies on mLoungeFragment having been set by loadInitialFragment during onCreate.
        mLoungeFragment.onCommentFragmentClosed(isDataChanged);
    }

}
