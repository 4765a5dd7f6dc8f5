package com.galretec.model.liveclass;

/**
 * Told when the live class list has been scrolled to its end, so the next page can be loaded.
 */
public interface LiveboardScrollListener {

    void onScrollEnd();
}
