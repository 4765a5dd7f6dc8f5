/*
 * Looks up the back arrow and two spinners of ClassDiary and assigns them to its fields; unbind
 * nulls all three. The one-argument constructor searches from the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of ClassDiary and clears them on unbind.
 */
public class ClassDiary_ViewBinding implements Unbinder {
    private ClassDiary target;

    public ClassDiary_ViewBinding(ClassDiary target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClassDiary_ViewBinding(ClassDiary target, View source) {
        this.target = target;

        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
        // The field subjectSpinner is bound to the view with id sp_category, not to an id of its
        // own name.
        target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'subjectSpinner'", Spinner.class);
        target.sp_worktype = Utils.findRequiredViewAsType(source, R.id.sp_worktype, "field 'sp_worktype'", Spinner.class);
    }

    @Override
    public void unbind() {
        ClassDiary target = this.target;
        // unbind may run once; after it target is null and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageBackArrowBtn = null;
        target.subjectSpinner = null;
        target.sp_worktype = null;
    }
}
