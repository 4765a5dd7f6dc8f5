/*
 * Gson builds one per entry of live_class_list in AssignmentResponseData, pairing a title with the
 * assignments under it.
 */
package com.galretec.model.Assigement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of assignments.
 */
public class AssignmentList {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("assignment_bean")
    @Expose
    private List<AssignmentBean> assignmentBean;

    public String getTitle() {
        return title;
    }

    /**
     * Null when the JSON omits assignment_bean.
     */
    public List<AssignmentBean> getAssignmentBean() {
        return assignmentBean;
    }
}
