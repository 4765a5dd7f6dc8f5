/*
 * Binds the activity's back-arrow and add-feedback ImageView fields to their views by id, failing
 * with the field name if a view is missing, and clears both fields on unbind. The one-argument
 * constructor searches the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class FeedBackListActivity_ViewBinding implements Unbinder {
    private FeedBackListActivity target;

    public FeedBackListActivity_ViewBinding(FeedBackListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackListActivity_ViewBinding(FeedBackListActivity target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
        target.addFeedBack_btn = Utils.findRequiredViewAsType(source, R.id.addFeedBack_btn, "field 'addFeedBack_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeedBackListActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageBackArrowBtn = null;
        target.addFeedBack_btn = null;
    }
}
