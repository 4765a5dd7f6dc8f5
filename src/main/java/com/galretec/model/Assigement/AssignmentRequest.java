package com.galretec.model.Assigement;

import com.galretec.model.classdiary.ClassRequest;

/**
 * Request of getAssignments: the class diary request plus the periodic code of the page.
 */
public class AssignmentRequest extends ClassRequest {

    /**
     * The field has no annotation, so under Gson its name itself is the JSON key sent.
     */
    private String periodic_code;

    public void setPeriodicCode(String periodicCode) {
        this.periodic_code = periodicCode;
    }
}
