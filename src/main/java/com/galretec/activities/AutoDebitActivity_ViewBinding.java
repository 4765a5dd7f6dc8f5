/*
 * Looks up three required views of AutoDebitActivity (back arrow, payment schedule list and
 * proceed button) and assigns them to its fields; unbind nulls all three. The one-argument
 * constructor searches from the window's decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of AutoDebitActivity and clears them on unbind.
 */
public class AutoDebitActivity_ViewBinding implements Unbinder {
    private AutoDebitActivity target;

    public AutoDebitActivity_ViewBinding(AutoDebitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AutoDebitActivity_ViewBinding(AutoDebitActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if an id is missing from the layout or has
        // another view type, so each of these ids must exist in the inflated layout.
        target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", ImageView.class);
        target.payment_schedule_recycler = Utils.findRequiredViewAsType(source, R.id.payment_schedule_recycler, "field 'payment_schedule_recycler'", RecyclerView.class);
        target.proceed_btn = Utils.findRequiredViewAsType(source, R.id.proceed_btn, "field 'proceed_btn'", Button.class);
    }

    @Override
    public void unbind() {
        AutoDebitActivity target = this.target;
        // A second unbind throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arrow_back = null;
        target.payment_schedule_recycler = null;
        target.proceed_btn = null;
    }
}
