/*
 * Read-only holder for one student's profile: fourteen private string fields, each exposed through
 * a getter, with no setters or constructor, so only reflection-based code can fill them, and until
 * then every getter returns null.
 */
package com.galretec.model.studentlist;

public class StudentProfileListData {

    /**
     * Every value is a plain string, including the date of birth, phone numbers and admission
     * number, so any parsing or format check is left to callers.
     */
    private String stu_name;
    private String stu_id;
    private String stu_class;
    private String stu_sec;
    private String stu_image;
    private String stu_mob;
    private String alt_mob;
    private String stu_email;
    private String stu_dob;
    private String bld_grp;
    private String land_line;
    private String addr;
    private String stu_adm_no;
    private String photo_edit;

    public String getStu_name() {
        return stu_name;
    }

    public String getStu_id() {
        return stu_id;
    }

    public String getStu_class() {
        return stu_class;
    }
    public String getStu_sec() {
        return stu_sec;
    }
    /**
     * Returns the image value exactly as it was filled in; nothing here builds or checks a path
     * from it.
     */
    public String getStu_image() {
        return stu_image;
    }

    public String getStu_mob() {
        return stu_mob;
    }

    public String getAlt_mob() {
        return alt_mob;
    }

    public String getStu_email() {
        return stu_email;
    }

    public String getStu_dob() {
        return stu_dob;
    }

    public String getBld_grp() {
        return bld_grp;
    }

    public String getLand_line() {
        return land_line;
    }

    public String getAddr() {
        return addr;
    }

    public String getStu_adm_no() {
        return stu_adm_no;
    }

    public String getPhoto_edit() {
        return photo_edit;
    }
}
