/*
 * ButterKnife binding for FeePaymentActivity, shaped like the FeeActivityWeb binding but holding
 * twenty-one views. The constructor finds each required view in the source view and assigns it to
 * the matching activity field. unbind sets those fields to null and drops the target. Several
 * fields use the app's custom view classes, so the layout's views must be of those types or the
 * lookup fails.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.views.ButtonWithCustomFont;
import com.galretec.views.TextViewWithFont;

public class FeePaymentActivity_ViewBinding implements Unbinder {
  private FeePaymentActivity target;

  /**
   * Searching from the decor view covers the whole window content the activity has set.
   */
  public FeePaymentActivity_ViewBinding(FeePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout lacking any of these IDs makes construction throw before
   * the activity can use its fields.
   */
  public FeePaymentActivity_ViewBinding(FeePaymentActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.bheaderRL = Utils.findRequiredViewAsType(source, R.id.bheaderRL, "field 'bheaderRL'", LinearLayout.class);
    target.actionBarIV = Utils.findRequiredViewAsType(source, R.id.actionBarIV, "field 'actionBarIV'", ImageView.class);
    // Cast to MenorImageView, so the layout element with this ID must be that class or a subclass.
    target.student_profile = Utils.findRequiredViewAsType(source, R.id.student_profile, "field 'student_profile'", MenorImageView.class);
    target.student_name_tv = Utils.findRequiredViewAsType(source, R.id.student_name_tv, "field 'student_name_tv'", TextViewWithFont.class);
    target.due_lbl = Utils.findRequiredViewAsType(source, R.id.due_lbl, "field 'due_lbl'", TextViewWithFont.class);
    target.due_date = Utils.findRequiredViewAsType(source, R.id.due_date, "field 'due_date'", TextViewWithFont.class);
    target.due_amount = Utils.findRequiredViewAsType(source, R.id.due_amount, "field 'due_amount'", TextViewWithFont.class);
    target.pay_due_btn = Utils.findRequiredViewAsType(source, R.id.pay_due_btn, "field 'pay_due_btn'", ButtonWithCustomFont.class);
    target.total_due_date = Utils.findRequiredViewAsType(source, R.id.total_due_date, "field 'total_due_date'", TextViewWithFont.class);
    target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextViewWithFont.class);
    target.pay_total_btn = Utils.findRequiredViewAsType(source, R.id.pay_total_btn, "field 'pay_total_btn'", ButtonWithCustomFont.class);
    target.paid_date = Utils.findRequiredViewAsType(source, R.id.paid_date, "field 'paid_date'", TextViewWithFont.class);
    target.paid_amount = Utils.findRequiredViewAsType(source, R.id.paid_amount, "field 'paid_amount'", TextViewWithFont.class);
    target.more_detail_btn = Utils.findRequiredViewAsType(source, R.id.more_detail_btn, "field 'more_detail_btn'", ButtonWithCustomFont.class);
    // From here several field names differ from their IDs; for example, optLayout is bound to
    // R.id.optionall and optBtn to R.id.pay_opt_btn. Search by ID when tracing these views in the
    // layout.
    target.optLayout = Utils.findRequiredViewAsType(source, R.id.optionall, "field 'optLayout'", LinearLayout.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider7, "field 'divider'", ImageView.class);
    target.optTextView = Utils.findRequiredViewAsType(source, R.id.opt_due_lbl, "field 'optTextView'", TextViewWithFont.class);
    target.optSubView = Utils.findRequiredViewAsType(source, R.id.opt_sub_lbl, "field 'optSubView'", TextViewWithFont.class);
    target.optionalsub = Utils.findRequiredViewAsType(source, R.id.optionalsub, "field 'optionalsub'", LinearLayout.class);
    target.optBtn = Utils.findRequiredViewAsType(source, R.id.pay_opt_btn, "field 'optBtn'", ButtonWithCustomFont.class);
  }

  @Override
  public void unbind() {
    FeePaymentActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's; a field added there needs a matching null here so the
    // views are released.
    target.messageBackArrowBtn = null;
    target.bheaderRL = null;
    target.actionBarIV = null;
    target.student_profile = null;
    target.student_name_tv = null;
    target.due_lbl = null;
    target.due_date = null;
    target.due_amount = null;
    target.pay_due_btn = null;
    target.total_due_date = null;
    target.total_amount = null;
    target.pay_total_btn = null;
    target.paid_date = null;
    target.paid_amount = null;
    target.more_detail_btn = null;
    target.optLayout = null;
    target.divider = null;
    target.optTextView = null;
    target.optSubView = null;
    target.optionalsub = null;
    target.optBtn = null;
  }
}
