// Stand-in for the private xplayer library's XMediaInterface, played by android.media.MediaPlayer.
package com.alice.xplayer.interfaces;

import android.media.MediaPlayer;

public class XMediaInterface {
    protected final MediaPlayer mediaPlayer = new MediaPlayer();

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void seekTo(long time) {
        mediaPlayer.seekTo((int) time);
    }

    public long mediaPlayerDuration() {
        return mediaPlayer.getDuration();
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }
}
