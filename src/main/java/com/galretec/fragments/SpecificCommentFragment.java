/*
 * Shows the comments on one notice-board message and lets the user post new ones. The message is
 * passed in through getInstance's argument bundle. onViewCreated wires the views, then starts an
 * asynchronous load; its success callback replaces the comment list, rebuilds the list adapter and
 * rewrites the comment count in the activity's toolbar. A successful post reloads the list and
 * raises a running count. onStop compares that count with the message's starting count and, if
 * they differ, hands the updated message to DataStorage and sets its update flag. The view fields
 * and the host activity must be set before any load or post, since the request code reads them.
 */
package com.galretec.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.adapter.SpecificCommentListAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.interfaces.OnFragmentClosedListener;
import com.galretec.model.comment.CommentListData;
import com.galretec.model.comment.CommentLoadRequest;
import com.galretec.model.comment.CommentLoadResponse;
import com.galretec.model.comment.CommentLoadResponseListener;
import com.galretec.model.comment.CommentLoadServiceProxy;
import com.galretec.model.comment.PostCommentRequest;
import com.galretec.model.comment.PostCommentResponseListener;
import com.galretec.model.comment.PostCommentServiceProxy;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class SpecificCommentFragment extends BaseFragment {
    /**
     * Bundle key under which getInstance stores the message and onCreate reads it back.
     */
    public static final String MESSAGE = "message";
    /**
     * Set only when the host is a SpecificNoticeBoardActivity; both request builders read its
     * schoolId, so they need such a host.
     */
    private SpecificNoticeBoardActivity activity;
    private NoticeBoardMessageList mMessage;
    private ListView mCommentsListListView;
    private EditText mCommentEditText;
    private ImageButton mSendButton;
    private TextView mEmptyTextView;
    private TextView mBackTextView, mTitleTextView;
    private boolean mCommentEditable;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SpecificCommentListAdapter mCommentListAdapter;
    private ArrayList<CommentListData> mCommentArrayList;
    private OnFragmentClosedListener mCommentClosedListener;
    private SharedPreferences.Editor mSharedPreferenceEditor;
    private String mAccToken;
    private String mInstKey, mBaseUrl, mComId;
    private boolean mCommentSuccessFlag;
    /**
     * mCommentCount starts at the message's comCnt and rises by one per successful post;
     * mCommentCountInit is re-read from comCnt each time the list is rebuilt, and onStop treats
     * any difference between the two as a changed count.
     */
    private int mCommentCount, mCommentCountInit;

    /**
     * Starts with an empty list so setUpTitle and setUpCommentsList have a non-null list before
     * the first response arrives.
     */
    public SpecificCommentFragment() {
        mCommentArrayList = new ArrayList<>();
        mCommentSuccessFlag = false;
        mCommentCountInit = 0;
    }

    /**
     * The message travels as a parcelable argument, which Android keeps when it recreates the
     * fragment.
     */
    public static SpecificCommentFragment getInstance(NoticeBoardMessageList message) {
        SpecificCommentFragment fragment = new SpecificCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mMessage = bundle.getParcelable(MESSAGE);
        // A missing message counts as zero; a comCnt that is not a decimal integer makes parseInt
        // throw NumberFormatException.
        mCommentCount = Integer.parseInt((mMessage != null) ? mMessage.getComCnt() : "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof SpecificNoticeBoardActivity) {
            activity = (SpecificNoticeBoardActivity) getActivity();
        }
        // Resize mode shrinks the window when the keyboard opens, so the comment field stays
        // visible above it.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.specific_fragment_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run first because every later step reads the view fields. setUpTitle and
        // setUpCommentsList run while the list is still empty, so the toolbar shows a zero count
        // and the empty view is visible until the load response redraws both.
        initViews(view);
        setUpTitle();
        invokeLoadCommentRequest();
        setUpCommentsList();
        setOnClickListeners();
        setUpCommentClosedListener();
        setOnSwipeToRefreshListener();
        setOnScrollListener();
        setOnTouchListener();
    }

    private void setOnSwipeToRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the normal load; the spinner stands in for the progress
                // dialog, which invokeLoadCommentRequest skips while refreshing.
                invokeLoadCommentRequest();
            }
        });
    }

    /**
     * Both the refresh layout and the list hide the soft keyboard on touch-down; returning false
     * leaves the event unconsumed, so swiping and scrolling still work.
     */
    private void setOnTouchListener() {
        mSwipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View focus = getActivity().getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        mCommentsListListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View focus = getActivity().getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    private void setOnScrollListener() {
        mCommentsListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refresh is allowed only when the first visible row's top edge is at or below the
                // list's top, or the list has no rows. Pulling down in a scrolled list therefore
                // scrolls it instead of refreshing: a top of -40 px disables refresh, while 0
                // enables it. The check runs only when the scroll state changes.
                int topRowVerticalPosition = (mCommentsListListView == null ||
                        mCommentsListListView.getChildCount() == 0) ? 0 :
                        mCommentsListListView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initViews(View view) {
        mCommentsListListView = view.findViewById(R.id.frag_comment_CommentsList_ListView);
        mCommentEditText = view.findViewById(R.id.frag_comment_Comments_EditText);
        mSendButton = view.findViewById(R.id.frag_comment_Send_Button);
        mBackTextView = view.findViewById(R.id.titleLayout_left_TextView);
        mTitleTextView = view.findViewById(R.id.titleLayout_main_TextView);
        mSwipeRefreshLayout = view.findViewById(R.id.frag_comment_Refresh_SwipeToRefresh);
        mEmptyTextView = view.findViewById(R.id.frag_comment_Empty_TextView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Example: the message arrived with comCnt "3" and two posts succeeded, so mCommentCount
        // is 5 against an initial 3. The message is stored with comCnt "5" and the update flag is
        // raised. With no successful post, the stored message is cleared and the update position
        // is reset to -1.
        if (mCommentCountInit != mCommentCount) {
            mMessage.setComCnt(String.valueOf(mCommentCount));
            DataStorage.getInstance().setUpdatedMessage(mMessage);
            DataStorage.getInstance().setShouldUpdateMessageFlag(true);
        } else {
            DataStorage.getInstance().setUpdatedMessage(null);
            DataStorage.getInstance().setUpdatePosition(-1);
        }
        // Hide keyboard
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /*--------------------------------------------------------------------------------------------*/
                                    /** PRIVATE METHODS */
    /*--------------------------------------------------------------------------------------------*/

    private void setUpTitle() {
        setUpTitleText(mCommentArrayList.size());
    }

    private void setUpTitleText(int size) {
        if (getActivity() != null) {
            // Zero and one take the singular comment string, and two or more take the plural. The
            // text goes to a static TextView on SpecificNoticeBoardActivity, not to a view inside
            // this fragment.
            if (size == 0 || size == 1) {
                SpecificNoticeBoardActivity.mMessagesListtoolbarcomment.setText(String.format("%d %s", size,
                        mContext.getResources().getString(R.string.comment)));
            } else {
                SpecificNoticeBoardActivity.mMessagesListtoolbarcomment.setText(String.format("%d %s", size,
                        mContext.getResources().getString(R.string.comments)));
            }
        } else {
            // Without an activity the count is left out and only the plural string is shown.
            SpecificNoticeBoardActivity.mMessagesListtoolbarcomment.setText(R.string.comments);
        }
    }

    private void invokeLoadCommentRequest() {
        if (Utils.isNetworkAvailable(getContext())) {
            // The empty text is reset and hidden before the request; setUpCommentsList shows it
            // again if the returned list is empty.
            mEmptyTextView.setText(mContext.getResources()
                    .getString(R.string.no_comments));
            mEmptyTextView.setVisibility(View.GONE);
            CommentLoadRequest request = createCommentLoadRequest();
            // When a post triggers this reload, the posting dialog is still open. No second dialog
            // appears, and the callbacks here dismiss that one.
            if (!Utils.isProgressDialogShowing() && !mSwipeRefreshLayout.isRefreshing()) {
                Utils.showProgressDialog(mContext, false, mContext.getResources().
                        getString(R.string.loading_comments));
            }
            CommentLoadServiceProxy loadProxy = new CommentLoadServiceProxy(getActivity(),
                    new CommentLoadResponseListener() {
                        @Override
                        public void commentLoadResponseSuccess(CommentLoadResponse response) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Utils.dismissProgressDialog();
                            // A null response only stops the indicators; the list and title keep
                            // their earlier contents. The title count comes from the returned
                            // list's size, not from mCommentCount.
                            if (response != null) {
                                if (response.getRes_data() != null) {
                                    if (response.getRes_data().getCom_list() != null) {
                                        mCommentArrayList = response.getRes_data().getCom_list();
                                        setUpCommentsList();
                                        setUpTitleText(mCommentArrayList.size());
                                    } else {
                                        AppLogger.e("parent_app", "cannot obtain comment list");
                                    }
                                } else {
                                    AppLogger.e("parent_app", "Cannot obtain comment load response data");
                                }
                            }
                        }

                        @Override
                        public void commentLoadResponseFailure(String description) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(),
                                    mContext.getResources().getString(R.string.error), description);
                        }
                    });
            loadProxy.loadCommentList(request);
        } else {
            // Offline, the request is skipped and only the refresh spinner is stopped; no message
            // is shown.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setUpCommentsList() {
        // Re-read on every rebuild from the message's comCnt, which changes only in onStop, so
        // while the fragment is shown it keeps the count the message arrived with. As in onCreate,
        // a non-numeric comCnt throws here.
        mCommentCountInit = Integer.parseInt(mMessage.getComCnt());
        if (mCommentArrayList != null) {
            // A fresh adapter is built for each new list rather than the old one being updated.
            mCommentListAdapter = new SpecificCommentListAdapter(getActivity(), mCommentArrayList, mBaseUrl);
            mCommentsListListView.setAdapter(mCommentListAdapter);
            if (mCommentArrayList.size() > 0) {
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private CommentLoadRequest createCommentLoadRequest() {
        CommentLoadRequest request = new CommentLoadRequest();
        // The API name, installation key and fixed app key identify the call; the school id comes
        // from the host activity, so activity must be non-null.
        request.setApi_name("loadNbComments");
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setApp_key("ASRV001");
        request.setSch_id(activity.schoolId);
        request.setMsg_id(mMessage.getMsgId());
        return request;
    }

    private void setOnClickListeners() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps cannot send the same comment twice; every
                // branch below, including both callbacks, enables it again.
                mSendButton.setEnabled(false);
                String comment = mCommentEditText.getText().toString().trim();
                // Text that is empty after trimming, such as only spaces, is rejected with an
                // alert and never sent.
                if (!comment.isEmpty()) {
                    if (Utils.isNetworkAvailable(getContext())) {
                        Utils.showProgressDialog(getContext(), false,
                                mContext.getResources().getString(R.string.posting_comment));

                        PostCommentRequest request = createPostCommentRequest();
                        PostCommentServiceProxy postCommentProxy = new PostCommentServiceProxy(getActivity(),
                                new PostCommentResponseListener() {
                                    @Override
                                    public void postCommentResponseSuccess(Object object) {
                                        // Invoke loadComments and show in the comments list
                                        invokeLoadCommentRequest();
                                        // The field is cleared only on success; on failure the
                                        // typed text stays, so it can be sent again. mCommentCount
                                        // feeds onStop's change check.
                                        mCommentEditText.setEnabled(true);
                                        mSendButton.setEnabled(true);
                                        mCommentEditText.setText("");
                                        mCommentSuccessFlag = true;
                                        mCommentCount++;
                                    }

                                    @Override
                                    public void postCommentResponseFailure(String description) {
                                        Utils.dismissProgressDialog();
                                        Utils.showAlertDialog(getActivity(),
                                                mContext.getResources().getString(R.string.error), description);
                                        mCommentSuccessFlag = false;
                                        mCommentEditText.setEnabled(true);
                                        mSendButton.setEnabled(true);
                                    }
                                });
                        postCommentProxy.postComment(request);

                    } else {
                        // Offline, a toast reports it and the controls come back without a
                        // request.
                        Toast.makeText(getContext(), mContext.getResources().
                                getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        mCommentEditText.setEnabled(true);
                        mSendButton.setEnabled(true);
                    }
                } else {
                    Utils.showAlertDialog(getActivity(), "",
                            mContext.getResources().getString(R.string.comment_hint));
                    mSendButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Built before the field is cleared, so it carries the text the user typed; the school id
     * again requires a SpecificNoticeBoardActivity host.
     */
    private PostCommentRequest createPostCommentRequest() {
        PostCommentRequest request = new PostCommentRequest();
        request.setApi_name("postNbComments");
        request.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        request.setApp_key("ASRV001");
        request.setSch_id(activity.schoolId);
        request.setCom_cont(mCommentEditText.getText().toString());
        request.setMsg_id(mMessage.getMsgId());
        return request;
    }

    private void setUpCommentClosedListener() {
        // The host becomes the closed listener only if it implements OnFragmentClosedListener;
        // otherwise the field stays null.
        if (getActivity() instanceof OnFragmentClosedListener) {
            mCommentClosedListener = (OnFragmentClosedListener) getActivity();
        }
    }

}
