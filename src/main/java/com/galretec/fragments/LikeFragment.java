/*
 * Shows who liked a noticeboard message, fetched over the network with GetLikeServiceProxy.
 * getInstance puts the message in the arguments and onCreate reads it back. onViewCreated finds
 * the views, shows an empty list and title, then sends the request; its callbacks replace
 * mLikedUserArrayList, rebuild the adapter and update the "N like(s)" title. Pull-to-refresh sends
 * the same request again, and a scroll listener allows pulling only when the list is at its top.
 * mMessage must be set before any request, because createGetLikeRequest reads its message id.
 */
package com.galretec.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.NoticeboardActivity;
import com.galretec.adapter.LikedUserAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.GetLikeRequestNotice.GetLikeRequest;
import com.galretec.model.GetLikeRequestNotice.GetLikeResponse;
import com.galretec.model.GetLikeRequestNotice.GetLikeResponseListener;
import com.galretec.model.GetLikeRequestNotice.GetLikeServiceProxy;
import com.galretec.model.LikeListData;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;

/**
 * Like Users List fragment
 *
 */
public class LikeFragment extends Fragment {

    /****
     * Constants
     ****/
    public static final String MESSAGE = "message";

    /**
     * **********************************************
     * Members
     * ***********************************************
     */
    // Views
    private TextView mTitleTextView, mBackTextView;

    /**
     * Whether it is refreshing decides if invokeRequest shows the blocking progress dialog.
     */
    private SwipeRefreshLayout mSwipeToRefreshLayout;

    private RecyclerView mLikedUserListRecyclerView;

    /**
     * Its text switches between the no-likes and network-error strings, depending on the last
     * request attempt.
     */
    private TextView mEmptyTextView;

    // Preference Members
    private SharedPreferences.Editor mSharedPreferencesEditor;

    // Context
    private Context mContext;

    //Account tokens
    private String mAccToken;
    private String mInstKey;


    // Activity
    private NoticeboardActivity activity;

    //Params
    private NoticeBoardMessageList mMessage;


    // Data Source
    private ArrayList<LikeListData> mLikedUserArrayList = new ArrayList<LikeListData>();
    private ArrayList<NoticeBoardMessageList> mMessages;

    /**
     * Generates new instance and passes parameter to fragment
     *
     * @param message parameter to be passed
     * @return Newly Instance of Fragment
     */
    public static LikeFragment getInstance(NoticeBoardMessageList message) {
        // Arguments survive when the fragment is re-created, so the message travels through them
        // rather than through a field.
        LikeFragment likeFragment = new LikeFragment();
        // Pass on parameter to Fragment
        Bundle args = new Bundle();
        args.putParcelable(MESSAGE, message);
        likeFragment.setArguments(args);
        return likeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resource lookups and for the back button's cast to Activity.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through getInstance; the
        // message read below is later needed by createGetLikeRequest.
        super.onCreate(savedInstanceState);

        // Get Parameter sent from parent activity
        mMessage = getArguments().getParcelable(MESSAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any other host leaves activity null.
        if (getActivity() instanceof NoticeboardActivity)
            activity = (NoticeboardActivity) getActivity();

        return inflater.inflate(R.layout.fragment_like, container, false);

    }

    /*****
     * UI
     *****/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound first because every later step uses them. invokeRequest comes after
        // setUpRecyclerView, so the empty adapter and empty text are in place while loading.
        initViews(view);
        intiSharedPreference();
        setUpRecyclerView();
        setUpTitle();
        invokeRequest();
        setOnClickListeners();
        setOnSwipeListener();
        setOnScrollListener();
    }

    /**
     * Sets up Recycler View
     * Creates new adapter for Liked User List Recycler View
     */
    private void setUpRecyclerView() {
        // Makes sure the list is non-null, so the adapter and the size check below always have
        // data.
        if (mLikedUserArrayList == null) {
            mLikedUserArrayList = new ArrayList<LikeListData>();
        }
        // Skipped when the fragment has no context, such as when a response arrives after detach.
        if (getContext() != null) {
            LikedUserAdapter adapter = new LikedUserAdapter(getActivity(), mLikedUserArrayList);
            mLikedUserListRecyclerView.setAdapter(adapter);
            mLikedUserListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // A non-empty list shows the recycler and hides the empty text. An empty list shows
            // the empty text but leaves the recycler's visibility as it was.
            if (mLikedUserArrayList.size() != 0) {
                mLikedUserListRecyclerView.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Retrieves the Editor associated with Shared 'parent_app' Preference
     */
    private void intiSharedPreference() {
        // Opens the private "parent_app" preferences and keeps an editor for them.
        SharedPreferences pref = getContext().getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mSharedPreferencesEditor = pref.edit();
    }

    /**
     * Initialize all the Views
     */
    private void initViews(View view) {
        mTitleTextView = view.findViewById(R.id.titleLayout_main_TextView);
        mBackTextView = view.findViewById(R.id.titleLayout_left_TextView);
        mLikedUserListRecyclerView = view.findViewById(R.id.frag_like_LikedUserList_RecyclerView);
        mEmptyTextView = view.findViewById(R.id.frag_like_EmptyView_TextView);
        mSwipeToRefreshLayout = view.findViewById(R.id.frag_like_Refresh_SwipeToRefresh);
    }

    /**
     * Initializes the title with the number of likes and the back button
     */
    private void setUpTitle() {
        // Starts from the current list size, which is 0 on first creation, so the title first
        // reads "0" followed by the singular string.
        setUpTitleTextView(mLikedUserArrayList.size());
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_selector, 0, 0, 0);
        mBackTextView.setCompoundDrawablePadding(Utils.dpToPixels(8, mContext.getResources()));
    }

    /**
     * Set text of title
     *
     * @param num_likes number of likes shown in the title
     */
    private void setUpTitleTextView(int num_likes) {
        // 0 and 1 use R.string.like and anything else uses R.string.likes; for example, 1 gives "1
        // " plus like and 3 gives "3 " plus likes.
        if (num_likes == 1 || num_likes == 0) {
            mTitleTextView.setText(String.format("%d %s", num_likes, getContext().getString(R.string.like)));
        } else {
            mTitleTextView.setText(String.format("%d %s", num_likes, getContext().getString(R.string.likes)));
        }
    }

    /***
     * Networking
     */
    /**
     * Requests the list of users who liked the notice
     */
    private void invokeRequest() {
        // When offline, no request is made: the refresh spinner stops, and both the empty text and
        // a toast show the network error.
        if (Utils.isNetworkAvailable(getContext())) {
            // Set first, so an empty result reads as no likes rather than a leftover network
            // error.
            mEmptyTextView.setText(mContext.getResources().getString(R.string.no_likes));
            GetLikeRequest getLikeRequest = createGetLikeRequest();
            // During pull-to-refresh the swipe spinner already shows loading, so the progress
            // dialog appears only for other calls.
            if (!mSwipeToRefreshLayout.isRefreshing()) {
                Utils.showProgressDialog(getContext(), false, mContext.getResources().getString(R.string.loading_likes));
            }
            new GetLikeServiceProxy(getActivity(), new GetLikeResponseListener() {

                @Override
                public void onGetLikeResponseSuccess(GetLikeResponse getLikeResponse) {
                    // A fresh list is made before parsing. If any level of the response is null,
                    // only a log line is written and the adapter keeps its previous list.
                    mLikedUserArrayList = new ArrayList<LikeListData>();
                    mSwipeToRefreshLayout.setRefreshing(false);
                    if (getLikeResponse != null) {
                        if (getLikeResponse.getRes_data() != null) {
                            if (getLikeResponse.getRes_data().getLike_list() != null) {
                                if(mLikedUserArrayList.size() != 0) mLikedUserArrayList.clear();
                                // The response's list object becomes the data source, and
                                // setUpRecyclerView builds a new adapter over it.
                                mLikedUserArrayList = getLikeResponse.getRes_data().getLike_list();
                                setUpRecyclerView();
                                if (getContext() != null) {
                                    setUpTitleTextView(mLikedUserArrayList.size());
                                }
                            } else {
                                AppLogger.e(getClass().getName(), "Like List empty");
                            }
                        } else {
                            AppLogger.e(getClass().getName(), "Response data empty");

                        }
                    } else {
                        AppLogger.e(getClass().getName(), "Response empty");
                    }
                    // Dismissed on every success path, including the null branches.
                    Utils.dismissProgressDialog();
                }

                @Override
                public void onGetLikeResponseFailure(String errorMsg) {
                    // On failure the screen shows an empty list and an error alert carrying the
                    // message from the proxy.
                    mLikedUserArrayList = new ArrayList<LikeListData>();
                    setUpRecyclerView();
                    mSwipeToRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(),
                            mContext.getResources().getString(R.string.error),
                            errorMsg);
                }
            }).getLike(getLikeRequest);
        } else {
            mSwipeToRefreshLayout.setRefreshing(false);
            mEmptyTextView.setText(mContext.getResources().getString(R.string.network_error));
            Toast.makeText(getContext(), mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates object of GetLikeRequest
     *
     * @return Object of GetLikeRequest
     */
    private GetLikeRequest createGetLikeRequest() {
        // Fixed API name and app key, plus the stored installation key.
        GetLikeRequest getLikeRequest = new GetLikeRequest();
        getLikeRequest.setApi_name("loadNblikeList");
        getLikeRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        getLikeRequest.setApp_key("YOUR_APP_KEY");
        // With no school id at hand (another host, or a null id) an empty string is sent.
        if (activity == null || activity.schoolId == null){
            getLikeRequest.setSch_id("");
        }else {
            getLikeRequest.setSch_id(activity.schoolId);
        }
        // Names the notice whose likes are requested; mMessage comes from the arguments read in
        // onCreate.
        getLikeRequest.setMsg_id(mMessage.getMsgId());

        return getLikeRequest;
    }

    /**
     * ***********************************************************************************************************************
     * Listeners
     * ************************************************************************************************************************
     */
    /**
     * Sets On Click Listeners for Back button
     */
    private void setOnClickListeners() {
        // Back Button Click Listener
        mBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity context can handle the back press; with any other context the
                // tap does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).onBackPressed();
                }
            }
        });
    }


    /**
     * Set up On Refresh Listener of Swipe to Refresh Layout
     */
    private void setOnSwipeListener() {
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull runs the full request again and replaces the list when it succeeds.
                invokeRequest();
            }
        });
    }

    /**
     * Sets up Scroll Listener for Recycler View
     * Prevents Recycler View from overlapping with Swipe to Refresh Layout
     */
    private void setOnScrollListener() {
        mLikedUserListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stays 0 when the list has no children, so an empty list leaves refreshing
                // enabled.
                int topRowVerticalPosition = 0;
                if (mLikedUserListRecyclerView != null && mLikedUserListRecyclerView.getChildCount() != 0) {
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                }
                // Refresh is allowed only when the top of the first attached row is at or below
                // the top of the list. Once scrolled down, for example to a top of -40, it is
                // disabled, so a downward drag scrolls the list instead of refreshing. This is
                // checked only when the scroll state changes.
                mSwipeToRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
