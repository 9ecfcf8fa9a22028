/*
 * Title bar component for full screen. It follows the controller's show and hide only while the
 * player is full screen. It hides when full screen is left, when the controls lock, or when
 * playback is idle, aborted, failed or completed. Its back button first asks an optional
 * OnBackCallBack, which can consume the press by returning true, and otherwise goes back through
 * the wrapper passed to attach.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valletix.player.R;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;

/**
 * Title bar with a back button, shown with the controls while the player is full screen.
 */
public class PlayerTitleView extends FrameLayout implements IControlComponent {

    /**
     * Returning true marks the press as handled and skips the wrapper's back call.
     */
    public interface OnBackCallBack {
        boolean onBack();
    }

    private ControlWrapperI mControlWrapper;
    private final View mTitleContainer;
    private final TextView mTitle;
    private final View mBack;
    private OnBackCallBack mOnBackCallBack;

    public PlayerTitleView(Context context) {
        this(context, null);
    }

    public PlayerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.player_layout_title_view, this, true);
        mTitleContainer = findViewById(R.id.title_container);
        mTitle = findViewById(R.id.title);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            if (mOnBackCallBack != null && mOnBackCallBack.onBack()) return;
            if (mControlWrapper != null) mControlWrapper.back();
        });
    }

    public void setOnBackCallBack(OnBackCallBack onBackCallBack) {
        mOnBackCallBack = onBackCallBack;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBackVisible(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * In landscape it applies the default spacing as left and right padding; otherwise it sets
     * both to 0. Top and bottom padding are kept in both cases.
     */
    public void isBookPadLandscape(boolean landscape) {
        int padding = landscape ? getResources().getDimensionPixelSize(R.dimen.dkplayer_default_spacing) : 0;
        mTitleContainer.setPadding(padding, mTitleContainer.getPaddingTop(), padding, mTitleContainer.getPaddingBottom());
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
        // Outside full screen, or before attach, show and hide requests are ignored, so the bar
        // keeps whatever state the play or player callbacks left it in.
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) return;
        setVisibility(isVisible ? VISIBLE : GONE);
        // The animation is null when the call comes from a lock change, so visibility then
        // switches without animating.
        if (anim != null) startAnimation(anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == BaseVideoView.STATE_IDLE || playState == BaseVideoView.STATE_START_ABORT
                || playState == BaseVideoView.STATE_ERROR || playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (playerState != BaseVideoView.PLAYER_FULL_SCREEN) {
            setVisibility(GONE);
        } else if (mControlWrapper != null && mControlWrapper.isShowing() && !mControlWrapper.isLocked()) {
            // On entering full screen, the bar appears only if the controls are already showing
            // and not locked; otherwise it waits for the next show.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Unlocking does not show it here; that happens through onVisibilityChanged when the
        // controller unlocks while showing.
        if (isLocked) setVisibility(GONE);
    }

    @Override
    public boolean canOnBackPressed() {
        return true;
    }
}
