/*
 * Pre-playback overlay that follows the play state. In IDLE it shows the thumbnail and a start
 * button, in PREPARING a loading spinner, and in START_ABORT a mobile-network warning with the
 * stream size and duration. Every other state hides it. Its buttons act through the wrapper passed
 * to attach, and the warning's continue button turns on mobile-network playback in
 * VideoViewManager before starting. The exit button shows only in full screen.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.valletix.player.databinding.PlayerLayoutPrepareViewBinding;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.base.VideoViewManager;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;
import com.jalrorix.exoplayer.video.util.PlayerUtils;

/**
 * Before playback: thumbnail and start button, then the loading spinner, or the mobile-network
 * warning when playback was not allowed to start.
 */
public class PlayerPrepareView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach; the click handlers check it because they can fire before then.
     */
    private ControlWrapperI mControlWrapper;
    private final PlayerLayoutPrepareViewBinding binding;

    public PlayerPrepareView(Context context) {
        this(context, null);
    }

    public PlayerPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the other overlays, it is not hidden here, so it stays visible from creation
        // until a play state other than IDLE, PREPARING or START_ABORT arrives.
        binding = PlayerLayoutPrepareViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.startPlay.setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.start();
        });
        binding.statusBtn.setOnClickListener(v -> {
            // The flag is set on the manager returned by instance(), not on this player or
            // wrapper.
            VideoViewManager.instance().setPlayOnMobileNetwork(true);
            if (mControlWrapper != null) mControlWrapper.start();
        });
        binding.tvExitPlay.setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.back();
        });
    }

    @Override
    public void attach(ControlWrapperI controlWrapper) {
        mControlWrapper = controlWrapper;
        // The thumbnail is read only here, so it must be set on the controller before this
        // component is attached; a null or empty URL leaves the image as it is.
        String thumb = controlWrapper.getThumbImg();
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(this).load(thumb).into(binding.thumb);
        }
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
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                bringToFront();
                binding.startPlay.setVisibility(VISIBLE);
                binding.loading.setVisibility(GONE);
                binding.netWarningLayout.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                // Unlike IDLE and START_ABORT, PREPARING does not bring the view to the front, so
                // it keeps its current stacking order.
                setVisibility(VISIBLE);
                binding.startPlay.setVisibility(GONE);
                binding.netWarningLayout.setVisibility(GONE);
                binding.loading.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                bringToFront();
                binding.startPlay.setVisibility(GONE);
                binding.loading.setVisibility(GONE);
                binding.netWarningLayout.setVisibility(VISIBLE);
                // A size of 0 skips the text and leaves whatever the warning showed before; the
                // duration is cast to int for formatting.
                if (mControlWrapper != null && mControlWrapper.getSize() != 0) {
                    binding.tvVideoInfo.setText(String.format("视频流量 约%s | 视频时长 %s",
                            PlayerUtils.FormetFileSize(mControlWrapper.getSize()),
                            PlayerUtils.stringForTime((int) mControlWrapper.getDuration1())));
                }
                break;
            default:
                setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        binding.tvExitPlay.setVisibility(playerState == BaseVideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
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
