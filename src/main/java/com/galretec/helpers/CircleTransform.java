package com.galretec.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the centre square of a bitmap to a circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller side sets the circle size; a 400x300 image uses the centred 300x300 square
        // starting at x=50.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);

        // Picasso requires the source to be recycled when a new bitmap is returned
        if (squared != source) {
            // createBitmap can return the source itself when the crop covers all of it, so only a
            // separate copy is recycled here.
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // A fixed key, because the transformation takes no parameters.
        return "circle";
    }
}
