/*
 * Fragment shown inside LiveteachingActivity that lists TabListContent items in a RecyclerView
 * with pull-to-refresh. onCreateView inflates the layout, sets the context and preferences, binds
 * the views and builds an initially empty adapter. It then asks a TrendingFragmentHelper for the
 * list, using the activity's schoolId, tabFlag and tabId. New data arrives through updateListData,
 * which rebuilds the adapter, and a swipe refresh repeats the request.
 */
package com.galretec.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.adapter.LiveTeachingAdapter;
import com.galretec.helpers.TrendingFragmentHelper;
import com.galretec.model.liveteaching.TabListContent;
import com.galretec.utils.SmoothScrollLayoutManager;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class TrendingFragment extends Fragment {

	protected ArrayList<TabListContent> mMessages;
	protected LiveTeachingAdapter mAdapter;
	public SwipeRefreshLayout mSwipeLayout;
	protected RecyclerView mRecyclerView;
	protected TextView mErrorTextView;
	protected ImageView mMenuImageView;
	protected String mSeqCode;
	public TrendingFragmentHelper trendingFragmentHelper;
	public Context mContext;
	public SharedPreferences mSharedPreferences;
	/**
	 * tabFlag defaults to T and is passed to both the helper request and the adapter; tabId stays
	 * null unless it is set from outside.
	 */
	public String tabId, tabFlag = "T";
	private EditText searchET;
	private LiveteachingActivity activity;

	public static Fragment newInstance(Context context) {
		return new TrendingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater mLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// Any other host leaves activity null, and setUpRecyclerView then fails when it reads
		// activity.schoolId.
		if (getActivity() instanceof LiveteachingActivity) {
			activity = ((LiveteachingActivity) getActivity());
		}
		final View mRootView = mLayoutInflater.inflate(R.layout.fragment_trending, container, false);
		// init must run first, because initSharedPref uses the mContext it sets.
		init();
		initSharedPref();
		initViews(mRootView);
		// Runs before the request in setUpViews, so the view starts with an empty list and the
		// error text visible.
		setUpRecyclerView();
		setUpViews();
		setUpSwipeLayout();
		return mRootView;
	}

	private void setUpViews() {

		// A new helper is created on each call, each swipe refresh included.
		trendingFragmentHelper = new TrendingFragmentHelper(activity, TrendingFragment.this);
		Utils.showProgressDialog(activity, false, getResources().getString(R.string.loading_message));
		trendingFragmentHelper.requestTrendListData(activity.schoolId, tabFlag, tabId);

	}

	protected void init() {
		this.mContext = getActivity();
		this.mSeqCode = "0";
	}

	protected void initSharedPref() {
		// Mode 0 is Context.MODE_PRIVATE.
		mSharedPreferences = mContext.getSharedPreferences("parent_app", 0);
	}

	protected void initViews(View mRootView) {
		mSwipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.fragNb_SwipeRefreshLayout);
		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragNb_RecyclerView);
		mErrorTextView = (TextView) mRootView.findViewById(R.id.fragNb_errorTextView);

	}

	private void setEmptyView(boolean showErrorMsg) {
		if (showErrorMsg) {
			mErrorTextView.setVisibility(View.VISIBLE);
		} else {
			mErrorTextView.setVisibility(View.GONE);
		}
	}

	public void setUpRecyclerView() {
		// A null list is replaced by an empty one, so the adapter never receives null.
		if (mMessages == null) {
			mMessages = new ArrayList<>();
		}
		if (mMessages.size() > 0) {
			setEmptyView(false);
		} else {
			setEmptyView(true);
		}

		// The adapter is rebuilt on every update instead of being notified of changes.
		mAdapter = new LiveTeachingAdapter(mContext, mMessages, activity.schoolId, activity, tabFlag);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(mContext));

		if (mMessages != null && mMessages.size() > 0) {
			mErrorTextView.setVisibility(View.GONE);
		} else {
			mErrorTextView.setVisibility(View.VISIBLE);
		}
	}

	public void updateListData(ArrayList<TabListContent> result) {
		this.mMessages = result;
		setUpRecyclerView();
	}

	private void setUpSwipeLayout() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Uses the top of the first visible child: a value of 0 or more means the list is
				// at its top, and a list with no children also counts as at the top.
				int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView
					.getChildAt(0).getTop();
				// With a top of -40 the swipe is disabled, so pulling down scrolls the list
				// instead of starting a refresh.
				mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				setUpViews();
			}
		});
	}
}
