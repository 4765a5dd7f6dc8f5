/*
 * Connects LoungeActivity's messageBackArrowBtn field to the view with that id, checking it is an
 * ImageView, and clears the field when unbound.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class LoungeActivity_ViewBinding implements Unbinder {
  private LoungeActivity target;

  @UiThread
  public LoungeActivity_ViewBinding(LoungeActivity target) {
    // With no root view given, the search starts from the activity window's decor view, so it
    // covers the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoungeActivity_ViewBinding(LoungeActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing or the view is not an ImageView, rather than
    // leaving the field null.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoungeActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
