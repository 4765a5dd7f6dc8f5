/*
 * Attaches the cancel button, the empty-state layout and the assignment list of
 * TimetableAssignedDayActivity, and later detaches them. The constructor fills the activity's
 * fields from a root view, and unbind() clears them once.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.views.ButtonWithCustomFont;

public class TimetableAssignedDayActivity_ViewBinding implements Unbinder {
  private TimetableAssignedDayActivity target;

  public TimetableAssignedDayActivity_ViewBinding(TimetableAssignedDayActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TimetableAssignedDayActivity_ViewBinding(TimetableAssignedDayActivity target, View source) {
    this.target = target;

    // Any id missing from the root, or of a different class, makes the lookup throw with the
    // quoted field name.
    target.contactCancelButton = Utils.findRequiredViewAsType(source, R.id.contactCancelButton, "field 'contactCancelButton'", ButtonWithCustomFont.class);
    target.assign_No_information_tt = Utils.findRequiredViewAsType(source, R.id.assign_No_information_tt, "field 'assign_No_information_tt'", LinearLayout.class);
    target.assign_timetable_lv = Utils.findRequiredViewAsType(source, R.id.assign_timetable_lv, "field 'assign_timetable_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    TimetableAssignedDayActivity target = this.target;
    // The target is nulled first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactCancelButton = null;
    target.assign_No_information_tt = null;
    target.assign_timetable_lv = null;
  }
}
