package com.galretec.model.lounge;

import com.galretec.model.noticeboard.NoticeboardScrollListener;

/**
 * The lounge list's end-of-list callback: onScrollEnd(), as for the notice board.
 */
public interface LoungeScrollListener extends NoticeboardScrollListener {
}
