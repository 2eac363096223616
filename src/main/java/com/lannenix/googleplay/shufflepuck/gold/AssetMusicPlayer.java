package com.lannenix.googleplay.shufflepuck.gold;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

/**
 * Holds at most one MediaPlayer; play always stops and releases the previous one before creating another.
 */
public final class AssetMusicPlayer {
    private static MediaPlayer player = null;

    public static void shutdown() {
        stopPlayer();
    }

    /**
     * Affects only the current player; the next play call sets its own volume.
     */
    public static void setVolume(float volume) {
        try {
            if (player != null) {
                player.setVolume(volume, volume);
            }
        } catch (Exception e) {
        }
    }

    // Loops a slice of the packed Data.jet asset; playback starts once the seek to startPosition completes.
    public static void play(AssetManager assetManager, int offset, int length, int startPosition, float volume) {
        stopPlayer();
        try {
            AssetFileDescriptor openFd = assetManager.openFd("Data.jet");
            FileDescriptor fileDescriptor = openFd.getFileDescriptor();
            player = new MediaPlayer();
            // These listeners are set before prepareAsync so the prepare, then seek, then start
            // chain is in place.
            player.setOnPreparedListener(new SeekOnPreparedListener(startPosition));
            player.setOnSeekCompleteListener(new PlaybackStartListener());
            player.setOnCompletionListener(new NoOpCompletionListener());
            try {
                player.reset();
                player.setDataSource(fileDescriptor, offset, length);
                // setDataSource lets the caller close the descriptor once it returns.
                openFd.close();
                player.setVolume(volume, volume);
                player.setLooping(true);
                player.prepareAsync();
            } catch (Exception e) {
                stopPlayer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 both when there is no player and on error.
     */
    public static final int getPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
            }
        } catch (Exception e) {
        }
        // Cleared even if stop throws, so a failed or released player is not used again.
        player = null;
    }
}
