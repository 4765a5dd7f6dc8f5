/*
 * Binds the four @BindView fields of DailyNoticeActivity to their views and clears them again on
 * unbind; ButterKnife.bind in the activity's onCreate creates it.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class DailyNoticeActivity_ViewBinding implements Unbinder {
  private DailyNoticeActivity target;

  public DailyNoticeActivity_ViewBinding(DailyNoticeActivity target) {
    // The window's decor view is the root searched for every bound view id.
    this(target, target.getWindow().getDecorView());
  }

  public DailyNoticeActivity_ViewBinding(DailyNoticeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all four views.
    target.messageLV = Utils.findRequiredViewAsType(source, R.id.messageLV, "field 'messageLV'", RecyclerView.class);
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.messageSearchET = Utils.findRequiredViewAsType(source, R.id.messageSearchET, "field 'messageSearchET'", EditText.class);
    target.clearMessage = Utils.findRequiredViewAsType(source, R.id.clearMessage, "field 'clearMessage'", Button.class);
  }

  @Override
  public void unbind() {
    DailyNoticeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageLV = null;
    target.messageBackArrowBtn = null;
    target.messageSearchET = null;
    target.clearMessage = null;
  }
}
