/*
 * Starts playback when a seek finishes, so AssetMusicPlayer's music begins at the requested
 * position. A start failure is ignored.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.media.MediaPlayer;

final class PlaybackStartListener implements MediaPlayer.OnSeekCompleteListener {
    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }
}
