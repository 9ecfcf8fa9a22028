// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.animation.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUserAction;
import cn.jzvd.Jzvd;

public class MinobexPlayer extends Jzvd {
    private boolean audioLoader;
    private boolean forbidFullScreen;
    private boolean bottomProgressBar = true;
    private boolean fullscreenBackground;

    public MinobexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setJzUserAction(JZUserAction action) {
        JZ_USER_EVENT = action;
    }

    /** True while a recording plays over the paused video. */
    public void setAudioLoader(boolean audioLoader) { this.audioLoader = audioLoader; }

    public void Resume() {
        if (currentState == STATE_PAUSE) resume();
        else startVideo();
    }

    public void seekTo(long position) {
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) videoView.seekTo((int) position);
        else seekToInAdvance = position;
    }

    public void setForbidFullScreen(boolean forbid) { this.forbidFullScreen = forbid; }
    public void setBottomProgressBar(boolean show) { this.bottomProgressBar = show; }
    public void setFullscreenBackground(boolean background) { this.fullscreenBackground = background; }
}
