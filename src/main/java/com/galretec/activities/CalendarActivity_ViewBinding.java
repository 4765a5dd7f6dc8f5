/*
 * Looks up the required back-arrow ImageView and assigns it to
 * CalendarActivity.messageBackArrowBtn; unbind nulls it. The one-argument constructor searches
 * from the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of CalendarActivity and clears them on unbind.
 */
public class CalendarActivity_ViewBinding implements Unbinder {
    private CalendarActivity target;

    public CalendarActivity_ViewBinding(CalendarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        CalendarActivity target = this.target;
        // Only one unbind is allowed: target is nulled below, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageBackArrowBtn = null;
    }
}
