/*
 * Hosts a full-screen video player for a class screen and connects it to the host activity's
 * stages. The MediaBuilder passed to the constructor is kept in the arguments. onViewCreated reads
 * it back in initAiVideoController, chooses a direct or proxy-cached source, builds the controller
 * from its components and starts playback. The progress listener, screen-capture callback,
 * experience-tips callback and init callback are read only during that setup, so callers must set
 * them before the view is created. Proxy cache reports are forwarded to OnVideoDownloadCallback,
 * and a connectivity receiver pauses remote playback when Wi-Fi is down and only mobile data is
 * connected.
 */
package com.valletix.feature.aiclass.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valletix.BiConsumer;
import com.valletix.app.AppUtil;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.feature.aiclass.view.simplifyspan.customspan.CenterImageSpan;
import com.valletix.feature.aiclass.view.videoController.AIClassPlayerControlView;
import com.valletix.utils.FileUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.Spanny;
import com.jalrorix.exoplayer.video.base.BaseVideoView;
import com.jalrorix.exoplayer.video.base.VideoView;
import com.jalrorix.exoplayer.video.base.VideoViewManager;
import com.jalrorix.exoplayer.video.component.PlayerErrorView;
import com.jalrorix.exoplayer.video.component.PlayerGestureView;
import com.jalrorix.exoplayer.video.component.PlayerPrepareView;
import com.jalrorix.exoplayer.video.component.PlayerTitleView;
import com.jalrorix.exoplayer.video.component.StandardMediaController;
import com.jalrorix.exoplayer.video.model.MediaBuilder;
import com.jalrorix.exoplayer.video.view.VideoExperienceTipsView;
import com.evnodor.CacheInfo;
import com.evnodor.CacheListener;
import com.evnodor.HttpProxyCacheServer;
import com.evnodor.VideoProxy;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Depends on BaseFragment for the activity reference set in onAttach. Setters such as setRoom,
 * setSchedule and changeStage only reach the bottom control after initAiVideoController has
 * created it; before that they do nothing.
 */
public class AiVideoFragment extends BaseFragment {
    /**
     * Holds the last speed applied, either from a positive builder speed at setup or from the
     * speed picker; it starts at 1.
     */
    public float realSpeed = 1F;
    private VideoView mVideoView;
    private StandardMediaController mController;
    private PlayerTitleView playerTitleView;
    private AIClassPlayerControlView playerControlView;
    public OnVideoDownloadCallback onVideoDownloadCallback;
    private StandardMediaController.OnScreenCaptureCallBack onScreenCaptureCallBack;
    /**
     * Only assigned when the source is remote and stays null for local files, which is why
     * onDestroy and the state listener check it before use.
     */
    private HttpProxyCacheServer proxy;
    private Runnable initCallback;
    private BiConsumer<Long, Long> progressListener;
    public VideoExperienceTipsView experienceTipsView;
    private Function1<JSONObject, Unit> experienceTipsCallback;
    private MediaBuilder mediaBuilder;
    /**
     * Filled by the cache listener's onContentLength and passed along with every later
     * onCacheAvailable report; until the first length arrives they hold null and 0.
     */
    private String contentType;
    private long contentLength;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment; the builder
     * then comes back through the restored arguments.
     */
    public AiVideoFragment() {
    }

    /**
     * Stores the builder in the arguments rather than in a field, so it is restored with the
     * fragment; initAiVideoController reads it back under the same "builder" key.
     */
    public AiVideoFragment(MediaBuilder mediaBuilder) {
        Bundle args = new Bundle();
        args.putParcelable("builder", mediaBuilder);
        setArguments(args);
    }

    private TextView timer_text;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ai_player_layout_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideoView = view.findViewById(R.id.player);
        timer_text = view.findViewById(R.id.timer_text);
        // Setup runs before the init callback, so the callback already sees the controller and the
        // bottom control.
        initAiVideoController();
        if (initCallback != null) {
            initCallback.run();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered against the activity here and unregistered in onDestroy.
        requireActivity().registerReceiver(connectionReceiver, intentFilter);
    }

    @Override
    public void onStageTimeTick(Schedule.Stage stage, int time) {
        super.onStageTimeTick(stage, time);
        Context context = getContext();
        // During the "课间休息" stage the label shows an icon, the bold remaining time and a suffix.
        // When the room's version is 2 it uses the alternate background and blue text. At time 0
        // the label is hidden after the text is set, so the countdown disappears as it reaches
        // zero.
        if (TextUtils.equals(stage.getName(), "课间休息") && context != null) {
            if (timer_text != null) {
                if (activity != null && activity.getRoom() != null && activity.getRoom().getVersion() == 2) {
                    timer_text.setBackgroundResource(R.drawable.bg_v2_time_line_new);
                    timer_text.setTextColor(Color.parseColor("#148dfb"));
                }
                timer_text.setVisibility(View.VISIBLE);
                // The "ICON" text is covered on screen by the centred drawable span.
                Spanny testSpanny = new Spanny("ICON",
                        new CenterImageSpan(context, R.drawable.wx_countdown_icon))
                        .append(WxUtils.makeTimeString(time),
                                new StyleSpan(Typeface.BOLD))
                        .append(" 后上课");
                timer_text.setText(testSpanny);
                if (time == 0 && timer_text != null) {
                    timer_text.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(stage.getName(), "视频授课")) {
            // Entering the "视频授课" stage hides any countdown left over from the break.
            if (timer_text != null && timer_text.getVisibility() != View.GONE) {
                timer_text.setVisibility(View.GONE);
            }
        }
    }

    public StandardMediaController getController() {
        return mController;
    }

    public AIClassPlayerControlView getPlayerControlView() {
        return playerControlView;
    }

    public void setOnControllerScreenCaptureCallBack(StandardMediaController.OnScreenCaptureCallBack onScreenCaptureCallBack) {
        this.onScreenCaptureCallBack = onScreenCaptureCallBack;
    }

    public PlayerTitleView getTitleView() {
        return playerTitleView;
    }

    public void setOnBackCallBack(PlayerTitleView.OnBackCallBack onBackCallBack) {
        if (playerTitleView != null) {
            playerTitleView.setOnBackCallBack(onBackCallBack);
        }
    }

    public void enterBackStage() {
        if (playerControlView != null) {
            playerControlView.dismissChangePlaySpeedWindow();
        }
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Play states -1 and 0 count as stopped. Every other state, including paused, counts as not
     * stopped.
     */
    public boolean isVideoNotStop() {
        return mVideoView != null && mVideoView.getCurrentPlayState() != -1 && mVideoView.getCurrentPlayState() != 0;
    }

    public boolean isVideoPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    /**
     * Overrides whatever the caller set: HD off, speed control on and saving allowed. It runs
     * before the bottom control reads isShowSpeed.
     */
    public void initDefaultConfig() {
        if (mediaBuilder != null) {
            mediaBuilder.showHD = false;
            mediaBuilder.setShowSpeed(true);
            mediaBuilder.canSave = true;
        }
    }

    /**
     * Returns early when there are no arguments or no builder. No player is then set up, and
     * mController and playerControlView stay null, which the setters below guard against.
     */
    public void initAiVideoController() {
        if (getArguments() == null) {
            return;
        }
        mediaBuilder = getArguments().getParcelable("builder");
        if (mediaBuilder == null) {
            return;
        }
        // The full-screen mode set here is checked further down to hide the bottom control's
        // fullscreen button.
        mVideoView.setAlwaysFullScreen();
        // Disables mobile-network playback globally. The connectivity receiver relies on this to
        // pause remote streams when only mobile data is connected.
        VideoViewManager.instance().setPlayOnMobileNetwork(false);
        setDataSource();
        initDefaultConfig();
        mVideoView.setPlayWhenReady(mediaBuilder.autoPlay);
        // A non-zero seekTime makes playback begin from that position once it starts.
        if (mediaBuilder.seekTime != 0) {
            mVideoView.skipPositionWhenPlay(mediaBuilder.seekTime);
        }
        //控制器视图部分
        mController = new StandardMediaController(requireActivity());
        // These callbacks are copied into the controller only here, so calling the setters after
        // the view exists does not reach it.
        mController.setProgressListener(progressListener);
        mController.setOnScreenCaptureCallBack(onScreenCaptureCallBack);
        mController.setThumbImg(mediaBuilder.thumbnail);
        mController.setShowLock(mediaBuilder.showLock);
        mController.setShowScreenCapture(mediaBuilder.showScreenCapture);
        mController.setDataTrackInfo(mediaBuilder.trackModel);
        //缓冲
        PlayerPrepareView prepareView = new PlayerPrepareView(requireActivity());
        mController.addControlComponent(prepareView);
        //错误提示
        PlayerErrorView errorView = new PlayerErrorView(requireActivity());
        mController.addControlComponent(errorView);
        //标题
        if (mediaBuilder.showTitle) {
            playerTitleView = new PlayerTitleView(requireActivity());
            mController.addControlComponent(playerTitleView);
            playerTitleView.setTitle(mediaBuilder.title);
            mController.setOnBackCallBack(() -> {
                if (activity != null) {
                    activity.onBackPressed();
                }
                return true;
            });
        }
        //底部
        playerControlView = new AIClassPlayerControlView(requireActivity());
        playerControlView.setSpeedVisible(mediaBuilder.isShowSpeed());
        // Only a positive speed overrides the default. For example, speed 1.5 sets realSpeed to
        // 1.5 and applies it to both the player and the picker through setSpeed.
        if (mediaBuilder.speed > 0) {
            realSpeed = (float) mediaBuilder.speed;
            setSpeed((float) mediaBuilder.speed);
        }
        if (!TextUtils.isEmpty(mediaBuilder.fixKey)) {
            playerControlView.setFixKey(mediaBuilder.fixKey);
        }
        if (mediaBuilder.actualProgress != null && !mediaBuilder.actualProgress.isEmpty()) {
            playerControlView.setActualProgress(mediaBuilder.actualProgress);
        }
        if (mediaBuilder.isShowSpeed()) {
            // A speed chosen in the picker updates realSpeed and the player; the picker already
            // shows it.
            playerControlView.setOnChangePlaySpeedCallBack(speed -> {
                realSpeed = speed;
                mVideoView.setSpeed(speed);
            });
        }
        if (mVideoView.isAlwaysFullScreen()) {
            playerControlView.findViewById(com.valletix.player.R.id.fullscreen).setVisibility(View.GONE);
        }
        mController.addControlComponent(playerControlView);
        //手势
        PlayerGestureView gestureView = new PlayerGestureView(requireActivity());
        mController.addControlComponent(gestureView);
        // The tips view is added after the gesture view and brought to the front so it sits above
        // the other components. Its position follows the video size through the callback
        // registered below.
        if (mediaBuilder.experienceData != null && this.getContext() != null) {
            experienceTipsView = new VideoExperienceTipsView(this.getContext(), null);
            experienceTipsView.show(mediaBuilder.experienceData, false, experienceTipsCallback);
            mController.addControlComponent(experienceTipsView);
            experienceTipsView.bringToFront();
        }
        mVideoView.setVideoController(mController);
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        mVideoView.setOnVideoSizeChangedCallback((videoWidth, videoHeight) -> {
            if (experienceTipsView != null) {
                experienceTipsView.updatePosition(videoWidth, videoHeight);
            }
        });
        mVideoView.setScreenScaleType(1);
        mVideoView.start();
    }

    /**
     * Detaches the tips view only when both it and the controller exist, but always drops the
     * callback.
     */
    public void removeExperience() {
        if (experienceTipsView != null && mController != null) {
            mController.removeControlComponent(experienceTipsView);
            experienceTipsView = null;
        }
        experienceTipsCallback = null;
    }

    /**
     * A remote URI goes through the caching proxy: the cache listener is registered for the
     * original URI, and the player receives both the proxy URL and the original. A local file URI
     * is played directly, so proxy stays null.
     */
    private void setDataSource() {
        if (mediaBuilder == null) {
            LOG.INSTANCE.e("AiVideoFragment", "setDataSource mediaBuilder为空");
            return;
        }
        boolean isLocalFile = FileUtil.isLocalFileUri(Uri.parse(mediaBuilder.uri));
        if (!isLocalFile) {
            proxy = VideoProxy.getProxy(requireActivity());
            proxy.registerCacheListener(cacheListener, mediaBuilder.uri);
            String proxyUrl = proxy.getProxyUrl(mediaBuilder.uri);
            mVideoView.setProxyUrl(proxyUrl, mediaBuilder.uri);
        } else {
            mVideoView.setUrl(mediaBuilder.uri);
        }
    }

    /**
     * Releases the player and controller, and detaches the cache listener when a proxy was used.
     * Finally it unregisters the receiver added in onViewCreated; super has already unregistered
     * the event bus and cleared the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mController != null) {
            mController.release();
        }
        if (proxy != null) {
            proxy.unregisterCacheListener(cacheListener);
        }
        requireActivity().unregisterReceiver(connectionReceiver);
    }

    /**
     * Resumes only while the current stage is the video lesson or the break, so coming back during
     * any other stage leaves the player as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            if (isVideoStage()) {
                mVideoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    /**
     * true calls start and false calls pause; the builder's autoPlay flag is not touched.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mVideoView != null) {
            if(playWhenReady) {
                mVideoView.start();
            } else {
                mVideoView.pause();
            }
        }
    }

    public void setOnVideoDownloadCallback(OnVideoDownloadCallback onVideoDownloadCallback) {
        this.onVideoDownloadCallback = onVideoDownloadCallback;
    }

    public void setOnInitCallback(Runnable initCallback) {
        this.initCallback = initCallback;
    }

    public void setProgressListener(BiConsumer<Long, Long> progressListener) {
        this.progressListener = progressListener;
    }

    public void setExperienceTipsCallback(Function1<JSONObject, Unit> experienceTipsCallback) {
        this.experienceTipsCallback = experienceTipsCallback;
    }

    public void setRoom(Room room) {
        if (playerControlView != null) {
            playerControlView.setRoom(room);
        }
    }

    public void setSchedule(Schedule schedule) {
        if (playerControlView != null) {
            playerControlView.setSchedule(schedule);
        }
    }

    public void setWelcomeId(long id) {
        if (playerControlView != null) {
            playerControlView.setWelcomeId(id);
        }
    }

    public void changeStage(Schedule.Stage stage) {
        if (playerControlView != null) {
            playerControlView.setCurrentStage(stage);
        }
    }

    public long getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    public void saveProgress() {
        if (playerControlView != null) {
            playerControlView.saveProgress();
        }
    }

    /**
     * False when detached from the activity or when there is no current stage.
     */
    private boolean isVideoStage() {
        if (activity == null) {
            return false;
        }
        Schedule.Stage stage = activity.getCurrentStage();
        if (stage == null) {
            return false;
        }
        String name = stage.getName();
        return TextUtils.equals(name, "视频授课") || TextUtils.equals(name, "课间休息");
    }

    /**
     * Returns null until the bottom control exists.
     */
    public JSONArray getPlayTagsArray() {
        if (playerControlView != null) {
            return playerControlView.getPlayTagsArray();
        }
        return null;
    }

    /**
     * Applies the speed to both the player and the picker but leaves realSpeed unchanged.
     * initAiVideoController sets realSpeed itself before calling this.
     */
    public void setSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
        if (playerControlView != null) {
            playerControlView.setSpeed(speed);
        }
    }

    public void resumeVideo() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * Receives each cache progress report together with the content length and type captured
     * earlier by onContentLength.
     */
    public interface OnVideoDownloadCallback {
        void onCacheAvailable(File cacheFile, String url, int percentsAvailable, String host, long realReadBytes, String eTag, String responseUrl, long contentLength, String contentType);
    }

    private final BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        /**
         * 监听{@link VideoView#setPlayState(int)}
         */
        @Override
        public void onPlayStateChanged(int playState) {
            // On play state -1 for a remote source, the proxy's cache file for this URI is deleted
            // if it exists.
            if (playState == -1 && proxy != null) {
                boolean isLocalFile = FileUtil.isLocalFileUri(Uri.parse(mediaBuilder.uri));
                if (!isLocalFile) {
                    File cacheFile = proxy.getCacheFile(mediaBuilder.uri);
                    if (cacheFile != null && cacheFile.exists()) {
                        // 如果视频缓存文件存在，则删除之
                        cacheFile.delete();
                    }
                }
            }
        }

        /**
         * 监听{@link VideoView#setPlayerState(int)}
         */
        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    /**
     * Bridges proxy events to the fragment. Length and type are stored first, then attached to
     * every availability report; nothing is forwarded while no download callback is set.
     */
    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onContentLength(long contentLength, String contentType) {
            AiVideoFragment.this.contentType = contentType;
            AiVideoFragment.this.contentLength = contentLength;
        }

        @Override
        public void onCacheAvailable(CacheInfo cacheInfo) {
            if (onVideoDownloadCallback != null) {
                onVideoDownloadCallback.onCacheAvailable(
                        cacheInfo.cacheFile,
                        cacheInfo.url,
                        cacheInfo.percentsAvailable,
                        cacheInfo.host,
                        cacheInfo.realReadBytes,
                        cacheInfo.eTag,
                        cacheInfo.responseUrl,
                        contentLength,
                        contentType);
            }
        }
    };

    /**
     * Acts only when Wi-Fi info exists but is not connected and mobile data is connected. It also
     * needs the source to be remote and mobile playback to be disallowed; it then pauses and sets
     * play state 8. A missing Wi-Fi or mobile NetworkInfo makes it do nothing.
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = AppUtil.getConnectivityManager();
            NetworkInfo dataInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && !wifiInfo.isConnected() && dataInfo != null) {
                if (dataInfo.isConnected() && mVideoView != null && !mVideoView.isLocalDataSource() && !VideoViewManager.instance().playOnMobileNetwork()) {
                    mVideoView.pause();
                    mVideoView.setPlayState(8);
                }

            }
        }
    };
}
