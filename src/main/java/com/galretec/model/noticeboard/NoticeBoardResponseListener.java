/*
 * Callback pair: a parsed notice board page, or an error message.
 */
package com.galretec.model.noticeboard;

public interface NoticeBoardResponseListener {

    void noticeboardResponseSuccess(NoticeBoardResponse response);

    void noticeboardResponseFailure(String error);
}
