package com.galretec.model.noticeboard;

import android.os.Parcel;

/**
 * Older name of a notice board message, still used as a list and callback type.
 */
public class MessageList extends NoticeBoardMessageList {

    /**
     * Declares no CREATOR of its own, only a Parcel constructor.
     */
    protected MessageList(Parcel in) {
        super(in);
    }
}
