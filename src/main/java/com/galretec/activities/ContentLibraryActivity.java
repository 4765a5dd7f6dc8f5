/*
 * Shows a school's content library for one student as a scrolling list, with a text search, a
 * subject spinner, a date filter, pull-to-refresh, a student switcher and a slide-out menu to
 * other screens. onCreate reads the intent extras, binds the views, fills the drawer from the
 * stored home-menu JSON, requests the subject list and starts the first library load. Every filter
 * change edits shared state (mSearchString, dateString, Sub_id, mSeqCode) and calls
 * invokeLibrarysApi, whose result comes back through responseSuccess or responseFailure and
 * rebuilds the RecyclerView adapter. mMessages being null is the signal that the next successful
 * response should replace the list. A WebView is loaded from a raw HTML template with the
 * read-receipts URL filled in, and it is handed to every list adapter.
 */
package com.galretec.activities;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telratro.srvschool.R;
import com.galretec.adapter.Contentlibrary_Adapter;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ExpandableListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.DatePickerFragmentclass;
import com.galretec.fragments.SwitchFragmentContent;
import com.galretec.helpers.NothingSelectedSpinnerAdapter;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.contentlibrary.ContentLibraryRequest;
import com.galretec.model.contentlibrary.ContentLibraryResponse;
import com.galretec.model.contentlibrary.ContentLibraryserviceProxy;
import com.galretec.model.contentlibrary.ContentResponseListener;
import com.galretec.model.contentlibrary.ContentScrollListener;
import com.galretec.model.contentlibrary.ContentSub;
import com.galretec.model.contentlibrary.LibraryList;
import com.galretec.model.contentlibrary.StudentList;
import com.galretec.model.contentlibrary.SubjectList;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.model.homestatus.HomeStatusListMenuData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentLibraryActivity extends AppCompatActivity implements ContentResponseListener, ContentScrollListener,SwitchFragmentContent.SelectListener,DatePickerFragmentclass.DateSetListener  {
    /**
     * The list of library items. setUpRecyclerView gives it a new adapter and layout manager on
     * every rebuild.
     */
    public RecyclerView RecycleView;
    private Contentlibrary_Adapter mAdapter;
    /**
     * Sent as ser_key. The empty string means no search, and every reset path sets it back to "".
     */
    private String mSearchString = "";
    /**
     * Sent as dt_filter. The empty string means no date filter. setDate fills it, and the close
     * icon and pull-to-refresh clear it.
     */
    private String dateString = "";
    /**
     * onScrollEnd loads again only while this is not "E". In this class it is only ever set to
     * "T".
     */
    private String mPeriodicCode = "T";
    public ImageView actionBarIV;
    private DrawerListAdapter adapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private ListView mDrawerListListView;
    private FrameLayout mContentFrameLayout;
    private TextView dateTV;
    protected EditText mSearchEditText;
    private MenorImageView  schoolImageIV;
    public String socketUrl;
    public String readreceipts_url;
    ImageView  close;
    private String schoolName;
    private RelativeLayout actionBarHeaderRL;
    public TextView mTitle;
    /**
     * Sent with every library request. It starts from the "stu_id" extra (0 when that is absent or
     * empty) and is overwritten by stu_id from each successful response.
     */
    public int mStudentID = 0;
    /**
     * Index into mStudentList of the student whose name is shown in the toolbar title. It stays 0
     * in this class.
     */
    public int studentIndex = 0;
    /**
     * Sent as seq_code. Every fresh load sets it to "0" first.
     */
    private String mSeqCode;
    // class level variables
    private TextView mTitleTextView;
    public String schoolId;
    private TextView mEmptyTextView;
    public SwipeRefreshLayout mSwipeLayout;
    protected TextView mErrorTextView;
    /**
     * Null means the next "S" response should install its list. While it is non-null,
     * responseSuccess keeps the current list and ignores the new one.
     */
    protected List<LibraryList> mMessages;
    public List<StudentList> mStudentList;
    private String startMonth;
    public HashMap<String, Integer> map;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    @BindView(R.id.sp_category)
    Spinner subjectSpinner;
    protected SwitchFragmentContent dialog;
    private String showSchListFlag;
    /**
     * Subject id sent as sub_id. It starts at "0", and only a spinner selection changes it;
     * refresh keeps it.
     */
    private String Sub_id="0";
    private List<AnnouncementList> announcementList = new ArrayList<>();
    /**
     * The subjects from the last getsubject response. The spinner's names are built from it in the
     * same order, and it is used to turn a picked name back into an id.
     */
    private List<SubjectList> Sub_ject =new ArrayList<>();
    private boolean ticketid;
    public TextView subject;
    /**
     * May be null when the layout has no such view. It is passed to each Contentlibrary_Adapter
     * either way.
     */
    private WebView mSocket;
    ExpandableListAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /// Activity Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conentlibrary);
        ButterKnife.bind(this);
        // Must run first: getsubject, called from initViews, sends schoolId, and the first library
        // request sends mStudentID.
        getIntentValues();
        initViews();
        setUpToolbar();
        clickListeners();
        setUpSlideMenu();
        // Sets readreceipts_url, which the template block below substitutes, so it has to run
        // before that block.
        setUpLeftMenu();
        // Starts the first library load. It uses mSearchEditText and mSwipeLayout, so initViews
        // must already have run.
        setUpLiveClass();
        setOnFocusChangeListeners();
        setUpSwipeToRefresh();
        setUpSearchActionInKeyboard();

        // With no socket_web view in the layout, the lookup returns null and the whole template
        // setup is skipped.
        mSocket = (WebView) findViewById(R.id.socket_web);
        if(mSocket != null) {
            mSocket.getSettings().setJavaScriptEnabled(true);
           mSocket.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mSocket.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mSocket.getSettings().setDomStorageEnabled(true);
            mSocket.getSettings().setDatabaseEnabled(true);
            mSocket.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mSocket.getSettings().setDomStorageEnabled(true);
            mSocket.setVerticalScrollBarEnabled(true);

            // Remote WebView debugging is turned on only when the app is built debuggable, tested
            // through the FLAG_DEBUGGABLE bit of the application flags.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // readHTMLFromFile throws a RuntimeException if the raw resource cannot be read, and
            // that would abort onCreate.
            String html = this.readHTMLFromFile();
            // The template's [SOCKETURL] placeholder receives the read-receipts URL with quote,
            // bracket, backslash, backtick, control and space characters percent-encoded, so the
            // URL cannot end the surrounding string or tag in the HTML. A null URL leaves the
            // placeholder empty.
            String encodedUrl = encodeUrlForTemplate(readreceipts_url);
            html = html.replace("[SOCKETURL]", encodedUrl != null ? encodedUrl : "");

            // The base URL points at the app's raw resources, so relative references inside the
            // template resolve to files in res/raw.
            mSocket.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "utf-8", null);
        }
    }

    /**
     * Works one char at a time. Each char at or below 0x20, DEL (0x7f), and the six listed
     * punctuation marks become "%" plus two uppercase hex digits; everything else, non-ASCII
     * included, is copied as is. For example, a space gives "%20", a double quote gives "%22", and
     * a<b gives "a%3Cb". Every encoded char is below 0x80, so two digits are always enough. A null
     * input returns null, and the caller turns that into "".
     */
    private static String encodeUrlForTemplate(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c <= 0x20 || c == 0x7f || c == '"' || c == '\'' || c == '<' || c == '>'
                    || c == '\\' || c == '`') {
                encoded.append(String.format("%%%02X", (int) c));
            } else {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }

    /**
     * Reads the raw soc resource as UTF-8, line by line, adding "\n" after each line, so the
     * result always ends with a newline even if the file does not. Any failure becomes a
     * RuntimeException with a fixed message and no cause attached.
     */
    private String readHTMLFromFile() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.soc);
            InputStreamReader iStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(iStreamReader);
            StringBuilder allHTML = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                allHTML.append(line + "\n");
            }
            inputStream.close();
            return allHTML.toString();
        } catch (Exception e) {
            throw new RuntimeException("Can't parse HTML file containing the player.");
        }

    }


    /**
     * Uses pan mode while the search field has focus, so the keyboard slides the window up instead
     * of shrinking it. When focus leaves, it goes back to resize mode.
     */
    public void setOnFocusChangeListeners() {
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// keyboard up
                    if (ContentLibraryActivity.this != null) {
                        ContentLibraryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                } else {// keyboard down
                    if (ContentLibraryActivity.this != null) {
                        ContentLibraryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }


            }
        });

    }

    /**
     * Posts the JSON from preparesubjectRequest as the "nskdata" form field to BASE_URL. On status
     * "S" it fills the subject spinner through setsub. On "E" it re-reads the same body as an
     * Error and toasts its description. On "N" it only dismisses the progress dialog.
     */
    private void getsubject(){
        final RequestParams params = new RequestParams();
        JSONObject homeStatusRequestDataJsonObject = preparesubjectRequest();
        params.put("nskdata", homeStatusRequestDataJsonObject.toString());

        AppLogger.d("tag", homeStatusRequestDataJsonObject.toString());


        AbstractWebServiceClient.post(ApiConstants.BASE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Utils.dismissProgressDialog(ContentLibraryActivity.this);
                // A failed request shows the network message when the device is offline, and the
                // server message otherwise.
                if (!Utils.isNetworkAvailable(ContentLibraryActivity.this)) {
                    Utils.showAlertDialog(ContentLibraryActivity.this, "", ContentLibraryActivity.this.getResources().getString(R.string.network_error_message));
                } else {

                    Utils.showAlertDialog(ContentLibraryActivity.this, "", ContentLibraryActivity.this.getResources().getString(R.string.server_error));
                }


            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (s != null) {

                    Gson gson = new Gson();

                    ContentSub mLibraryListResponse = gson.fromJson(s, ContentSub.class);
                    Utils.dismissProgressDialog(ContentLibraryActivity.this);
                    if (mLibraryListResponse.getResStat().equals("S")) {
                        setsub(mLibraryListResponse.getResData().getSubjectList());

                    } else if (mLibraryListResponse.getResStat().equals("E")) {
                        // The error description is not part of ContentSub, so the whole body is
                        // parsed again as the Error model.
                        com.galretec.model.error.Error error = gson.fromJson(s, com.galretec.model.error.Error.class);
                        if (error.getRes_data().getErr_desc() != null) {
                            Utils.makeToast(ContentLibraryActivity.this, error.getRes_data().getErr_desc());
                        }
                    } else if (mLibraryListResponse.getResStat().equals("N")) {
                        Utils.dismissProgressDialog(ContentLibraryActivity.this);
                    }
                } else {
                    Utils.dismissProgressDialog(ContentLibraryActivity.this);
                    Utils.makeToast(ContentLibraryActivity.this, ContentLibraryActivity.this.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Stores the list and builds the spinner entries from subject names in list order. The
     * selection listener ignores position 0 and treats every later position as a subject choice. A
     * null list leaves the spinner untouched.
     */
    private void setsub( List<SubjectList> subjectlist) {
        Sub_ject =subjectlist;
        if(Sub_ject !=null) {
            try {
                List<String> categories = new ArrayList<String>();
                for (int i = 0; i < Sub_ject.size(); i++) {
                    String sub_name = Sub_ject.get(i).getSubjectName();
                    categories.add(sub_name);
                }

                ArrayAdapter<String> lAdapterSubOptions =
                        new ArrayAdapter<String>(this, R.layout.spinner_item_sub, categories);
                lAdapterSubOptions.setDropDownViewResource(R.layout.spinner_item_sub);
                subjectSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(lAdapterSubOptions, R.layout.spinner_item_sub,
                                this));

                subjectSpinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                if (i == 0) {
                                    // Do nothing.

                                } else if (i >= 1) {
                                    if (subjectSpinner.getItemAtPosition(i).toString() != null) {
                                        String subname = subjectSpinner.getItemAtPosition(i).toString();
                                        String  sub_id = null;
                                        // The loop does not break, so with duplicate names the
                                        // last matching entry's id wins. With no match, sub_id
                                        // stays null and setSubjectData stores and sends that
                                        // null.
                                        for (int k = 0; k < Sub_ject.size(); k++) {
                                            if (subname == Sub_ject.get(k).getSubjectName()) {
                                                sub_id = Sub_ject.get(k).getSubId();
                                            }
                                        }
                                        setSubjectData(subname, sub_id);
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the getLibrarySubjects request from the installation key and schoolId. A
     * JSONException is only printed, and the partly filled object is returned and still sent.
     */
    private JSONObject preparesubjectRequest() {

        JSONObject homeStatusRequestDataJsonObject = new JSONObject();
        try {
            homeStatusRequestDataJsonObject.put("api_name", "getLibrarySubjects");
            homeStatusRequestDataJsonObject.put("app_key", "YOUR_APP_KEY");
            homeStatusRequestDataJsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            homeStatusRequestDataJsonObject.put("sch_id", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return homeStatusRequestDataJsonObject;

    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pull-to-refresh resets search, date, the close icon, mPeriodicCode and mSeqCode, then
     * reloads. Offline, it only stops the spinner and shows a toast.
     */
    private void setUpSwipeToRefresh() {
        // set up swipe to refresh layout here
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(ContentLibraryActivity.this)) {

                    // clear search
                    mSearchEditText.setText(""); // clear search text
                    mSearchString = "";
                    mMessages = null; // clear message list
                    dateString="";
                    dateTV.setText("");
                    close.setVisibility(View.GONE);
                    mPeriodicCode = "T";
                    // The subject filter in Sub_id is left unchanged here, so a refresh still
                    // filters by the chosen subject.
                    mSeqCode = "0";
                    invokeLibrarysApi();
                } else {
                    // Without this, the refresh indicator would keep spinning, because no response
                    // will arrive to stop it.
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(ContentLibraryActivity.this, ContentLibraryActivity.this.getResources().getString(R.string.network_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // implement scrolling with swipe layout here
        RecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The top of the first attached child decides whether pulling down may start a
                // refresh. It must be at or below the list's top edge: a top of 0 enables refresh,
                // and -40 (scrolled) disables it. An empty list counts as 0, so it stays enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * Clears the list, the search and the sequence code, then loads when online. Offline, it only
     * shows a toast and stops the refresh indicator.
     */
    protected void setUpLiveClass() {

        if (Utils.isNetworkAvailable(this)) {
            mMessages = null;
            mSearchEditText.setText("");
            mSearchString = "";
            mSeqCode = "0";
            invokeLibrarysApi();
        } else {
            if (mMessages != null && mMessages.size() > 0) {
            } else {
            }
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Always clears mMessages first, even when offline, so the next "S" response replaces the
     * list. Offline, it returns silently with no request and no toast. The activity passed to the
     * proxy implements ContentResponseListener, and its responseSuccess and responseFailure handle
     * the result.
     */
    private void invokeLibrarysApi() {
        mMessages = null; // clean message list
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, this.getResources().getString(R.string.loading_nb));
            ContentLibraryRequest notificationRequest = new ContentLibraryRequest();
            notificationRequest.setApi_name("getStudentLib_v3");
            notificationRequest.setApp_key("YOUR_APP_KEY");
            notificationRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            notificationRequest.setSch_id(schoolId);
            notificationRequest.setSeq_code(mSeqCode);

            notificationRequest.setStudentID(mStudentID);
            notificationRequest.setSer_key(mSearchString);
            notificationRequest.setSub_id(Sub_id);
            notificationRequest.setDt_filter(dateString);
            AppLogger.d("tag", String.valueOf(notificationRequest));
            ContentLibraryserviceProxy serviceProxy = new ContentLibraryserviceProxy(this, this);
            serviceProxy.getLiveClass(notificationRequest);
        }
    }

    @Override
    public void responseSuccess(ContentLibraryResponse responseCode) {
        if (responseCode.getResStat().equals("S")) {
            if (responseCode.getResData().getLibraryList() == null) {
                AppLogger.e("parent_app", "Empty live class list");
                setUpRecyclerView();
            } else {
                if (mMessages == null) {
                    mMessages = responseCode.getResData().getLibraryList();
                    setUpRecyclerView();

                }

            }
            // Integer.parseInt throws NumberFormatException when stu_id is null or not a whole
            // number, for example "" or "12a".
            mStudentID = Integer.parseInt(responseCode.getResData().getStuId());
            mStudentList = responseCode.getResData().getStudentList();
            updateStudentProfileData(true);


        } else {

            setUpRecyclerView();
        }

        // Runs after both branches, so the progress dialog and refresh indicator are cleared once
        // the response is handled.
        Utils.dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * With exactly one student, the switch arrow is hidden and the header made unclickable.
     * Otherwise, including a null list, both are enabled. The title shows the name at
     * studentIndex. Passing false also reloads the library; responseSuccess passes true to avoid a
     * request loop.
     */
    public void updateStudentProfileData(boolean noData) {
        if (mStudentList != null && mStudentList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);
        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }
        mTitle.setText(mStudentList.get(studentIndex).getName());
        if (!noData) {
            invokeLibrarysApi();
        }


    }

    @Override
    public void responseFailure(String responseCode) {
        if (responseCode != null) {
            Utils.showAlertDialog(ContentLibraryActivity.this, getResources().getString(R.string.error), responseCode);
        }
        if (mMessages == null) {
            setUpRecyclerView();
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }


    /**
     * Treats a null mMessages as an empty list and toggles the empty text to match. It then builds
     * a fresh adapter and registers this activity as its scroll listener, which is how onScrollEnd
     * is reached.
     */
    private void setUpRecyclerView() {
        List<LibraryList> messageList = mMessages;
        AppLogger.d("tag", String.valueOf(messageList));
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        if (messageList.size() > 0) {
            setEmptyView(false);
        } else {
            {
                setEmptyView(true);

            }

        }
        mAdapter = new Contentlibrary_Adapter(ContentLibraryActivity.this, messageList, schoolId, mSocket);
        mAdapter.setNbScrollListener(this);
        RecycleView.setAdapter(mAdapter);
        RecycleView.setLayoutManager(new LinearLayoutManager(ContentLibraryActivity.this));
        // Replaces the LinearLayoutManager set on the line before, so SmoothScrollLayoutManager is
        // the one in effect.
        RecycleView.setLayoutManager(new SmoothScrollLayoutManager(ContentLibraryActivity.this));
    }

    /**
     * The empty text is shown only for an empty list. Otherwise it is removed from layout with
     * GONE, not INVISIBLE.
     */
    private void setEmptyView(boolean isEmptyMessageList) {
        if (isEmptyMessageList) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }


    /**
     * The "school_id" extra is read directly, so an intent with no extras throws here. "stu_id" is
     * parsed only when it is present and non-empty, so mStudentID otherwise stays 0.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");


        if (getIntent().getExtras().getString("stu_id")!=null&&!getIntent().getExtras().getString("stu_id").equals("")) {
            mStudentID = Integer.parseInt(getIntent().getExtras().getString("stu_id"));
        }

    }


    private void initViews() {
        dateTV = (TextView) findViewById(R.id.datess);
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);

        RecycleView = (RecyclerView) findViewById(R.id.announcement);
        mEmptyTextView = (TextView) findViewById(R.id.fragFeedback_empty_TextView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragFeedback_SwipeRefreshLayout);
        mSearchEditText = (EditText) findViewById(R.id.messageSearchET);
        // The subject request is asynchronous, so close and the click listeners below are set up
        // before its response can arrive.
        getsubject();
        close=(ImageView)findViewById(R.id.close);
        close.setVisibility(View.GONE);
        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // Clearing the date filter hides the icon again, empties dateString and the label, and
        // reloads with the other filters as they are.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close.setVisibility(View.GONE);
                dateString = "";
                dateTV.setText("");
                mMessages = null;
                Utils.hideKeyboard(ContentLibraryActivity.this);
                invokeLibrarysApi();
            }
        });

    }

    /**
     * The picked date comes back through setDate, because this activity is set as the fragment's
     * DateSetListener.
     */
    private void showDatePicker() {
        DatePickerFragmentclass date = new DatePickerFragmentclass();
        /**
         * Set Call back to capture selected date
         */
        date.setListener(this);
        date.show(getFragmentManager(), "datePicker");
    }

    /**
     * Only the keyboard's search action runs a search. The new text replaces mSearchString, while
     * the date and subject filters stay. Returning false for other actions leaves them to the
     * default handling.
     */
    private void setUpSearchActionInKeyboard() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchEditText.getText() != null) {
                    mSearchString = mSearchEditText.getText().toString();
                    mSeqCode = "0";
                    mMessages = null;
                    Utils.hideKeyboard(ContentLibraryActivity.this);
                    invokeLibrarysApi();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Stores the subject id and reloads. invokeLibrarysApi clears mMessages, so the response
     * replaces the list shown now.
     */
    private void setSubjectData(String subname, String sub_id) {
        Sub_id = sub_id;
        invokeLibrarysApi();
    }

    /**
     * Makes the toolbar the action bar, hides its built-in title and shows the library title in
     * the custom TextView until a response replaces it with the student's name. Tapping the header
     * opens SwitchFragmentContent, which calls onSelectCompleteListener back.
     */
    private void setUpToolbar() {
        Toolbar messageListToolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        mTitle = (TextView) messageListToolbar.findViewById(R.id.messageListToolBarTitle);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        setSupportActionBar(messageListToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getResources().getString(R.string.StudentLibrary));
        actionBarIV = (ImageView) messageListToolbar.findViewById(R.id.actionBarIV);
        actionBarHeaderRL = (RelativeLayout) messageListToolbar.findViewById(R.id.headerRL);
        dialog = new SwitchFragmentContent();
        actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog == null)
                    dialog = new SwitchFragmentContent();
                dialog.setListener(ContentLibraryActivity.this);
                dialog.show(getFragmentManager(), "");
            }
        });

    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * This method listens for the back arrow button press and opens or closes the slide menu.
     */
    private void backArrowPressed() {
        // The back-arrow button toggles the left drawer open or closed instead of leaving the
        // screen.
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mSlideMenuDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mSlideMenuDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * As the drawer slides, the content frame moves right by the drawer width times the slide
     * offset. For example, a 300 px drawer at offset 0.5 puts the content at x = 150. The scrim is
     * white with alpha 1 of 255, so the content is barely tinted.
     */
    private void setUpSlideMenu() {

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(ContentLibraryActivity.this);


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mContentFrameLayout.setX(moveFactor);
            }
        };

        mSlideMenuDrawerLayout.addDrawerListener(mDrawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(GravityCompat.START);
        // An alpha of 1 keeps the content under the open drawer almost fully visible.
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));

    }


    /**
     * Parses the home-menu JSON kept in preferences. From it come the school logo and name, the
     * drawer items, socketUrl (later passed to the transport screens) and readreceipts_url (used
     * by the WebView template in onCreate).
     */
    private void setUpLeftMenu() {
        Gson gson = new Gson();
        HomeStatusList user = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(user.getRes_data().getSch_logo(),false);
        schoolName = user.getRes_data().getSch_name();
        TextView schoolNameTV = (TextView) findViewById(R.id. school_name_BarTitle);
        schoolNameTV.setText(this.schoolName);
        setupHomeStatusListViews(user.getRes_data().getMenu_list());
        this.socketUrl = user.getRes_data().getSocket_url();
        this.readreceipts_url =user.getRes_data().getReadreceipts_url();

    }

    /**
     * Fills the drawer list from the menu items. The same click listener handles every row.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> mainMenuList) {

        adapter = new DrawerListAdapter(ContentLibraryActivity.this, mainMenuList, map, schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener(onParentItemClickListener);
    }

    // Slide menu item click listener
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeStatusListData mainMenudata = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);
            String value = "";
            // For "FA", the first sub-item's value is read but not used by the switch. For "WS", the
            // first sub-item gives the address; with none, weburl stays null.
            String menucode = mainMenudata.getMen_code();
            if (menucode.equals("FA")) {
                if (mainMenudata.getMen_dat().size() > 0) {
                    HomeStatusListMenuData subMenuData = mainMenudata.getMen_dat().get(0);
                    value = subMenuData.getData_value();
                }
            }
            String weburl = null;
            if (menucode.equals("WS") && mainMenudata.getMen_dat().size() > 0) {
                HomeStatusListMenuData subMenuData = mainMenudata.getMen_dat().get(0);
                weburl = subMenuData.getData_value();
            }
            switch (menucode) {
                case "AN":
                    Navigator.startLMS(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(ContentLibraryActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(ContentLibraryActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(ContentLibraryActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(ContentLibraryActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(ContentLibraryActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(ContentLibraryActivity.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(ContentLibraryActivity.this, schoolId, schoolName);
                    finish();
                    break;
                case "NT":
                    Navigator.startNotificationActivity(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "SL":
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(ContentLibraryActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(ContentLibraryActivity.this, schoolId, schoolName, socketUrl);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "WS":
                    Navigator.loadSchoolwebsite(ContentLibraryActivity.this, weburl);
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
                    Navigator.startFeedefaulter(ContentLibraryActivity.this, schoolId);
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
            }

        }
    };


    /**
     * Reloads the library list after a selection in the switch dialog.
     */
    @Override
    public void onSelectCompleteListener() {
        invokeLibrarysApi();
    }

    /**** Implementing scroll listener callback in this activity*/
    @Override
    public void onScrollEnd() {
        if (Utils.isNetworkAvailable(this) && !mPeriodicCode.equals("E")) {
            invokeLibrarysApi();
        } else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void setDate(Calendar defaultStartDate) {

        String startSelectedDate = Utils
                .getDateStringFromLongDateInDDMMYYYYFOormat(defaultStartDate
                        .getTimeInMillis());

        dateString = Utils.getDateStringFromLongDate(defaultStartDate.getTimeInMillis());

        if (Utils.isNetworkAvailable(this)) {
            // invokeLibrarysApi also shows a progress dialog when online, after this one.
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            close.setVisibility(View.VISIBLE);
            invokeLibrarysApi();
        } else {
            Utils.showAlertDialog(this, "Error", "The internet connection appears to be offline");
        }

        dateTV
                .setText(startSelectedDate);

    }
}
