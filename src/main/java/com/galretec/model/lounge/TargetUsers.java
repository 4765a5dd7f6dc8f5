package com.galretec.model.lounge;

import android.os.Parcel;

/**
 * A tar_users entry of a lounge post: the notice board's TargetUsers, with a Parcel creator of
 * this type for LoungeMessageList.
 */
public class TargetUsers extends com.galretec.model.noticeboard.TargetUsers {

    /**
     * Kept public so instances can be built outside a Parcel.
     */
    public TargetUsers() {
    }

    protected TargetUsers(Parcel in) {
        super(in);
    }

    /**
     * Hides the inherited CREATOR so a lookup on this class yields lounge TargetUsers instances.
     */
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
}
