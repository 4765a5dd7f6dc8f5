/*
 * Links CountDownDialogSpecific's five annotated fields to views by id and can clear them again.
 * ButterKnife.bind in the dialog's onCreate builds an instance whose source is the dialog's decor
 * view. unbind nulls those fields and succeeds only once per instance.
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

public class CountDownDialogSpecific_ViewBinding implements Unbinder {
  private CountDownDialogSpecific target;

  public CountDownDialogSpecific_ViewBinding(CountDownDialogSpecific target) {
    // Searches the window's decor view, which holds the layout only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public CountDownDialogSpecific_ViewBinding(CountDownDialogSpecific target, View source) {
    this.target = target;

    // Throws when the id is missing under source or the view has the wrong type. The quoted field
    // name is used only in that message.
    target.donutProgressStop = Utils.findRequiredViewAsType(source, R.id.donutProgressStop, "field 'donutProgressStop'", TextViewWithFont.class);
    target.loadingTV = Utils.findRequiredViewAsType(source, R.id.loadingTV, "field 'loadingTV'", TextView.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.resultIcon, "field 'resultIcon'", ImageView.class);
    target.donutProgressStopRL = Utils.findRequiredViewAsType(source, R.id.donutProgressStopRL, "field 'donutProgressStopRL'", RelativeLayout.class);
    target.mMessageType = Utils.findRequiredViewAsType(source, R.id.sendCommunicationTV, "field 'mMessageType'", TextViewWithFont.class);
  }

  @Override
  public void unbind() {
    CountDownDialogSpecific target = this.target;
    // Nulling the target first makes a repeated unbind throw rather than clear the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears just the five annotated fields. Views fetched in init with findViewById remain held
    // by the dialog.
    target.donutProgressStop = null;
    target.loadingTV = null;
    target.resultIcon = null;
    target.donutProgressStopRL = null;
    target.mMessageType = null;
  }
}
