/*
 * Connects CountDownDialogContent's five annotated view fields to views found by id, and can later
 * disconnect them. ButterKnife.bind in the dialog's onCreate creates an instance with the dialog's
 * decor view as the source. unbind nulls those fields and can succeed only once per instance.
 */
package com.galretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.views.TextViewWithFont;

public class CountDownDialogContent_ViewBinding implements Unbinder {
  private CountDownDialogContent target;

  public CountDownDialogContent_ViewBinding(CountDownDialogContent target) {
    // The decor view contains what setContentView added, so this constructor works only after the
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public CountDownDialogContent_ViewBinding(CountDownDialogContent target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the requested
    // type. The quoted field name appears only in that error message.
    target.donutProgressStop = Utils.findRequiredViewAsType(source, R.id.donutProgressStop, "field 'donutProgressStop'", TextViewWithFont.class);
    target.loadingTV = Utils.findRequiredViewAsType(source, R.id.loadingTV, "field 'loadingTV'", TextView.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.resultIcon, "field 'resultIcon'", ImageView.class);
    target.donutProgressStopRL = Utils.findRequiredViewAsType(source, R.id.donutProgressStopRL, "field 'donutProgressStopRL'", RelativeLayout.class);
    target.mMessageType = Utils.findRequiredViewAsType(source, R.id.sendCommunicationTV, "field 'mMessageType'", TextViewWithFont.class);
  }

  @Override
  public void unbind() {
    CountDownDialogContent target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five annotated fields are nulled. The views that init fetched with findViewById
    // stay referenced by the dialog.
    target.donutProgressStop = null;
    target.loadingTV = null;
    target.resultIcon = null;
    target.donutProgressStopRL = null;
    target.mMessageType = null;
  }
}
