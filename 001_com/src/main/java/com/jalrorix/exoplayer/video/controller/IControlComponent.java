package com.jalrorix.exoplayer.video.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * A layer of the player controller: it is attached to the controller's wrapper and told of every
 * state, progress, visibility and lock change.
 */
public interface IControlComponent {

    void attach(ControlWrapperI controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);

    boolean canOnBackPressed();
}
