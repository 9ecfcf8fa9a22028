// Stand-in for cn.jzvd.Jzvd (JiaoZi video player fork): a video view on android.widget.VideoView with the fork's state callback.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public abstract class Jzvd extends FrameLayout {
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int SCREEN_NORMAL = 0;

    public static JZUserAction JZ_USER_EVENT;

    public int currentState = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public long seekToInAdvance = 0;
    public String url;
    protected final VideoView videoView;
    private VideoStateInterface videoStateInterface;

    public interface VideoStateInterface {
        void VideoState(int state);
    }

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Playback runs through a plain VideoView added as the only child, whereas the JiaoZi Jzvd
        // drives a pluggable media interface drawing to its own texture view and inflates a
        // control layout.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (seekToInAdvance > 0) videoView.seekTo((int) seekToInAdvance);
            seekToInAdvance = 0;
            videoView.start();
            setState(STATE_PLAYING);
        });
        videoView.setOnCompletionListener(mp -> {
            setState(STATE_AUTO_COMPLETE);
            onEvent(JZUserAction.ON_AUTO_COMPLETE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
    }

    public void setVideoStateInterface(VideoStateInterface videoStateInterface) {
        this.videoStateInterface = videoStateInterface;
    }

    protected void setState(int state) {
        currentState = state;
        if (videoStateInterface != null) videoStateInterface.VideoState(state);
    }

    protected void onEvent(int type) {
        if (JZ_USER_EVENT != null) JZ_USER_EVENT.onEvent(type, url, screen);
    }

    public void setUp(String url) {
        this.url = url;
        setState(STATE_NORMAL);
    }

    public void startVideo() {
        if (url == null) return;
        setState(STATE_PREPARING);
        videoView.setVideoPath(url);
    }

    public void pause() {
        if (currentState != STATE_PLAYING) return;
        videoView.pause();
        setState(STATE_PAUSE);
        onEvent(JZUserAction.ON_CLICK_PAUSE);
    }

    public void resume() {
        if (currentState != STATE_PAUSE) return;
        videoView.start();
        setState(STATE_PLAYING);
        onEvent(JZUserAction.ON_CLICK_RESUME);
    }

    public long getCurrentPositionWhenPlaying() {
        return videoView.getCurrentPosition();
    }
}
