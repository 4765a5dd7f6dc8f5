// Stand-in for the crosswall photo picker (not served by any registry): a picked file.
package me.crosswall.photo.pick.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a file path and a video flag, which go into a Parcel as one string and then one byte.
 */
public class Photo implements Parcelable {

    private final String path;
    private final boolean video;

    public Photo(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    protected Photo(Parcel in) {
        path = in.readString();
        video = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
