/*
 * Binds the resources screen's back-arrow Button into ResourcesActivity, searching the window's
 * decor view when only the activity is passed, and nulls it on unbind. A second unbind throws
 * because the target is already cleared.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class ResourcesActivity_ViewBinding implements Unbinder {
  private ResourcesActivity target;

  public ResourcesActivity_ViewBinding(ResourcesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourcesActivity_ViewBinding(ResourcesActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ResourcesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
