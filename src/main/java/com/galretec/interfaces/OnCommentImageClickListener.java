package com.galretec.interfaces;

import com.galretec.model.noticeboard.NoticeBoardMessageList;

/**
 * Told when the comment icon of a message is tapped.
 */
public interface OnCommentImageClickListener {
    /**
     * Passes the tapped message itself, not its position in the list.
     */
    void onCommentImageClicked(NoticeBoardMessageList messageList);
}
