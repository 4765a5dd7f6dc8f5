package com.galretec.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The content screen's image pager: the same pager as NoticeboardImageViewPager.
 */
public class ContentImageViewPager extends NoticeboardImageViewPager {

    /**
     * Both constructors are needed: code uses the first, layout inflation the second.
     */
    public ContentImageViewPager(Context context) {
        super(context);
    }

    public ContentImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
