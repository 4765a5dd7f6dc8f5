/*
 * Shows the comments on one noticeboard message and lets the user post a new one. getInstance
 * stores the message as an argument, and onCreate reads it along with its comment count.
 * onViewCreated wires the views and starts a load through CommentLoadServiceProxy. Each load
 * replaces the whole list and title. The send button posts through PostCommentServiceProxy, then
 * reloads and increments the local count. On stop, the count is compared with the message's stored
 * count: the result is written to the DataStorage singleton, and the host is notified through
 * OnFragmentClosedListener. The host is expected to be a NoticeboardActivity, which supplies
 * schoolId to both requests.
 */
package com.galretec.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.galretec.activities.NoticeboardActivity;
import com.galretec.adapter.CommentListAdapter;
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

/**
 * Displays all the comments and floating text box
 * to enter new comment
 */

public class CommentFragment extends BaseFragment {

    /********************************************************************
     * CONSTANTS
     *******************************************************************/

    public static final String MESSAGE = "message";

    /********************************************************************
     * INSTANCE VARIABLES
     *******************************************************************/

    private ListView mCommentsListListView;
    private EditText mCommentEditText;
    private ImageButton mSendButton;
    private TextView mTitleTextView;
    private TextView mBackTextView, mEmptyTextView;

    /**
     * This is set only when the host is a NoticeboardActivity. Both request builders read schoolId
     * from it.
     */
    private NoticeboardActivity activity;

    private CommentListAdapter mCommentListAdapter;
    /**
     * Starts empty. Each successful load replaces the reference with the server's list instead of
     * adding to it.
     */
    private ArrayList<CommentListData> mCommentArrayList = new ArrayList<CommentListData>();

    /**
     * Because these are declared here as private, they hide BaseFragment's public fields of the
     * same names inside this class.
     */
    private String mInstKey;
    private String mAccToken;
    private String mBaseUrl;
    private String mComId;

    private boolean mCommentEditable;
    /**
     * Set to true after a successful post and to false after a failed one. onStop passes it to the
     * host's close listener.
     */
    private boolean mCommentSuccessFlag = false;

    /**
     * Starts as the message's comment count and goes up by one per successful post. onStop
     * compares it with mCommentCountInit.
     */
    private int mCommentCount;
    /**
     * Re-read from the message's stored count on every setUpCommentsList call. That stored count
     * changes only in onStop, so this keeps the original value while the fragment is running.
     */
    private int mCommentCountInit = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The message whose comments are shown. Its id goes into both requests, and onStop writes its
     * count back.
     */
    private NoticeBoardMessageList mMessage;
    private SharedPreferences.Editor mSharedPreferenceEditor;

    /**
     * Stays null unless the host activity implements OnFragmentClosedListener.
     */
    private OnFragmentClosedListener mCommentClosedListener;

    /********************************************************************
     * LIFECYCLE CALLBACKS
     *******************************************************************/

    public static CommentFragment getInstance(NoticeBoardMessageList message)
    {
        CommentFragment fragment = new CommentFragment ();
        Bundle args = new Bundle ();
        // The message travels as a Parcelable argument, so onCreate can read it again when the
        // system recreates the fragment.
        args.putParcelable (MESSAGE,message);
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments ();

        // getArguments is assumed to be non-null, so the fragment must be created through
        // getInstance.
        mMessage = args.getParcelable (MESSAGE);
        // A null message counts as 0. Otherwise the count string must be numeric: for example, "3"
        // gives 3, and a non-numeric value makes parseInt throw.
        mCommentCount = Integer.parseInt(mMessage != null ? mMessage.getComCnt () : "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(getActivity() instanceof NoticeboardActivity){
            activity=(NoticeboardActivity)getActivity();
        }
        // With this mode the window resizes when the keyboard opens, which keeps the comment box
        // and send button visible.
        getActivity().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return LayoutInflater.from(getActivity()).inflate (R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The views must be found first because every following step uses them. The load is
        // started before setUpCommentsList, which then sets an adapter on the still-empty list.
        // That makes the empty text visible again until the response arrives.
        initViews (view);

        // On the first call the list is empty, so the title shows a count of 0 with the singular
        // label.
        setUpTitle ();

        invokeLoadCommentRequest ();

        setUpCommentsList ();

        setOnClickListeners ();

        // This must run before onStop, which calls the listener to report the result.
        setUpCommentClosedListener ();

        setOnSwipeToRefreshListener ();

        setOnScrollListener ();

        setOnTouchListener ();
    }

    private void setOnSwipeToRefreshListener()
    {
        mSwipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Because the refresh spinner is already active, invokeLoadCommentRequest skips
                // the progress dialog on this path.
                invokeLoadCommentRequest ();
            }
        });
    }

    private void setOnTouchListener()
    {
        mSwipeRefreshLayout.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Touching outside the input hides the keyboard. Returning false lets the layout
                // go on handling the touch, including the pull gesture.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    View v =  getActivity().getCurrentFocus();
                    if (v != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow (v.getWindowToken (),0);
                    }
                }
                return false;
            }
        });
        mCommentsListListView.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same keyboard dismissal as above, for taps and drags on the list. Returning
                // false keeps scrolling and item handling working.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    View view =  getActivity().getCurrentFocus();
                    if (view != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow (view.getWindowToken (),0);
                    }
                }
                return false;
            }
        });
    }

    private void setOnScrollListener()
    {
        mCommentsListListView.setOnScrollListener (new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView absListView, int i) {
                // Allow swipe-to-refresh only when the list is scrolled to the top
                int topRowVerticalPosition = (mCommentsListListView == null || mCommentsListListView.getChildCount() == 0) ? 0 : mCommentsListListView.getChildAt(0).getTop();

                // The check runs only when the scroll state changes. An empty list gives 0 and
                // enables refresh. A first visible row whose top is at -40 pixels, partly scrolled
                // off, gives a negative value and disables it.
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2)
            {
            }
        });
    }

    /********************************************************************
     * CLASS METHODS
     *******************************************************************/

    private void initViews(View view)
    {
        // These ids must exist in fragment_comment, or the casts and later calls fail.
        mCommentsListListView = (ListView)view.findViewById (R.id.frag_comment_CommentsList_ListView);
        mCommentEditText = (EditText)view.findViewById (R.id.frag_comment_Comments_EditText);
        mSendButton = (ImageButton)view.findViewById (R.id.frag_comment_Send_Button);
        mBackTextView = (TextView)view.findViewById (R.id.titleLayout_left_TextView);
        mTitleTextView = (TextView)view.findViewById (R.id.titleLayout_main_TextView);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById (R.id.frag_comment_Refresh_SwipeToRefresh);
        mEmptyTextView = (TextView)view.findViewById (R.id.frag_comment_Empty_TextView);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Example: the message held "2" and the user posted twice, so the count is 4 and the init
        // count is 2. The message's count becomes "4", it is stored in DataStorage, and the update
        // flag is raised. The host close listener is then notified either way.
        if(mCommentCountInit!=mCommentCount)
        {
            mMessage.setComCnt (String.valueOf (mCommentCount));
            DataStorage.getInstance().setUpdatedMessage (mMessage);
            DataStorage.getInstance().setShouldUpdateMessageFlag (true);
        }
        else
        {
            // With no change, the stored message is cleared and the update position is reset to
            // -1.
            DataStorage.getInstance().setUpdatedMessage (null);
            DataStorage.getInstance().setUpdatePosition (-1);
        }

        // after creating or failing to create a new comment, alert the ParentActivity
        mCommentClosedListener.onCommentFragmentClosed(mCommentSuccessFlag);

        //To hide keyboard
        View view = getActivity ().getCurrentFocus ();
        // The focused view may be null, in which case no keyboard is hidden.
        if(view != null)
        {
            InputMethodManager imm = (InputMethodManager)getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (view.getWindowToken(), 0);
        }
    }

    /**
     * Set up title string
     */
    private void setUpTitle()
    {
        // The list size is used rather than the message's count field, so the title reflects what
        // is actually loaded.
        setUpTitleText (mCommentArrayList.size ());
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_selector, 0, 0, 0);
        // Turns 8 dp into pixels for the gap between the back arrow and its text. mContext is set
        // in BaseFragment's onAttach.
        mBackTextView.setCompoundDrawablePadding (Utils.dpToPixels (8,mContext.getResources()));
    }

    /**
     * Sets up Comment title Text
     * @param numberOfComments number of comments shown in the title
     */
    private void setUpTitleText(int numberOfComments)
    {
        if(getActivity() != null){

            // A count of 0 or 1 uses the singular comment resource, and any other count uses the
            // plural. For example, 5 gives "5 " followed by the plural resource text.
            if (numberOfComments==0 || numberOfComments==1)
            {
                mTitleTextView.setText(String.format( "%d %s" , numberOfComments,mContext.getResources ().getString (R.string.comment)));
            }
            else
            {
                mTitleTextView.setText(String.format("%d %s" , numberOfComments,mContext.getResources ().getString (R.string.comments)));
            }

        }else{
            // Without an activity, only the plain plural label is shown, with no number.
            mTitleTextView.setText(R.string.comments);
        }

    }

    /**
     * Method to call Comment Load Request and
     * execute the request
     */
    private void invokeLoadCommentRequest()
    {
        // When offline nothing is requested; the refresh spinner is stopped and a network error shown.
        if(Utils.isNetworkAvailable(getContext()))
        {
            // Resets the empty-state text and hides it while the request runs. setUpCommentsList
            // decides whether it is shown again.
            mEmptyTextView.setText(mContext.getResources ().getString (R.string.no_comments));
            mEmptyTextView.setVisibility(View.GONE);

            CommentLoadRequest commentLoadRequest = createCommentLoadRequest ();

            // Prevents stacking indicators: no dialog is shown when one is already up (as after
            // posting) or when the swipe spinner is running.
            if(!Utils.isProgressDialogShowing()&&!mSwipeRefreshLayout.isRefreshing())
            {
                Utils.showProgressDialog(mContext,false,
                        mContext.getResources ().getString (R.string.loading_comments)
                );
            }

            CommentLoadServiceProxy commentLoadServiceProxy = new CommentLoadServiceProxy(getActivity(), new CommentLoadResponseListener()
            {
                @Override public void commentLoadResponseSuccess(CommentLoadResponse commentLoadResponse)
                {
                    // Stops both indicators, whichever of them was started.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    if( commentLoadResponse != null )
                    {
                        if( commentLoadResponse.getRes_data()!= null)
                        {
                            if( commentLoadResponse.getRes_data().getCom_list() != null )
                            {
                                // A null response, res_data or com_list only logs an error, so the
                                // previous list and title stay in place.
                                mCommentArrayList = commentLoadResponse.getRes_data().getCom_list();
                                setUpCommentsList();
                                // The title count follows the newly loaded list size.
                                setUpTitleText(mCommentArrayList.size());
                            }
                            else
                            {
                                AppLogger.e ("parent_app","cannot obtain comment list");
                            }

                        }
                        else
                        {
                            AppLogger.e ("parent_app","Cannot obtain comment load response data");
                        }
                    }
                }

                @Override public void commentLoadResponseFailure(String errorMessage)
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    // The error text comes straight from the service's failure callback.
                    Utils.showAlertDialog(
                            getActivity(),
                            mContext.getResources ().getString (R.string.error),
                            errorMessage
                    );

                }
            });
            // The result reaches the fragment only through the listener above.
            commentLoadServiceProxy.loadCommentList(commentLoadRequest);
        }
        else
        {
            // Offline, the spinner is stopped and a toast is shown. No progress dialog was opened
            // on this path.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText (
                    getContext(),
                    mContext.getResources ().getString (R.string.network_error),
                    Toast.LENGTH_LONG )
                    .show();
        }
    }


    /**
     * Set up comments list
     * Sets listview adapter with comments list
     */
    private void setUpCommentsList()
    {
        // mMessage must be non-null here, or this throws before the list is built.
        mCommentCountInit = Integer.parseInt(mMessage.getComCnt ());
        if( mCommentArrayList!= null )
        {
            // Each call builds a new adapter rather than updating the old one, so the scroll
            // position returns to the top after a reload.
            mCommentListAdapter = new CommentListAdapter(getActivity(), mCommentArrayList,mBaseUrl);
            mCommentsListListView.setAdapter(mCommentListAdapter);
            // The empty text is shown for an empty list or a null list and hidden otherwise.
            if(mCommentArrayList.size()>0)
            {
                mEmptyTextView.setVisibility(View.GONE);
            }
            else
            {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }


        }
        else
        {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Creates list request object that will be passed
     * to the server to load comments.
     * @return CommentLoadRequest object.
     */
    private CommentLoadRequest createCommentLoadRequest()
    {
        CommentLoadRequest loadRequest = new CommentLoadRequest();

        // The load call is identified by its API name, a fixed app key, the installation key from
        // preferences, the host's school id and the message id.
        loadRequest.setApi_name("loadNbComments");
        loadRequest.setInst_key (TelraTroSchoolPreferences.getInstallationKey());
        loadRequest.setApp_key ("ASRV001");
        loadRequest.setSch_id (activity.schoolId);
        loadRequest.setMsg_id (mMessage.getMsgId ());


        return loadRequest;
    }


    /**
     * Sets click listeners on the send and back buttons.
     * Send creates a post comment request and executes it
     * through the post comment proxy.
     */
    private void setOnClickListeners()
    {
        // Send button will create new comment when clicked
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The button is disabled at once so repeated taps can't send duplicates. Every
                // branch below, and both post callbacks, enable it again.
                mSendButton.setEnabled(false);

                // Text that is only whitespace counts as empty and shows the hint alert instead of
                // posting.
                if(!mCommentEditText.getText().toString().trim().isEmpty())
                {
                    if(!Utils.isNetworkAvailable ( getContext() ))
                    {
                        Toast.makeText (
                                getContext(),
                                mContext.getResources ().getString (R.string.network_error),
                                Toast.LENGTH_LONG )
                                .show();
                        mCommentEditText.setEnabled(true);
                        mSendButton.setEnabled (true);
                    }
                    else
                    {
                        // This dialog is not dismissed by the success callback. The reload sees it
                        // already showing, skips opening another, and closes it when the load
                        // finishes.
                        Utils.showProgressDialog(
                                getContext(),
                                false,
                                mContext.getResources ().getString (R.string.posting_comment));
                        PostCommentRequest postCommentRequest = createPostCommentRequest();
                        PostCommentServiceProxy postCommentServiceProxy = new PostCommentServiceProxy( getActivity(), new PostCommentResponseListener() {
                            @Override public void postCommentResponseSuccess(Object response) {
                                // The list is reloaded from the server instead of the new comment
                                // being added locally, so the display matches the server.
                                invokeLoadCommentRequest();
                                mCommentEditText.setEnabled(true);
                                mSendButton.setEnabled(true);
                                mCommentEditText.setText( "" );
                                mCommentSuccessFlag = true;
                                // Only successful posts raise the count that onStop compares.
                                mCommentCount++;

                            }

                            @Override public void postCommentResponseFailure(String errorMessage)
                            {
                                // On failure the count stays the same and the typed text is kept
                                // so the user can try again.
                                Utils.dismissProgressDialog();
                                Utils.showAlertDialog(
                                        getActivity(),
                                        mContext.getResources ().getString (R.string.error),
                                        errorMessage
                                );
                                mCommentSuccessFlag = false;
                                mCommentEditText.setEnabled(true);
                                mSendButton.setEnabled(true);

                            }
                        } );
                        postCommentServiceProxy.postComment(postCommentRequest);
                    }
                }
                else
                {
                    // The alert uses an empty title with the hint string as its message.
                    Utils.showAlertDialog(
                            getActivity(),
                            "",
                            mContext.getResources().getString(R.string.comment_hint)
                    );
                    mSendButton.setEnabled(true);
                }
            }
        });

        mBackTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // Pops the back stack synchronously, which takes this fragment off screen and so
                // leads to its onStop.
                getActivity ().getSupportFragmentManager ().popBackStackImmediate ();
            }
        });

    }

    /**
     * Decodes an image file scaled toward the requested size in two passes: the first reads only
     * the dimensions, then Utils.calculateInSampleSize picks the sample size, and the second
     * decodes the pixels. It returns null if decoding runs out of memory.
     */
    public static Bitmap scaleBitmap(String bitmapPath, int requiredWidth, int requiredHeight)
    {

        try
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // A bounds-only decode fills in outWidth and outHeight without allocating the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile (bitmapPath, options);

            // Calculate inSampleSize
            options.inSampleSize = Utils.calculateInSampleSize (options, requiredWidth, requiredHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // This pass must clear inJustDecodeBounds, or it would return no bitmap.
            return BitmapFactory.decodeFile (bitmapPath, options);
        }
        catch (OutOfMemoryError e)
        {
            AppLogger.e ("Out Of Memmory",e.toString ());
            // Only OutOfMemoryError is caught. It is logged, and the caller receives null.
            return null;
        }

    }

    /**
     * Create the post comment request to
     * make the post comment request to
     * server, on create comment request
     * @return PostCommentRequest object.
     */
    private PostCommentRequest createPostCommentRequest()
    {
        PostCommentRequest postCommentRequest = new PostCommentRequest();
        // Uses the same installation key, app key, school id and message id as the load request,
        // under the post API name.
        postCommentRequest.setApi_name("postNbComments");
        postCommentRequest.setInst_key (TelraTroSchoolPreferences.getInstallationKey ());
        postCommentRequest.setApp_key("ASRV001");
        postCommentRequest.setSch_id(activity.schoolId);
        // The text is sent exactly as typed, untrimmed, even though the empty check used the
        // trimmed text.
        postCommentRequest.setCom_cont(mCommentEditText.getText().toString());
        postCommentRequest.setMsg_id (mMessage.getMsgId ());

        return postCommentRequest;
    }

    /**
     * Set up comment closed listener
     * on fragment activity.
     */
    private void setUpCommentClosedListener()
    {
        // When the host does not implement the interface, the field stays null, while onStop still
        // calls it.
        if( getActivity() instanceof OnFragmentClosedListener )
            mCommentClosedListener = (OnFragmentClosedListener) getActivity();
    }
}
