/*
 * ButterKnife binding for FeeActivityWeb. The constructor looks up three views by ID, by default
 * in the window's decor view, and stores them in the activity's fields; unbind clears those fields
 * again.
 */
package com.galretec.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class FeeActivityWeb_ViewBinding implements Unbinder {
  private FeeActivityWeb target;

  public FeeActivityWeb_ViewBinding(FeeActivityWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeActivityWeb_ViewBinding(FeeActivityWeb target, View source) {
    this.target = target;

    // Throws if the ID is missing from the layout or the view is not of the given class; the
    // quoted name only labels that error.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.opwebview = Utils.findRequiredViewAsType(source, R.id.opwebview, "field 'opwebview'", WebView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    FeeActivityWeb target = this.target;
    // A second unbind is rejected, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.opwebview = null;
    target.closeButton = null;
  }
}
