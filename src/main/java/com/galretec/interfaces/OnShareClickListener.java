package com.galretec.interfaces;

import com.galretec.model.noticeboard.MessageList;

/**
 * Told when the share icon of a message is tapped.
 */
public interface OnShareClickListener {
    /**
     * Receives the message to share itself, not its position in the list.
     */
    void onShareClicked(MessageList message);
}
