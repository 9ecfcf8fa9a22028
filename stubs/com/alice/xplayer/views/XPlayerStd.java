// Stand-in for the private xplayer library's XPlayerStd: a FrameLayout video view on a TextureView and XMediaInterface.
package com.alice.xplayer.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alice.xplayer.interfaces.XMediaInterface;
import com.alice.xplayer.interfaces.XPlayerCallBack;

import java.io.IOException;

public class XPlayerStd extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int STATE_PLAYING = 5, STATE_PAUSE = 6, STATE_AUTO_COMPLETE = 7;
    public int state = 0;
    public int screen = 0;
    public Context mContext;
    public XMediaInterface mediaInterface;
    public ImageView startButton, posterImageView, backButton;
    public ViewGroup topContainer, bottomContainer, textureViewContainer;
    public TextView titleTextView, replayTextView, speed, clarity;
    public LinearLayout batteryTimeLayout, mRetryLayout;
    public ProgressBar loadingProgressBar, bottomProgressBar;
    public PopupWindow clarityPopWindow, speedPopWindow;
    public View mRetryBtn;
    private XPlayerCallBack playerCallBack = new XPlayerCallBack();
    private String source;
    private Surface surface;
    public GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaInterface != null && state == STATE_PLAYING) {
                long position = mediaInterface.getCurrentPosition();
                long duration = mediaInterface.mediaPlayerDuration();
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                playerCallBack.playProgress(position, duration);
                handler.postDelayed(this, 300);
            }
        }
    };
    private final Runnable dismissTask = this::dismissControlView;

    public XPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return 0;
    }

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this);
        startButton = find("start");
        posterImageView = find("poster");
        backButton = find("back");
        topContainer = find("layout_top");
        bottomContainer = find("layout_bottom");
        textureViewContainer = find("surface_container");
        titleTextView = find("title");
        replayTextView = find("replay_text");
        clarity = find("clarity");
        batteryTimeLayout = find("battery_time_layout");
        mRetryLayout = find("retry_layout");
        mRetryBtn = find("retry_btn");
        loadingProgressBar = find("loading");
        bottomProgressBar = find("bottom_progress");
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        for (View v : new View[]{startButton, posterImageView, backButton, textureViewContainer, mRetryBtn}) {
            if (v != null) v.setOnClickListener(this);
        }
        if (textureViewContainer != null) textureViewContainer.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void addTextureView() {
        if (textureViewContainer == null) return;
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaInterface != null) mediaInterface.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        textureViewContainer.addView(textureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerCallBack(XPlayerCallBack callBack) {
        playerCallBack = callBack;
    }

    public XMediaInterface getAliPlayer() {
        return mediaInterface;
    }

    public void setSource(String url, String title) {
        source = url;
        if (titleTextView != null) titleTextView.setText(title);
    }

    public void startPlay() {
        if (mediaInterface != null) mediaInterface.release();
        mediaInterface = new XMediaInterface();
        onStatePreparingPlaying();
        try {
            mediaInterface.prepare(source, surface, new Events(mediaInterface));
        } catch (IOException | RuntimeException e) {
            state = 8;
            playerCallBack.onError(-1, e.getMessage());
        }
    }

    public void reset() {
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        if (mediaInterface != null) mediaInterface.release();
        mediaInterface = null;
        state = 0;
    }

    public void hideLoading() {
        if (loadingProgressBar != null) loadingProgressBar.setVisibility(GONE);
    }

    private class Events implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
        private final XMediaInterface player;

        Events(XMediaInterface player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (player != mediaInterface) return;
            playerCallBack.onPrepared();
            player.start();
            onStatePlaying();
            playerCallBack.onPlayerState(state);
            playerCallBack.onStart();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (player != mediaInterface) return;
            XPlayerStd.this.onCompletion();
            playerCallBack.onPlayerState(state);
            playerCallBack.onCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (player != mediaInterface) return true;
            cancelProgressTimer();
            state = 8;
            playerCallBack.onPlayerState(state);
            playerCallBack.onError(what, "what=" + what + " extra=" + extra);
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && player == mediaInterface) playerCallBack.onLoadingEnd();
            return false;
        }
    }

    public void setSystemTimeAndBattery() {
    }

    public void clickSpeed() {
        if (speed == null || mediaInterface == null) return;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        speedPopWindow = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        for (float value : new float[]{0.75f, 1.0f, 1.25f, 1.5f}) {
            TextView item = new TextView(getContext());
            item.setText(value + "X");
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(32, 16, 32, 16);
            item.setOnClickListener(v -> {
                if (mediaInterface != null) mediaInterface.setSpeed(value);
                speed.setText(value + "X");
                speedPopWindow.dismiss();
            });
            list.addView(item);
        }
        speedPopWindow.showAsDropDown(speed);
    }

    public void clickStart() {
        if (mediaInterface == null) return;
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        } else {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    public void clickPoster() {
        clickStart();
    }

    public void clickSurfaceContainer() {
        onClickUiToggle();
        startDismissControlViewTimer();
    }

    public void clickBackTiny() {
    }

    public void clickRetryBtn() {
        clickStart();
    }

    public void onProgress(int percent, long position, long duration) {
        if (bottomProgressBar != null) bottomProgressBar.setProgress(percent);
    }

    public void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    public void startDismissControlViewTimer() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 2500);
    }

    public void cancelDismissControlViewTimer() {
        handler.removeCallbacks(dismissTask);
    }

    public void dismissControlView() {
    }

    public void dismissBrightnessDialog() {
    }

    public void dismissProgressDialog() {
    }

    public void dismissVolumeDialog() {
    }

    public void onStatePreparingPlaying() {
        state = 3;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        cancelProgressTimer();
        updateStartImage();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        updateStartImage();
    }

    public void onCompletion() {
        onStateAutoComplete();
    }

    public void updateStartImage() {
    }

    public void onClickUiToggle() {
    }

    public void changeUiToPreparing() {
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisibility(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPlayingClear() {
    }

    public void setAllControlsVisibility(int topCon, int bottomCon, int startBtn, int loadingPro,
                                         int posterImg, int bottomPro, int retryLayout) {
    }
}
