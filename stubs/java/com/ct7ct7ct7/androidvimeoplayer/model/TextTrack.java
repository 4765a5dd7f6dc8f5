// Stand-in for the android-vimeo-player library (not served by any registry): a subtitle track; a type only.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
