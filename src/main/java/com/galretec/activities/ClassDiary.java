/*
 * Shows a class diary screen: it loads diary entries for one school and student from a web API and
 * lists them in a RecyclerView beside a navigation drawer. Filters live in fields: search text, a
 * subject id from a spinner filled by a separate subjects request, a work type, and a picked date.
 * Every filter change funnels into invokeLibrarysApi, which clears the current rows and sends a
 * ClassRequest carrying all of them. Results come back through responseSuccess or responseFailure,
 * which rebuild the adapter via setUpRecyclerView. Drawer items parsed from the stored home menu
 * start other screens by menu code, usually finishing this one.
 */
package com.galretec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.galretec.adapter.ClassDiary_Adapter;
import com.galretec.adapter.DrawerListAdapter;
import com.galretec.adapter.ExpandableListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.constants.ApiConstants;
import com.galretec.fragments.DatePickerFragmentclass;
import com.galretec.fragments.SwitchFragmentClass;
import com.galretec.helpers.NothingSelectedSpinnerAdapter;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.classdiary.ClassRequest;
import com.galretec.model.classdiary.ClassResponse;
import com.galretec.model.classdiary.ClassResponseListener;
import com.galretec.model.classdiary.ClassScrollListener;
import com.galretec.model.classdiary.ClassServiceProxy;
import com.galretec.model.classdiary.DiaryList;
import com.galretec.model.classdiary.DiaryListBean;
import com.galretec.model.classdiary.ResDataSubjectRespo;
import com.galretec.model.classdiary.StudentList;
import com.galretec.model.classdiary.SubjectList;
import com.galretec.model.homestatus.AnnouncementList;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.model.homestatus.HomeStatusListData;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Navigator;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;
import com.galretec.webservices.AbstractWebServiceClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for four callbacks. The student-switch, end-of-list and date callbacks
 * reissue the diary request. The two service callbacks settle the list and the progress UI after a
 * request.
 */
public class ClassDiary extends AppCompatActivity implements ClassResponseListener, ClassScrollListener, SwitchFragmentClass.SelectListener, DatePickerFragmentclass.DateSetListener {

    protected EditText mSearchEditText;
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    protected TextView mErrorTextView;
    public RecyclerView RecycleView;
    public SwipeRefreshLayout mSwipeLayout;
    /**
     * Students returned with the latest diary response; exactly one entry hides the switch icon in
     * updateStudentProfileData.
     */
    public List<StudentList> mStudentList;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    public TextView mTitle;
    /**
     * Rows shown in the list, TITLE rows included. null means no result has been taken for the
     * current query yet: invokeLibrarysApi sets it to null before each request, and
     * responseSuccess fills it only while it is still null.
     */
    protected List<DiaryListBean> mMessages;
    public HashMap<String, Integer> map ;
    public ImageView  actionBarIV;
    public String socketUrl;
    /**
     * Student sent with each request. It starts from the stu_id extra, or 0 when that is absent,
     * and is replaced by the stu_id in every successful diary response.
     */
    public int mStudentID = 0;
    public TextView subject;
    /**
     * Index into mStudentList whose name becomes the toolbar title; nothing shown here changes it
     * from 0.
     */
    public int studentIndex = 0;
    protected SwitchFragmentClass dialog;
    Activity mActivity;
    public String schoolId;
    private RelativeLayout actionBarHeaderRL;
    private String schoolName;
    /**
     * Sent as seq_code; every fresh query (resume, refresh, search, first load) resets it to "0".
     */
    private String mSeqCode;
    /**
     * Search text sent as ser_key; set only by the keyboard search action and cleared by refresh
     * and the first load.
     */
    private String mSearchString = "";
    private String startMonth;
    private String showSchListFlag;
    private ClassDiary_Adapter mAdapter;
    private DrawerLayout mSlideMenuDrawerLayout;
    private DrawerListAdapter adapter;
    private ListView mDrawerListListView;
    private TextView mTitleTextView;
    private FrameLayout mContentFrameLayout;
    private TextView mEmptyTextView;
    private MenorImageView schoolImageIV;
    /**
     * onResume sets this to "T"; onScrollEnd loads more only while it is not "E".
     */
    private String mPeriodicCode = "T";
    @BindView(R.id.sp_category)
    Spinner subjectSpinner;
    @BindView(R.id.sp_worktype)
    Spinner sp_worktype;
    /**
     * Subject filter sent as sub_id; set from the subject spinner and reset to "0" on refresh.
     */
    private  String Sub_id = "0";
    /**
     * Date filter sent as dt_filter, in the form Utils.getDateStringFromLongDate gives. The close
     * button and refresh clear it to empty.
     */
    private String dateString = "";
    /**
     * Work-type filter sent as cd_typ: "H" for Homework, "C" for Classwork, empty for All.
     */
    private  String worktype="";
    private List<AnnouncementList> announcementList = new ArrayList<>();
    /**
     * Subjects from the last getDiarySubjects response; the spinner listener maps a picked name
     * back to its id through this list.
     */
    private List<SubjectList> Sub_ject = new ArrayList<>();
    /**
     * Labels for the work-type spinner; setTypeData maps them to the codes stored in worktype.
     */
    List<String> typeArray = null;
    private TextView dateTV;
    /**
     * Clears the date filter; it is visible only while a date filter is applied.
     */
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before any method touches the ButterKnife
        // fields. The intent must be read before initViews, because initViews already sends the
        // subjects request with schoolId. Views must be found before the later setup methods
        // attach listeners to them. setUpLiveClass sends the first diary request, and onResume
        // sends another with the same reset paging state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        ButterKnife.bind(this);
        getIntentValues();
        initViews();
        setUpToolbar();
        clickListeners();
        setUpSlideMenu();
        setUpLeftMenu();
        setUpLiveClass();
        setOnFocusChangeListeners();
        setUpSwipeToRefresh();
        setUpSearchActionInKeyboard();
        mActivity = this;

    }

    /**
     * Switches the window's soft-input mode while the search box has focus. ADJUST_PAN pans the
     * window instead of resizing the layout for the keyboard, and losing focus restores
     * ADJUST_RESIZE.
     */
    public void setOnFocusChangeListeners() {
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (ClassDiary.this != null) {
                        ClassDiary.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                } else {
                    if (ClassDiary.this != null) {
                        ClassDiary.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the subjects for the subject spinner. The JSON from preparesubjectRequest is sent as
     * the single form field nskdata. On res_stat "S" the spinner is filled, on "E" the server's
     * error description is toasted when present, and on "N" the progress dialog is only dismissed.
     * A null body toasts the generic server error.
     */
    private void getsubject()
    {
        RequestParams momentRequestParams = new RequestParams();
        JSONObject requestJson = null;
        requestJson = preparesubjectRequest();
        momentRequestParams.put("nskdata", requestJson.toString());
        AppLogger.d("tag",requestJson.toString());
        AbstractWebServiceClient.post(ApiConstants.BASE_URL, momentRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Utils.dismissProgressDialog(ClassDiary.this);
                if (!Utils.isNetworkAvailable(ClassDiary.this)) {
                    Utils.showAlertDialog(ClassDiary.this, "", getResources().getString(R.string.network_error_message));
                } else {
                    Utils.showAlertDialog(ClassDiary.this, "", getResources().getString(R.string.server_error));
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    Gson gson = new Gson();
                    // The body is parsed as a subjects response first just to read res_stat; for
                    // "E" it is parsed again as the error model.
                    ResDataSubjectRespo resDataLoginRes = gson.fromJson(responseString, ResDataSubjectRespo.class);
                    Utils.dismissProgressDialog(ClassDiary.this);
                    if ( resDataLoginRes.getResStat().equals("S"))
                    {
                        setsub(resDataLoginRes.getResData().getSubjectList());
                    }

                    else if(resDataLoginRes.getResStat().equals("E"))
                    {
                        com.galretec.model.error.Error errorResponse = gson.fromJson(responseString, com.galretec.model.error.Error.class);
                        if(errorResponse.getRes_data().getErr_desc()!=null)
                        {
                            Utils.makeToast(ClassDiary.this,errorResponse.getRes_data().getErr_desc());
                        }
                    }
                    else  if(resDataLoginRes.getResStat().equals("N"))
                    {
                        Utils.dismissProgressDialog(ClassDiary.this);
                    }
                } else {
                    Utils.dismissProgressDialog(ClassDiary.this);
                    Utils.makeToast(ClassDiary.this, getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Stores the subjects and rebuilds the subject spinner from their names.
     * NothingSelectedSpinnerAdapter wraps the names so that position 0 is a hint row and subject k
     * sits at position k+1. For subjects [Maths, Science], picking position 2 selects Science. Any
     * exception while building is printed, and the previous adapter stays.
     */
    private void setsub(List<SubjectList> subjectList)
    {
        this.Sub_ject = subjectList;
        if(Sub_ject!= null) {
            try {
                ArrayList<String> subArray = new ArrayList<>();
                for (int i = 0; i < Sub_ject.size(); i++) {
                    subArray.add(Sub_ject.get(i).getSubjectName());
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item_sub, subArray);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_sub);

                subjectSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(spinnerArrayAdapter,
                                R.layout. spinner_item_sub,
                                this));

                subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int position = i;
                        String sub_name="";
                        String sub_id=null;
                        if(position == 0) {
                            // position 0 is the "nothing selected" hint row
                        }else if(position >=1 ) {
                            // For a real row, the loop compares the row's label with each subject
                            // name using == and keeps the id of the last match. With no match,
                            // sub_id stays null, and that null becomes Sub_id.
                            if(subjectSpinner.getItemAtPosition(position).toString() != null)
                            {
                                sub_name  = subjectSpinner.getItemAtPosition(position).toString();
                                for(int j=0;j<Sub_ject.size();j++)
                                {
                                    if(sub_name == Sub_ject.get(j).getSubjectName())
                                    {
                                        sub_id = Sub_ject.get(j).getSubId();
                                    }
                                }
                                setSubjectData(sub_name,sub_id);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    /**
     * Builds the getDiarySubjects request body. If a put fails, the exception is printed and the
     * partly filled object is still returned and sent.
     */
    private JSONObject preparesubjectRequest()
    {
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("api_name", "getDiarySubjects");
            requestJsonObject.put("app_key", "YOUR_APP_KEY");
            requestJsonObject.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
            requestJsonObject.put("sch_id",schoolId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonObject;
    }

    @Override
    public void onResume() {
        // Each return to the foreground discards the shown rows and reloads with the current
        // filters, with paging reset to "0" and mPeriodicCode reset to "T".
        mMessages =null;
        mPeriodicCode = "T";
        mSeqCode = "0";
        invokeLibrarysApi();
        super.onResume();

    }
    /**
     * Pull-to-refresh clears every filter (search, date, subject, work type), reloads the subject
     * spinner and the diary, and puts the work-type spinner back on All. Offline it only stops the
     * indicator and warns, leaving the filters as they were.
     */
    private void setUpSwipeToRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(ClassDiary.this)) {
                    mSearchEditText.setText("");
                    mSearchString = "";
                    mMessages = null;
                    dateString = "";
                    dateTV.setText("");
                    close.setVisibility(View.GONE);
                    mSeqCode = "0";
                    Sub_id = "0";
                    worktype="";
                    getsubject();
                    invokeLibrarysApi();
                    sp_worktype.setSelection(0);

                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(ClassDiary.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        RecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only when the first visible child's top is at or
                // below the list's top edge, that is, when the list is scrolled to its start. An
                // empty list counts as 0 and keeps it enabled; a first child at top -40 px
                // disables it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();

                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }
    /**
     * First load, with the search cleared and paging at "0". Offline it only shows a short network
     * toast and stops the refresh indicator.
     */
    protected void setUpLiveClass() {
        if (Utils.isNetworkAvailable(ClassDiary.this)) {
            mMessages = null;
            mSearchEditText.setText("");
            mSearchString = "";
            mSeqCode = "0";
            invokeLibrarysApi();

        } else {
            int numberOfNbs = (mMessages == null ? 0 : mMessages.size());
            Toast.makeText(ClassDiary.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
        }

    }

    /**
     * Central diary request: every filter change ends here. It first drops mMessages so the next
     * success replaces the list. Only when online does it show a progress dialog and send
     * getClassDiary_v2 with the school, paging code, student, search text, subject, date and work
     * type. ClassServiceProxy reports back through responseSuccess or responseFailure on this
     * activity. Offline nothing is sent, no dialog appears, and the old adapter stays on screen.
     */
    private void invokeLibrarysApi() {
        mMessages = null;
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_nb));
            ClassRequest momentRequestParams = new ClassRequest();
            momentRequestParams.setApi_name("getClassDiary_v2");
            momentRequestParams.setApp_key("YOUR_APP_KEY");
            momentRequestParams.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
            momentRequestParams.setSch_id(schoolId);
            momentRequestParams.setSeq_code(mSeqCode);
            momentRequestParams.setStudentID(mStudentID);
            momentRequestParams.setSer_key(mSearchString);
            momentRequestParams.setSub_id(Sub_id);
            momentRequestParams.setDt_filter(dateString);
            momentRequestParams.setCd_typ(worktype);
            AppLogger.d("tag",String.valueOf(momentRequestParams));

            new ClassServiceProxy(this, ClassDiary.this).getLiveClass(momentRequestParams);

        }
    }

    @Override
    public void responseSuccess(ClassResponse classResponse) {
        // On res_stat "S", a null diary list shows the empty view. Otherwise the groups are
        // flattened into mMessages and a new adapter is built, but only while mMessages is still
        // null, so a later response to the same query does not replace the list. Any other status
        // rebuilds the list from whatever mMessages holds, or shows the empty view.
        if (classResponse.getResStat().equals("S")) {

            if (classResponse.getResData().getDiaryList() == null) {
                AppLogger.e("parent_app", "Empty live class list");
                setUpRecyclerView();

            } else {
                if (mMessages == null) {
                    mMessages = transformAnnouncementList(classResponse.getResData().getDiaryList());
                    setUpRecyclerView();
                }
            }
            // The response's student id replaces the current one, so later requests use it.
            // parseInt throws if stu_id is not a decimal integer. Passing true keeps
            // updateStudentProfileData from sending another request.
            mStudentID = Integer.parseInt(classResponse.getResData().getStuId());
            mStudentList = classResponse.getResData().getStudentList();
            updateStudentProfileData(true);

        } else {
            setUpRecyclerView();
        }
        // Both status paths dismiss the progress dialog and stop the pull-to-refresh indicator.
        Utils.dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
    }
    /**
     * Flattens grouped diary data into one row list: a TITLE header bean before each group,
     * followed by that group's entries. For example, group Mon with two entries and group Tue with
     * one give five rows, [TITLE Mon, e1, e2, TITLE Tue, e3]. An empty input gives an empty list.
     */
    public List<DiaryListBean> transformAnnouncementList(List<DiaryList> list) {
        List<DiaryListBean> diaryListBeanList = new ArrayList<>();

        for (int i = 0;i<list.size();i++) {

            DiaryListBean announcement = new DiaryListBean();

            // a TITLE row precedes each group of diary entries
            announcement.setView("TITLE");
            announcement.setTitle(list.get(i).getTitle());
            diaryListBeanList.add(announcement);

            diaryListBeanList.addAll(list.get(i).getDiaryListBean());
        }
        return diaryListBeanList;
    }
    /**
     * With exactly one student, the switch icon is hidden and the header no longer opens the
     * switch dialog; otherwise both stay active. The title shows the student at studentIndex.
     * Passing false also reloads the diary; responseSuccess passes true so that a response does
     * not trigger yet another request.
     */
    public void updateStudentProfileData(boolean skipApi) {
        if (mStudentList != null && mStudentList.size() == 1) {
            actionBarIV.setVisibility(View.GONE);
            actionBarHeaderRL.setEnabled(false);

        } else {
            actionBarIV.setVisibility(View.VISIBLE);
            actionBarHeaderRL.setEnabled(true);
        }
        mTitle.setText(mStudentList.get(studentIndex).getName());
        if(!skipApi) {
            invokeLibrarysApi();
        }

    }
    @Override
    public void responseFailure(String message) {
        if (message != null) {
            Utils.showAlertDialog(ClassDiary.this, getResources().getString(R.string.error), message);
        }

        if (mMessages == null) {
            setUpRecyclerView();
        }
        mSwipeLayout.setRefreshing(false);
        Utils.dismissProgressDialog();
    }


    /**
     * Builds a fresh adapter over mMessages, or over an empty list when it is null, and switches
     * between the list and the empty text. The adapter gets this activity as its scroll listener
     * so it can call onScrollEnd. The second setLayoutManager call replaces the first, leaving
     * SmoothScrollLayoutManager in effect.
     */
    private void setUpRecyclerView() {

        List<DiaryListBean> messages = mMessages;
        if (messages == null) {
            messages = new ArrayList<>();
        }
        AppLogger.d("tag",messages.toString());
        if (messages.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        mAdapter = new ClassDiary_Adapter(ClassDiary.this,messages,schoolId);
        mAdapter.setNbScrollListener(ClassDiary.this);
        RecycleView.setAdapter(mAdapter);
        RecycleView.setLayoutManager(new LinearLayoutManager(ClassDiary.this));
        RecycleView.setLayoutManager(new SmoothScrollLayoutManager(ClassDiary.this));
    }

    /**
     * Exactly one of the empty text and the list is visible at a time.
     */
    private void setEmptyView(boolean showEmpty) {
        if (showEmpty) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            RecycleView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
            RecycleView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * school_id is read unconditionally. stu_id is used only when present and non-empty, and it
     * must then parse as an integer; otherwise mStudentID keeps 0.
     */
    private void getIntentValues(){

        schoolId = getIntent().getExtras().getString("school_id");
        if(getIntent().getExtras().getString("stu_id") != null && !getIntent().getExtras().getString("stu_id").equals("")) {
            mStudentID = Integer.parseInt(getIntent().getExtras().getString("stu_id"));
        }
    }
    /**
     * Besides finding views, this sends the subjects request and wires the date label to the
     * picker. It also wires the close button to clear the date filter and fills the work-type
     * spinner with All, Homework and Classwork.
     */
    private void initViews() {
        dateTV= findViewById(R.id.datess);
        mTitleTextView = (TextView) findViewById(R.id.titleLayout_main_TextView);
        schoolImageIV = (MenorImageView) findViewById(R.id.schoolImageIV);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        RecycleView = (RecyclerView) findViewById(R.id.announcement);
        mEmptyTextView = (TextView) findViewById(R.id.fragFeedback_empty_TextView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragFeedback_SwipeRefreshLayout);
        mSearchEditText = (EditText) findViewById(R.id.messageSearchET);
        close = findViewById(R.id.close);
        close.setVisibility(View.GONE);
        getsubject();
        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();


            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the date hides the close button and empties dateString and its label.
                // It then reloads the diary with the other filters kept.
                close.setVisibility(View.GONE);
                dateString="";
                dateTV.setText("");
                mMessages=null;
                Utils.hideKeyboard(ClassDiary.this);
                invokeLibrarysApi();

            }
        });
        typeArray = new ArrayList<String>();
        typeArray.add("All");
        typeArray.add("Homework");
        typeArray.add("Classwork");
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_item_sub_type, typeArray);
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner_item_sub_type);
        sp_worktype.setAdapter(spinnerArrayAdapter1);
        sp_worktype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String type_name="";
                String type_id=null;
                // The picked row's label is compared with each entry of typeArray using ==, and
                // the matching label is passed on as the id for setTypeData to turn into a code.
                if(sp_worktype.getItemAtPosition(i).toString() != null)
                {
                    type_name  = sp_worktype.getItemAtPosition(i).toString();
                    for(int j=0;j<typeArray.size();j++)
                    {
                        if(type_name == typeArray.get(j))
                        {
                            type_id = typeArray.get(j);
                        }
                    }
                    setTypeData(type_name,type_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Opens the date picker; the chosen date comes back through setDate because this activity is
     * its listener.
     */
    private void showDatePicker() {
        DatePickerFragmentclass datePickerFragmentclass = new DatePickerFragmentclass();
        datePickerFragmentclass.setListener(this);
        datePickerFragmentclass.show(getFragmentManager(), "datePicker");
    }

    private void setUpSearchActionInKeyboard() {

        // The keyboard's search action takes the box's text as the new search string, resets
        // paging, hides the keyboard and reloads. Returning true marks the action as handled;
        // other actions return false and get the default handling.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchEditText.getText() != null) {
                    // search action

                    mSearchString = mSearchEditText.getText().toString();
                    mSeqCode = "0";
                    mMessages = null;
                    Utils.hideKeyboard(ClassDiary.this);

                    invokeLibrarysApi();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Applies a subject filter and reloads; subjectName is not used.
     */
    private void setSubjectData(String subjectName, String subjectid ) {
        Sub_id = subjectid;
        invokeLibrarysApi();

    }
    /**
     * Maps the work-type label to cd_typ, ignoring case: Classwork to "C", Homework to "H", and
     * anything else, All included, to empty. It then reloads the diary.
     */
    private void setTypeData(String typeName, String typeid) {
        if(typeid.equalsIgnoreCase("Classwork"))
        {
            worktype ="C";

        }
        else if(typeid.equalsIgnoreCase("Homework"))
        {
            worktype = "H";
        }
        else
        {
            worktype = "";
        }
        invokeLibrarysApi();

    }
    /**
     * Installs the toolbar as the action bar with its built-in title hidden, so the custom title
     * TextView shows the screen name until a response puts the student's name there. Clicking the
     * header opens the SwitchFragmentClass dialog with this activity as its listener, and
     * onSelectCompleteListener then reloads.
     */
    private void setUpToolbar() {

        Toolbar defaultToolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        mTitle = (TextView) defaultToolbar.findViewById(R.id.messageListToolBarTitle);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.dashboard_content_FrameLayout);
        mSlideMenuDrawerLayout = (DrawerLayout) findViewById(R.id.dashboard_DrawerLayout);
        mDrawerListListView = (ListView) findViewById(R.id.act_dashboard_DrawerItemList_ListView);

        setSupportActionBar(defaultToolbar);

        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getResources().getString(R.string.ClassDiary));
       actionBarIV                 = (ImageView) defaultToolbar.findViewById(R.id.actionBarIV);

       actionBarHeaderRL           = (RelativeLayout) defaultToolbar.findViewById(R.id.headerRL);

      dialog = new SwitchFragmentClass();

      actionBarHeaderRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new SwitchFragmentClass();
                }
                dialog.setListener(ClassDiary.this);
                dialog.show(ClassDiary.this.getFragmentManager(), "");
            }
        });
    }

    private void clickListeners() {
        backArrowPressed();

    }

    /**
     * The back-arrow button toggles the drawer on the start edge instead of leaving the screen.
     */
    private void backArrowPressed() {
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
    }
    /**
     * Sets up a drawer toggle with no toolbar attached. Opening the drawer hides the keyboard.
     * Sliding shifts the content frame by drawer width times slide offset, so a 300 px drawer half
     * open moves the content to x = 150. The scrim is white with alpha 1 of 255, almost invisible.
     */
    private void setUpSlideMenu() {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mSlideMenuDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(ClassDiary.this);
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

        mSlideMenuDrawerLayout.addDrawerListener(drawerToggle);
        mSlideMenuDrawerLayout.closeDrawer(Gravity.START);
        mSlideMenuDrawerLayout.setScrimColor(Color.argb(1, 255, 255, 255));
    }

    /**
     * Reads the home menu JSON stored in TelraTroSchoolPreferences for the school logo, name,
     * drawer menu and socket URL. The socket URL is later handed to the transport screens.
     */
    private void setUpLeftMenu() {

        HomeStatusList resDataLibraryRes = new Gson().fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        schoolImageIV.setImageUrl(resDataLibraryRes.getRes_data().getSch_logo(), false);
        schoolName = resDataLibraryRes.getRes_data().getSch_name();

        ((TextView) findViewById(R.id.school_name_BarTitle)).setText(schoolName);
        setupHomeStatusListViews(resDataLibraryRes.getRes_data().getMenu_list());
        socketUrl =resDataLibraryRes.getRes_data().getSocket_url();

    }

    /**
     * Binds the menu list to the drawer and routes taps to onParentItemClickListener.
     */
    private void setupHomeStatusListViews(ArrayList<HomeStatusListData> menuList) {

        adapter             = new DrawerListAdapter(this, menuList,map,schoolId);
        mDrawerListListView.setAdapter(adapter);
        mDrawerListListView.setOnItemClickListener( onParentItemClickListener);
    }
    /**
     * Dispatches a drawer tap by men_code. WS opens the website from the item's first men_dat
     * value and keeps this screen. SL and FD_SL only finish this screen. Every other listed code
     * starts its screen and then finishes this one, and each FD_ code except FD_SL goes to the
     * fee-defaulter screen. Unknown codes do nothing.
     */
    AdapterView.OnItemClickListener onParentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long iID) {
            String menuSubData;
            HomeStatusListData object   = (HomeStatusListData) mDrawerListListView.getItemAtPosition(position);


            String menuCode = object.getMen_code();
            if(menuCode.equals("FA")){
                if(object.getMen_dat().size()>0){
                    menuSubData = object.getMen_dat().get(0).getData_value();
                }
            }
            String website="";
            // WS reads the first men_dat entry, so a WS item needs at least one.
            if (menuCode.equals("WS")) {
                website =  object.getMen_dat().get(0).getData_value();
            }
            switch (menuCode) {
                case "WS":
                    Navigator.loadSchoolwebsite(ClassDiary.this,website);
                    break;
                case "NT":
                    Navigator.startNotificationActivity(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "TP":
                    Navigator.startTransportActivity(ClassDiary.this,schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "NB":
                    Navigator.startDailyNoticesActivity(ClassDiary.this,schoolId,schoolName);
                    finish();
                    break;
                case "CH":
                    Navigator.startAgg_ClassDiary(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "AS":
                    Navigator.startAgg_Test(ClassDiary.this, schoolId);
                    finish();
                    break;
                case "CL":
                    Navigator.startCalendarActivity(ClassDiary.this, schoolId, schoolName);
                    finish();
                    break;
                case "CR":
                    Navigator.startClassRoomActivity(ClassDiary.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "TT":
                    Navigator.startTimetableActivity(ClassDiary.this, schoolId);
                    finish();
                    break;
                case "TA":
                    Navigator.startTransportallActivity(ClassDiary.this, schoolId,schoolName,socketUrl);
                    finish();
                    break;
                case "LN":
                    Navigator.startLoungeActivity(ClassDiary.this,schoolId,schoolName);
                    finish();
                    break;
                case "CD":
                    Navigator.startContactDirectoryActivity(ClassDiary.this, schoolId, schoolName);
                    finish();
                    break;
                case "FB":
                    Navigator.startFeedbackActivity(ClassDiary.this, schoolId);
                    finish();
                    break;
                case "OT":
                    Navigator.startOnline_Test(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "LB":
                    Navigator.startAgg_ContentLibrary(ClassDiary.this, schoolId);
                    finish();
                    break;
                case "FA":
                    Navigator.startFeeActivity(ClassDiary.this,schoolId,schoolName);
                    finish();
                    break;
                case "LT":
                    Navigator.startLiveTeachingActivity(ClassDiary.this, schoolId, schoolName, startMonth);
                    finish();
                    break;
                case "SL":
                    finish();
                    break;
                case "LC":
                    Navigator.startLive_class(ClassDiary.this, schoolId);
                    finish();
                    break;
                case "AN":
                    Navigator.startLMS(ClassDiary.this, schoolId);
                    finish();
                    break;

               case "FD_AN":
                 Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                 finish();
                 break;
               case "FD_NB":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_LB":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_OT":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_AS":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_TP":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_TA":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_NT":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_CD":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_FB":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
               case "FD_TT":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                 case "FD_CL":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                 case "FD_CR":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_LN":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_LT":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_CH":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_FA":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_RS":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_LC":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_WS":
                    Navigator.startFeedefaulter(ClassDiary.this,schoolId);
                    finish();
                    break;
                case "FD_SL":
                    finish();
                    break;
            }
        }
    };

    /**
     * Called after a student is chosen in the switch dialog; reloads the diary with the current
     * filters.
     */
    @Override
    public void onSelectCompleteListener() {

        invokeLibrarysApi();
    }

    /**
     * Called by the adapter when the list reaches its end. It loads again only when online and
     * while mPeriodicCode is not "E"; otherwise it just stops the refresh indicator if it is
     * showing.
     */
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
    public void setDate(Calendar date) {
        String selectedDate = Utils.getDateStringFromLongDateInDDMMYYYYFOormat(date.getTimeInMillis());
        dateString  = Utils.getDateStringFromLongDate(date.getTimeInMillis());
        if (Utils.isNetworkAvailable(ClassDiary.this)) {
            Utils.showProgressDialog(ClassDiary.this, false, getResources().getString(R.string.loading_message));
            close.setVisibility(View.VISIBLE);
            invokeLibrarysApi();
        } else {
            Utils.showAlertDialog(ClassDiary.this, "Error", "The internet connection appears to be offline");
        }
        dateTV.setText(selectedDate);

    }
}
