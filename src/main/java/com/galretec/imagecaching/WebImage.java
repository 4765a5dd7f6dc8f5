/*
 * Produces a Bitmap for one image URL, trying a cache first, then a download, then a bundled
 * placeholder drawable. All instances share one static WebImageCache, built on the first getBitmap
 * call from that caller's Context, so removeFromCache has no effect before any image has been
 * requested. A successful download is stored in the cache under its URL; a failed one is not, so
 * the next request for that URL tries the network again. When isRound is set, cache hits,
 * downloads and placeholders all pass through Utils.getCroppedBitmap with RADIUS.
 */
package com.galretec.imagecaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telratro.srvschool.R;
import com.galretec.app.TelraTroAppController;
import com.galretec.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebImage implements MenorKingImage
{

    /**
     * Timeouts in milliseconds: 10 seconds to read and 5 seconds to connect.
     */
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECT_TIMEOUT = 5000;
    private static WebImageCache webImageCache;
    private String url;
    private boolean isRound;
    /**
     * Second argument to every Utils.getCroppedBitmap call in this class.
     */
    private static final int RADIUS = 500;

    public WebImage(String url, boolean isRound)
    {
        this.url = url;
        this.isRound = isRound;
    }

    @Override
    public Bitmap getBitmap(final Context context)
    {
        {
            if (webImageCache == null)
                webImageCache = new WebImageCache(context);

            Bitmap bitmap = null;


            // A null or empty URL never reaches the cache or the network; it goes straight to a
            // placeholder.
            if (url != null && !url.equalsIgnoreCase(""))
            {
                if (isRound)
                {
                    Bitmap webimage = webImageCache.get(url);
                    if (webimage != null)
                        bitmap = Utils.getCroppedBitmap(webimage, RADIUS);
                }
                else
                    bitmap = webImageCache.get(url);

                // Reached on a cache miss. In round mode the downloaded bitmap is already cropped,
                // and that cropped copy is what gets cached.
                if (bitmap == null)
                {
                    bitmap = getBitmapFromUrl(url);
                    if (bitmap != null)
                        webImageCache.put(url, bitmap);
                    else if (isRound)
                        bitmap = Utils.getCroppedBitmap(BitmapFactory.decodeResource(
                                TelraTroAppController.getInstance().getResources(), R.drawable.round_no_image), RADIUS);
                    else
                        bitmap = BitmapFactory.decodeResource(
                                TelraTroAppController.getInstance().getResources(), R.drawable.default_gallery_image);
                }
            }
            else
            {
                // The round placeholder is returned at once; the other branch falls through to the
                // shared return.
                if (isRound)
                    return Utils.getCroppedBitmap(BitmapFactory.decodeResource(
                                                          TelraTroAppController.getInstance().getResources(), R.drawable.round_no_image), RADIUS);
                else
                    bitmap = BitmapFactory.decodeResource(
                            TelraTroAppController.getInstance().getResources(), R.drawable.default_gallery_image);
            }

            return bitmap;
        }
    }

    /**
     * Returns null for any Exception, such as a malformed URL or a timeout, which sends getBitmap
     * to a placeholder. An OutOfMemoryError while decoding falls back to Utils.scaleLargeImage.
     */
    private Bitmap getBitmapFromUrl(final String url)
    {
        URLConnection connection = null;
        try
        {
            URL url_object = new URL(url);

            connection = url_object.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);


            Bitmap b = null;
            if (isRound)
            {
                try {
                    b = BitmapFactory.decodeStream((InputStream) connection.getContent());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Bitmap doctorBitmap = Utils.scaleLargeImage(String.valueOf((InputStream) connection.getContent()));
                    b = doctorBitmap;
                }

                if (b != null){
                    b = Utils.getCroppedBitmap(b, RADIUS);
                }
            }
            else
            {
                try {
                    b = BitmapFactory.decodeStream((InputStream) connection.getContent());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Bitmap doctorBitmap = Utils.scaleLargeImage(String.valueOf((InputStream) connection.getContent()));
                    b = doctorBitmap;
                }
            }

            return b;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Removes the Web Image from the Cache so that it can be
     * recalled and saved again if needed
     *
     * @param url URL of the Web Image to be removed
     */
    public static void removeFromCache(String url)
    {
        // Does nothing while the shared cache has not been created yet.
        if (webImageCache != null)
        {
            webImageCache.remove(url);
        }
    }
}
