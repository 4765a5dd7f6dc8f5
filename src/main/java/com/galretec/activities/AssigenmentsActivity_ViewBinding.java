/*
 * Looks up the required back-arrow ImageView in the activity's view tree and assigns it to
 * AssigenmentsActivity.messageBackArrowBtn; unbind nulls that field again. The one-argument
 * constructor searches from the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of AssigenmentsActivity and clears them on unbind.
 */
public class AssigenmentsActivity_ViewBinding implements Unbinder {
    private AssigenmentsActivity target;

    public AssigenmentsActivity_ViewBinding(AssigenmentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AssigenmentsActivity_ViewBinding(AssigenmentsActivity target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        AssigenmentsActivity target = this.target;
        // unbind works once: target is cleared below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageBackArrowBtn = null;
    }
}
