// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.core.widget.anchor.view;

import android.media.MediaPlayer;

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
