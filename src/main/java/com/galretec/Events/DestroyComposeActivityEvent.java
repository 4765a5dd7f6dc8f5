package com.galretec.Events;

/**
 * EventBus event posted when the compose screen should close itself.
 */
public class DestroyComposeActivityEvent {
}
