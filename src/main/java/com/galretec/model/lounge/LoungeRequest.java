package com.galretec.model.lounge;

import com.galretec.model.noticeboard.NoticeBoardRequest;

/**
 * Request for one page of lounge posts: the same keys as a notice board request.
 */
public class LoungeRequest extends NoticeBoardRequest {
}
