/*
 * Holds one eagerly created instance with a single flag, which BaseVideoView.start reads to decide
 * whether remote media may start on mobile data; it defaults to allowed.
 */
package com.jalrorix.exoplayer.video.base;

/**
 * Process-wide player settings.
 */
public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private boolean mPlayOnMobileNetwork = true;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public boolean playOnMobileNetwork() {
        return mPlayOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        mPlayOnMobileNetwork = playOnMobileNetwork;
    }
}
