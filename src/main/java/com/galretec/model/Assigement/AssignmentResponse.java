package com.galretec.model.Assigement;

/**
 * Reply of getAssignments: res_stat ("S", "E", "N") and the page in res_data.
 */
public class AssignmentResponse {

    /**
     * The fields have no annotations, so their names must match the JSON keys.
     */
    private String res_stat;
    private AssignmentResponseData res_data;

    public String getRes_stat() {
        return res_stat;
    }

    public AssignmentResponseData getRes_data() {
        return res_data;
    }
}
