package com.galretec.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from assets, kept by asset path so each font file is read once.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /** The typeface of the asset at assetPath (e.g. "fonts/x.ttf"), or null when it cannot be loaded. */
    public static synchronized Typeface get(String assetPath, Context context) {
        // Synchronized because the static HashMap is not thread-safe.
        Typeface typeface = fontCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                // A failed load is not cached, so the next call tries the asset again.
                return null;
            }
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
