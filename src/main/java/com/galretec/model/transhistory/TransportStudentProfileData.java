package com.galretec.model.transhistory;

/**
 * A student who uses transport: id, name and photo.
 */
public class TransportStudentProfileData {

    /**
     * Keys use the stud_ prefix, unlike stu_ elsewhere; renaming a field changes its key.
     */
    private String stud_id;
    private String stud_name;
    private String stud_img;

    public String getStud_id() {
        return stud_id;
    }

    public String getStud_name() {
        return stud_name;
    }

    public String getStud_img() {
        return stud_img;
    }
}
