package com.galretec.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telratro.srvschool.R;
import com.galretec.utils.FontCache;

/**
 * Applies fonts from assets to TextViews, either from the ButtonWithFont styleable attribute or
 * from an explicit asset path.
 */
public class CustomFontHelper {
    /**
     * Sets a font on a textView based on the custom font attribute.
     *
     * @param textView used to set a font.
     * @param context  current context.
     * @param attrs    attribute set.
     */
    public static void setCustomFont(TextView textView, Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of ButtonWithFont; the TypedArray must be recycled after
        // the value is read.
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithFont);
        setCustomFont(textView, customFont.getString(0), context);
        customFont.recycle();
    }

    /**
     * Sets a font on a textView to the specified font asset.
     *
     * @param textView  used to set a font.
     * @param asset     asset path.
     * @param context   current context.
     */
    public static void setCustomFont(TextView textView, String asset, Context context) {
        // A missing attribute yields null, which leaves the view's current typeface unchanged.
        if (asset == null) {
            return;
        }

        Typeface typeface = FontCache.get(asset, context);
        // If FontCache returns no typeface for the asset, the default font is kept.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
