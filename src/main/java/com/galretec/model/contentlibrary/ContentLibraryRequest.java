package com.galretec.model.contentlibrary;

import com.galretec.model.classdiary.ClassRequest;

/**
 * Request of getStudentLib_v3: the same keys as the class diary request.
 */
public class ContentLibraryRequest extends ClassRequest {
}
