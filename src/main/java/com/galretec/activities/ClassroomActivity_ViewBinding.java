/*
 * Looks up seven required views of ClassroomActivity (blurred background image and its overlay,
 * profile image and its edit icon, back button row, back arrow and top layout) and assigns them to
 * its fields; unbind nulls the same seven. The one-argument constructor searches from the window's
 * decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretec.imagecaching.MenorImageView;
import com.telratro.srvschool.R;

/**
 * Binds the ButterKnife fields of ClassroomActivity and clears them on unbind.
 */
public class ClassroomActivity_ViewBinding implements Unbinder {
    private ClassroomActivity target;

    public ClassroomActivity_ViewBinding(ClassroomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClassroomActivity_ViewBinding(ClassroomActivity target, View source) {
        this.target = target;

        target.bg_blur_IMV = Utils.findRequiredViewAsType(source, R.id.bg_blur_IMV, "field 'bg_blur_IMV'", ImageView.class);
        target.bg_blur_overlay = Utils.findRequiredViewAsType(source, R.id.bg_blur_overlay, "field 'bg_blur_overlay'", RelativeLayout.class);
        target.iv_edit_std_profile_img = Utils.findRequiredViewAsType(source, R.id.iv_edit_std_profile_img, "field 'iv_edit_std_profile_img'", ImageView.class);
        // The circular profile image is found as the app's own MenorImageView, so the layout must
        // declare that type at this id.
        target.stu_cir_profile_img = Utils.findRequiredViewAsType(source, R.id.stu_cir_profile_img, "field 'stu_cir_profile_img'", MenorImageView.class);
        // backButtonRL is found as a LinearLayout, so the field and the layout element must both
        // be of that type.
        target.backButtonRL = Utils.findRequiredViewAsType(source, R.id.backButtonRL, "field 'backButtonRL'", LinearLayout.class);
        target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
        target.topLLV = Utils.findRequiredViewAsType(source, R.id.topLLV, "field 'topLLV'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ClassroomActivity target = this.target;
        // A second unbind throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity no longer refers to
        // these views after unbind.
        target.bg_blur_IMV = null;
        target.bg_blur_overlay = null;
        target.iv_edit_std_profile_img = null;
        target.stu_cir_profile_img = null;
        target.backButtonRL = null;
        target.messageBackArrowBtn = null;
        target.topLLV = null;
    }
}
