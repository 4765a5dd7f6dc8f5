/*
 * Attaches six views of TransportLiveViewActivity: the back arrow, a message block, an update
 * text, a live camera button, the action bar image and the header layout. After construction the
 * activity's fields point into the current layout, and unbind() releases them once.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.views.TextViewWithFont;

public class TransportLiveViewActivity_ViewBinding implements Unbinder {
  private TransportLiveViewActivity target;

  public TransportLiveViewActivity_ViewBinding(TransportLiveViewActivity target) {
    // The decor view as root lets the lookups reach every view in the window after the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public TransportLiveViewActivity_ViewBinding(TransportLiveViewActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.msg_blockLL = Utils.findRequiredViewAsType(source, R.id.msg_blockLL, "field 'msg_blockLL'", LinearLayout.class);
    target.veh_upt = Utils.findRequiredViewAsType(source, R.id.veh_upt, "field 'veh_upt'", TextViewWithFont.class);
    target.live_camera = Utils.findRequiredViewAsType(source, R.id.live_camera, "field 'live_camera'", Button.class);
    target.actionBarIV = Utils.findRequiredViewAsType(source, R.id.actionBarIV, "field 'actionBarIV'", ImageView.class);
    // This field's name differs from its layout id: actionBarHeaderRL is filled from
    // R.id.headerRL.
    target.actionBarHeaderRL = Utils.findRequiredViewAsType(source, R.id.headerRL, "field 'actionBarHeaderRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TransportLiveViewActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind fails instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the old views be collected while the activity object lives
    // on.
    target.messageBackArrowBtn = null;
    target.msg_blockLL = null;
    target.veh_upt = null;
    target.live_camera = null;
    target.actionBarIV = null;
    target.actionBarHeaderRL = null;
  }
}
