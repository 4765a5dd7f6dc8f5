/*
 * Binds views from a layout tree into the fields of NewFeePaymentActivity and later clears them.
 * The one-argument constructor uses the activity's window decor view as the search root and passes
 * it to the two-argument constructor, which looks up each id once and stores the view in its field
 * after a type check. unbind clears the stored activity first and then nulls every bound field, so
 * a second call fails instead of running again. Because all lookups happen at construction, the
 * activity's content view must already be set when a binding is created.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.telratro.srvschool.R;

public class NewFeePaymentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks this binding as used
   * up.
   */
  private NewFeePaymentActivity target;

  /**
   * Searches from the decor view, so every id bound below must exist somewhere in the layout the
   * activity has already set.
   */
  public NewFeePaymentActivity_ViewBinding(NewFeePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is missing, or its view is not of the requested class,
   * binding stops with an exception whose message uses the field description string, so the layout
   * and these field types must be changed together.
   */
  public NewFeePaymentActivity_ViewBinding(NewFeePaymentActivity target, View source) {
    this.target = target;

    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", ImageView.class);
    target.refresh_icon = Utils.findRequiredViewAsType(source, R.id.refresh_icon, "field 'refresh_icon'", ImageView.class);
    // The view is requested as ShapeableImageView, so a plain ImageView with this id in the layout
    // would fail the type check.
    target.student_image = Utils.findRequiredViewAsType(source, R.id.student_image, "field 'student_image'", ShapeableImageView.class);
    target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
    target.student_class = Utils.findRequiredViewAsType(source, R.id.student_class, "field 'student_class'", TextView.class);
    target.paid_text = Utils.findRequiredViewAsType(source, R.id.paid_text, "field 'paid_text'", TextView.class);
    target.due_text = Utils.findRequiredViewAsType(source, R.id.due_text, "field 'due_text'", TextView.class);
    target.paid_due_text = Utils.findRequiredViewAsType(source, R.id.paid_due_text, "field 'paid_due_text'", TextView.class);
    target.auto_debit_card = Utils.findRequiredViewAsType(source, R.id.auto_debit_card, "field 'auto_debit_card'", CardView.class);
    target.pay_now_card = Utils.findRequiredViewAsType(source, R.id.pay_now_card, "field 'pay_now_card'", CardView.class);
    target.easy_emi_card = Utils.findRequiredViewAsType(source, R.id.easy_emi_card, "field 'easy_emi_card'", CardView.class);
    target.payment_history_recycler = Utils.findRequiredViewAsType(source, R.id.payment_history_recycler, "field 'payment_history_recycler'", RecyclerView.class);
    // data_layout is bound as a NestedScrollView, so the layout element with this id must be one,
    // not just any container.
    target.data_layout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'data_layout'", NestedScrollView.class);
    target.recent_trans_content = Utils.findRequiredViewAsType(source, R.id.recent_trans_content, "field 'recent_trans_content'", TextView.class);
    target.help_content = Utils.findRequiredViewAsType(source, R.id.help_content, "field 'help_content'", TextView.class);
    target.help_content_layout = Utils.findRequiredViewAsType(source, R.id.help_content_layout, "field 'help_content_layout'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", LinearLayout.class);
    target.video_one_layout = Utils.findRequiredViewAsType(source, R.id.video_one_layout, "field 'video_one_layout'", LinearLayout.class);
    target.video_two_layout = Utils.findRequiredViewAsType(source, R.id.video_two_layout, "field 'video_two_layout'", LinearLayout.class);
    target.video_three_layout = Utils.findRequiredViewAsType(source, R.id.video_three_layout, "field 'video_three_layout'", LinearLayout.class);
    target.doc_one_layout = Utils.findRequiredViewAsType(source, R.id.doc_one_layout, "field 'doc_one_layout'", LinearLayout.class);
    target.doc_two_layout = Utils.findRequiredViewAsType(source, R.id.doc_two_layout, "field 'doc_two_layout'", LinearLayout.class);
    target.doc_three_layout = Utils.findRequiredViewAsType(source, R.id.doc_three_layout, "field 'doc_three_layout'", LinearLayout.class);
    target.video_one_title = Utils.findRequiredViewAsType(source, R.id.video_one_title, "field 'video_one_title'", TextView.class);
    target.video_two_title = Utils.findRequiredViewAsType(source, R.id.video_two_title, "field 'video_two_title'", TextView.class);
    target.video_three_title = Utils.findRequiredViewAsType(source, R.id.video_three_title, "field 'video_three_title'", TextView.class);
    target.doc_one_title = Utils.findRequiredViewAsType(source, R.id.doc_one_title, "field 'doc_one_title'", TextView.class);
    target.doc_two_title = Utils.findRequiredViewAsType(source, R.id.doc_two_title, "field 'doc_two_title'", TextView.class);
    target.doc_three_title = Utils.findRequiredViewAsType(source, R.id.doc_three_title, "field 'doc_three_title'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view field is touched,
    // so a repeated call finds null and throws.
    NewFeePaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views even while the activity object is still referenced;
    // after unbind the activity must not read any of these fields.
    target.messageBackArrowBtn = null;
    target.refresh_icon = null;
    target.student_image = null;
    target.student_name = null;
    target.student_class = null;
    target.paid_text = null;
    target.due_text = null;
    target.paid_due_text = null;
    target.auto_debit_card = null;
    target.pay_now_card = null;
    target.easy_emi_card = null;
    target.payment_history_recycler = null;
    target.data_layout = null;
    target.recent_trans_content = null;
    target.help_content = null;
    target.help_content_layout = null;
    target.refresh_layout = null;
    target.video_one_layout = null;
    target.video_two_layout = null;
    target.video_three_layout = null;
    target.doc_one_layout = null;
    target.doc_two_layout = null;
    target.doc_three_layout = null;
    target.video_one_title = null;
    target.video_two_title = null;
    target.video_three_title = null;
    target.doc_one_title = null;
    target.doc_two_title = null;
    target.doc_three_title = null;
  }
}
