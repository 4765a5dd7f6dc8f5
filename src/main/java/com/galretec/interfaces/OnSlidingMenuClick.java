package com.galretec.interfaces;

/**
 * Told when the menu button of a fragment is tapped, so the host opens its side menu.
 */
public interface OnSlidingMenuClick {
    /**
     * Takes no arguments; the host alone decides which side menu to open.
     */
    void onMenuClick();
}
