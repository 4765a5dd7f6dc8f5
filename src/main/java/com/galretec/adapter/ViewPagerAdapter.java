/*
 * Serves the four student profile pages to a ViewPager, one fragment per position, each built by
 * its class's newInstance with the stored context.
 */
package com.galretec.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galretec.fragments.StudentDetailsPageFourFragment;
import com.galretec.fragments.StudentDetailsPageOneFragment;
import com.galretec.fragments.StudentDetailsPageThreeFragment;
import com.galretec.fragments.StudentDetailsPageTwoFragment;

/**
 * The four student profile pages of the classroom screen, one per indicator dot.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return StudentDetailsPageOneFragment.newInstance(context);
            case 1:
                return StudentDetailsPageTwoFragment.newInstance(context);
            case 2:
                return StudentDetailsPageThreeFragment.newInstance(context);
            // Position 3 and any other value give page four; getCount keeps positions to 0 to 3.
            default:
                return StudentDetailsPageFourFragment.newInstance(context);
        }
    }

    @Override
    public int getCount() {
        // Fixed page count matching the four cases in getItem.
        return 4;
    }
}
