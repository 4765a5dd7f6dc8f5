/*
 * Looks up the two @BindView views of SpecificNoticeBoardActivity by id in a source view (the
 * window's decor view by default) and assigns them to the activity's fields; unbind clears both
 * fields and throws IllegalStateException if called a second time.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class SpecificNoticeBoardActivity_ViewBinding implements Unbinder {
  private SpecificNoticeBoardActivity target;

  public SpecificNoticeBoardActivity_ViewBinding(SpecificNoticeBoardActivity target) {
    // The one-argument constructor searches the activity's whole window, so the content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SpecificNoticeBoardActivity_ViewBinding(SpecificNoticeBoardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.getmNoticeBoardTitlelayout = Utils.findRequiredViewAsType(source, R.id.frag_noticeboard_Title_LinearLayout, "field 'getmNoticeBoardTitlelayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpecificNoticeBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.getmNoticeBoardTitlelayout = null;
  }
}
