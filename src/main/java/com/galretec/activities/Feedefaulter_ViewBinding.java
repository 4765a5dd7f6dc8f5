/*
 * Binds Feedefaulter's back-arrow field. The constructor finds messageBackArrowBtn in the given
 * view, defaulting to the activity's decor view, and fails if it is absent. unbind clears the
 * field and throws when called a second time.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class Feedefaulter_ViewBinding implements Unbinder {
  private Feedefaulter target;

  public Feedefaulter_ViewBinding(Feedefaulter target) {
    this(target, target.getWindow().getDecorView());
  }

  public Feedefaulter_ViewBinding(Feedefaulter target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    Feedefaulter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
