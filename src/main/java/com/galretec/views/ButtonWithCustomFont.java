package com.galretec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.galretec.helpers.CustomFontHelper;

/**
 * Button whose font is the asset named by its ButtonWithFont attribute.
 */
public class ButtonWithCustomFont extends Button {

    public ButtonWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so that the font from the attribute replaces whatever the inflated
        // style set.
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
