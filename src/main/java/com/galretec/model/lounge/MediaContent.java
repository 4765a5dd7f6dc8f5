package com.galretec.model.lounge;

import android.os.Parcel;

/**
 * A media item of a lounge post: the notice board's MediaContent, with a Parcel creator of this
 * type for LoungeMessageList.
 */
public class MediaContent extends com.galretec.model.noticeboard.MediaContent {

    protected MediaContent(Parcel in) {
        super(in);
    }

    /**
     * Hides the inherited CREATOR, so unparcelling through this class builds the lounge type, not
     * the notice board one.
     */
    public static final Creator<MediaContent> CREATOR = new Creator<MediaContent>() {
        @Override
        public MediaContent createFromParcel(Parcel in) {
            return new MediaContent(in);
        }

        @Override
        public MediaContent[] newArray(int size) {
            return new MediaContent[size];
        }
    };
}
