/*
 * Receives a join outcome: the parsed response, or an error message.
 */
package com.galretec.model.liveclassjoin;

public interface LiveClassJoinResponseListener {
    void successJoinResponse(LiveClassJoinResponse response);

    void failureJoinResponse(String response);
}
