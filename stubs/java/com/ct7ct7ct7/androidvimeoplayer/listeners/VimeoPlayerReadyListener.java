// Stand-in for the android-vimeo-player library (not served by any registry): hears that a player is set up.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public interface VimeoPlayerReadyListener {

    void onReady(String videoId, float duration, TextTrack[] textTracks);

    void onInitFailed();
}
