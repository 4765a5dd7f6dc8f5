/*
 * Fills and later clears the public view fields of a MessageListRowHolder. The constructor copies
 * each field from the row view by its resource id, and unbind sets the same fields back to null.
 * One instance therefore serves one bind and at most one successful unbind.
 */
package com.galretec.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class MessageListRowHolder_ViewBinding implements Unbinder
{
    /**
     * Holder being bound; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private MessageListRowHolder target;

    public MessageListRowHolder_ViewBinding(MessageListRowHolder target, View source)
    {
        this.target = target;

        // Each lookup needs the id to be present in the row with the stated widget type; otherwise
        // it throws, naming the field by the quoted text, so a layout change that drops or retypes
        // a view fails here when the row is created.
        target.messageCategoryTV = Utils.findRequiredViewAsType(source, R.id.messageCategoryTV, "field 'messageCategoryTV'", TextView.class);
        target.messageContentTV = Utils.findRequiredViewAsType(source, R.id.messageContentTV, "field 'messageContentTV'", TextView.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", Button.class);
        target.soundIV = Utils.findRequiredViewAsType(source, R.id.soundIV, "field 'soundIV'", ImageView.class);
        target.messageCountStatusTV = Utils.findRequiredViewAsType(source, R.id.messageCountStatusTV, "field 'messageCountStatusTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
        target.messageCategoryIcon = Utils.findRequiredViewAsType(source, R.id.messageCategoryIcon, "field 'messageCategoryIcon'", ImageView.class);
        target.schoolListCell = Utils.findRequiredViewAsType(source, R.id.schoolListCell, "field 'schoolListCell'", RelativeLayout.class);
        target.statusRL = Utils.findRequiredViewAsType(source, R.id.statusRL, "field 'statusRL'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        MessageListRowHolder target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        // Dropping these references means the holder no longer keeps its row views reachable.
        target.messageCategoryTV = null;
        target.messageContentTV = null;
        target.playButton = null;
        target.soundIV = null;
        target.messageCountStatusTV = null;
        target.timeTV = null;
        target.dateTV = null;
        target.messageCategoryIcon = null;
        target.schoolListCell = null;
        target.statusRL = null;
    }
}
