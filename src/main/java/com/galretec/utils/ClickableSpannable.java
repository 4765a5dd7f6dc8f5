package com.galretec.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * ClickableSpan that keeps the text colour given by other spans and underlines only if asked.
 */
public abstract class ClickableSpannable extends ClickableSpan {

    private final boolean isUnderline;

    public ClickableSpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is skipped on purpose. It would force the link colour, so the text
        // keeps the colour other spans give it.
        ds.setUnderlineText(isUnderline);
    }
}
