/*
 * After preparation, seeks to the stored position. That triggers the seek-complete listener, which
 * starts playback. A seek failure is ignored.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.media.MediaPlayer;

final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final int seekPosition;

    SeekOnPreparedListener(int position) {
        this.seekPosition = position;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.seekTo(this.seekPosition);
        } catch (Exception e) {
        }
    }
}
