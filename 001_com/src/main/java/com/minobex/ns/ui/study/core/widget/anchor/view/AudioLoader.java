package com.minobex.ns.ui.study.core.widget.anchor.view;

import android.media.MediaPlayer;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class AudioLoader {
    private MediaPlayer player;

    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        stopAndRelease();
        if (path == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(listener);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) player.stop();
    }

    public void stopAndRelease() {
        if (player != null) {
            stop();
            player.release();
            player = null;
        }
    }
}
