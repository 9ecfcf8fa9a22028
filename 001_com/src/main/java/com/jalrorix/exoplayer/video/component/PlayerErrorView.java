/*
 * Error overlay component: it stays hidden until the controller reports an error state, then comes
 * to the front with a retry button and a back button. The retry button restarts playback through
 * the wrapper passed to attach. The back button shows only in full screen, and neither button does
 * anything until attach has run.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.valletix.player.databinding.PlayerLayoutErrorViewBinding;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;

/**
 * Shown on a playback error, with a retry button and a back button.
 */
public class PlayerErrorView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach and null until then, which is why both click handlers check it first.
     */
    private ControlWrapperI mControlWrapper;
    private final PlayerLayoutErrorViewBinding binding;

    public PlayerErrorView(Context context) {
        this(context, null);
    }

    public PlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        binding = PlayerLayoutErrorViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.statusBtn.setOnClickListener(v -> {
            // Hides first so the overlay is gone while start runs; later play-state callbacks hide
            // it anyway on IDLE or PLAYING.
            setVisibility(GONE);
            if (mControlWrapper != null) mControlWrapper.start();
        });
        binding.back.setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.back();
        });
        // Because it is clickable, the visible overlay consumes taps, so they do not reach the
        // controller's gesture handling underneath.
        setClickable(true);
    }

    @Override
    public void attach(ControlWrapperI controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == BaseVideoView.STATE_ERROR) {
            // Raised above sibling components so other overlays do not cover the error.
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == BaseVideoView.STATE_IDLE || playState == BaseVideoView.STATE_PLAYING) {
            // States other than ERROR, IDLE and PLAYING leave the visibility unchanged, so a
            // BUFFERING update, for example, does not hide a shown error.
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        binding.back.setVisibility(playerState == BaseVideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public boolean canOnBackPressed() {
        return true;
    }
}
