package com.galretec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telratro.srvschool.R;
import com.galretec.utils.FontCache;

/**
 * EditText whose font is the file under assets/fonts named by its TextViewWithFont attribute.
 */
public class EditTextWithFont extends EditText {

    public EditTextWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attributes must be recycled, so the finally block runs even if the font
        // lookup throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try {
            // first attribute of the TextViewWithFont styleable: the font file name
            String font = ta.getString(0);
            // The layout preview skips loading assets, and an empty or absent name keeps the
            // default font.
            if (!isInEditMode() && !TextUtils.isEmpty(font)) {
                Typeface tf = FontCache.get(String.format("fonts/%s", font), context);
                // A null from the cache leaves the default typeface and paint flags untouched.
                if (tf != null) {
                    setTypeface(tf);
                    setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                }
            }
        } finally {
            ta.recycle();
        }
    }
}
