package com.galretec.model.Assigement;

/**
 * Outcome of the assignment list call made by AssignmentServiceProxy.
 */
public interface AssigenmentResponseListener {

    /**
     * The response may still carry res_stat "E" or "N", so check it before reading res_data.
     */
    void responseSuccess(AssignmentResponse response);

    void responseFailure(String errorMessage);
}
