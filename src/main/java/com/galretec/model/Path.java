/*
 * Parcelable description of one media item: its original location, a thumbnail location and an
 * integer file type that defaults to FILE_TYPE_NULL. The Parcel constructor reads the three fields
 * in the same order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances. Equality and hashing depend only on the original location. equals also accepts a
 * String equal to it, although the String's own equals never matches a Path. getMimeType maps a
 * URL's extension to one of the type constants through MimeTypeMap.
 */
package com.galretec.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

public class Path implements Parcelable {
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_NULL = 4;
    public static final int FILE_TYPE_IMAGE = 5;
    public static final int FILE_TYPE_PDF = 10;
    String mOriginalUrl;
    String mThumbnailUrl;
    /**
     * Stays FILE_TYPE_NULL until setFileType is called or a Parcel supplies a value.
     */
    int FILE_TYPE = FILE_TYPE_NULL;

    public Path() {
    }

    /**
     * Must read in the order writeToParcel writes: original, thumbnail, type.
     */
    protected Path(Parcel in) {
        mOriginalUrl = in.readString();
        mThumbnailUrl = in.readString();
        FILE_TYPE = in.readInt();
    }

    public static final Creator<Path> CREATOR = new Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel in) {
            return new Path(in);
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };

    public void setmOriginalUrl(final String mOriginalUrl) {
        this.mOriginalUrl = mOriginalUrl;
    }

    public void setmThumbnailUrl(final String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    public String getmOriginalUrl() {
        return mOriginalUrl;
    }

    public String getmThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setFileType(final int fileType) {
        FILE_TYPE = fileType;
    }

    public int getFileType() {
        return FILE_TYPE;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOriginalUrl);
        dest.writeString(mThumbnailUrl);
        dest.writeInt(FILE_TYPE);
    }


    @Override
    public boolean equals(Object obj) {

        if (obj instanceof String && obj.equals(mOriginalUrl))
            return true;

        if (obj instanceof Path) {
            String other = ((Path) obj).mOriginalUrl;
            // Two paths whose original locations are both null count as equal.
            return mOriginalUrl == null ? other == null : mOriginalUrl.equals(other);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches the Path branch of equals, with 0 for a null location.
        return mOriginalUrl == null ? 0 : mOriginalUrl.hashCode();
    }

    /**
     * For example clip.mp4 resolves to video/mp4 and gives FILE_TYPE_VIDEO, photo.png gives
     * FILE_TYPE_IMAGE, and an extension MimeTypeMap does not know gives FILE_TYPE_NULL.
     */
    public static int getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {

            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                return FILE_TYPE_NULL;
            }
            if (mimeType.startsWith("video")) {
                return FILE_TYPE_VIDEO;
            } else if (mimeType.startsWith("image")) {
                return FILE_TYPE_IMAGE;
            } else if (mimeType.startsWith("audio")) {
                return FILE_TYPE_VIDEO;
            }
        }
        return FILE_TYPE_NULL;
    }


};
