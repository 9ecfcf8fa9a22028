/*
 * Ties playback to a started background service: each start command resumes the shared player held
 * by MusicUtil, and while the service exists it follows the phone's call state to pause audio
 * during a call and resume it afterwards. The call listener is registered in onCreate and removed
 * in onDestroy. MusicUtil starts and stops this service.
 */
package com.valletix.playlist.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valletix.app.AppUtil;
import com.valletix.playlist.preference.PlayListPreference;
import com.valletix.playlist.util.MusicUtil;
import com.valletix.utils.DateUtil;
import com.valletix.utils.UserUtils;

import io.reactivex.disposables.Disposable;

public class MusicService extends Service {


    /**
     * Checked and disposed in doAudioTask and onDestroy before any reuse.
     */
    Disposable audioDis;

    public MusicService() {
    }

    /**
     * Binding is not supported, so the service runs only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    long doneTaskTime = 0;//完成任务的时长
    long TASK_TOTAL_TIME = 60;//完成任务的总时长


    /**
     * START_STICKY lets the system recreate the service after killing it. The player is told to
     * play before the task bookkeeping runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(true);
        doAudioTask();
        return START_STICKY;
    }

    /**
     * Cancels any pending disposable first. If a user is logged in and the stored audio time is
     * not on the same day as now, it returns without changes; in every other case it sets
     * doneTaskTime back to 0.
     */
    private void doAudioTask() {
        if (audioDis != null && !audioDis.isDisposed()) {
            audioDis.dispose();
        }
        long task_date = System.currentTimeMillis();
        if (UserUtils.isLogin() && !DateUtil.isSameDay(PlayListPreference.getAudio_over_60(), task_date)) {
            return;
        } else {
            doneTaskTime = 0;
        }
    }

    /**
     * Records whether audio was playing when a call began, so that only audio the call interrupted
     * is resumed.
     */
    private boolean mResumeAfterCall = false;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mResumeAfterCall) {
                        MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(true);
                        mResumeAfterCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Ringing followed by off-hook pauses twice. OR-ing with the old flag keeps it
                    // true on the second event, when playback is already paused.
                    mResumeAfterCall = MusicUtil.isPlaying() || mResumeAfterCall;
                    MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mResumeAfterCall = MusicUtil.isPlaying() || mResumeAfterCall;
                    MusicUtil.getInstance().getAudioPlayManager().setPlayWhenReady(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Call-state listening can fail, for example without phone-state permission. The exception is
     * only printed, so the service still runs without call handling.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppUtil.getTelephonyManager().listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioDis != null && !audioDis.isDisposed()) {
            audioDis.dispose();
        }
        try {
            // LISTEN_NONE detaches the listener so it no longer receives call events after the
            // service is gone.
            AppUtil.getTelephonyManager().listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
