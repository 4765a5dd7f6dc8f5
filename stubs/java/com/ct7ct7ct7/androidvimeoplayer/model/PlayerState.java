// Stand-in for the android-vimeo-player library (not served by any registry): a player's state.
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    PLAYING,
    PAUSED
}
