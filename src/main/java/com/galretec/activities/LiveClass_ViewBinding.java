/*
 * Looks up the required back-arrow ImageView and assigns it to LiveClass.messageBackArrowBtn;
 * unbind nulls it. The one-argument constructor searches from the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of LiveClass and clears them on unbind.
 */
public class LiveClass_ViewBinding implements Unbinder {
    private LiveClass target;

    public LiveClass_ViewBinding(LiveClass target) {
        this(target, target.getWindow().getDecorView());
    }

    public LiveClass_ViewBinding(LiveClass target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveClass target = this.target;
        // Only the first unbind succeeds; target is nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageBackArrowBtn = null;
    }
}
