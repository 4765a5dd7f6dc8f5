package com.galretec.interfaces;

import com.galretec.model.noticeboard.NoticeBoardMessageList;

/**
 * Told when the like count of a message is tapped.
 */
public interface OnLikeCountClickListener {
    /**
     * Passes the tapped message itself, not its position in the list.
     */
    void onLikeCountClicked(NoticeBoardMessageList messageList);
}
