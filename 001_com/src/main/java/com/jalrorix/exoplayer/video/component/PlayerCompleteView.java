/*
 * Control component hidden until the play state is PLAYBACK_COMPLETED, then shown above its
 * siblings. Its replay button calls start on the control wrapper, and the top area holding the
 * exit-full-screen button shows only in full screen. That top area is updated both when completion
 * shows the view and on each player state change; any other play state hides the whole view.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.valletix.player.databinding.PlayerLayoutCompleteViewBinding;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;

/**
 * Shown when playback completes: replay, and in full screen a button to leave it.
 */
public class PlayerCompleteView extends FrameLayout implements IControlComponent {

    private ControlWrapperI mControlWrapper;
    private final PlayerLayoutCompleteViewBinding binding;

    public PlayerCompleteView(Context context) {
        this(context, null);
    }

    public PlayerCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, so nothing shows before playback has completed.
        setVisibility(GONE);
        binding = PlayerLayoutCompleteViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivReplay.setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.start();
        });
        binding.stopFullscreen.setOnClickListener(v -> {
            // Leaves full screen only when in it, so a tap in normal mode does nothing.
            if (mControlWrapper != null && mControlWrapper.isFullScreen()) mControlWrapper.toggleFullScreen();
        });
        // Clickable so taps on the overlay stop here and do not reach views below it.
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
        if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Full screen is checked at show time, since playback may end in either mode.
            binding.topArea.setVisibility(mControlWrapper != null && mControlWrapper.isFullScreen() ? VISIBLE : GONE);
            // Raised over the other controller children so the replay button can be reached.
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        binding.topArea.setVisibility(playerState == BaseVideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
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
