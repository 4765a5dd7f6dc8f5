/*
 * Binds the payment screen's back-arrow Button, its WebView and its close Button into
 * OnlinePaymentActivity's fields, and clears all three on unbind. Binding fails at once if any id
 * is missing or of another type, and the one-argument constructor searches the activity window's
 * decor view.
 */
package com.galretec.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class OnlinePaymentActivity_ViewBinding implements Unbinder {
  private OnlinePaymentActivity target;

  public OnlinePaymentActivity_ViewBinding(OnlinePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlinePaymentActivity_ViewBinding(OnlinePaymentActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
    target.opwebview = Utils.findRequiredViewAsType(source, R.id.opwebview, "field 'opwebview'", WebView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    OnlinePaymentActivity target = this.target;
    // A second unbind throws, since the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.opwebview = null;
    target.closeButton = null;
  }
}
