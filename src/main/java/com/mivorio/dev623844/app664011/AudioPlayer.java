/*
 * Holds the playback state enum, whose one value is Paused; the class cannot be instantiated.
 */
package com.mivorio.dev623844.app664011;

public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum PlaybackState {
        Paused
    }
}
