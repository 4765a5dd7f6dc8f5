package com.galretec.model.onlinetest;

import com.galretec.model.classdiary.ClassRequest;

/**
 * Request of the online test call: a subset of the class diary request's keys.
 */
public class OnlineTestClassRequest extends ClassRequest {
}
