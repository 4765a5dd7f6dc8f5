package com.galretec.model.comment;

/**
 * Kept by the comment adapters; the code calls no method of it.
 */
public interface OnCommentRemovedListener {
}
