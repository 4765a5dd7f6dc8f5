/*
 * Attaches the views of a timetable screen to the matching fields of TimeTableActivity, and
 * detaches them again. Construction looks up each required view under a root view and stores it on
 * the activity. unbind() then clears the link and every field once.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.views.TextViewWithFont;

public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  public TimeTableActivity_ViewBinding(TimeTableActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window. The
    // layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if its id is absent under the
    // root or is not of the given class.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.actionBarIV = Utils.findRequiredViewAsType(source, R.id.actionBarIV, "field 'actionBarIV'", ImageView.class);
    target.bheaderRL = Utils.findRequiredViewAsType(source, R.id.bheaderRL, "field 'bheaderRL'", LinearLayout.class);
    target.student_profile = Utils.findRequiredViewAsType(source, R.id.student_profile, "field 'student_profile'", MenorImageView.class);
    target.student_name_tv = Utils.findRequiredViewAsType(source, R.id.student_name_tv, "field 'student_name_tv'", TextViewWithFont.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.calendar_btn = Utils.findRequiredViewAsType(source, R.id.calendar_btn, "field 'calendar_btn'", Button.class);
    target.No_information_tt = Utils.findRequiredViewAsType(source, R.id.No_information_tt, "field 'No_information_tt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    // Clearing the target before the fields makes a second call fail here instead of quietly
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the old layout.
    target.messageBackArrowBtn = null;
    target.actionBarIV = null;
    target.bheaderRL = null;
    target.student_profile = null;
    target.student_name_tv = null;
    target.listView = null;
    target.calendar_btn = null;
    target.No_information_tt = null;
  }
}
