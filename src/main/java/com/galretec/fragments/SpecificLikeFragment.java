/*
 * Shows the users who liked one notice board message in a pull-to-refresh list, and writes the
 * like count into a title view owned by SpecificNoticeBoardActivity. getInstance puts the message
 * into the fragment's arguments, and onCreate reads it back. onViewCreated then finds the views,
 * shows the current list and title, and sends a like-list request. The network callback replaces
 * mLikedUserArrayList and rebuilds the adapter and title. The swipe listener repeats the same
 * request, and the scroll listener lets a refresh start only when the list is at its top.
 */
package com.galretec.fragments;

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
import com.galretec.activities.SpecificNoticeBoardActivity;
import com.galretec.adapter.LikedUserAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.model.GetLikeRequestNotice.GetLikeRequest;
import com.galretec.model.GetLikeRequestNotice.GetLikeResponse;
import com.galretec.model.GetLikeRequestNotice.GetLikeResponseListener;
import com.galretec.model.GetLikeRequestNotice.GetLikeServiceProxy;
import com.galretec.model.LikeListData;
import com.galretec.model.noticeboard.MessageList;
import com.galretec.model.noticeboard.NoticeBoardMessageList;
import com.galretec.utils.AppLogger;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class SpecificLikeFragment extends Fragment {

    /**
     * Bundle key that getInstance writes the message under and onCreate reads it back from.
     */
    public static final String MESSAGE = "message";
    /**
     * Each response replaces this list with a new object, so the adapter built on the old
     * reference has to be rebuilt, which setUpRecyclerView does.
     */
    public ArrayList<LikeListData> mLikedUserArrayList = new ArrayList<>();
    public TextView mTitleTextViewLikes;
    private Context mContext;
    private NoticeBoardMessageList mMessage;
    private RecyclerView mLikedUserListRecyclerView;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private TextView mBackTextView;
    private TextView mEmptyTextView;
    private ArrayList<MessageList> mMessages;
    private SharedPreferences.Editor mSharedPreferencesEditor;
    private String mAccToken;
    private String mInstKey;
    /**
     * Set only when the host is a SpecificNoticeBoardActivity; createGetLikeRequest reads its
     * school id, so it must be set before a request is built.
     */
    private SpecificNoticeBoardActivity activity;

    public SpecificLikeFragment() {
    }

    /**
     * Puts the message into the arguments bundle, so it is readable from onCreate onward and kept
     * when the fragment is recreated.
     */
    public static SpecificLikeFragment getInstance(NoticeBoardMessageList message) {
        SpecificLikeFragment fragment = new SpecificLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the message back; without the arguments set by getInstance, getArguments() returns
        // null and this line throws.
        mMessage = getArguments().getParcelable(MESSAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof SpecificNoticeBoardActivity) {
            activity = (SpecificNoticeBoardActivity) getActivity();
        }
        return inflater.inflate(R.layout.specificfragment_like, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views are found before the list, title and listeners use them, and the
        // request runs only after the list and title are drawn.
        initViews(view);
        intiSharedPreference();
        setUpRecyclerView();
        // Runs before any response arrives, so the title first shows the size of the current list,
        // usually 0.
        setUpTitle();
        invokeRequest();
        setOnClickListeners();
        setOnSwipeListener();
        setOnScrollListener();
    }

    /**
     * Builds a new LikedUserAdapter on the current list reference on every call, which is how a
     * replaced list reaches the screen; nothing happens while getContext() is null.
     */
    private void setUpRecyclerView() {
        if (mLikedUserArrayList == null) {
            mLikedUserArrayList = new ArrayList<>();
        }

        if (getContext() != null) {
            LikedUserAdapter likedUserAdapter = new LikedUserAdapter(getActivity(), mLikedUserArrayList);
            mLikedUserListRecyclerView.setAdapter(likedUserAdapter);
            mLikedUserListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // An empty list shows the empty view but leaves the RecyclerView's visibility
            // unchanged.
            if (mLikedUserArrayList.size() != 0) {
                mLikedUserListRecyclerView.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void intiSharedPreference() {
        // Opens the "parent_app" preferences file and keeps only its editor; getContext() is
        // non-null here because this runs from onViewCreated.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("parent_app", Context.MODE_PRIVATE);
        mSharedPreferencesEditor = sharedPreferences.edit();

    }

    private void setOnClickListeners() {
    }

    private void initViews(View view) {
        mLikedUserListRecyclerView = (RecyclerView) view.findViewById(R.id.frag_like_LikedUserList_RecyclerView);
        mEmptyTextView = (TextView) view.findViewById(R.id.frag_like_EmptyView_TextView);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frag_like_Refresh_SwipeToRefresh);
    }

    public void setUpTitle() {
        setUpTitleTextView(mLikedUserArrayList.size());
    }

    /**
     * Writes the count and a label into the activity's static toolbar text view: the like string
     * for 0 or 1, the likes string otherwise. For example, 1 gives "1 " plus the like string and 3
     * gives "3 " plus the likes string.
     */
    private void setUpTitleTextView(int size) {
        if (size == 1 || size == 0) {
            SpecificNoticeBoardActivity.mMessagesListtoolbarlike.setText(String.format("%d %s", size, getContext().getString(R.string.like)));
        } else {
            SpecificNoticeBoardActivity.mMessagesListtoolbarlike.setText(String.format("%d %s", size, getContext().getString
                    (R.string.likes)));
        }
    }

    /**
     * With a network, sends the like-list request; without one, it stops any refresh, puts the
     * network error text into the empty view and also shows it as a toast.
     */
    private void invokeRequest() {
        if (Utils.isNetworkAvailable(getContext())) {
            // Set before the request, so an empty result shows the no-likes text.
            mEmptyTextView.setText(mContext.getResources().getString(R.string.no_likes));
            final GetLikeRequest request = createGetLikeRequest();
            // A swipe already shows the refresh spinner, so the blocking dialog appears only when
            // no refresh is running.
            if (!mSwipeToRefreshLayout.isRefreshing()) {
                Utils.showProgressDialog(getContext(),
                        false,
                        mContext.getResources().getString(R.string.loading_likes));
            }
            new GetLikeServiceProxy(getActivity(), new GetLikeResponseListener() {
                @Override
                public void onGetLikeResponseSuccess(GetLikeResponse getLikeResponse) {
                    // Every success first resets the list. If the body, its data or like_list is
                    // null, only a log line is written, and the adapter keeps showing the list it
                    // was built on.
                    mLikedUserArrayList = new ArrayList<LikeListData>();
                    mSwipeToRefreshLayout.setRefreshing(false);
                    if (getLikeResponse != null) {
                        if (getLikeResponse.getRes_data() != null) {
                            if (getLikeResponse.getRes_data().getLike_list() != null) {
                                if (mLikedUserArrayList.size() != 0) {
                                    mLikedUserArrayList.clear();
                                }
                                // Uses the response's list object as the new backing list, then
                                // rebuilds the adapter on it.
                                mLikedUserArrayList = getLikeResponse.getRes_data().getLike_list();
                                setUpRecyclerView();
                                // Guards the title update, which needs getContext() to load the
                                // string resources.
                                if (getContext() != null) {
                                    setUpTitleTextView(mLikedUserArrayList.size());
                                }
                            } else AppLogger.e(getClass().getName(), "Like List empty");
                        } else AppLogger.e(getClass().getName(), "Response data empty");
                    } else AppLogger.e(getClass().getName(), "Response empty");
                    // Runs on every success path, including the three logged null cases.
                    Utils.dismissProgressDialog();
                }

                @Override
                public void onGetLikeResponseFailure(String error) {
                    // On failure the list is emptied and redrawn so the empty view shows, and the
                    // error string goes into an alert.
                    mLikedUserArrayList = new ArrayList<LikeListData>();
                    setUpRecyclerView();
                    mSwipeToRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(),
                            mContext.getResources().getString(R.string.error),
                            error);
                }
            }).getLike(request);
        } else {
            mSwipeToRefreshLayout.setRefreshing(false);
            mEmptyTextView.setText(mContext.getResources().getString(R.string.network_error));
            Toast.makeText(getContext(), mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Combines fixed API-name and app-key literals with the installation key from preferences, the
     * host activity's school id and the message id.
     */
    private GetLikeRequest createGetLikeRequest() {
        GetLikeRequest getLikeRequest = new GetLikeRequest();
        getLikeRequest.setApi_name("loadNblikeList");
        getLikeRequest.setInst_key(TelraTroSchoolPreferences.getInstallationKey());
        getLikeRequest.setApp_key("ASRV001");
        getLikeRequest.setSch_id(activity.schoolId);
        getLikeRequest.setMsg_id(mMessage.getMsgId());
        return getLikeRequest;
    }

    private void setOnSwipeListener() {
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reruns the same request; the spinner it starts is cleared in either
                // callback or in the offline branch.
                SpecificLikeFragment.this.invokeRequest();
            }
        });
    }

    private void setOnScrollListener() {
        // Pull-to-refresh is only enabled while the list is scrolled to its top
        mLikedUserListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reads the top edge of the first attached child, counting an empty or missing
                // list as 0. A top of 0 means the first row is flush and refresh is enabled; a top
                // of -40 means it is scrolled up and refresh is disabled.
                int topRowVerticalPosition = (mLikedUserListRecyclerView == null
                        || mLikedUserListRecyclerView.getChildCount() == 0) ? 0 :
                        recyclerView.getChildAt(0).getTop();
                mSwipeToRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

}
