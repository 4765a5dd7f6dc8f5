package com.galretec.model.noticeboard;

import com.galretec.model.BaseResponse;

/**
 * Reply to the delivery (seen) status update; only res_stat is read.
 */
public class UpdatedeliveyResponse extends BaseResponse {
}
