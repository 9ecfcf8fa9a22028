/*
 * Shared base for the class-screen fragments. While attached it keeps the host activity when that
 * host is an AIClassActivity. It creates a Handler that routes messages to handleMessage and
 * registers with the default EventBus from onCreate to onDestroy. The rest are hooks for events,
 * stage ticks, evaluation results, playback updates, focus and screenshots that subclasses
 * override; the base versions do nothing or return null or false.
 */
package com.valletix.feature.aiclass.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.utils.EventBusUtils;
import com.valletix.logkit.LOG;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements Handler.Callback {
    /**
     * Null when detached or when the host is not an AIClassActivity, so subclasses check it before
     * use.
     */
    protected AIClassActivity activity;
    protected Handler handler;
    protected CompetitionShareCallBack mCompetitionShareCallBack;

    public BaseFragment() {
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof AIClassActivity) {
            this.activity = (AIClassActivity) getActivity();
        }
        LOG.INSTANCE.d("fragment: " + this.toString() + " attach");
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        LOG.INSTANCE.d("fragment: " + this.toString() + " detach");
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here; onDestroy removes all of its pending callbacks and messages, so queued
        // work is dropped when the fragment is destroyed.
        handler = new Handler(this);
        // Registration goes through safetyRegister, and onDestroy unregisters directly from the
        // default bus.
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 状态变化事件，重写方法注意super
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(Object event) {

    }

    /**
     * No-op by default; AiVideoFragment overrides it to drive its break countdown.
     */
    public void onStageTimeTick(Schedule.Stage stage, int timer) {

    }

    /**
     * 评测结束事件
     *
     * @param result
     */
    public void handleEngineResult(EvalResult result) {

    }

    public void handleEngineInit(boolean success) {

    }

    /**
     * 评测音量变化事件
     *
     * @param volume
     */
    public void handleEngineVolume(int volume) {

    }

    /**
     * 视频播放状态监听
     *
     * @param currentPosition
     * @param totalDuration
     * @param playingDuration
     */
    public void playUpdate(long currentPosition, long totalDuration, long playingDuration) {

    }

    /**
     * 操作处理
     *
     * @param index
     */
    public void selectIndex(int index) {

    }

    /**
     * 视频播放状态监听
     *
     * @param isPlay
     * @param playState
     */
    public void playStateChange(boolean isPlay, int playState) {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false leaves every message unhandled by this callback, so the Handler falls
        // back to its own handling.
        return false;
    }

    /**
     * Defaults to null; subclasses that own a focus view override this.
     */
    public View getFocusView() {
        return null;
    }


    /**
     * Defaults to null; subclasses that can capture their own content override this.
     */
    public Bitmap getScreenShot() {
        return null;
    }

    public void setCompetitionShareCallBack(CompetitionShareCallBack mCompetitionShareCallBack) {
        this.mCompetitionShareCallBack = mCompetitionShareCallBack;
    }

    public interface CompetitionShareCallBack {
        void share(Bitmap bitmap);
    }
}
