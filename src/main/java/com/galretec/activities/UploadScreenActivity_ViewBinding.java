/*
 * Binds the back arrow button of UploadScreenActivity by id when constructed, and sets the field
 * back to null on unbind. A second unbind throws IllegalStateException because the target is
 * already cleared.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class UploadScreenActivity_ViewBinding implements Unbinder {

    private UploadScreenActivity target;

    @UiThread
    public UploadScreenActivity_ViewBinding(UploadScreenActivity target) {
        // Uses the window decor view as the root for the id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadScreenActivity_ViewBinding(UploadScreenActivity target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
    }

    @Override
    public void unbind() {
        UploadScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.messageBackArrowBtn = null;

    }
}
