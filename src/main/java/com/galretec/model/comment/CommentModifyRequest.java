package com.galretec.model.comment;

/**
 * Request type of CommentModifyServiceProxy.doModify, which nothing calls; it holds no fields.
 */
public class CommentModifyRequest {
}
