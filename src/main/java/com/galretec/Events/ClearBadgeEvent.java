package com.galretec.Events;

/**
 * EventBus event asking the bottom menu to clear the badge of one of its tabs.
 */
public class ClearBadgeEvent {

    /**
     * Tabs of the bottom menu that can carry a badge.
     */
    public enum BOTTOM_MENU {
        NOTICEBOARD, NOTIFICATIONS
    }

    public final BOTTOM_MENU menu;

    public ClearBadgeEvent(BOTTOM_MENU menu) {
        this.menu = menu;
    }
}
