/*
 * Binds SchoolListActivity's four view fields by looking each one up under a root view, and clears
 * them again on unbind.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class SchoolListActivity_ViewBinding implements Unbinder {
  private SchoolListActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout.
   */
  public SchoolListActivity_ViewBinding(SchoolListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolListActivity_ViewBinding(SchoolListActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it; a missing or wrongly typed view makes
    // ButterKnife throw, naming the field in the message.
    target.schoolLV = Utils.findRequiredViewAsType(source, R.id.schoolLV, "field 'schoolLV'", RecyclerView.class);
    target.schoolSearchET = Utils.findRequiredViewAsType(source, R.id.schoolSearchET, "field 'schoolSearchET'", EditText.class);
    target.clearMessage = Utils.findRequiredViewAsType(source, R.id.clearMessage, "field 'clearMessage'", Button.class);
    target.noDataMsg = Utils.findRequiredViewAsType(source, R.id.NoDataMsg, "field 'noDataMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schoolLV = null;
    target.schoolSearchET = null;
    target.clearMessage = null;
    target.noDataMsg = null;
  }
}
