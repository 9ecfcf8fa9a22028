/*
 * Overlay shown before video playback that switches between a start button, a loading spinner and
 * a mobile-data warning as the controller reports play states. The hosting controller must call
 * attach before any button is tapped, because each click listener calls mControlWrapper directly.
 * Confirming the warning turns on a flag in the shared VideoViewManager singleton, so later
 * preparing and abort states hide the overlay instead of warning again. The exit button appears
 * only in fullscreen and is re-evaluated on every player state change.
 */
package com.jalrorix.exoplayer.video.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletix.player.R;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.base.VideoViewManager;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;
import com.jalrorix.exoplayer.video.util.PlayerUtils;

public class PlayerPrepareWkView extends FrameLayout implements IControlComponent {
    /**
     * Stays null until attach runs; the start, confirm and setClickStart listeners all dereference
     * it when tapped.
     */
    private ControlWrapperI mControlWrapper;
    private ImageView mThumb;
    private ImageView mStartPlay;
    private ProgressBar mLoading;
    private RelativeLayout mNetWarning;
    private TextView message2;
    /**
     * Shown only when the wrapper reports fullscreen; taps back out through the hosting Activity.
     */
    private View tv_exit_play;

    /**
     * All three constructors repeat the same inflation and listener wiring, so a change to the
     * views or listeners must be made in each one.
     */
    public PlayerPrepareWkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.player_layout_prepare_wk_view, this, true);
        mThumb = (ImageView) findViewById(R.id.thumb);
        mStartPlay = (ImageView) findViewById(R.id.start_play);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mNetWarning = (RelativeLayout) findViewById(R.id.net_warning_layout);
        message2 = (TextView) findViewById(R.id.message2);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before start so that the playOnMobileNetwork checks in
                // onPlayStateChanged read true and hide the overlay rather than showing the
                // warning again.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mControlWrapper.start();
            }
        });
        tv_exit_play = findViewById(R.id.tv_exit_play);
        tv_exit_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no Activity is found, the tap does nothing and the button stays visible.
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    tv_exit_play.setVisibility(GONE);
                    activity.onBackPressed();
                }
            }
        });

        mStartPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });
    }

    public PlayerPrepareWkView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.player_layout_prepare_wk_view, this, true);
        mThumb = (ImageView) findViewById(R.id.thumb);
        mStartPlay = (ImageView) findViewById(R.id.start_play);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mNetWarning = (RelativeLayout) findViewById(R.id.net_warning_layout);
        message2 = (TextView) findViewById(R.id.message2);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mControlWrapper.start();
            }
        });
        tv_exit_play = findViewById(R.id.tv_exit_play);
        tv_exit_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    tv_exit_play.setVisibility(GONE);
                    activity.onBackPressed();
                }
            }
        });

        mStartPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });
    }

    public PlayerPrepareWkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.player_layout_prepare_wk_view, this, true);
        mThumb = (ImageView) findViewById(R.id.thumb);
        mStartPlay = (ImageView) findViewById(R.id.start_play);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mNetWarning = (RelativeLayout) findViewById(R.id.net_warning_layout);
        message2 = (TextView) findViewById(R.id.message2);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mControlWrapper.start();
            }
        });
        tv_exit_play = findViewById(R.id.tv_exit_play);
        tv_exit_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    tv_exit_play.setVisibility(GONE);
                    activity.onBackPressed();
                }
            }
        });

        mStartPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });

    }

    /**
     * Makes the whole overlay a start target in addition to the start button; the listener reads
     * mControlWrapper at tap time, so attach must have run by then.
     */
    public void setClickStart() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });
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
    public void onPlayStateChanged(int playState) {
        // Any state not listed reaches the empty default and leaves the current visibility
        // unchanged.
        switch (playState) {
            case BaseVideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                // Without mobile permission, preparing shows the spinner alone, and bringToFront
                // keeps it above sibling views; with permission, the overlay is hidden entirely.
                if (!VideoViewManager.instance().playOnMobileNetwork()) {
                    bringToFront();
                    setVisibility(VISIBLE);
                    mStartPlay.setVisibility(GONE);
                    mNetWarning.setVisibility(GONE);
                    mLoading.setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                break;
            // Every active or finished playback state removes the overlay.
            case BaseVideoView.STATE_PLAYING:
            case BaseVideoView.STATE_PAUSED:
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
            case BaseVideoView.STATE_BUFFERING:
            case BaseVideoView.STATE_BUFFERED:
                setVisibility(GONE);
                break;
            case BaseVideoView.STATE_START_ABORT:
                // Mobile network not yet allowed: show the traffic warning
                if (!VideoViewManager.instance().playOnMobileNetwork()) {
                    setVisibility(VISIBLE);
                    mStartPlay.setVisibility(GONE);
                    mLoading.setVisibility(GONE);
                    // With no wrapper attached this takes the else branch, so the exit button is
                    // shown.
                    if (mControlWrapper != null && !mControlWrapper.isFullScreen()) {
                        tv_exit_play.setVisibility(GONE);
                    } else {
                        tv_exit_play.setVisibility(VISIBLE);
                    }
                    mNetWarning.setVisibility(VISIBLE);
                    mNetWarning.bringToFront();
                    // A size of 0 skips the update, leaving message2 with its previous or layout
                    // text. Otherwise the formatted size and the duration, narrowed to int for
                    // stringForTime, are filled into the message.
                    if (mControlWrapper.getSize() != 0) {
                        String sizeStr = PlayerUtils.FormetFileSize(mControlWrapper.getSize());
                        String timeStr = PlayerUtils.stringForTime((int) mControlWrapper.getDuration1());
                        message2.setText(String.format("视频流量 约%s | 视频时长 %s", sizeStr, timeStr));
                    }
                } else {
                    setVisibility(GONE);
                }
                break;
            default:
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Applies the same fullscreen rule as the start-abort case whenever the player state
        // changes, for example when entering or leaving fullscreen while the warning is up.
        if (mControlWrapper != null && !mControlWrapper.isFullScreen()) {
            tv_exit_play.setVisibility(GONE);
        } else {
            tv_exit_play.setVisibility(VISIBLE);
        }
    }

    /**
     * Progress, lock and visibility-animation callbacks have no effect on this overlay.
     */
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

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }
}
