/*
 * Binds FeedvideoActivity's messageBackArrowBtn to the view with that id, searching the activity's
 * decor view when no root is given, and unbind clears the field; a second unbind throws because
 * the first one nulls target.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

/**
 * FeedvideoActivity--viewbinding
 */
public class FeedvideoActivity_ViewBinding implements Unbinder {
  private FeedvideoActivity target;

  public FeedvideoActivity_ViewBinding(FeedvideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedvideoActivity_ViewBinding(FeedvideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or it is not a Button, naming the field
    // in the message.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
  }

  @Override
  public void unbind() {
    FeedvideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
