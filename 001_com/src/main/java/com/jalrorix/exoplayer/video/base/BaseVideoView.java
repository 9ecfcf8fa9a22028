/*
 * Wraps one ExoPlayer instance in a view. The player draws into a TextureView inside an
 * aspect-ratio container, and mExoListener turns its playback events into this view's own play
 * states. Each state change goes through setPlayState or setPlayerState, which store the value and
 * pass it first to the attached StandardMediaController and then to a copy of the listener list.
 * start() either builds a fresh player through startPrepare, replays from 0 or resumes; players
 * are created only in startPrepare and torn down in releasePlayer. When the controller reports a
 * play range, the media is clipped and positions are shifted by the range start, so callers pass
 * positions on the full-media timeline.
 */
package com.jalrorix.exoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.valletix.mediakit.widget.AspectRatioFrameLayout;
import com.valletix.player.R;
import com.jalrorix.exoplayer.video.component.StandardMediaController;
import com.jalrorix.exoplayer.video.util.PlayerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ExoPlayer-backed video view: it renders into a TextureView, keeps the play state (-1 error,
 * 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered,
 * 8 start aborted on mobile network) and the player state (10 normal, 11 full screen), and passes
 * both to its controller and listeners.
 */
public class BaseVideoView extends FrameLayout {

    /**
     * Play states run from -1 to 8 and player states use 10 and 11, so a value from one set never
     * matches a constant of the other.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Listeners get both kinds of change; SimpleOnStateChangeListener below gives empty bodies so
     * a caller can override just one.
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    public interface OnVideoSizeChangedCallback {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * Null until startPrepare first runs and again after releasePlayer; the public methods check
     * for null directly or through isInPlaybackState.
     */
    protected ExoPlayer mPlayer;
    protected final AspectRatioFrameLayout mRenderContainer;
    protected final TextureView mTextureView;
    protected StandardMediaController mVideoController;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private OnVideoSizeChangedCallback mSizeCallback;

    private String mUrl;
    /**
     * True when the played URL, or for a proxied URL its origin, has no scheme or a local scheme;
     * local sources skip the mobile-network check in start() and let getSize read a file length.
     */
    private boolean mLocalDataSource;
    private boolean mPlayWhenReady = true;
    /**
     * Start position in ms for the next startPrepare; seekTo stores here while not in a playback
     * state, and release resets it to 0.
     */
    private long mSkipPosition;
    private float mSpeed = 1f;
    private float mVolume = 1f;
    private com.jalrorix.exoplayer.video.controller.ControlWrapperI.OnSeekListener mOnSeekListener;
    private boolean mLooping;
    private int mPlayState = STATE_IDLE;
    private int mPlayerState = PLAYER_NORMAL;
    private boolean mAlwaysFullScreen;
    private boolean mExitFullScreenShowSystemBar = true;
    /**
     * Cleared by startPrepare and set on the first STATE_READY; it separates buffering before the
     * first ready (PREPARING) from later rebuffering (BUFFERING).
     */
    private boolean mPrepared;
    /**
     * Types 1 and 2 pin a fixed aspect ratio, so onVideoSizeChanged leaves the ratio alone for
     * them.
     */
    private int mScaleType;

    /**
     * Added to each new player in startPrepare and removed in releasePlayer, so only the current
     * player's events reach the play state.
     */
    private final Player.Listener mExoListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    // Buffering before the first ready counts as PREPARING, after it as BUFFERING.
                    setPlayState(mPrepared ? STATE_BUFFERING : STATE_PREPARING);
                    break;
                case Player.STATE_READY:
                    // On the first ready, listeners see PREPARED and then PLAYING or PAUSED in one
                    // pass; after a rebuffer they see BUFFERED and then PLAYING or PAUSED.
                    if (!mPrepared) {
                        mPrepared = true;
                        setPlayState(STATE_PREPARED);
                    } else if (mPlayState == STATE_BUFFERING) {
                        setPlayState(STATE_BUFFERED);
                    }
                    setPlayState(mPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED);
                    break;
                case Player.STATE_ENDED:
                    // Looping restarts by seeking to 0, so no completed state is published and the
                    // screen stays on.
                    if (mLooping) {
                        mPlayer.seekTo(0);
                    } else {
                        setKeepScreenOn(false);
                        setPlayState(STATE_PLAYBACK_COMPLETED);
                    }
                    break;
                default:
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Reflects play and pause toggles only once ready; before that, the READY branch above
            // sets the state.
            if (mPrepared && mPlayer.getPlaybackState() == Player.STATE_READY) {
                setPlayState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            setKeepScreenOn(false);
            setPlayState(STATE_ERROR);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Example: 1920x1080 with pixel ratio 1.0 gives 1.78; 1440x1080 with ratio 1.333 also
            // gives about 1.78. Zero sizes are skipped so no infinite or NaN ratio reaches the
            // container.
            if (videoSize.width > 0 && videoSize.height > 0 && mScaleType != 1 && mScaleType != 2) {
                mRenderContainer.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
            // The callback gets the raw pixel size, without the pixel aspect ratio.
            if (mSizeCallback != null) {
                mSizeCallback.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree once: the container holds the TextureView and is centred here, and a
     * controller added later sits above it. XML may set looping, background colour and scale type;
     * without attributes the background is black and mScaleType stays 0.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRenderContainer = new AspectRatioFrameLayout(context);
        mTextureView = new TextureView(context);
        mRenderContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRenderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int background = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseVideoView);
            mLooping = a.getBoolean(R.styleable.BaseVideoView_looping, false);
            background = a.getColor(R.styleable.BaseVideoView_playerBackgroundColor, Color.BLACK);
            setScreenScaleType(a.getInt(R.styleable.BaseVideoView_screenScaleType, 0));
            // The TypedArray is recycled only after all three attributes are read.
            a.recycle();
        }
        setPlayerBackgroundColor(background);
    }

    public void setUrl(String url) {
        mUrl = url;
        // The same URL decides whether the source is local.
        mLocalDataSource = isLocalUri(url);
    }

    /**
     * Plays through the caching proxy; the origin decides whether the source counts as local.
     */
    public void setProxyUrl(String proxyUrl, String originUrl) {
        // The proxy URL is what gets played, but locality follows the origin, so a proxied remote
        // stream still faces the mobile-network check.
        mUrl = proxyUrl;
        mLocalDataSource = isLocalUri(originUrl);
    }

    private static boolean isLocalUri(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || "file".equals(scheme) || "content".equals(scheme)
                || "android.resource".equals(scheme) || "asset".equals(scheme);
    }

    public boolean isLocalDataSource() {
        return mLocalDataSource;
    }

    /**
     * File length in bytes of a local source whose URI has a path; 0 for remote sources, a null
     * URL or a missing file.
     */
    public long getSize() {
        if (mLocalDataSource && mUrl != null) {
            String path = Uri.parse(mUrl).getPath();
            if (path != null) return new File(path).length();
        }
        return 0;
    }

    /**
     * Stored as well, so the next player built by startPrepare uses it too.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mPlayer != null) mPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * Takes effect only at the next startPrepare; a running player is not moved.
     */
    public void skipPositionWhenPlay(int position) {
        mSkipPosition = position;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Builds a new player when none exists or the state is idle, error or aborted; a completed
     * clip replays from 0; any other state resumes. Keep-screen-on is set on every path but the
     * mobile-network abort.
     */
    public void start() {
        if (mPlayer == null || mPlayState == STATE_IDLE || mPlayState == STATE_ERROR || mPlayState == STATE_START_ABORT) {
            // Remote sources on mobile data stop in STATE_START_ABORT while the manager disallows
            // it; a later start() checks again.
            if (!mLocalDataSource && PlayerUtils.isMobileNetwork(getContext())
                    && !VideoViewManager.instance().playOnMobileNetwork()) {
                setPlayState(STATE_START_ABORT);
                return;
            }
            startPrepare();
        } else if (mPlayState == STATE_PLAYBACK_COMPLETED) {
            mPlayer.seekTo(0);
            mPlayer.play();
        } else {
            mPlayer.play();
        }
        setKeepScreenOn(true);
    }

    private void startPrepare() {
        // Without a URL nothing is built and any existing player is left as it is.
        if (mUrl == null) return;
        // The old player is released first, so only one player at a time is bound to the
        // TextureView.
        releasePlayer();
        mPrepared = false;
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.addListener(mExoListener);
        mPlayer.setVideoTextureView(mTextureView);
        mPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed));
        mPlayer.setVolume(mVolume);
        MediaItem.Builder item = new MediaItem.Builder().setUri(mUrl);
        // Example: range (10000, 40000) with skip position 25000 plays 10 s to 40 s of the media
        // and starts 15000 ms into the clip; a skip of 5000 clamps to 0.
        Pair<Long, Long> range = getPlayRange();
        long start = mSkipPosition;
        if (range != null) {
            item.setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(range.first).setEndPositionMs(range.second).build());
            start = Math.max(0, mSkipPosition - range.first);
        }
        mPlayer.setMediaItem(item.build(), start);
        // Play-when-ready is applied before prepare, so the first READY decides between PLAYING
        // and PAUSED.
        mPlayer.setPlayWhenReady(mPlayWhenReady);
        // PREPARING is published before prepare() so it comes ahead of any event from the player.
        setPlayState(STATE_PREPARING);
        mPlayer.prepare();
    }

    public void pause() {
        // Ignored until prepared; the PAUSED state then arrives through onPlayWhenReadyChanged,
        // not from here.
        if (mPlayer != null && isInPlaybackState()) {
            mPlayer.pause();
            setKeepScreenOn(false);
        }
    }

    public void resume() {
        if (mPlayer != null && isInPlaybackState() && !mPlayer.isPlaying()) {
            mPlayer.play();
            setKeepScreenOn(true);
        }
    }

    /**
     * Back to IDLE with the skip position cleared, so the next start() builds a fresh player from
     * position 0 unless seekTo sets one first.
     */
    public void release() {
        releasePlayer();
        setKeepScreenOn(false);
        mSkipPosition = 0;
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // The listener is detached first, so this view's state no longer follows the player
            // being released.
            mPlayer.removeListener(mExoListener);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Counts as playback: PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, BUFFERING and BUFFERED,
     * with a live player.
     */
    protected boolean isInPlaybackState() {
        return mPlayer != null && mPlayState != STATE_ERROR && mPlayState != STATE_IDLE
                && mPlayState != STATE_PREPARING && mPlayState != STATE_START_ABORT;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public boolean isEnded() {
        return mPlayState == STATE_PLAYBACK_COMPLETED;
    }

    public long getDuration() {
        if (!isInPlaybackState()) return 0;
        long duration = mPlayer.getDuration();
        // The player reports a negative value while the length is unknown; that becomes 0 here.
        return duration < 0 ? 0 : duration;
    }

    public long getCurrentPosition() {
        // With a play range this is a position within the clip, unlike the full-media positions
        // seekTo takes.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    /**
     * Takes a full-media position: the seek listener sees it unchanged, a ready player moves to
     * position minus the range start clamped at 0 (range start 10000, seekTo(25000) gives 15000),
     * and otherwise it is kept for the next startPrepare.
     */
    public void seekTo(long position) {
        if (mOnSeekListener != null) mOnSeekListener.onSeek(position);
        if (isInPlaybackState()) {
            Pair<Long, Long> range = getPlayRange();
            mPlayer.seekTo(range != null ? Math.max(0, position - range.first) : position);
        } else {
            mSkipPosition = position;
        }
    }

    public Pair<Long, Long> getPlayRange() {
        return mVideoController == null ? null : mVideoController.getPlayRange();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayer != null) mPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setVolume(float left, float right) {
        // The two channels are averaged into one player volume: left 1.0 and right 0.0 give 0.5.
        mVolume = (left + right) / 2;
        if (mPlayer != null) mPlayer.setVolume(mVolume);
    }

    public float getVolume() {
        return mVolume;
    }

    public void setOnSeekListener(com.jalrorix.exoplayer.video.controller.ControlWrapperI.OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    public int getCurrentPlayerState() {
        return mPlayerState;
    }

    /**
     * The controller is told before the listeners; the list is copied so a listener may add or
     * remove listeners during the call.
     */
    public void setPlayState(int playState) {
        mPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        for (OnStateChangeListener l : new ArrayList<>(mListeners)) {
            l.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mPlayerState = playerState;
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        for (OnStateChangeListener l : new ArrayList<>(mListeners)) {
            l.onPlayerStateChanged(playerState);
        }
    }

    /**
     * Replaces any earlier controller view, links the new one to this view and gives it the
     * current player state at once; the play state reaches it only on the next change.
     */
    public void setVideoController(StandardMediaController controller) {
        if (mVideoController != null) removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayerState(mPlayerState);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        // Replaces every registered listener; null leaves none.
        mListeners.clear();
        if (listener != null) mListeners.add(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public void clearOnStateChangeListeners() {
        mListeners.clear();
    }

    public void setOnVideoSizeChangedCallback(OnVideoSizeChangedCallback callback) {
        mSizeCallback = callback;
    }

    /**
     * 0 and 6 fit the video, 1 forces 16:9, 2 forces 4:3, 3 fills the view, 4 keeps the original
     * size ratio, 5 crops to fill.
     */
    public void setScreenScaleType(int type) {
        // Types 0, 4, 6 and any unlisted value fall to FIT and leave the ratio to
        // onVideoSizeChanged.
        mScaleType = type;
        switch (type) {
            case 1:
                mRenderContainer.setResizeMode(AspectRatioFrameLayout.ResizeMode.FIT);
                mRenderContainer.setAspectRatio(16f / 9f);
                break;
            case 2:
                mRenderContainer.setResizeMode(AspectRatioFrameLayout.ResizeMode.FIT);
                mRenderContainer.setAspectRatio(4f / 3f);
                break;
            case 3:
                mRenderContainer.setResizeMode(AspectRatioFrameLayout.ResizeMode.FILL);
                break;
            case 5:
                mRenderContainer.setResizeMode(AspectRatioFrameLayout.ResizeMode.ZOOM);
                break;
            default:
                mRenderContainer.setResizeMode(AspectRatioFrameLayout.ResizeMode.FIT);
        }
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public Bitmap doScreenShot() {
        // Copies the TextureView's current frame; TextureView returns null while its surface is
        // not available.
        return mTextureView.getBitmap();
    }

    /**
     * Marks full screen without changing orientation or system bars; stopFullScreen then refuses
     * to leave it.
     */
    public void setAlwaysFullScreen() {
        mAlwaysFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public boolean isAlwaysFullScreen() {
        return mAlwaysFullScreen;
    }

    public void setExitFullScreenShowSystemBar(boolean show) {
        mExitFullScreenShowSystemBar = show;
    }

    public boolean isFullScreen() {
        return mPlayerState == PLAYER_FULL_SCREEN;
    }

    /**
     * Needs an activity reached from the context; forces sensor landscape and hides navigation and
     * status bars before announcing full screen, and does nothing when already full screen.
     */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || isFullScreen()) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /**
     * Returns to portrait, shows the system bars only if mExitFullScreenShowSystemBar is set, and
     * announces PLAYER_NORMAL.
     */
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || !isFullScreen() || mAlwaysFullScreen) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mExitFullScreenShowSystemBar) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setPlayerState(PLAYER_NORMAL);
    }
}
