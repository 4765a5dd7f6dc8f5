package com.galretec.model.contentlibrary;

/**
 * A subject of the subject filter (same bean as the class diary's).
 */
public class SubjectList extends com.galretec.model.classdiary.SubjectList {
}
