/*
 * Runs a screen that shows live-teaching content in swipeable tabs, with a slide-out menu and a
 * search box. onCreate fixes the setup order: it binds views, reads the school id from the intent,
 * looks up the remaining views, wires the listeners and the drawer, creates the two helpers and
 * asks for the menu data before building the tabs. Menu items reach setupHomeStatusListViews, and
 * a tap on one is dispatched by its menu code to another screen. Search results reach
 * updateListData, which rebuilds the result list and swaps it with the error text.
 */
package com.galretec.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telratro.srvschool.R;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.LiveTeachingSearchAdapter;
import com.galretec.adapter.SimpleFragmentPagerAdapter;
import com.galretec.helpers.LiveTeachingHelper;
import com.galretec.helpers.LiveTeachingSearchHelper;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.utils.Navigator;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveteachingActivity extends AppCompatActivity {
	public String notifyFlag = "";
	public Context context;
	public String uId = "";
	public String schoolId;
	/**
	 * Holds the last submitted search term, which the adapter also receives when results are
	 * shown.
	 */
	public String searchkey = "";
	/**
	 * This class only reads the tab flag. It passes it to the search request and to the result
	 * adapter, so both see the same value.
	 */
	public String tabFlag = "D";
	private LiveteachingActivity activity;
	LiveTeachingHelper helper;
	LiveTeachingSearchHelper searchelper;
	public Context mContext;
	private DrawerLayout mSlideMenuDrawerLayout;
	public ListView mDrawerListListView;
	private FrameLayout mContentFrameLayout;
	@BindView(R.id.liveSearchET)
	EditText liveSearchET;
	public String schoolName;
	public String startMonth;
	public LinearLayout mLinearLayoutOne, mLinearLayoutTwo;
	@BindView(R.id.clearMessage)
	Button clearMessage;
	protected ArrayList<TabListContent> mMessages;

	public LiveTeachingSearchAdapter liveTeachingSearchAdapter;
	public LiveTeachingSearchHelper searchhelper;
	public RecyclerView mRecyclerView;
	private DrawerListAdapter mdraweradapter;
	/**
	 * This class only reads map and socketUrl. They go unchanged to the drawer adapter and to the
	 * transport screens.
	 */
	public HashMap<String, Integer> map;
	public LiveTeachingHelper liveTeachingHelper;
	protected EditText mSearchEditText;
	@BindView(R.id.messageBackArrowBtn)
	ImageView messageBackArrowBtn;
	public String socketUrl;
	protected TextView mErrorTextView;

	public MenorImageView schoolImageIV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super_liveteach);
		// Binding must come before clickListeners, because clearMessage and messageBackArrowBtn
		// are filled only here.
		ButterKnife.bind(this);

		// Runs first so that schoolId is set before the helpers, adapters and menu handlers use
		// it.
		getIntentValues();
		// Must come before setUpSlideMenu and before the search helper is built. Both use views
		// that are only looked up here, such as the drawer layout and mSearchEditText.
		setUpToolbar();
		clickListeners();
		setUpSlideMenu();
		helper = new LiveTeachingHelper(LiveteachingActivity.this);
		searchelper = new LiveTeachingSearchHelper(LiveteachingActivity.this, mSearchEditText);
		// Needs helper to exist, so it follows the helper construction above.
		loadLiveTeachData();
		searchMessage();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), this);
		viewPager.setAdapter(adapter);
		// Give the TabLayout the ViewPager
		TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		// Tab count comes from the pager adapter once this link is made, so the custom-view loop
		// must follow it.
		tabLayout.setupWithViewPager(viewPager);

		// Replaces each tab's default view with an inflated custom_tab TextView set in the bundled
		// font.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
			tabTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Andada-Regular.otf"));
			tabLayout.getTabAt(i).setCustomView(tabTextView);
		}

	}

	private void getIntentValues() {
		// Requires the starting intent to carry extras, since getExtras() returns null otherwise.
		// Missing keys give null strings.
		schoolId = getIntent().getExtras().getString("school_id");
		notifyFlag = getIntent().getExtras().getString("notify_flag");
	}

	private void loadLiveTeachData() {
		// When offline, only an alert is shown and no menu request is sent, so the drawer list
		// stays empty.
		if (Utils.isNetworkAvailable(LiveteachingActivity.this)) {
			Utils.showProgressDialog(LiveteachingActivity.this, false,
					getResources().getString(R.string.loading_message));
			helper.requestHomeStatusData();
		} else {
			Utils.showAlertDialog(LiveteachingActivity.this, " ",
					"The internet connection appears to be offline");
		}

	}

	private void setUpSlideMenu() {

		// Passing no toolbar means this toggle is used only for its drawer callbacks. The back
		// arrow button opens the drawer.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				Utils.hideKeyboard(LiveteachingActivity.this);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Shift the content along with the opening drawer
				float slideX = drawerView.getWidth() * slideOffset;
				mContentFrameLayout.setX(slideX);
			}
		};
		mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
		// Makes sure the drawer starts closed.
		mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
		// Alpha 1 out of 255 on white makes the scrim nearly transparent, so content under the
		// open drawer is hardly dimmed.
		int scrimColor = Color.argb(1, 255, 255, 255);
		mSlideMenuDrawerLayout.setScrimColor(scrimColor);

	}

	/**
	 * Fills the drawer with the given menu items, passing map and schoolId to the adapter, and
	 * sets the tap handler.
	 */
	public void setupHomeStatusListViews(final ArrayList<HomeStatusListData> result) {
		mdraweradapter = new DrawerListAdapter(this, result, map, schoolId);
		mDrawerListListView.setAdapter(mdraweradapter);
		mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
	}

	/**
	 * Dispatches a drawer tap by menu code. Most codes start another screen and then finish this
	 * one. "WS" opens the website but keeps this screen, and "SL" and "FD_SL" only finish.
	 * Unmatched codes do nothing.
	 */
	AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			HomeStatusListData item = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
			// The menu code must not be null, because both equals and the switch use it directly.
			String menuCode = item.getMen_code();
			String websiteLink = null;
			// Reads only the first entry of men_dat for "WS"; with an empty list websiteLink stays
			// null.
			if (menuCode.equals("WS") && item.getMen_dat().size() > 0) {
				websiteLink = item.getMen_dat().get(0).getData_value();
			}
			switch (menuCode) {

			case "LT":
				Navigator.startLiveTeachingActivity(LiveteachingActivity.this, schoolId, schoolName, startMonth);
				finish();
				break;
			case "OT":
				Navigator.startOnline_Test(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "AN":
				Navigator.startLMS(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "LC":
				Navigator.startLive_class(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "AS":
				Navigator.startAgg_Test(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "CH":
				Navigator.startAgg_ClassDiary(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "LB":
				Navigator.startAgg_ContentLibrary(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "NB":
				Navigator.startDailyNoticesActivity(LiveteachingActivity.this, schoolId, schoolName);
				finish();
				break;
			case "TT":
				Navigator.startTimetableActivity(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "LN":
				Navigator.startLoungeActivity(LiveteachingActivity.this, schoolId, schoolName);
				finish();
				break;
			case "CL":
				Navigator.startCalendarActivity(LiveteachingActivity.this, schoolId, schoolName);
				finish();
				break;
			case "CD":
				Navigator.startContactDirectoryActivity(LiveteachingActivity.this, schoolId, schoolName);
				finish();
				break;
			case "FB":
				Navigator.startFeedbackActivity(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "WS":
				// websiteLink is null here when the item's men_dat list was empty.
				Navigator.loadSchoolwebsite(LiveteachingActivity.this, websiteLink);
				break;
			case "NT":
				Navigator.startNotificationActivity(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "CR":
				Navigator.startClassRoomActivity(LiveteachingActivity.this, schoolId, schoolName, startMonth);
				finish();
				break;
			case "FA":
				Navigator.startFeeActivity(LiveteachingActivity.this, schoolId, schoolName);
				finish();
				break;
			case "SL":
				finish();
				break;
			case "TA":
				Navigator.startTransportallActivity(LiveteachingActivity.this, schoolId, schoolName,socketUrl);
				finish();
				break;
			case "TP":
				Navigator.startTransportActivity(LiveteachingActivity.this, schoolId, schoolName, socketUrl);
				finish();
				break;
			// Every FD_ code except FD_SL leads to the same fee defaulter screen with only
			// schoolId.
			case "FD_AN":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_AS":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_CD":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_CH":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_CL":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_CR":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_FA":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_FB":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_LB":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_LC":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_LN":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_LT":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_NB":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_NT":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_OT":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_RS":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_SL":
				finish();
				break;
			case "FD_TA":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_TP":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_TT":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;
			case "FD_WS":
				Navigator.startFeedefaulter(LiveteachingActivity.this, schoolId);
				finish();
				break;

			// Unknown codes leave this screen open and unchanged.
			default:
				break;

			}

		}

	};

	private void clickListeners() {
		backArrowPressed();
		clearMessageClickListener();
	}

	/**
	 * Clear restores the normal view by emptying the search text, showing layout one and hiding
	 * layout two and this button. searchkey keeps its last value.
	 */
	private void clearMessageClickListener() {
		clearMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSearchEditText.setText("");
				mLinearLayoutOne.setVisibility(View.VISIBLE);
				mLinearLayoutTwo.setVisibility(View.GONE);
				clearMessage.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The back arrow toggles the drawer rather than leaving the screen.
	 */
	private void backArrowPressed() {
		messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (mSlideMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
					mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
				} else {
					mSlideMenuDrawerLayout.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * A search is sent when the search field is tapped, not as text changes. Empty text sends
	 * nothing.
	 */
	private void searchMessage() {
		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSearchEditText.getText().toString() != null && !mSearchEditText.getText().toString().equals("")) {
					// Stored before the request so that the adapter built in setUpRecyclerView
					// gets the same term.
					searchkey = mSearchEditText.getText().toString();

						Utils.showProgressDialog(LiveteachingActivity.this, false,
									getResources().getString(R.string.loading_message));
								searchelper.requestSearchData(schoolId,searchkey,tabFlag);
						clearMessage.setVisibility(View.VISIBLE);
					}
				}

		});
	}

	/**
	 * Looks up by id the views that ButterKnife does not bind. The drawer, search and list code
	 * all rely on these fields.
	 */
	private void setUpToolbar() {
		Toolbar messageListToolbar = (Toolbar) findViewById(R.id.messageListToolbar);
		schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
		mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
		mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
		mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
		mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
		mSearchEditText=findViewById(R.id.liveSearchET);
		mLinearLayoutOne=findViewById(R.id.layout_one);
		mLinearLayoutTwo = findViewById(R.id.layout_two);
		mRecyclerView = (RecyclerView) findViewById(R.id.fragNb_RecyclerView);
		mErrorTextView=findViewById(R.id.fragNb_errorTextView);
	}
	/**
	 * Takes a new result list and rebuilds the list view from it.
	 */
	public void updateListData(ArrayList<TabListContent> messages) {
		mMessages = messages;
		setUpRecyclerView();
	}
	private void setEmptyView(boolean flag) {

		if (flag) {
			mErrorTextView.setVisibility(View.VISIBLE);
		} else {
			mErrorTextView.setVisibility(View.GONE);
		}
	}
	private void setUpRecyclerView() {
		// A null result is treated as an empty list, so the size checks below cannot fail.
		if (mMessages == null) {
			mMessages = new ArrayList<>();
		}
		if (mMessages.size() > 0) {
			setEmptyView(false);
		} else {
			setEmptyView(true);
		}
		// A new adapter and layout manager are created on every call, replacing any earlier ones.
		liveTeachingSearchAdapter = new LiveTeachingSearchAdapter(LiveteachingActivity.this, mMessages,schoolId,this,tabFlag,searchkey);
		mRecyclerView.setAdapter(liveTeachingSearchAdapter);
		mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(mContext));

		// An empty list hides the recycler view and shows the error text. Any results do the
		// reverse.
		if (mMessages.size() > 0) {
			mErrorTextView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.setVisibility(View.GONE);
			mErrorTextView.setVisibility(View.VISIBLE);
		}
	}
}
