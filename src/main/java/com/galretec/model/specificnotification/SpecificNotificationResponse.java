package com.galretec.model.specificnotification;

import com.galretec.model.noticeboard.NoticeBoardResponse;

/**
 * Reply holding the one requested notice board message, in the notice board's reply form.
 */
public class SpecificNotificationResponse extends NoticeBoardResponse {
}
