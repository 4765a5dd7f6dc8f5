/*
 * A TextView that takes its typeface from a font file named in XML, loads it from the app's
 * assets, and caches it by name for reuse across views.
 */
package com.galretec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.telratro.srvschool.R;

public class TextViewWithFont extends TextView
{
    /**
     * Shared by all instances and keyed by the font attribute value, it holds at most 12 typefaces
     * and evicts the least recently used first.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);

    public TextViewWithFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewWithFont, 0, 0);
        try
        {
            // first attribute of the TextViewWithFont styleable: the font file name
            String font = ta.getString(0);
            // Skips loading in the layout editor and when no font is given, which leaves the
            // default typeface in place.
            if (!isInEditMode() && !TextUtils.isEmpty(font))
            {
                Typeface tf = sTypefaceCache.get(font);
                if (tf == null)
                {
                    // For example, a font value of Lato.ttf is read from the assets path
                    // fonts/Lato.ttf.
                    tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", font));
                    sTypefaceCache.put(font, tf);
                }
                setTypeface(tf);
                setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        } finally
        {
            // Placed in finally so the TypedArray is recycled even if font loading throws.
            ta.recycle();
        }
    }
}
