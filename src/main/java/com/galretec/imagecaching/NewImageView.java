package com.galretec.imagecaching;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MenorImageView for square (not round) images, loaded by URL alone.
 */
public class NewImageView extends MenorImageView {

    public NewImageView(Context context) {
        super(context);
    }

    public NewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setImageUrl(url, false): no circle crop, and the border follows the corner radius.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, false);
    }
}
