// Stand-in for the private xplayer library's XMediaInterface, played by android.media.MediaPlayer.
package com.alice.xplayer.interfaces;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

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

    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    public <L extends MediaPlayer.OnPreparedListener & MediaPlayer.OnCompletionListener & MediaPlayer.OnErrorListener & MediaPlayer.OnInfoListener> void prepare(String path, Surface surface, L listener) throws IOException {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setDataSource(path);
        if (surface != null) mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setSpeed(float speed) {
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
    }

    public void release() {
        mediaPlayer.release();
    }
}
