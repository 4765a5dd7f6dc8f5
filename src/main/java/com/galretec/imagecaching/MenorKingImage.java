package com.galretec.imagecaching;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image that MenorImageView can show: it produces its bitmap, off the main thread.
 */
public interface MenorKingImage {
    /**
     * It is called off the main thread, so it may block on network or disk.
     */
    Bitmap getBitmap(Context context);
}
