// Stand-in for the private xplayer library's XPlayerCallBack (player event callbacks).
package com.alice.xplayer.interfaces;

public class XPlayerCallBack {
    public void onPrepared() {
    }

    public void onStart() {
    }

    public void onPlayerState(int state) {
    }
}
