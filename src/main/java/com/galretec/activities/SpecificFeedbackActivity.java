/*
 * Shows the message thread of one feedback ticket and lets the user send a reply with up to four
 * attachments. On create it binds the views, reads the ids from the launching intent and asks the
 * helper to fetch the thread. The helper is given this activity, and requestForFeedbackList
 * rebuilds the thread list from the result. The send button checks the video size and the message
 * text, then opens a countdown dialog with the message. The public invokeModifyMultipartApi
 * animates that dialog's progress with a Handler and uploads through the multipart proxy, whose
 * callbacks clear the attachments and reload the thread. Attachments arrive in onActivityResult
 * from the option screen and are redrawn by setUpAttachRecyclerView, which also turns the attach
 * button on or off.
 */
package com.galretec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telratro.srvschool.R;
import com.galretec.CountDownDialogSpecific;
import com.galretec.adapter.FeedBackAttachmentAdapter;
import com.galretec.adapter.SpecificFeedbackAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.SpecificFeedbackActivityHelper;
import com.galretec.interfaces.OnAttachementListEmptyListener;
import com.galretec.model.BaseResponse;
import com.galretec.model.Path;
import com.galretec.model.feedback.FeedBackReplyRequest;
import com.galretec.model.feedback.FeedbackDetail;
import com.galretec.model.feedback.FeedbackListData;
import com.galretec.model.feedback.ReplyMultiPartServiceProxy;
import com.galretec.model.feedback.VirtualResponseListener;
import com.galretec.utils.AppLogger;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;
import com.galretec.views.EditTextWithFont;
import com.galretec.views.TextViewWithFont;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the empty-list listener so the attachment adapter can call OnAttachmentListEmpty when
 * its list runs out.
 */
public class SpecificFeedbackActivity extends AppCompatActivity implements OnAttachementListEmptyListener {

    /**
     * Wildcard media type sent to the option screen once the attachment list is empty again.
     */
    private static final String VIDEO_IMAGE = "*/*";
    /**
     * Result code that onActivityResult accepts but does nothing with.
     */
    private static final int REQUEST_CODE = 1;
    private static final int ATTACHMENT_REQUEST = 11;
    /**
     * Replaced on every send by invokeCoundDownDialog; the progress runnable and both upload
     * callbacks use whatever dialog the field holds when they run.
     */
    public CountDownDialogSpecific dialog;
    public Button textSendBtn;
    public EditTextWithFont enterMessageET;
    public SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private SpecificFeedbackAdapter mAdapter;
    private TextView mEmptyTextView;
    /**
     * Null means no thread has been loaded; setUpRecyclerView swaps null for an empty list before
     * building the adapter.
     */
    private ArrayList<FeedbackListData> mFeedback;
    private SpecificFeedbackActivityHelper helper;
    private TextView mTitleTextView;
    private TextViewWithFont ticketTextView;
    private Button messageBackArrowBtn;
    private ImageView mAttachmentButton;
    /**
     * Sent to the option screen as the "messagetype" extra; set to "image" by some attachment
     * types and reset by OnAttachmentListEmpty.
     */
    private String mTypeOfmedia = "*/*";
    private RecyclerView mAttachmentListRecyclerView;
    /**
     * Capped at four entries by onActivityResult, and at one entry of file type 2 by
     * setUpAttachRecyclerView.
     */
    private ArrayList<Path> mAttachmentPathArrayList = new ArrayList<Path>();
    private FeedBackAttachmentAdapter mAttachmentAdapter;
    /**
     * Only read in OnAttachmentListEmpty, and no shown code reassigns it, so the reset there
     * always runs.
     */
    private String mMediaType = "T";
    public String master_id;
    private String userId;
    public String schoolId;
    public String ticketId;
    private SpecificFeedbackActivity specificFeedbackActivity;
    /**
     * Percent advanced by the upload progress runnable; a float so fractional steps such as 0.2
     * add up before rounding.
     */
    private float ProgressBarStatus;
    public String msg;
    long length = 0; // video attachment size in KB



    /**
     * init must come first because every later step uses its views; getintentvalues must come
     * before setUpListView, which sends schoolId and master_id in the fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_feedback);
        init();
        getintentvalues();
        setUpRecyclerView();
        clickListeners();
        setUpToolBar();
        setUpSwipeToRefresh();
        setUpListView();
    }

    /**
     * Hides the default action bar title; the visible title is mTitleTextView, filled from the
     * ticket subject in requestForFeedbackList.
     */
    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolBarTitle = toolbar.findViewById(R.id.messageListToolBarTitle);
    }

    public void hideSoftKeyboard() {
        // Without a focused view getCurrentFocus() is null and getWindowToken() would throw, so
        // the keyboard is only hidden when something has focus.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void clickListeners() {
        messageBackArrowBtn();
        textSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each video attachment overwrites the length field, so after the loop it holds
                // the size of the last video in the list. If there is no video, it stays 0.
                length = 0;
                for(int i=0; mAttachmentPathArrayList.size()>i; i++)
                {
                    if(mAttachmentPathArrayList.get(i).getFileType() == 2)
                    {
                        File file = new File(mAttachmentPathArrayList.get(i).getmOriginalUrl());

                        //get Video file length in bytes and convert to KB
                        length = (file.length());

                        // Integer division truncates: 2,097,152 bytes gives 2048 KB, and a file
                        // under 1024 bytes, or a missing one (File.length() returns 0), gives 0.
                        length = (length/1024);
                        AppLogger.e("AttachSize",length+"");
                    }
                }

                // The limit is in KB: a last video of 600,000 KB is refused with the toast, while
                // 499,999 KB passes on to the text check.
                if(length < 500000)
                {
                    final String message = enterMessageET.getText().toString();
                    // Trimming makes a message of only spaces count as empty, but the untrimmed
                    // text is what goes to the dialog.
                    if (message.trim().equals("")) {
                        Utils.showOkDialogToDismiss("Alert", "Message can't be empty", SpecificFeedbackActivity.this);
                    } else {
                        if (Utils.isNetworkAvailable(SpecificFeedbackActivity.this)){

                            // The progress dialog is shown before the countdown dialog opens, and
                            // only while a network is present.
                            Utils.showProgressDialog(SpecificFeedbackActivity.this, false, getResources().getString(R.string.loading_message));
                            invokeCoundDownDialog(message);

                        } else {
                            Utils.showAlertDialog(SpecificFeedbackActivity.this, " ", "The internet connection appears to be offline");
                        }
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please upload video less than 500 MB", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAttachmentActivity();
            }
        });
    }

    /**
     * Builds a new dialog for each send, so the dialog field always points at the latest one.
     */
    private void invokeCoundDownDialog(String msg) {

        dialog = new CountDownDialogSpecific(this, msg);
        dialog.show();


    }

    /**
     * Multiple selection is allowed, so the result may hold one Path or a list of them;
     * onActivityResult handles both shapes.
     */
    private void goToAttachmentActivity() {

        Intent i = new Intent(this, FeedBackAttachmentOptionActivity.class);
        i.putExtra("messagetype", mTypeOfmedia);
        i.putExtra("multipleSelection", true);
        startActivityForResult(i, ATTACHMENT_REQUEST);

    }


    private void messageBackArrowBtn() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * getExtras() must not be null or this throws; a missing key leaves that id null, and the null
     * then goes into the fetch and the reply request.
     */
    private void getintentvalues() {
        master_id = getIntent().getExtras().getString("master_id");
        schoolId = getIntent().getExtras().getString("school_id");
        ticketId = getIntent().getExtras().getString("ticket_id");
        userId = getIntent().getExtras().getString("user_id");
    }

    private void init() {
        mRecyclerView = findViewById(R.id.specific_feedbackRecycleView);
        mEmptyTextView = findViewById(R.id.specific_fb_empty_TextView);
        mSwipeLayout = findViewById(R.id.specific_fb_SwipeRefreshLayout);
        helper = new SpecificFeedbackActivityHelper(this);

        mTitleTextView = findViewById(R.id.messageListToolBarTitle);
        ticketTextView = findViewById(R.id.ticket_TV);
        messageBackArrowBtn = findViewById(R.id.messageBackArrowBtn);
        textSendBtn = findViewById(R.id.textSendBtn);
        enterMessageET = findViewById(R.id.enterMessageET);
        mAttachmentButton = findViewById(R.id.attachment_img);
        mAttachmentListRecyclerView = findViewById(R.id.frag_post_AttachmentList_RecyclerView);
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one, so each reload redraws
     * the whole thread.
     */
    private void setUpRecyclerView() {
        if (mFeedback == null) {
            mFeedback = new ArrayList<FeedbackListData>();
        }
        // The empty text shows only when no feedback entries exist, including right after a
        // refresh cleared mFeedback.
        if (mFeedback.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        mAdapter = new SpecificFeedbackAdapter(this, mFeedback);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(this));
    }

    private void setEmptyView(boolean show) {
        if (show) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh drops the loaded thread and fetches again; when offline it only stops the
     * spinner and shows a toast.
     */
    private void setUpSwipeToRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(SpecificFeedbackActivity.this)) {
                    mFeedback = null;
                    setUpListView();

                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(SpecificFeedbackActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }


            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An empty list counts as top 0, so pulling stays possible when nothing is loaded.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                // Swipe-to-refresh is only enabled while the first visible row's top is not above
                // the list's edge, so a downward drag in the middle of the thread scrolls instead
                // of refreshing.
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * The progress dialog shown here is dismissed in requestForFeedbackList when the thread
     * arrives.
     */
    private void setUpListView() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            helper.requestForSpecificFeedback(schoolId, master_id);
        } else {

            Utils.showAlertDialog(this, " ", "The internet connection appears to be offline");
        }
    }


    /**
     * Result handler for the thread fetch: sets the subject and reference number, stops the
     * refresh spinner, rebuilds the list and dismisses the progress dialog.
     */
    public void requestForFeedbackList(FeedbackDetail feedbackDetail) {
        ArrayList<FeedbackListData> feedback = feedbackDetail.getData();
        mTitleTextView.setText(feedbackDetail.getSubject());
        String s = "Ref no - " + feedbackDetail.getTicketid();
        ticketTextView.setText(s);
        mSwipeLayout.setRefreshing(false);
        if (feedbackDetail != null) {
            mFeedback = feedback;
            setUpRecyclerView();
        }

        Utils.dismissProgressDialog();
    }


    /**
     * Walks the attachments in order, so the last entry decides the button state: for [video,
     * image of type 5] the video disables the button and the image enables it again.
     */
    private void setUpAttachRecyclerView() {

        // Reset here so a stale video size from an earlier send is not kept after the list
        // changes.
        length = 0;

        int countVid = 0;
        for (int i = 0; (mAttachmentPathArrayList.size() > i); i++) {
            if (mAttachmentPathArrayList.get(i).getFileType() == 2) {
                // only one video attachment is kept
                if(++countVid>1)
                {
                    mAttachmentPathArrayList.remove(i);
                    // Stepping back keeps the entry that shifted into slot i from being skipped:
                    // with [video A, video B, image], B is removed at i = 1, i returns to 0, and
                    // the next pass checks the image at 1.
                    i--;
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

        mAttachmentAdapter = new FeedBackAttachmentAdapter(this, mAttachmentPathArrayList);
        mAttachmentListRecyclerView.setAdapter(mAttachmentAdapter);
        mAttachmentListRecyclerView.setNestedScrollingEnabled(false);
        // Four columns match the four-attachment cap, so a full list fits in one row.
        mAttachmentListRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Registered after each rebuild because every call creates a new adapter.
        mAttachmentAdapter.setOnAttachmentListEmptyListener(this);

    }

    @Override
    public void OnAttachmentListEmpty() {
        // Gives back the wildcard media type and the attach button once the list is empty.
        if (!mMediaType.equals("L")) {
            mTypeOfmedia = VIDEO_IMAGE;
            mAttachmentButton.setEnabled(true);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the attachments unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE:
                    break;
                case ATTACHMENT_REQUEST:
                    if (data != null) {

                        // A single Path is checked first; only when that extra is null is the same
                        // key read as a list.
                        if ((data.getParcelableExtra("filePath")) != null) {
                            Path path = data.getParcelableExtra("filePath");
                            if (path != null) {

                                // Duplicates are found with contains, so Path equality decides
                                // them; a duplicate and a full list get the same toast.
                                if (!mAttachmentPathArrayList.contains(path) && mAttachmentPathArrayList.size() < 4) {
                                    mAttachmentPathArrayList.add(path);
                                } else {
                                    Toast.makeText(this, getResources().getString(R.string.error_image_attachment_size_4), Toast.LENGTH_SHORT).show();
                                }
                                setUpAttachRecyclerView();
                            }
                        } else if (data.<Path>getParcelableArrayListExtra("filePath") != null) {
                            ArrayList<Path> pathList = data.getParcelableArrayListExtra("filePath");
                            if (pathList != null) {

                                for (Path path : pathList) {
                                    // Each path is judged against the list as it grows: with three
                                    // attached and two new paths, the first is added and the
                                    // second is refused.
                                    if (!mAttachmentPathArrayList.contains(path) && mAttachmentPathArrayList.size() < 4) {
                                        mAttachmentPathArrayList.add(path);
                                    } else {
                                        Toast.makeText(this, getResources().getString(R.string.error_image_attachment_size_4), Toast.LENGTH_SHORT).show();
                                    }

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
     * Does nothing when offline; the dialog field must already hold a dialog because the progress
     * ticks and callbacks use it.
     */
    public void invokeModifyMultipartApi(String msg) {

        if (Utils.isNetworkAvailable(this))
        {
            // A one-element array so the anonymous runnable can change the step while the
            // reference stays final.
            final float[] counter = {1};
            final Handler handler = new Handler();

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Ticks stop being re-posted once the status passes 96, so the bar holds
                        // there until success sets it to 100.
                        if (ProgressBarStatus <=96) {
                            ProgressBarStatus = ProgressBarStatus + counter[0];
                            dialog.setProgress(Math.round(ProgressBarStatus));

                            // Steps shrink as the bar fills: from 0 at step 1, reaching 11 takes
                            // 11 ticks, about 14.3 seconds at 1300 ms each; values between 40 and
                            // 50 keep the step of 0.4.
                            if (ProgressBarStatus > 10 && ProgressBarStatus <= 20)
                            {
                                counter[0] = 0.8f;
                            }

                            else if (ProgressBarStatus > 20 && ProgressBarStatus <= 30)
                            {
                                counter[0] = 0.6f;
                            }

                            else if (ProgressBarStatus > 30 && ProgressBarStatus <= 40)
                            {
                                counter[0] = 0.4f;
                            }

                            else if (ProgressBarStatus > 50 && ProgressBarStatus <= 85)
                            {
                                counter[0] = 0.3f;
                            }

                            else if (ProgressBarStatus > 85 && ProgressBarStatus <= 96)
                            {
                                counter[0] = 0.2f;
                            }



                            // re-post to keep advancing the progress
                            handler.postDelayed(this, 1300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            // A zero delay runs the first tick on the next pass of the main looper, before the
            // upload reports back.
            handler.postDelayed(runnable, 0);

            FeedBackReplyRequest request = createModifyRequest(msg);
            ReplyMultiPartServiceProxy proxy = new ReplyMultiPartServiceProxy(this, new
                    VirtualResponseListener() {
                        @Override
                        public void VirtualResponseSuccess(BaseResponse resp) {
                            //Handle success response
                            dialog.setProgress(100);
                            // Removing the pending tick stops the runnable from posting itself
                            // again after the dialog is closed.
                            handler.removeCallbacks(runnable);
                            dialog.dismiss();
                            Utils.showAlertDialog(SpecificFeedbackActivity.this, "Alert", "Message sent successfully!");
                            enterMessageET.setText("");
                            hideSoftKeyboard();

                            // A new list is made and given to a new adapter, so the old list is
                            // not changed in place.
                            mAttachmentPathArrayList = new ArrayList<Path>();
                            setUpAttachRecyclerView();
                            // Called by hand because the rebuilt adapter starts with an empty list
                            // and does not report it.
                            OnAttachmentListEmpty();

                            // Reloads the thread so the sent reply appears; the result comes back
                            // through requestForFeedbackList.
                            helper.requestForSpecificFeedback(schoolId, master_id);
                        }

                        @Override
                        public void VirtualResponseFailure(String failureMessage) {
                            //Handle failure response
                            textSendBtn.setEnabled(true);
                            handler.removeCallbacks(runnable);
                            dialog.dismiss();
                            Utils.showAlertDialog(SpecificFeedbackActivity.this, getResources().getString(R.string.error), failureMessage);
                        }
                    });
            // The proxy gets the current attachment list and dialog, and reports back through the
            // listener above.
            proxy.doModify(request, mAttachmentPathArrayList, this, dialog);
        }
    }


    /**
     * Fills the reply request with fixed values and the ids read from the launching intent; only
     * msg changes between calls.
     */
    private FeedBackReplyRequest createModifyRequest(String msg) {

        FeedBackReplyRequest modifyRequest = new FeedBackReplyRequest();
        modifyRequest.setApi_name("replyPostApi_v1");
        // The installation key is read from preferences on each call.
        modifyRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        modifyRequest.setApp_key("ASRV001");
        modifyRequest.setSch_id(schoolId);
        modifyRequest.setMaster_id(master_id);
        modifyRequest.setApp_flag("P");
        modifyRequest.setUser_id(userId);
        modifyRequest.setMsg_type("N");
        modifyRequest.setInternal_cmnt("N");
        modifyRequest.setMsg(msg);
        modifyRequest.setPost_src("M");
        modifyRequest.setUser_typ("P");

        return modifyRequest;
    }




}
