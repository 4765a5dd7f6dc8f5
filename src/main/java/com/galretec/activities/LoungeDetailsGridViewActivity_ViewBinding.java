/*
 * Connects LoungeDetailsGridViewActivity's messageBackArrowBtn field to its view, here requiring a
 * Button, and clears the field when unbound.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class LoungeDetailsGridViewActivity_ViewBinding implements Unbinder {
  private LoungeDetailsGridViewActivity target;

  @UiThread
  public LoungeDetailsGridViewActivity_ViewBinding(LoungeDetailsGridViewActivity target) {
    // Without a given root view, the lookup starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoungeDetailsGridViewActivity_ViewBinding(LoungeDetailsGridViewActivity target,
      View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a Button, so the activity never gets a null
    // or wrongly typed button.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoungeDetailsGridViewActivity target = this.target;
    // A second unbind throws, since the first one cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
  }
}
