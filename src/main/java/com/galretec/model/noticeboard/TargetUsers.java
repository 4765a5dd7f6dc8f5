package com.galretec.model.noticeboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of a message's tar_users list; the app reads none of its values, so it carries none.
 */
public class TargetUsers implements Parcelable {

    public TargetUsers() {
    }

    /**
     * Reads nothing, matching writeToParcel; any field added must be written and read in the same
     * order.
     */
    protected TargetUsers(Parcel in) {
    }

    public static final Creator<TargetUsers> CREATOR = new Creator<TargetUsers>() {
        @Override
        public TargetUsers createFromParcel(Parcel in) {
            return new TargetUsers(in);
        }

        @Override
        public TargetUsers[] newArray(int size) {
            return new TargetUsers[size];
        }
    };

    /**
     * No file descriptors are carried, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
