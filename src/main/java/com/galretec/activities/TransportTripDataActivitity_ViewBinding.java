/*
 * Connects seven view fields of the trip activity to the views with matching ids, and clears them
 * again on unbind. Create it after the content view is set. A second unbind finds target null and
 * throws IllegalStateException.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.views.TextViewWithFont;

public class TransportTripDataActivitity_ViewBinding implements Unbinder {

    private TransportTripDataActivitity target;

    @UiThread
    public TransportTripDataActivitity_ViewBinding(TransportTripDataActivitity target) {
        // With no source given, the lookup root is the activity window's decor view, which holds
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransportTripDataActivitity_ViewBinding(TransportTripDataActivitity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or its view has another
        // type, so a layout mismatch shows up at bind time.
        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
        target.bheaderRL = Utils.findRequiredViewAsType(source, R.id.bheaderRL, "field 'bheaderRL'", LinearLayout.class);
        target.actionBarIV = Utils.findRequiredViewAsType(source, R.id.actionBarIV, "field 'actionBarIV'", ImageView.class);
        target.student_profile = Utils.findRequiredViewAsType(source, R.id.student_profile, "field 'student_profile'", MenorImageView.class);
        target.student_name_tv = Utils.findRequiredViewAsType(source, R.id.student_name_tv, "field 'student_name_tv'", TextViewWithFont.class);
        target.msg_blockLL = Utils.findRequiredViewAsType(source, R.id.msg_blockLL, "field 'msg_blockLL'", LinearLayout.class);
        target.veh_upt = Utils.findRequiredViewAsType(source, R.id.veh_upt, "field 'veh_upt'", TextViewWithFont.class);
    }

    @Override
    public void unbind() {
        TransportTripDataActivitity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the next unbind call fails the check above.
        this.target = null;
        target.messageBackArrowBtn = null;
        target.bheaderRL = null;
        target.actionBarIV = null;
        target.student_profile = null;
        target.student_name_tv = null;
        target.msg_blockLL = null;
        target.veh_upt=null;

    }
}
