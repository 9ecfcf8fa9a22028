/*
 * Central static control for audio playback, built on one lazily created AudioPlayManager held by
 * a double-checked singleton. setPlayUri is the entry point: it loads a track, starts MusicService
 * and installs a callback. That callback posts AudioPlayStateEvent through EventBus, moves along
 * the playlist according to repeatMode, applies the sleep timer and the A-B loop, and forwards
 * everything to the optional UI hook mMusicPlayCallBack. Shared static state covers the current
 * id, the repeat and A-B modes, the focus flag and the countdown timer. destroyPlayer undoes this
 * setup so the next setPlayUri starts fresh.
 */
package com.valletix.playlist.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.valletix.common.base.dialog.BaseDialog;
import com.valletix.common.base.dialog.CustomViewDialog;
import com.valletix.dialogkit.action.AnimAction;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.playlist.R;
import com.valletix.playlist.adapter.ListAdapterAlerm;
import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.AudioPlayStateEvent;
import com.valletix.playlist.databinding.DialogBottomMusicAlermBinding;
import com.valletix.playlist.helper.AudioManager;
import com.valletix.playlist.listener.OnItemClickedListener;
import com.valletix.playlist.service.MusicService;
import com.valletix.router.NavigationUtils;
import com.valletix.logkit.LOG;
import com.jalrorix.exoplayer.aduio.AudioCallBack;
import com.jalrorix.exoplayer.aduio.AudioPlayManager;
import com.jalrorix.exoplayer.aduio.listener.AudioPlayerListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MusicUtil {

    public static Boolean changeToPlaying = true;

    /**
     * Written by onFocusChange. While it is false, the next play-state event reloads the current
     * track instead of doing normal handling.
     */
    private static boolean mHasFocus = true;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MusicUtil instance;

    public static boolean ismHasFocus() {
        return mHasFocus;
    }

    public static void setmHasFocus(boolean mHasFocus) {
        MusicUtil.mHasFocus = mHasFocus;
    }

    public static void jumpToMusicActivity() {
        changeToPlaying = true;
        NavigationUtils.navigate("jalrorix/musicplayer", null);
    }

    /**
     * Opens the same player route as jumpToMusicActivity, but passes a continuePlay=true extra and
     * leaves changeToPlaying unchanged.
     */
    public static void continuePlayMusicActivity() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("continuePlay", true);
        NavigationUtils.navigate("jalrorix/musicplayer", extras);
    }

    private AudioPlayManager audioPlayManager;

    public static MusicPlayCallBack mMusicPlayCallBack;

    /**
     * The icon lists are static and outlive the instance, which destroyPlayer discards. Clearing
     * them first stops a rebuilt instance from appending duplicates. Insertion order makes index
     * 0..2 match repeatMode and abMode values 0..2.
     */
    private MusicUtil() {
        repeatModeMips.clear();
        repeatModeMips.add(R.drawable.zky_icon_orderplay);
        repeatModeMips.add(R.drawable.zky_icon_loopone);
        repeatModeMips.add(R.drawable.zky_icon_loopall);

        repeatModeDisMips.clear();
        repeatModeDisMips.add(R.drawable.zky_icon_orderplay_dis);
        repeatModeDisMips.add(R.drawable.zky_icon_loopone_dis);
        repeatModeDisMips.add(R.drawable.zky_icon_loopall_dis);

        abModeMips.clear();
        abModeMips.add(R.drawable.zky_icon_ab_default);
        abModeMips.add(R.drawable.zky_icon_a);
        abModeMips.add(R.drawable.zky_icon_ab);
    }

    /**
     * Creates the player on first use and again after destroyPlayer sets the field to null. This
     * is not synchronized.
     */
    public AudioPlayManager getAudioPlayManager() {
        if (null == audioPlayManager) {
            audioPlayManager = AudioPlayManager.Companion.newInstance(false);
        }
        return audioPlayManager;
    }

    public static Disposable dReserveCountTim;//计时器
    public static long reserveCountTime = 0;//计时器的定时值，毫秒为单位

    /**
     * The caller must set reserveCountTime in milliseconds first. Each tick on the main thread
     * takes 1000 off and shows the rest as mm:ss. For example, 3000 shows "00:02" and then
     * "00:01"; the third tick reaches 0, clears the text, resets selectAlermPos, cancels itself
     * and pauses playback. Any earlier countdown is disposed first so only one runs.
     */
    public static void startReserveCountTime() {
        if (dReserveCountTim != null && !dReserveCountTim.isDisposed()) {
            dReserveCountTim.dispose();
        }
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so a restart or destroyPlayer can cancel this countdown.
                        dReserveCountTim = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        reserveCountTime -= 1000;
                        if (reserveCountTime > 0) {
                            if (tvSetTextCallBack != null) {
                                String strReserveCountTime = formatTime(reserveCountTime);
                                tvSetTextCallBack.settext(strReserveCountTime);
                            }
                        } else {
                            if (tvSetTextCallBack != null) {
                                tvSetTextCallBack.settext("");
                            }
                            selectAlermPos = 0;
                            dReserveCountTim.dispose();
                            ExtensionUtilKt.showToast("定时播放结束");
                            getInstance().getAudioPlayManager().setPlayWhenReady(false);//停止播放
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dReserveCountTim.dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static int selectAlermPos = 0;//定时播放的选中项

    /**
     * Receives the countdown text. When it is null the countdown still runs but nothing is shown.
     */
    public static TvSetTextCallBack tvSetTextCallBack;

    public interface TvSetTextCallBack {
        void settext(String s);
    }

    /**
     * Optional UI hook that setPlayUri calls on every load and that receives every player event
     * after this class has handled it.
     */
    public interface MusicPlayCallBack {

        /**
         * 进入页面时初始化播放器的操作
         *
         * @param audioInfo 当前播放的音频
         */
        void setInitPlayView(AudioInfo audioInfo);

        Player.Listener getEventListener();

        AudioPlayerListener getPlayCallBack();
    }


    /**
     * Position of the last progress event sent by the 1-second throttle in playUpdate.
     */
    private static long currentPlayTime = 0;

    //设置播放音频
    public static void setPlayUri(AudioInfo audioInfo) {
        // Passing the id that is already current only resumes playback. A new id posts a stopped
        // event for the old id, then loads the new URI and starts the service if needed. The
        // callback is attached on every call and the listener once per player.
        if (audioInfo == null) return;
        // Parsed before the id check, but used only when the audio is new.
        Uri uri = Uri.parse(audioInfo.getDownloadUrl());
        if (!TextUtils.equals(curAudioId, audioInfo.audioId)) {
            EventBus.getDefault().post(new AudioPlayStateEvent(curAudioId, false));
            curAudioId = audioInfo.audioId;
            getInstance().getAudioPlayManager().play(uri);
            // The player's own repeat is kept off, so the player never loops by itself. Looping is
            // done here from repeatMode when STATE_ENDED arrives.
            getInstance().getAudioPlayManager().setRepeatMode(Player.REPEAT_MODE_OFF);
            AudioManager.getInstance().setCurrentAudio(audioInfo);
            try {
                ActivityManager manager = (ActivityManager) com.valletix.manager.ActivityManager.application.getSystemService(Context.ACTIVITY_SERVICE);
                // At most 30 running services are checked. On newer Android versions this call
                // lists only the app's own services.
                ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(30);
                boolean isRunService = false;
                for (int i = 0; i < serviceList.size(); i++) {
                    if (TextUtils.equals(serviceList.get(i).service.getClassName(), MusicService.class.getName())) {
                        isRunService = true;
                        LOG.INSTANCE.d("MusicUtil", "music service is running");
                        break;
                    }
                }
                if (!isRunService) {
                    Intent service_sync = new Intent(com.valletix.manager.ActivityManager.application, MusicService.class);
                    com.valletix.manager.ActivityManager.application.startService(service_sync);
                    LOG.INSTANCE.d("MusicUtil", "starting music service");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getInstance().getAudioPlayManager().setPlayWhenReady(true);
            changeToPlaying = true;
        }

        if (mMusicPlayCallBack != null)
            mMusicPlayCallBack.setInitPlayView(audioInfo);

        // A new callback is set on each call. It captures this call's audioInfo, so its events
        // carry that audio's id.
        getInstance().getAudioPlayManager().setPlayerCallBack(new AudioCallBack() {

            @Override
            public void playStateChange(boolean playWhenReady, int playbackState) {
                LOG.INSTANCE.d("--zkyml播放状态playWhenReady:" + playWhenReady);
                LOG.INSTANCE.d("--zkyml播放状态playbackState:" + playbackState);
                // After focus was lost, the next state change reloads the first stored URI and
                // seeks back to the saved position, restores the flag and skips the rest of this
                // event. Nothing is reloaded when the position is 0.
                if (!mHasFocus) {
                    Uri[] uris = getInstance().getAudioPlayManager().getUris();
                    long postion = getInstance().getAudioPlayManager().getCurrentPosition();
                    if (uris != null && uris.length > 0 && postion > 0) {
                        getInstance().getAudioPlayManager().play(uris[0], false);
                        getInstance().getAudioPlayManager().seekTo(postion);
                    }
                    setmHasFocus(true);
                    return;
                }
                //发送广播，更新audioItem item的播放状态
                if (playbackState == Player.STATE_READY) {
                    EventBus.getDefault().post(new AudioPlayStateEvent(audioInfo.audioId, playWhenReady));
                }
                if (playbackState == Player.STATE_ENDED) {
                    EventBus.getDefault().post(new AudioPlayStateEvent(audioInfo.audioId, true, 100));
                }
                //播放完成
                if (playbackState == Player.STATE_ENDED && playWhenReady) {
                    if ((selectAlermPos == 1) && (abMode != 2)) {//定时播放“播放当前”，并且不是AB循环时，设定时播放时间为0
                        selectAlermPos = 0;
                        ExtensionUtilKt.showToast("定时播放结束");
                        getInstance().getAudioPlayManager().seekTo(0);
                        getInstance().getAudioPlayManager().setPlayWhenReady(false);//停止播放
                    } else {
                        //如果实现的是顺序播放、单曲循环、全部循环功能
                        if (repeatMode == 0) {
                            AudioInfo nextAudio = AudioManager.getInstance().getNextAudio();
                            if (nextAudio == null) {
                                getInstance().getAudioPlayManager().seekTo(0);
                                getInstance().getAudioPlayManager().setPlayWhenReady(false);
                            } else {
                                AudioManager.getInstance().setCurrentAudio(nextAudio);
                                // Recursion loads the next track and installs a fresh callback for
                                // it.
                                setPlayUri(nextAudio);
                            }
                        } else if (repeatMode == 1) {
                            getInstance().getAudioPlayManager().seekTo(0);
                            getInstance().getAudioPlayManager().setPlayWhenReady(true);
                        } else {
                            // Any other mode wraps around. For example, with a playlist [A, B, C],
                            // C ends, getNextAudio returns null and A plays next. An empty or null
                            // playlist rewinds and pauses.
                            AudioInfo nextAudio = AudioManager.getInstance().getNextAudio();
                            if (nextAudio == null && AudioManager.getInstance().getPlaylist() != null && AudioManager.getInstance().getPlaylist().size() > 0) {
                                nextAudio = AudioManager.getInstance().getPlaylist().get(0);
                            }
                            if (nextAudio == null) {
                                getInstance().getAudioPlayManager().seekTo(0);
                                getInstance().getAudioPlayManager().setPlayWhenReady(false);
                            } else {
                                AudioManager.getInstance().setCurrentAudio(nextAudio);
                                setPlayUri(nextAudio);
                            }

                        }
                    }
                }
                // The UI hears each state only after the internal handling above has run.
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getPlayCallBack() != null)
                    mMusicPlayCallBack.getPlayCallBack().playStateChange(playWhenReady, playbackState);
                //ab循环
                if (playbackState == Player.STATE_READY && abMode_start_time > 0 && abMode == 2) {
                    if (getInstance().getAudioPlayManager().getCurrentPosition() >= abMode_end_time) {
                        getInstance().getAudioPlayManager().seekTo(abMode_start_time);
                    }
                }

            }

            @Override
            public void playUpdate(long currentTime, long bufferTime, long totalTime) {

                // Float math gives an integer percent. For example, 45000 ms of 180000 gives 25; a
                // total of 0 gives 0.
                int percent = totalTime > 0 ? (int) (currentTime * 1.0f / totalTime * 100) : 0;//播放进度
                AudioInfo currentAudio = AudioManager.getInstance().getCurrentAudio();
                // Fills in an unknown duration once, in seconds: a total of 180000 ms stores 180.
                // The current audio is assumed to be non-null.
                if (currentAudio.duration == 0 && totalTime > 0) {
                    currentAudio.duration = totalTime / 1000;
                    currentAudio.progress = percent;
                    AudioManager.getInstance().updateAudio(currentAudio);
                }

                // Posts at most about once a second of position change. abs() means a backward
                // seek of more than 1 s also posts.
                if (Math.abs(currentTime - currentPlayTime) > 1000) {
                    currentPlayTime = currentTime;
                    EventBus.getDefault().post(new AudioPlayStateEvent(audioInfo.audioId, true, percent, totalTime, currentTime));
                }
                // Also posts, and saves the value, whenever the integer percent changes, so one
                // update can post twice.
                if (currentAudio.progress != percent) {
                    currentAudio.progress = percent;
                    EventBus.getDefault().post(new AudioPlayStateEvent(audioInfo.audioId, true, percent, totalTime, currentTime));
                    AudioManager.getInstance().updateAudio(currentAudio);
                }
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getPlayCallBack() != null)
                    mMusicPlayCallBack.getPlayCallBack().playUpdate(currentTime, bufferTime, totalTime);

            }

            @Override
            public void speedChanged(float speed) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getPlayCallBack() != null)
                    mMusicPlayCallBack.getPlayCallBack().speedChanged(speed);
            }

            @Override
            public void playError(int errCode) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getPlayCallBack() != null)
                    mMusicPlayCallBack.getPlayCallBack().playError(errCode);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                mHasFocus = hasFocus;
                // Losing focus pauses playback. The flag makes the next state change reload the
                // track.
                if (!hasFocus) {
                    getInstance().getAudioPlayManager().setPlayWhenReady(false);
                }
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getPlayCallBack() != null)
                    mMusicPlayCallBack.getPlayCallBack().onFocusChange(hasFocus);
            }

        });

        // Compared by identity, so each player instance gets exactly one forwarding listener even
        // though setPlayUri runs many times. destroyPlayer clears listenerOwner so a new player
        // receives its own listener.
        if (listenerOwner != getInstance().getAudioPlayManager()) {
        listenerOwner = getInstance().getAudioPlayManager();
        // Each override only passes the event on to the UI's event listener when one is set.
        getInstance().getAudioPlayManager().addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(@NonNull Tracks tracks) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onTracksChanged(tracks);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                LOG.INSTANCE.e("--zkyml播放模式:" + repeatMode);
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onPlayerError(error);
            }

            @Override
            public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
                if (mMusicPlayCallBack != null && mMusicPlayCallBack.getEventListener() != null)
                    mMusicPlayCallBack.getEventListener().onPlaybackParametersChanged(playbackParameters);
            }
        });
        }

        // Registered once on the application context until destroyPlayer unregisters it.
        if (!isHeadSetInit) {
            isHeadSetInit = true;

            IntentFilter intentFilter = new IntentFilter(
                    android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            com.valletix.manager.ActivityManager.application.registerReceiver(musicHeadSetReceiver, intentFilter);
        }

    }

    //耳机拔出广播接收器是否已注册
    private static boolean isHeadSetInit = false;
    private static AudioPlayManager listenerOwner;
    /**
     * Pauses when audio output becomes noisy, for example when headphones are unplugged.
     */
    public static BroadcastReceiver musicHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                //有耳机拔出
                getInstance().getAudioPlayManager().setPlayWhenReady(false);
            }
        }
    };

    /**
     * Empty means no audio is loaded. This makes the first setPlayUri call always count as a new
     * id.
     */
    private static String curAudioId = "";

    /**
     * Creates the singleton and the player if neither exists yet.
     */
    public static boolean isPlaying() {
        return getInstance().getAudioPlayManager().isPlaying();
    }

    public static String getCurAudioId() {
        return curAudioId;
    }

    public static MusicUtil getInstance() {

        if (instance == null) {
            synchronized (MusicUtil.class) {
                if (instance == null) {
                    instance = new MusicUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The timer fields are reset only when a countdown is still running. getInstance on the stop
     * line creates an instance if needed, so the release block below always runs.
     */
    public static void destroyPlayer() {
        if (dReserveCountTim != null && !dReserveCountTim.isDisposed()) {
            dReserveCountTim.dispose();
            reserveCountTime = 0;
            selectAlermPos = 0;
        }
        repeatMode = 0;
        getInstance().getAudioPlayManager().stop();
        if (instance != null) {
            //释放播放器并恢复默认值
            getInstance().getAudioPlayManager().setPlayerCallBack(null);
            getInstance().getAudioPlayManager().releasePlayer();
            instance.audioPlayManager = null;
            listenerOwner = null;
            instance = null;
            Intent service = new Intent(com.valletix.manager.ActivityManager.application, MusicService.class);
            com.valletix.manager.ActivityManager.application.stopService(service);
            // Unregisters only when registered, because unregistering a receiver that is not
            // registered throws.
            if (isHeadSetInit) {
                isHeadSetInit = false;
                com.valletix.manager.ActivityManager.application.unregisterReceiver(musicHeadSetReceiver);
            }
            AudioManager.getInstance().setCurrentAudio(null);
            curAudioId = "";
            // Posts a stopped state with the now-empty id.
            EventBus.getDefault().post(new AudioPlayStateEvent(curAudioId, false));
        }
    }


    /**
     * UTC removes the time-zone offset, so the milliseconds read as a duration. For example,
     * 125000 gives "02:05". Minutes wrap every hour.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Also indexes repeatModeMips and repeatModeDisMips.
     */
    public static int repeatMode = Player.REPEAT_MODE_OFF;//循环模式：顺序播放、循环单曲、循环全部 0-2

    public static List<Integer> repeatModeMips = new ArrayList<>();
    public static List<Integer> repeatModeDisMips = new ArrayList<>();


    /**
     * 0..2 indexes abModeMips. Only 2 makes the player loop between the two times.
     */
    public static int abMode = 0;//a-b循环模式
    /**
     * -1 means unset. The end time is compared with the current position in milliseconds.
     */
    public static long abMode_start_time = -1;
    public static long abMode_end_time = -1;
    public static List<Integer> abModeMips = new ArrayList<>();


    /**
     * Builds a full-width bottom dialog listing the options with selectPos marked. Item clicks go
     * to the given listener, and the close icon dismisses the dialog. The dialog is returned for
     * the caller to show.
     */
    public static BaseDialog showMusicAlermDialog(final AppCompatActivity activity, final List<String> lists, final int selectPos, final OnItemClickedListener onItemClickedListener) {
        return new CustomViewDialog.Builder<DialogBottomMusicAlermBinding>(activity)
                .bindingLayout(DialogBottomMusicAlermBinding::inflate)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setAnimStyle(AnimAction.Companion.getANIM_BOTTOM())
                .setDataConvertListener((baseDialog, customDatabinding) -> {
                    customDatabinding.dialogList.setLayoutManager(new LinearLayoutManager(baseDialog.getContext()));
                    ListAdapterAlerm listAdabterAlerm = new ListAdapterAlerm(lists, selectPos, R.layout.layout_list_dialog_item3z, onItemClickedListener);
                    customDatabinding.dialogList.setAdapter(listAdabterAlerm);
                    customDatabinding.ivCloseDialog.setOnClickListener(v -> baseDialog.dismiss());
                })
                .create();
    }

}
