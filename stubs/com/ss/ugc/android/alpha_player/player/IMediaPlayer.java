// Stand-in for the player contract of AlphaPlayer (JitPack only), implemented by the app's player.
package com.ss.ugc.android.alpha_player.player;

import android.view.Surface;

public interface IMediaPlayer {
    void initMediaPlayer();

    void setSurface(Surface surface);

    void setDataSource(String path);

    void setLooping(boolean looping);

    void start();

    void stop();

    void release();
}
