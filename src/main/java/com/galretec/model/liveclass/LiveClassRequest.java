package com.galretec.model.liveclass;

import com.galretec.model.Assigement.AssignmentRequest;

/**
 * Request of getLiveClass_v4: the same keys as the assignment request (class diary keys plus
 * periodic_code).
 */
public class LiveClassRequest extends AssignmentRequest {
}
