/*
 * Connects AddFeedBackActivity's annotated fields to the views with the matching ids from the
 * inflated layout, so the activity's methods can use them after binding. unbind sets the fields
 * back to null and can run only once.
 */
package com.galretec.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class AddFeedBackActivity_ViewBinding implements Unbinder {
  private AddFeedBackActivity target;

  public AddFeedBackActivity_ViewBinding(AddFeedBackActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddFeedBackActivity_ViewBinding(AddFeedBackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, if the id is missing from the
    // layout or the view has a different type.
    target.messageBackArrowBtn = Utils.findRequiredViewAsType(source, R.id.messageBackArrowBtn, "field 'messageBackArrowBtn'", Button.class);
    target.mySpinner = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'mySpinner'", Spinner.class);
    target.stuSpinner = Utils.findRequiredViewAsType(source, R.id.sp_selectstudent, "field 'stuSpinner'", Spinner.class);
    target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'subjectSpinner'", Spinner.class);
    target.mAttachmentButton = Utils.findRequiredViewAsType(source, R.id.frag_post_Attachment_ImageButton, "field 'mAttachmentButton'", ImageView.class);
    target.mAttachmentListRecyclerView = Utils.findRequiredViewAsType(source, R.id.frag_post_AttachmentList_RecyclerView, "field 'mAttachmentListRecyclerView'", RecyclerView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.tv_titleTxt, "field 'editTitle'", EditText.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'editMessage'", EditText.class);
    target.submit_view = Utils.findRequiredViewAsType(source, R.id.messageListToolBarTitleSave, "field 'submit_view'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFeedBackActivity target = this.target;
    // A second unbind finds target already cleared and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageBackArrowBtn = null;
    target.mySpinner = null;
    target.stuSpinner = null;
    target.subjectSpinner = null;
    target.mAttachmentButton = null;
    target.mAttachmentListRecyclerView = null;
    target.editTitle = null;
    target.editMessage = null;
    target.submit_view = null;
  }
}
