/*
 * Does ButterKnife's work for ContactDirectoryActivity: the constructors find the required
 * back-arrow ImageView in the window's decor view or in a given view, and unbind clears it.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class  ContactDirectoryActivity_ViewBinding implements Unbinder {
  private ContactDirectoryActivity target;

  public ContactDirectoryActivity_ViewBinding(ContactDirectoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactDirectoryActivity_ViewBinding(ContactDirectoryActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactDirectoryActivity target = this.target;
    // unbind may run once; it nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
