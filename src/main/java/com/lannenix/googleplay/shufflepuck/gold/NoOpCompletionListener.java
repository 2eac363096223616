/*
 * Completion listener with an empty body that AssetMusicPlayer attaches to its looping player.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.media.MediaPlayer;

final class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }
}
