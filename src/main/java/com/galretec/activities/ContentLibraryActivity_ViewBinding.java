/*
 * Binds ContentLibraryActivity's back-arrow ImageView and category Spinner from a view tree
 * through ButterKnife's findRequiredViewAsType, and clears both fields on unbind; the one-argument
 * constructor uses the window's decor view as the source.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class ContentLibraryActivity_ViewBinding implements Unbinder {
  private ContentLibraryActivity target;

  public ContentLibraryActivity_ViewBinding(ContentLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContentLibraryActivity_ViewBinding(ContentLibraryActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'subjectSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ContentLibraryActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.subjectSpinner = null;
  }
}
