/*
 * Fills the activity's three annotated view fields from a view tree and clears them on unbind. The
 * one-argument constructor uses the window's decor view as that tree. findRequiredViewAsType fails
 * if a view is missing or has the wrong type.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class LiveteachingActivity_ViewBinding implements Unbinder {
  private LiveteachingActivity target;

  public LiveteachingActivity_ViewBinding(LiveteachingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveteachingActivity_ViewBinding(LiveteachingActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.liveSearchET = Utils.findRequiredViewAsType(source, R.id.liveSearchET, "field 'liveSearchET'", EditText.class);
    target.clearMessage = Utils.findRequiredViewAsType(source, R.id.clearMessage, "field 'clearMessage'", Button.class);
  }

  /**
   * Clears the fields once. A second call throws, because target has already been set to null.
   */
  @Override
  public void unbind() {
    LiveteachingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.liveSearchET = null;
    target.clearMessage = null;
  }
}
