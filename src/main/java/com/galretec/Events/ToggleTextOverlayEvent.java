package com.galretec.Events;

/**
 * EventBus event for the image screens' text overlay: hide it when hideOverlayFlag is set, else toggle it.
 */
public class ToggleTextOverlayEvent {

    public boolean hideOverlayFlag;

    /**
     * The no-argument form toggles the overlay, because hideOverlayFlag is false.
     */
    public ToggleTextOverlayEvent() {
        this(false);
    }

    public ToggleTextOverlayEvent(boolean hideOverlayFlag) {
        this.hideOverlayFlag = hideOverlayFlag;
    }
}
