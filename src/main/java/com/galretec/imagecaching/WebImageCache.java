/*
 * get tries the memory LRU first and, on a miss, decodes the file that fileFor names and puts it
 * back in memory; put writes both levels and remove clears both. fileFor maps a URL to the same
 * SHA-1 hex name every time, so the disk key is a valid, fixed-length file name.
 */
package com.galretec.imagecaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level bitmap cache keyed by URL: a memory LRU (an eighth of the heap) in front of files in
 * the app's cache folder, so images survive a restart. Disk access runs on the caller's thread.
 */
public class WebImageCache {

    private static final String DISK_CACHE_DIR = "web_image_cache";

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;

    public WebImageCache(Context context) {
        // Budget in KB, an eighth of the max heap: a 256 MB heap gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Uses the same KB unit as the budget, with a minimum of 1 so that tiny bitmaps
                // still count.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
        diskCacheDir.mkdirs();
    }

    /**
     * url must not be null, because both LruCache and fileFor reject it.
     */
    public Bitmap get(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            File file = fileFor(url);
            if (file.exists()) {
                // A corrupt or truncated file decodes to null, which is returned as a miss.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    public void put(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
        // images with transparency (round crops) keep it as PNG; opaque photos are stored as JPEG
        try (OutputStream out = new FileOutputStream(fileFor(url))) {
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            // Drops a half-written file so that get cannot decode it; the memory entry stays.
            fileFor(url).delete();
        }
    }

    public void remove(String url) {
        memoryCache.remove(url);
        fileFor(url).delete();
    }

    private File fileFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the 20-byte digest always gives 40 characters.
                name.append(String.format("%02x", b));
            }
            return new File(diskCacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
