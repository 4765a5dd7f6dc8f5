/*
 * Builds a feedback post from a category, a student, a title or subject, a message and up to four
 * attachments, then uploads it. onCreate binds the views, reads the school id, fills the spinners
 * from the home-menu JSON kept in preferences, and sets the click listeners. Spinner choices go
 * into static fields, which initView clears first. The attachment picker returns Path objects
 * through onActivityResult, and setUpAttachRecyclerView redraws them. On submit, the checks run
 * and then a countdown dialog opens. invokeModifyMultipartApi runs a timed fake progress bar while
 * a multipart proxy sends the request from createModifyRequest.
 */
package com.galretec.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.CountDownDialogContent;
import com.galretec.adapter.FeedBackAttachmentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.NothingSelectedSpinnerAdapter;
import com.galretec.interfaces.OnAttachementListEmptyListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.Path;
import com.galretec.model.feedback.AddMultiPartServiceProxy;
import com.galretec.model.feedback.FeedBackAddRequest;
import com.galretec.model.feedback.VirtualResponseListener;
import com.galretec.model.homestatus.CategoryListData;
import com.galretec.model.homestatus.HomeSpinnerListData;
import com.galretec.model.homestatus.HomeSpinnerStudentListData;
import com.galretec.model.homestatus.HomeStatusList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.SuccessDialog;
import com.galretec.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen for composing feedback with a category, a student, an optional subject, a message and up
 * to four attachments. Selections are held in static fields, which are cleared when the views of
 * a new instance are set up.
 */
public class AddFeedBackActivity extends AppCompatActivity implements OnAttachementListEmptyListener {


    /**
     * Clicking this button calls onBackPressed; the listener is set in backArrowPressed.
     */
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;


    //Spinner
    @BindView(R.id.sp_category)
    Spinner mySpinner;
    @BindView(R.id.sp_selectstudent)
    Spinner stuSpinner;

    /**
     * Media filter put back into mTypeOfmedia when the attachment adapter reports an empty list.
     */
    private static final String VIDEO_IMAGE = "*/*";
    /**
     * Results for this request code are accepted but ignored in onActivityResult.
     */
    private static final int REQUEST_CODE = 0x000001;


    //Button View

    @BindView(R.id.messageListToolBarTitleSave)
    public TextView submit_view;

    // post Edit Texts View
    @BindView(R.id.tv_message)
    EditText editMessage;

    @BindView(R.id.tv_titleTxt)
    EditText editTitle;

    // post Attachment view
    @BindView(R.id.frag_post_AttachmentList_RecyclerView)
    RecyclerView mAttachmentListRecyclerView;

    @BindView(R.id.frag_post_Attachment_ImageButton)
    ImageView mAttachmentButton;

    // post Attachment
    private String mTypeOfmedia = "*/*";
    /**
     * Holds at most four attachments, because onActivityResult refuses to add a fifth. The same
     * list is handed to the multipart proxy on upload.
     */
    private ArrayList<Path> mAttachmentPathArrayList = new ArrayList<>();
    /**
     * Replaced by a new adapter every time setUpAttachRecyclerView runs.
     */
    private FeedBackAttachmentAdapter mAttachmentAdapter;

    Activity mActivity;

    /**
     * Request code for FeedBackAttachmentOptionActivity; its results are the only ones this screen
     * acts on.
     */
    private static final int ATTACHMENT_REQUEST = 11;

    /**
     * Never reassigned in this class, so the check in OnAttachmentListEmpty always passes.
     */
    private String mMediaType = "T";

    /**
     * "Y" when the chosen category has more than one sub-category, so the subject spinner replaces
     * the title field. "N" otherwise. It decides which field submit checks, and
     * createModifyRequest sends it as sub_flag and uses it to pick the subject.
     */
    private static String subject_flag = "N";

    //categoryId
    public static String cat_id = "";

    //categoryName
    public static String categoryName = "";

    //student user id
    public static String user_id = "";

    //studentName
    public static String studentName = "";

    //sub_key
    public static String sub_key = "";

    //title text
    public static String title_text = "";

    //school id
    public static String sch_id = "";

    /**
     * Size in kilobytes of the last attachment with file type 2, recomputed on each submit. For
     * example, a 104857600-byte file gives 102400, which is under the 500000 limit.
     */
    long length = 0;

    //progressbar dialog
    public CountDownDialogContent dialog;

    //progressbar status
    private float ProgressBarStatus;

    /**
     * Hidden by initView until a category with more than one sub-category is picked.
     */
    @BindView(R.id.subject_spinner)
    Spinner subjectSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and clickListeners, because both use the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed_back);
        ButterKnife.bind(this);
        getIntentValues();
        initView();
        clickListeners();
        mActivity = this;
    }

    /**
     * get intent values
     */
    private void getIntentValues() {
        // The activity must be started with a "school_id" extra. Without any extras, getExtras()
        // returns null and this line throws.
        sch_id = getIntent().getExtras().getString("school_id");
    }

    /**
     * Initialize the xml view variables
     */
    private void initView() {
        // Clears the static selections so that choices made in an earlier instance of this screen
        // are not submitted again.
        ArrayList<String> getSpinnerCategory = new ArrayList<>();
        ArrayList<String> getSpinnerStudent = new ArrayList<>();
        cat_id = "";
        categoryName = "";
        user_id = "";
        studentName = "";
        sub_key = "";
        title_text = "";
        subject_flag = "N";
        //get data from the saved home menu json
        Gson gson = new Gson();
        // The stored JSON supplies fb_config, the categories with their sub-category lists, and
        // stu_config, the students as key/value pairs.
        HomeStatusList homeStatusList = gson.fromJson(TelraTroSchoolPreferences.getHomeMenu(), HomeStatusList.class);
        final ArrayList<HomeSpinnerListData> homeSpinnerListData = homeStatusList.getRes_data().getFb_config();
        final ArrayList<HomeSpinnerStudentListData> homeSpinnerStudentListData = homeStatusList.getRes_data().getStu_config();

        //set the visible gone to spinner
        subjectSpinner.setVisibility(View.GONE);

        // Only display names go into the spinners; the listeners map the chosen text back to the
        // data entry to get ids.
        for (int i = 0; i < homeSpinnerListData.size(); i++) {
            getSpinnerCategory.add(homeSpinnerListData.get(i).getCat_name());
        }

        for (int i = 0; i < homeSpinnerStudentListData.size(); i++) {
            getSpinnerStudent.add(homeSpinnerStudentListData.get(i).getValue());

        }

        //Category Spinner value
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, getSpinnerCategory);
        adapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown);
        // The listener below treats position 0 as no choice, so real categories start at position
        // 1.
        mySpinner.setAdapter(new com.galretec.helpers.NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_item, this));
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    if (mySpinner.getItemAtPosition(position).toString() != null) {

                        String selectedItem = mySpinner.getItemAtPosition(position).toString();
                        for (int i = 0; i < homeSpinnerListData.size(); i++) {
                            // Finds the category whose name produced the chosen item, then takes
                            // its id and sub-categories from it.
                            if (selectedItem == (homeSpinnerListData.get(i).getCat_name())) {

                                cat_id = homeSpinnerListData.get(i).getCat_id();
                                ArrayList<CategoryListData> subCat = homeSpinnerListData.get(i).getSub_cat_list();

                                ArrayList<String> getSubValue = new ArrayList<>();

                                for (int j = 0; j < subCat.size(); j++) {
                                    getSubValue.add(subCat.get(j).getValue());
                                }

                                // With several sub-categories, the user must pick a subject;
                                // sub_key is cleared so submit rejects an empty pick. For example,
                                // 3 sub-categories give a spinner with the placeholder plus 3
                                // items, while 1 or 0 give the free-text title field instead.
                                if (subCat.size() > 1) {
                                    subject_flag = "Y";
                                    sub_key = "";
                                    editTitle.setVisibility(View.GONE);
                                    subjectSpinner.setVisibility(View.VISIBLE);

                                    // This local adapter hides the category adapter of the same
                                    // name in the enclosing method.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AddFeedBackActivity.this, R.layout.spinner_item_2, getSubValue);
                                    adapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown);
                                    subjectSpinner.setAdapter(new com.galretec.helpers.NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_item_2, AddFeedBackActivity.this));

                                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            if (position != 0) {
                                                if (position >= 1) {
                                                    if (subjectSpinner.getItemAtPosition(position).toString() != null) {

                                                        String selectedItem = subjectSpinner.getItemAtPosition(position).toString();
                                                        // Takes the key of the sub-category whose value
                                                        // matches the chosen text; setSubjectData then
                                                        // stores the text and that key.
                                                        for (int j = 0; j < subCat.size(); j++) {


                                                            if (selectedItem == (subCat.get(j).getValue())) {

                                                                sub_key = subCat.get(j).getKey();
                                                            }

                                                        }
                                                        setSubjectData(selectedItem, sub_key);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });


                                } else {
                                    subjectSpinner.setVisibility(View.GONE);
                                    editTitle.setVisibility(View.VISIBLE);
                                    subject_flag = "N";
                                }
                            }
                        }


                        // Records the chosen category name, which submit checks for emptiness,
                        // together with the category id.
                        setSpinnerData(selectedItem, cat_id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Student Spinner value
        if (getSpinnerStudent.size() > 1) {

            ArrayAdapter<String> stuAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_1, getSpinnerStudent);
            stuAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown);
            stuSpinner.setAdapter(new NothingSelectedSpinnerAdapter(stuAdapter, R.layout.spinner_item_1, this));
            stuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position != 0) {
                        if (position >= 1) {
                            if (stuSpinner.getItemAtPosition(position).toString() != null) {
                                String selectedItem = stuSpinner.getItemAtPosition(position).toString();
                                for (int j = 0; j < homeSpinnerStudentListData.size(); j++) {

                                    // Matches the chosen name back to the student entry to get its
                                    // key as user_id.
                                    if (selectedItem == (homeSpinnerStudentListData.get(j).getValue())) {
                                        user_id = homeSpinnerStudentListData.get(j).getKey();
                                    }

                                }

                                setStudentSpinnerData(selectedItem, user_id);
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            stuSpinner.setVisibility(View.GONE);
            if (homeSpinnerStudentListData.size() > 0) {
                studentName = homeSpinnerStudentListData.get(0).getValue();
                user_id = homeSpinnerStudentListData.get(0).getKey();
            }


        }
    }


    /**
     * Initialize the onClick Listeners
     */
    private void clickListeners() {
        //back button pressed
        backArrowPressed();
    }

    /**
     * sets the click listeners of the back arrow, attachment and submit views
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the attachment picker, which returns to onActivityResult with ATTACHMENT_REQUEST.
        mAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAttachmentActivity();
            }
        });

        submit_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on every submit so an attachment removed since the last try no longer
                // counts toward the size limit.
                length = 0;
                for (int i = 0; mAttachmentPathArrayList.size() > i; i++) {
                    if (mAttachmentPathArrayList.get(i).getFileType() == 2) {
                        File file = new File(mAttachmentPathArrayList.get(i).getmOriginalUrl());
                        length = file.length();
                        length = length / 1024;
                        AppLogger.e("Kiran", "" + length);
                    }
                }

                // The checks run in order: size, network, student, category, then title or subject
                // depending on subject_flag, then message. The first one that fails shows its
                // alert and nothing is posted.
                if (length < 500000) {
                    String titleTxt = editTitle.getText().toString();
                    String msgTxt = editMessage.getText().toString();
                    if (Utils.isNetworkAvailable(AddFeedBackActivity.this)) {

                        if (studentName == "" || studentName == null) {
                            Utils.showOkDialogToDismiss("Alert", "Student field can't be empty", AddFeedBackActivity.this);
                        } else if (categoryName == "" || categoryName == null) {
                            Utils.showOkDialogToDismiss("Alert", "Category field can't be empty", AddFeedBackActivity.this);
                        } else if ((titleTxt == null || titleTxt.equals("")) && subject_flag == "N") {
                            Utils.showOkDialogToDismiss("Alert", "Title field can't be empty", AddFeedBackActivity.this);
                        } else if ((sub_key == null || sub_key.equals("")) && subject_flag == "Y") {
                            Utils.showOkDialogToDismiss("Alert", "Title field can't be empty", AddFeedBackActivity.this);
                        } else if (msgTxt == null || msgTxt.equals("")) {
                            Utils.showOkDialogToDismiss("Alert", "Message field can't be empty", AddFeedBackActivity.this);
                        } else {
                            //show the countdown dialog for posting
                            invokeCoundDownDialog(sch_id, titleTxt, msgTxt, cat_id, user_id);
                        }
                    } else {
                        Utils.dismissProgressDialog();
                        // Offline: any open progress dialog is dismissed and an alert is shown
                        // instead of posting.
                        Utils.showAlertDialog(AddFeedBackActivity.this, " ", "The internet connection appears to be offline");                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please upload video less than 500 MB", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Called by the subject spinner; stores the chosen subject text and its key.
     */
    public void setSubjectData(String selectedItem, String sub_key) {
        title_text = selectedItem;
        AddFeedBackActivity.sub_key = sub_key;
    }

    /**
     * Called by the category spinner after it has looked up the id.
     */
    public void setSpinnerData(String categoryName, String catId) {

        AddFeedBackActivity.categoryName = categoryName;
        cat_id = catId;
    }

    /**
     * Called by the student spinner; stores the name checked on submit and the id sent as user_id.
     */
    public void setStudentSpinnerData(String studentName, String userId) {
        AddFeedBackActivity.studentName = studentName;
        AddFeedBackActivity.user_id = userId;
    }

    /**
     * Called when clicked on attachment attach Button
     */
    private void goToAttachmentActivity() {

        Intent intent = new Intent(this, FeedBackAttachmentOptionActivity.class);
        intent.putExtra("messagetype", mTypeOfmedia);
        intent.putExtra("multipleSelection", true);
        startActivityForResult(intent, ATTACHMENT_REQUEST);

    }

    /**
     * Initialize the attachment list
     */
    private void setUpAttachRecyclerView() {

        // Walks the list and sets the attach button from each entry in turn, so the last entry
        // checked decides its final state. Type 2 disables it, a second type-2 entry is removed,
        // and types 5 and 10 switch the filter to "image". For example, [type 5, type 2] leaves
        // the filter at "image" and the button disabled.
        length = 0;
        int counter = 0;
        for (int i = 0; mAttachmentPathArrayList.size() > i; i++) {
            if (mAttachmentPathArrayList.get(i).getFileType() == 2) {
                counter++;
                if (counter > 1) {

                    mAttachmentPathArrayList.remove(i);

                }
                mAttachmentButton.setEnabled(false);
            } else if (mAttachmentPathArrayList.get(i).getFileType() == 5) {
                mTypeOfmedia = "image";
                mAttachmentButton.setEnabled(true);
            } else if (mAttachmentPathArrayList.get(i).getFileType() == 10) {
                mTypeOfmedia = "image";
                mAttachmentButton.setEnabled(true);
            } else {
                mAttachmentButton.setEnabled(true);
            }
        }

        // Rebuilt from scratch each time, in a four-column grid, with this activity registered to
        // hear when the list becomes empty.
        mAttachmentAdapter = new  FeedBackAttachmentAdapter(this, mAttachmentPathArrayList);
        mAttachmentListRecyclerView.setAdapter(mAttachmentAdapter);
        mAttachmentListRecyclerView.setNestedScrollingEnabled(false);
        mAttachmentListRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAttachmentAdapter.setOnAttachmentListEmptyListener(this);


    }

    /**
     * Once every attachment is gone, any media type may be picked again and the attach button is
     * re-enabled.
     */
    @Override
    public void OnAttachmentListEmpty() {

        if (!mMediaType.equals("L"))

        {
            mTypeOfmedia = VIDEO_IMAGE;
            mAttachmentButton.setEnabled(true);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK is handled, so cancelling the picker leaves the attachments unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE:
                    break;

                // From Attachment Activity
                case ATTACHMENT_REQUEST:

                    if (intent != null) {
                        // The picker may return one Path or a list of them under the same
                        // "filePath" key; the single form is tried first.
                        if (intent.getParcelableExtra("filePath") != null) {
                            Path mPath = intent.getParcelableExtra("filePath");
                            if (mPath != null) {

                                // A Path already in the list, or one arriving when four are held,
                                // is refused with the same toast. For example, with 3 held and 2
                                // returned, the first is added and the second shows the toast.
                                if (!mAttachmentPathArrayList.contains(mPath) && mAttachmentPathArrayList.size() < 4)
                                    mAttachmentPathArrayList.add(mPath);

                                else
                                    Toast.makeText(AddFeedBackActivity.this, getResources().getString(R.string.error_image_attachment_size_4), Toast.LENGTH_SHORT).show();

                                // Redraws the grid and updates the attach button and filter for
                                // the new list.
                                setUpAttachRecyclerView();

                            }

                        } else if (intent.getParcelableArrayListExtra("filePath") != null) {

                            ArrayList<Path> mPathList = intent.getParcelableArrayListExtra("filePath");

                            if (mPathList != null) {

                                for (Path mPath : mPathList) {
                                    if (!mAttachmentPathArrayList.contains(mPath) && mAttachmentPathArrayList.size() < 4)
                                        mAttachmentPathArrayList.add(mPath);

                                    else
                                        Toast.makeText(AddFeedBackActivity.this, getResources().getString(R.string.error_image_attachment_size_4), Toast.LENGTH_SHORT).show();

                                }

                                setUpAttachRecyclerView();
                            }

                        }
                    }
                    break;
            }
        }
    }


    /**
     * shows the countdown dialog with the post data
     */

    private void invokeCoundDownDialog(String topicId, String subjectId, String messageTxt, String fileTypeFlag, String userId) {

        // The dialog receives this activity along with the post values.
        dialog = new CountDownDialogContent(AddFeedBackActivity.this, topicId, subjectId, messageTxt, fileTypeFlag, userId);

        dialog.show();
    }

    /**
     * Does nothing when offline. Otherwise a Handler loop fakes upload progress while
     * AddMultiPartServiceProxy sends the post, and the proxy's success or failure callback ends
     * the loop.
     */
    public void invokeModifyMultipartApi(final String topicId, final String subjectId, final String messageTxt, final String fileTypeFlag, final String userId) {
        if (Utils.isNetworkAvailable(AddFeedBackActivity.this)) {

            // A one-element array lets the Runnable change its step, since an anonymous class can
            // only capture effectively final locals.
            final float[] i = {1};

            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        // Each tick adds the step, and the step shrinks as progress rises. For
                        // example, ticks 1 to 11 add 1 each, reaching 11, after which the step
                        // becomes 0.8; between 40 and 50 no branch matches, so the step stays 0.4.
                        // The loop stops once the value passes 96 and waits there for the
                        // response.
                        if (ProgressBarStatus <= 96) {
                            ProgressBarStatus += i[0];

                            dialog.setProgress(Math.round(ProgressBarStatus));
                            if (ProgressBarStatus > 10 && ProgressBarStatus <= 20) {
                                i[0] = 0.8f;
                            } else if (ProgressBarStatus > 20 && ProgressBarStatus <= 30) {
                                i[0] = 0.6f;
                            } else if (ProgressBarStatus > 30 && ProgressBarStatus <= 40) {
                                i[0] = 0.4f;
                            } else if (ProgressBarStatus > 50 && ProgressBarStatus <= 85) {
                                i[0] = 0.3f;
                            } else if (ProgressBarStatus > 85 && ProgressBarStatus <= 96) {
                                i[0] = 0.2f;
                            }

                            // Ticks every 1.3 seconds until the status passes 96 or a callback
                            // removes the runnable.
                            handler.postDelayed(this, 1300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The first tick runs right away instead of after a delay.
            handler.postDelayed(runnable, 0);


            FeedBackAddRequest feedBackAddRequest = createModifyRequest(topicId, subjectId, messageTxt, fileTypeFlag, userId);
            new AddMultiPartServiceProxy(AddFeedBackActivity.this, new VirtualResponseListener() {
                @Override
                public void VirtualResponseSuccess(BaseResponse data) {
                    // On success the bar jumps to 100 and the timer stops. The success dialog
                    // appears only if the activity is not already finishing, and dismissing it
                    // clears the attachments and closes the screen.
                    dialog.setProgress(100);
                    handler.removeCallbacks(runnable);
                    dialog.dismiss();
                    if (!isFinishing()) {
                        final SuccessDialog successDialog = new SuccessDialog(AddFeedBackActivity.this);
                        successDialog.show();
                        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mAttachmentPathArrayList = new ArrayList<>();
                                setUpAttachRecyclerView();
                                finish();

                            }
                        });
                    }

                }

                @Override
                public void VirtualResponseFailure(String message) {
                    // On failure the timer stops and the dialog closes. ProgressBarStatus is not
                    // reset, so another upload from this instance continues from the current
                    // value.
                    submit_view.setEnabled(true);
                    handler.removeCallbacks(runnable);
                    dialog.dismiss();
                }
            }).doModify(feedBackAddRequest, mAttachmentPathArrayList,AddFeedBackActivity.this,dialog);
        }
    }

    /**
     * Maps the arguments to request fields: topicId becomes sch_id, and fileTypeFlag becomes
     * cat_id. The other API, app and user-type values are fixed.
     */
    private FeedBackAddRequest createModifyRequest(String topicId, String subjectId, String messageTxt, String fileTypeFlag, String userId) {
        FeedBackAddRequest request = new FeedBackAddRequest();

        request.setApi_name("addNewPostApi_v1");
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setApp_key("ASRV001");
        request.setSch_id(topicId);
        request.setApp_flag("P");
        request.setUser_id(userId);
        request.setCat_id(fileTypeFlag);
        request.setMsg(messageTxt);
        request.setPost_src("M");
        request.setUsr_typ("P");
        request.setSub_flag(subject_flag);
        // With subject_flag "Y", the subject key picked in the spinner is sent; otherwise the
        // typed title passed in as subjectId is sent.
        if (subject_flag == "Y") {
            request.setSubject(sub_key);
        } else {
            request.setSubject(subjectId);
        }
        return request;
    }

}
