package com.galretec.model.homestatus;

/**
 * A student choice of the feedback screen: key is the student id, value the name shown.
 */
public class HomeSpinnerStudentListData extends CategoryListData {
}
