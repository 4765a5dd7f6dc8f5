package com.galretec.interfaces;

/**
 * Told when the last attachment of a list has been removed.
 */
public interface OnAttachementListEmptyListener {
    /**
     * The name starts with a capital letter, so implementations must keep that exact spelling.
     */
    void OnAttachmentListEmpty();
}
