package com.galretec.model.notification;

import com.galretec.model.noticeboard.NoticeBoardRequest;

/**
 * Request for one page of notifications, paged by seq_code like the notice board.
 */
public class NotificationRequest extends NoticeBoardRequest {
}
