/*
 * Binds a back-arrow ImageView and a WebView into an OnlineTest activity's fields and nulls both
 * on unbind. When only the activity is given, the views come from its window's decor view. Unbind
 * works once, because a repeat call finds no target and throws.
 */
package com.galretec.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class OnlineTest_ViewBinding implements Unbinder {
  private OnlineTest target;

  public OnlineTest_ViewBinding(OnlineTest target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlineTest_ViewBinding(OnlineTest target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.opwebview = Utils.findRequiredViewAsType(source, R.id.opwebview, "field 'opwebview'", WebView.class);
  }

  @Override
  public void unbind() {
    OnlineTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.opwebview = null;
  }
}
