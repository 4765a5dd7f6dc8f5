package com.galretec.model.GetLikeRequestNotice;

import com.galretec.model.comment.CommentLoadRequest;

/**
 * Request for the users who liked a message: the same keys as a comment list request.
 */
public class GetLikeRequest extends CommentLoadRequest {
}
