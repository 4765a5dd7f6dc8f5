/*
 * Fills the four view fields of a SchoolListRowHolder from its row view by resource id, and clears
 * them again on unbind.
 */
package com.galretec.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telratro.srvschool.R;

public class SchoolListRowHolder_ViewBinding implements Unbinder
{
    private SchoolListRowHolder target;

    public SchoolListRowHolder_ViewBinding(SchoolListRowHolder target, View source)
    {
        this.target = target;

        // Throws, naming the quoted field, if the row layout lacks the id or the view has another
        // widget type, so layout mismatches show up when the holder is built.
        target.schoolNameTV = Utils.findRequiredViewAsType(source, R.id.schoolNameTV, "field 'schoolNameTV'", TextView.class);
        target.schoolListIndexTV = Utils.findRequiredViewAsType(source, R.id.schoolListIndexTV, "field 'schoolListIndexTV'", TextView.class);
        target.schoolLocTV = Utils.findRequiredViewAsType(source, R.id.schoolLocTV, "field 'schoolLocTV'", TextView.class);
        target.schoolListCell = Utils.findRequiredViewAsType(source, R.id.schoolListCell, "field 'schoolListCell'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        SchoolListRowHolder target = this.target;
        // A null target means unbind already ran; a second call throws instead of passing
        // silently.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.schoolNameTV = null;
        target.schoolListIndexTV = null;
        target.schoolLocTV = null;
        target.schoolListCell = null;
    }
}
