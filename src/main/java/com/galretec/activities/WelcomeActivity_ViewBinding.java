/*
 * Binds WelcomeActivity's input field and resend text view by id from a given root view, by
 * default the window's decor view, and fails with the quoted field name if either view is absent
 * or of the wrong type. unbind sets both fields back to null.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.enterDataET = Utils.findRequiredViewAsType(source, R.id.enterDataET, "field 'enterDataET'", EditText.class);
    target.resendSmsTV = Utils.findRequiredViewAsType(source, R.id.resentSmsTV, "field 'resendSmsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterDataET = null;
    target.resendSmsTV = null;
  }
}
