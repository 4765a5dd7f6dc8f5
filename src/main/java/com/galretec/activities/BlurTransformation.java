package com.galretec.activities;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs a bitmap: three passes of a box blur of the given radius
 * (in pixels, at most 25 like ScriptIntrinsicBlur), close to a Gaussian blur.
 */
public class BlurTransformation implements Transformation {

    private static final int PASSES = 3;
    private final int radius;

    public BlurTransformation(Context context, float radius) {
        // The radius is rounded and then clamped to 1..25; for example, 0.3 becomes 1 and 40
        // becomes 25.
        this.radius = Math.max(1, Math.min(25, Math.round(radius)));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Two full-size int buffers are allocated; a 1000x800 image takes about 3.2 MB for each.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            // Rows are written from pixels into buffer and columns back into pixels, so every pass
            // ends with its result in pixels.
            boxBlur(pixels, buffer, w, h, 1, w);   // rows
            boxBlur(buffer, pixels, h, w, w, 1);   // columns
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of the given length;
     * step is the distance between neighbours, lineStep between lines; edges repeat.
     */
    private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // The window holds 2*radius+1 samples; radius 25 gives 51, so a channel sum never exceeds
        // 51*255.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                // Seeds the sum for position 0 with clamped neighbours, so the edge pixel is
                // counted several times.
                int p = in[base + clamp(k, length) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step: the sample entering on the right is added and the
                // one leaving on the left is subtracted.
                int pIn = in[base + clamp(i + radius + 1, length) * step];
                int pOut = in[base + clamp(i - radius, length) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public String key() {
        // The key carries the clamped radius, so Picasso caches each blur strength separately.
        return "blur(" + radius + ")";
    }
}
