/*
 * Shows one live-teaching tab, flagged "R", in a RecyclerView with pull-to-refresh inside a
 * LiveteachingActivity. onCreateView runs a fixed order of steps. It captures the host, sets the
 * context and preferences, finds the views, binds an empty list with its empty message, then
 * requests data through a RecentFragmentHelper that is given this fragment. New items come in
 * through updateListData, which rebuilds the adapter. A scroll listener permits the swipe gesture
 * only while the list is at its top, and each refresh sends the request again.
 */
package com.galretec.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.adapter.LiveTeachingAdapter;
import com.galretec.helpers.RecentFragmentHelper;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class RecentFragment extends Fragment {
    public SwipeRefreshLayout mSwipeLayout;
    public RecentFragmentHelper recentFragmentHelper;
    public Context mContext;
    public SharedPreferences mSharedPreferences;
    protected ImageView mMenuImageView;
    protected RecyclerView mRecyclerView;
    protected LiveTeachingAdapter mAdapter;
    protected ArrayList<TabListContent> mMessages;
    protected TextView mErrorTextView;
    protected String mSeqCode;
    public String tabId;
    public String tabFlag = "R";

    private LiveteachingActivity activity;

    /**
     * Returns a new fragment with tabFlag "R" and every other field at its default.
     */
    public static Fragment newInstance(Context context) {
        RecentFragment scheduleFragment = new RecentFragment();
        return scheduleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // activity is left null for any other host type, yet setUpRecyclerView and setUpViews read
        // activity.schoolId, so the host has to be a LiveteachingActivity.
        if(getActivity() instanceof LiveteachingActivity) {
            activity = (LiveteachingActivity) getActivity();
        }
        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        init();
        initSharedPref();
        initViews(rootView);
        // The empty list and its error text are bound before setUpViews sends the request.
        setUpRecyclerView();
        setUpViews();
        setUpSwipeLayout();

        return rootView;
    }

    /***
     * Creates the helper and requests the recent list.
     */
    private void setUpViews(){
        // Every call, including each pull-to-refresh, creates a fresh helper that receives both
        // the host and this fragment.
        recentFragmentHelper = new RecentFragmentHelper(activity,this);

        Utils.showProgressDialog(activity,false,getResources().getString(R.string.loading_message));
        recentFragmentHelper.requestRecentListData(activity.schoolId,tabFlag,tabFlag);
    }

    /**
     * Must run before initSharedPref and setUpRecyclerView, since both depend on mContext.
     */
    protected void init() {
        mContext = getActivity();
        mSeqCode = "0";
    }

    protected void initSharedPref() {
        mSharedPreferences = mContext.getSharedPreferences("parent_app", Context.MODE_PRIVATE);
    }

    protected void initViews(View rootView) {

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragNb_SwipeRefreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragNb_RecyclerView);
        mErrorTextView = (TextView) rootView.findViewById(R.id.fragNb_errorTextView);

    }

    private void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mErrorTextView.setVisibility(View.GONE);
        }
    }

    public void setUpRecyclerView() {

        // A null list, as before any data arrives, is swapped for an empty one, so the size checks
        // and the adapter always get a list.
        if(mMessages == null){
            mMessages = new ArrayList<TabListContent>();
        }
        if(mMessages.size() > 0){
            setEmptyView(false);
        }else{
            setEmptyView(true);
        }

        // A new adapter and layout manager are created over the current list on each call rather
        // than updating the existing adapter.
        mAdapter = new LiveTeachingAdapter(mContext,mMessages,activity.schoolId,activity,tabFlag);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(mContext));

        if (mMessages.size() > 0) {
            mErrorTextView.setVisibility(View.GONE);
        } else{
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is stored by reference and the full RecyclerView setup runs again. A null argument
     * ends up as an empty list with the error text visible.
     */
    public void updateListData(ArrayList<TabListContent> messages){
        mMessages = messages;
        setUpRecyclerView();
    }
    private void setUpSwipeLayout() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top edge of the first attached child, or 0 with no children. For
                // example, a top of -25 mid-scroll disables the swipe layout, and 0 at rest
                // re-enables it, so pull-to-refresh begins only at the top.
                int firstVisibleItem = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItem = recyclerView.getChildAt(0).getTop();
                }
                mSwipeLayout.setEnabled(firstVisibleItem >= 0);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);



            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refreshing reruns setUpViews, so the progress dialog appears and a new helper
                // repeats the request.
                setUpViews();

            }
        });
    }


}
