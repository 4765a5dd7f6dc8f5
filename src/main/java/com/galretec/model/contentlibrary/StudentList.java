package com.galretec.model.contentlibrary;

/**
 * A student the parent can switch to (same bean as the class diary's).
 */
public class StudentList extends com.galretec.model.classdiary.StudentList {
}
