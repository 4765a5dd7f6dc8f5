// Stand-in for daimajia's SwipeLayout (not served by any registry): a plain FrameLayout; the code only
// inflates it and keeps it, so no swipe is handled.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
