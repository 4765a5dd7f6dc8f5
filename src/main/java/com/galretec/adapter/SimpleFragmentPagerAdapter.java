/*
 * Supplies three fixed tabs to a ViewPager. Positions 0, 1 and 2 create the trending, recent and
 * popular fragments and take their titles from string resources. getCount keeps the pager within
 * those three positions.
 */
package com.galretec.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telratro.srvschool.R;
import com.galretec.activities.LiveteachingActivity;
import com.galretec.fragments.PopularFragment;
import com.galretec.fragments.RecentFragment;
import com.galretec.fragments.TrendingFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    public String schoolId, tabFlag;
    public LiveteachingActivity activity1;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, LiveteachingActivity activity1) {
        super(fm);
        mContext = context;
        this.activity1 = activity1;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0–2 falls through and returns this empty Fragment.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                // Each call builds a new instance; FragmentPagerAdapter calls getItem only when
                // its FragmentManager does not already hold a fragment for that position.
                fragment = TrendingFragment.newInstance(mContext);
                break;
            case 1:
                fragment = RecentFragment.newInstance(mContext);
                break;
            case 2:
                fragment = PopularFragment.newInstance(mContext);
                break;
        }
        return fragment;
    }

    // This determines the title for each tab

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        switch (position) {
            case 0:
                return mContext.getString(R.string.Trending);
            case 1:
                return mContext.getString(R.string.Recent);
            case 2:
                return mContext.getString(R.string.Popular);
            default:
                // Positions beyond the three tabs get no title.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 3;
    }
}
