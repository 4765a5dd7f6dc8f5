package com.galretec.interfaces;

/**
 * Told when the comment fragment closes; the flag says whether its data changed.
 */
public interface OnFragmentClosedListener {
    /**
     * isChanged is false when nothing in the comment fragment was altered.
     */
    void onCommentFragmentClosed(boolean isChanged);
}
