/*
 * Hosts the control components and passes player events on to them. setMediaPlayer builds the
 * ControlWrapperI shared by each component, setPlayState and setPlayerState forward state changes,
 * and show, hide and setLocked drive their visibility. A single tap toggles the controls with a
 * fade and an auto-hide timer. A double tap toggles play. A horizontal swipe moves a pending seek
 * position that the gesture overlays display, and the seek is applied when the finger lifts. While
 * playing, a self-rescheduling runnable pushes position and duration to each component and to an
 * optional listener, and release cancels both posted runnables.
 */
package com.jalrorix.exoplayer.video.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valletix.BiConsumer;
import com.valletix.common.data.VideoTrackInfo;
import com.valletix.player.R;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.controller.ControlWrapperI;
import com.jalrorix.exoplayer.video.controller.IControlComponent;
import com.jalrorix.exoplayer.video.util.PlayerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the control components, shows and hides them on taps, polls the progress while playing and
 * carries the lock, screen capture and back handling.
 */
public class StandardMediaController extends FrameLayout {

    public interface OnScreenCaptureCallBack {
        void onScreenCapture();
    }

    /**
     * Delay in milliseconds before show schedules the controls to hide, unless always-show is on.
     */
    private static final int DEFAULT_TIMEOUT = 4000;

    /**
     * Used as an insertion-ordered set: each value is true, and the insertion order sets the order
     * of every component callback.
     */
    protected final LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    protected ControlWrapperI mControlWrapper;
    protected BaseVideoView mPlayer;
    public ImageView iv_screen_capture;
    protected ImageView mLockButton;
    protected ProgressBar mLoadingProgress;

    private boolean mShowing;
    private boolean mLocked;
    private boolean mAlwaysShow;
    private boolean mGestureEnabled = true;
    private boolean mEnableInNormal;
    private boolean mShowLock;
    private boolean mShowScreenCapture;
    private boolean mEnableOrientation;
    private boolean mAlwaysLandscape;
    private Pair<Long, Long> playRange;
    private VideoTrackInfo mTrackInfo;
    private BiConsumer<Long, Long> mProgressListener;
    private String mThumbImg;
    private OnScreenCaptureCallBack mScreenCaptureCallBack;
    private PlayerTitleView.OnBackCallBack mOnBackCallBack;
    private final List<ControlWrapperI.OnSeekListener> mSeekListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    /**
     * Target position of the swipe in progress, or -1 when no swipe seek is active; onScroll,
     * onTouchEvent and cancelGestureSeek all test its sign.
     */
    private long mSeekPosition = -1;

    private final Runnable mFadeOut = this::hide;

    /**
     * Pushes position and duration to each component, then reschedules itself while playing so the
     * next tick lands on the next whole second of position. At position 12300 and speed 2, the
     * delay is (1000 - 300) / 2 = 350 ms. Speeds below 0.1 count as 0.1, which keeps the divisor
     * positive.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) return;
            long position = mPlayer.getCurrentPosition();
            long duration = mPlayer.getDuration();
            // Iterates a copy, so a component may add or remove components from inside
            // setProgress.
            for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
                component.setProgress((int) duration, (int) position);
            }
            // The listener is skipped while the duration is zero or negative.
            if (mProgressListener != null && duration > 0) {
                mProgressListener.accept(position, duration);
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                postDelayed(this, (long) ((1000 - position % 1000) / Math.max(mPlayer.getSpeed(), 0.1f)));
            }
        }
    };

    public StandardMediaController(Context context) {
        this(context, null);
    }

    public StandardMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // Each of these views is optional, so a layout from an overridden getLayoutId may leave
        // them out.
        iv_screen_capture = findViewById(R.id.iv_screen_capture);
        mLockButton = findViewById(R.id.lock);
        mLoadingProgress = findViewById(R.id.loading);
        if (mLockButton != null) {
            mLockButton.setOnClickListener(v -> {
                // Toggling the lock also calls show, which restarts the auto-hide timer so the
                // lock button stays visible for a while.
                setLocked(!mLocked);
                show();
            });
        }
        if (iv_screen_capture != null) {
            iv_screen_capture.setOnClickListener(v -> {
                if (mScreenCaptureCallBack != null) mScreenCaptureCallBack.onScreenCapture();
            });
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the scroll, tap and double-tap callbacks
                // receive the events that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The confirmed single tap waits out the double-tap window, so a double tap
                // toggles play without also toggling the controls.
                if (mShowing) hide(); else show();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Swipe seeking is refused while locked, when gestures are off, outside full
                // screen unless normal mode is enabled, and while the duration is not positive.
                if (e1 == null || mLocked || !mGestureEnabled || !(mEnableInNormal || isFullScreen())
                        || mPlayer == null || mPlayer.getDuration() <= 0) return false;
                float deltaX = e2.getX() - e1.getX();
                // Before a seek starts, the swipe must be more horizontal than vertical; once
                // started, it continues whatever the direction.
                if (mSeekPosition < 0 && Math.abs(deltaX) <= Math.abs(e2.getY() - e1.getY())) return false;
                long duration = mPlayer.getDuration();
                long current = mPlayer.getCurrentPosition();
                // e1 is the down event, so deltaX is the whole swipe so far, and a full-width
                // swipe moves 120000 from the current position. On a 1000 px view, a 250 px swipe
                // from 30000 gives 30000 + 30000 = 60000, clamped to the range 0 to duration.
                mSeekPosition = Math.max(0, Math.min(duration, current + (long) (deltaX / getWidth() * 120000)));
                for (IControlComponent component : mControlComponents.keySet()) {
                    if (component instanceof PlayerGestureView) {
                        ((PlayerGestureView) component).onPositionChange(mSeekPosition, current, duration);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mLocked && mGestureEnabled && (mEnableInNormal || isFullScreen()) && mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
                return true;
            }
        });
        updateButtons();
    }

    protected int getLayoutId() {
        return R.layout.player_layout_standard_controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On lift or cancel after a swipe, the overlays are hidden and the stored position is
        // applied, shifted by the play range start when a range is set; the swipe state is then
        // cleared.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSeekPosition >= 0) {
            for (IControlComponent component : mControlComponents.keySet()) {
                if (component instanceof PlayerGestureView) ((PlayerGestureView) component).onStopSlide();
            }
            if (mControlWrapper != null) {
                mControlWrapper.seekTo(mSeekPosition + (playRange != null ? playRange.first : 0L));
            }
            mSeekPosition = -1;
        }
        return handled;
    }

    public void setMediaPlayer(BaseVideoView player) {
        mPlayer = player;
        // A new wrapper replaces any previous one and is attached to each component already added;
        // components added later get it in addControlComponent.
        mControlWrapper = new ControlWrapperI(player, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            if (component == null) continue;
            mControlComponents.put(component, true);
            if (mControlWrapper != null) component.attach(mControlWrapper);
            View view = component.getView();
            // A view is added only if it has no parent, so adding the same component twice does
            // not add its view twice; index 0 places each new view beneath the ones added before
            // it.
            if (view != null && view.getParent() == null) {
                addView(view, 0);
            }
        }
    }

    public void removeControlComponent(IControlComponent component) {
        View view = component.getView();
        if (view != null) removeView(view);
        mControlComponents.remove(component);
    }

    /**
     * Returns the live map, so changes made through it change which components receive callbacks.
     */
    public Map<IControlComponent, Boolean> getControlComponents() {
        return mControlComponents;
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
            component.onPlayStateChanged(playState);
        }
        // The built-in spinner shows only during PREPARING and BUFFERING.
        if (mLoadingProgress != null) {
            boolean loading = playState == BaseVideoView.STATE_PREPARING || playState == BaseVideoView.STATE_BUFFERING;
            mLoadingProgress.setVisibility(loading ? VISIBLE : GONE);
        }
        switch (playState) {
            case BaseVideoView.STATE_PLAYING:
                // Removing before posting keeps a single progress loop running even after repeated
                // PLAYING updates.
                removeCallbacks(mShowProgress);
                post(mShowProgress);
                break;
            case BaseVideoView.STATE_PAUSED:
                removeCallbacks(mShowProgress);
                // While paused, one update runs and the loop stops, because it reschedules only
                // while playing.
                post(mShowProgress);
                show();
                break;
            case BaseVideoView.STATE_IDLE:
            case BaseVideoView.STATE_ERROR:
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                removeCallbacks(mShowProgress);
                // Completion posts one last update so the components show the final position.
                if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) post(mShowProgress);
                // The lock is cleared before hide, so with always-show on, hide returns early and
                // the controls stay up.
                setLocked(false);
                hide();
                break;
            default:
        }
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
            component.onPlayerStateChanged(playerState);
        }
        updateButtons();
    }

    private boolean isFullScreen() {
        return mPlayer != null && mPlayer.isFullScreen();
    }

    private void updateButtons() {
        // The lock and capture buttons appear only in full screen while the controls are showing;
        // the capture button also hides while locked.
        boolean visible = mShowing && isFullScreen();
        if (mLockButton != null) {
            mLockButton.setVisibility(visible && mShowLock ? VISIBLE : GONE);
            mLockButton.setSelected(mLocked);
        }
        if (iv_screen_capture != null) {
            iv_screen_capture.setVisibility(visible && mShowScreenCapture && !mLocked ? VISIBLE : GONE);
        }
    }

    public void show() {
        // Cancels any pending auto-hide so that each call restarts the timer.
        removeCallbacks(mFadeOut);
        if (!mShowing) {
            mShowing = true;
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(300);
            for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
                // While locked, mShowing still becomes true but the components are not told;
                // setLocked(false) then reveals them.
                if (!mLocked) component.onVisibilityChanged(true, anim);
            }
        }
        updateButtons();
        if (!mAlwaysShow) postDelayed(mFadeOut, DEFAULT_TIMEOUT);
    }

    public void hide() {
        removeCallbacks(mFadeOut);
        // Always-show blocks hiding unless the controls are locked.
        if (mAlwaysShow && !mLocked) return;
        if (mShowing) {
            mShowing = false;
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(300);
            for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
                component.onVisibilityChanged(false, anim);
            }
        }
        updateButtons();
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        // Turning always-show off schedules no hide; the next show call does.
        if (alwaysShow) show();
    }

    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public void cancelGestureSeek() {
        // Hides the overlays and drops the pending position without seeking.
        if (mSeekPosition < 0) return;
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof PlayerGestureView) ((PlayerGestureView) component).onStopSlide();
        }
        mSeekPosition = -1;
    }

    public void setEnableInNormal(boolean enableInNormal) {
        mEnableInNormal = enableInNormal;
    }

    public void setLocked(boolean locked) {
        // An unchanged value returns at once, so components hear only real changes.
        if (mLocked == locked) return;
        mLocked = locked;
        for (IControlComponent component : new ArrayList<>(mControlComponents.keySet())) {
            component.onLockStateChanged(locked);
            // Lock-driven visibility changes pass no animation.
            if (locked) component.onVisibilityChanged(false, null);
            else if (mShowing) component.onVisibilityChanged(true, null);
        }
        updateButtons();
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setShowLock(boolean showLock) {
        mShowLock = showLock;
        updateButtons();
    }

    public void setShowScreenCapture(boolean showScreenCapture) {
        mShowScreenCapture = showScreenCapture;
        updateButtons();
    }

    public void setOnScreenCaptureCallBack(OnScreenCaptureCallBack callBack) {
        mScreenCaptureCallBack = callBack;
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    public void setAlwaysLandscape(boolean alwaysLandscape) {
        mAlwaysLandscape = alwaysLandscape;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // These flags are read only when the view is attached, so setAlwaysLandscape and
        // setEnableOrientation take effect only if called before then; sensor landscape lets the
        // screen turn to either landscape side.
        if (activity != null && mAlwaysLandscape) {
            activity.setRequestedOrientation(mEnableOrientation
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void setPlayRange(Pair<Long, Long> playRange) {
        this.playRange = playRange;
    }

    public Pair<Long, Long> getPlayRange() {
        return playRange;
    }

    public void setDataTrackInfo(VideoTrackInfo trackInfo) {
        mTrackInfo = trackInfo;
    }

    public VideoTrackInfo getTrackModel() {
        return mTrackInfo;
    }

    public void setProgressListener(BiConsumer<Long, Long> progressListener) {
        mProgressListener = progressListener;
    }

    public void setThumbImg(String thumbImg) {
        mThumbImg = thumbImg;
    }

    public String getThumbImg() {
        return mThumbImg;
    }

    public void setOnBackCallBack(PlayerTitleView.OnBackCallBack onBackCallBack) {
        mOnBackCallBack = onBackCallBack;
    }

    public void addOnSeekListener(ControlWrapperI.OnSeekListener listener) {
        mSeekListeners.add(listener);
    }

    public void notifySeek(long position) {
        // Iterates a copy, so a listener may register more listeners while being notified.
        for (ControlWrapperI.OnSeekListener listener : new ArrayList<>(mSeekListeners)) {
            listener.onSeek(position);
        }
    }

    /**
     * The back callback decides first; otherwise full screen is left, or the activity goes back.
     */
    public boolean handleBack() {
        // Returns false only when no activity is found from the view's context.
        if (mOnBackCallBack != null && mOnBackCallBack.onBack()) return true;
        if (isFullScreen() && mPlayer != null && !mPlayer.isAlwaysFullScreen()) {
            mPlayer.stopFullScreen();
            return true;
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null) activity.onBackPressed();
        return activity != null;
    }

    public void release() {
        // Only the two posted runnables are cancelled; components, listeners and the wrapper stay
        // in place.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }
}
