/*
 * Seek overlay driven only by the controller's horizontal swipe. onPositionChange shows it with a
 * direction icon and the target time over the duration, and onStopSlide hides it when the finger
 * lifts or the seek is cancelled. The play-state, progress, lock and visibility callbacks are
 * empty, so those two calls alone decide when it shows.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.valletix.player.R;
import com.valletix.player.databinding.PlayerLayoutGestureControlViewBinding;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;
import com.jalrorix.exoplayer.video.util.PlayerUtils;

/**
 * Shows the target time while the controller's horizontal swipe seeks.
 */
public class PlayerGestureView extends FrameLayout implements IControlComponent {

    private final PlayerLayoutGestureControlViewBinding binding;

    public PlayerGestureView(Context context) {
        this(context, null);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; the first onPositionChange makes it visible.
        setVisibility(GONE);
        binding = PlayerLayoutGestureControlViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void onPositionChange(long slidePosition, long currentPosition, long duration) {
        setVisibility(VISIBLE);
        // The percentage widgets are hidden so only the icon and the time text show during a seek.
        binding.proPercent.setVisibility(GONE);
        binding.tvPercent.setVisibility(GONE);
        // A target equal to the current position counts as a rewind, so a target of 30000 against
        // a current position of 30000 shows the rewind icon.
        binding.ivIcon.setImageResource(slidePosition > currentPosition
                ? R.drawable.player_ic_fast_forward : R.drawable.player_ic_fast_rewind);
        binding.seekTitle.setText(String.format("%s/%s", PlayerUtils.stringForTime((int) slidePosition),
                PlayerUtils.stringForTime((int) duration)));
    }

    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapperI controlWrapper) {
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
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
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
