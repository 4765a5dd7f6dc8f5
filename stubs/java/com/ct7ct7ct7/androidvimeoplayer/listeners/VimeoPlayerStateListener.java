// Stand-in for the android-vimeo-player library (not served by any registry): hears play, pause and end, with
// the time in seconds.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerStateListener {

    void onPlaying(float seconds);

    void onPaused(float seconds);

    void onEnded(float seconds);
}
