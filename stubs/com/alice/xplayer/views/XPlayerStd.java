// Stand-in for the private xplayer library's XPlayerStd: a FrameLayout video view on a TextureView and XMediaInterface.
package com.alice.xplayer.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
    public PopupWindow clarityPopWindow;
    public GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaInterface != null && state == STATE_PLAYING) {
                long position = mediaInterface.getCurrentPosition();
                long duration = mediaInterface.mediaPlayerDuration();
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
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
        loadingProgressBar = find("loading");
        bottomProgressBar = find("bottom_progress");
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        for (View v : new View[]{startButton, posterImageView, backButton, textureViewContainer}) {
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
        textureViewContainer.addView(new TextureView(getContext()), 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSystemTimeAndBattery() {
    }

    public void clickSpeed() {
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
