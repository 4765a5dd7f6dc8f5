package com.galretec.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lounge screen's image pager: the same pager as NoticeboardImageViewPager.
 */
public class LoungeImageViewPager extends NoticeboardImageViewPager {

    /**
     * Layout inflation calls the two-argument constructor, so both must stay.
     */
    public LoungeImageViewPager(Context context) {
        super(context);
    }

    public LoungeImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
