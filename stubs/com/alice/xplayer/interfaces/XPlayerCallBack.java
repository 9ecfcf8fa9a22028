// Stand-in for the private xplayer library's XPlayerCallBack (player event callbacks).
package com.alice.xplayer.interfaces;

public class XPlayerCallBack {
    public void onPrepared() {
    }

    public void onStart() {
    }

    public void onPlayerState(int state) {
    }

    public void onCompletion() {
    }

    public void onError(int what, String msg) {
    }

    public void onLoadingEnd() {
    }

    public void onAdsPlayStart() {
    }

    public void playProgress(long currentPosition, long totalDuration) {
    }
}
