// Stand-in for the crosswall photo picker (not served by any registry): a Uri for a picked path.
package me.crosswall.photo.pick.util;

import android.net.Uri;

import java.io.File;

public final class UriUtil {

    private UriUtil() {
    }

    /** A local file path becomes a file Uri, which loaders open without a provider; else scheme://path. */
    public static Uri generatorUri(String path, String scheme) {
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(scheme + "://" + path);
    }
}
