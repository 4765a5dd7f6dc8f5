package com.galretec.model.noticeboard;

/**
 * Told by a list adapter when its last row is shown, so the next page can be loaded.
 */
public interface NoticeboardScrollListener {

    /**
     * Also inherited by LoungeScrollListener, so changing it changes both lists' callback.
     */
    void onScrollEnd();
}
