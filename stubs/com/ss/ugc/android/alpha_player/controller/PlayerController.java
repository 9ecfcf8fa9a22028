// Stand-in for com.ss.ugc.android.alpha_player.controller.PlayerController (AlphaPlayer, JitPack only): drives the player on a work thread into a TextureView.
package com.ss.ugc.android.alpha_player.controller;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

public class PlayerController {
    private final HandlerThread thread = new HandlerThread("alpha-player");
    private final Handler workHandler;
    private final IMediaPlayer mediaPlayer;
    private final TextureView view;

    private PlayerController(com.ss.ugc.android.alpha_player.model.Configuration configuration, IMediaPlayer player) {
        mediaPlayer = player;
        thread.start();
        workHandler = new Handler(thread.getLooper());
        workHandler.post(player::initMediaPlayer);
        // This stub plays the video into a plain TextureView, so each frame shows as decoded.
        // AlphaPlayer instead renders through its own GL view, where a shader takes the alpha from
        // part of each frame to draw a transparent animation.
        view = new TextureView(configuration.context);
        view.setOpaque(false);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                Surface surface = new Surface(texture);
                workHandler.post(() -> mediaPlayer.setSurface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
        });
    }

    public static PlayerController get(com.ss.ugc.android.alpha_player.model.Configuration configuration, IMediaPlayer player) {
        return new PlayerController(configuration, player);
    }

    public View getView() {
        return view;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void attachAlphaView(ViewGroup parent) {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachAlphaView(ViewGroup parent) {
        parent.removeView(view);
    }

    public void start(DataSource dataSource) {
        boolean portrait = view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        String path = dataSource.getPath(portrait);
        workHandler.post(() -> {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(dataSource.isLooping());
            mediaPlayer.start();
        });
    }

    public void stop() {
        workHandler.post(mediaPlayer::stop);
    }

    public void release() {
        workHandler.post(() -> {
            mediaPlayer.release();
            thread.quitSafely();
        });
    }
}
