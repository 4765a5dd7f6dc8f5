package com.galretec.model.Assigement;

/**
 * Told when the assignment list has been scrolled to its end, so the next page can be loaded.
 */
public interface AssigementScrollListener {

    /**
     * Carries no position or page data; the listener decides whether another page exists.
     */
    void onScrollEnd();
}
