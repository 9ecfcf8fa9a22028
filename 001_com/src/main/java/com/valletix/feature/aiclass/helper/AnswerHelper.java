/*
 * Connects one exercise in an AI class screen to an AnswerHelperImpl that renders it, and passes
 * the player's answer outcome on to an AnswerResultsHandler. initExercise must run first: it
 * stores the handler, PK flags and playback speed, then has the impl build the exercise inside the
 * answer container. Evaluation and recording events are forwarded to the impl, which calls back
 * here with choice or evaluation results. While a "朗读题" is shown the video volume is halved, and
 * reset puts it back. Lifecycle destruction resets the impl.
 */
package com.valletix.feature.aiclass.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.Exercise;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.callback.AnswerConfigCallback;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.logkit.LOG;

import java.util.List;

public class AnswerHelper implements AnswerConfigCallback, DefaultLifecycleObserver {
    private final String TAG = "AnswerHelper";
    private AIClassActivity activity;
    public Exercise exercise;
    private boolean join_pk;
    private AnswerResultsHandler answerResultsHandler;
    private long timerDuration;
    private float speedMultiple;
    /**
     * The value -1 means the volume was not lowered and there is nothing to restore. It holds the
     * original volume while a read-aloud exercise is shown.
     */
    private float volume = -1;
    private AnswerHelperImpl answerHelperImpl;
    /**
     * Set once a choice result has been reported, so the no-answer result in
     * showChoiceNoAnswerResult cannot follow a real answer for the same exercise. It is cleared
     * only by reset.
     */
    private boolean choiceSelect;
    private int pkIndex;
    public static final int CORRECT_TYPE_RIGHT = 1,
            CORRECT_TYPE_ERROR = 2,
            CORRECT_TYPE_PART_RIGHT = 3,
            CORRECT_TYPE_NO_ANSWER = 4;

    public AnswerHelper(AIClassActivity activity) {
        this.activity = activity;
        // Observing the activity lifecycle lets onDestroy reset the impl even if reset is never
        // called.
        this.activity.getLifecycle().addObserver(this);
        answerHelperImpl = new AnswerHelperImpl(activity, this, this);
    }

    /**
     * The handler must be stored before inflating, because the impl can report results back
     * through finishChoiceAnswer or finishEvaluationAnswer.
     */
    public void initExercise(Exercise exercise, AnswerResultsHandler answerResultsHandler, boolean join_pk, int pkIndex, float speedMultiple) {
        this.answerResultsHandler = answerResultsHandler;
        this.exercise = exercise;
        this.join_pk = join_pk;
        this.pkIndex = pkIndex;
        this.speedMultiple = speedMultiple;
        ViewGroup answerParent = activity.findViewById(R.id.answer_container);
        answerHelperImpl.initParentLayout(answerParent);
        // The PK flag and exercise are passed to the impl before inflateExercise, so the layout is
        // built with the current configuration.
        answerHelperImpl.updateConfig(join_pk, exercise);
        inflateExercise(exercise);
    }

    private void inflateExercise(Exercise exercise) {
        answerHelperImpl.inflateExercise(exercise, true);

        // Lower the video volume while a read-aloud exercise is shown
        if (activity != null &&
                "朗读题".equals(exercise.getType())) {
            // For example, a stored volume of 0.8 sets playback to 0.4, and reset later restores
            // 0.8. A returned -1 leaves the volume untouched.
            volume = activity.getVideoVolume();
            LOG.INSTANCE.d(TAG, "网校2.0 volume = " + volume);
            if (volume != -1) {
                activity.setVideoVolume(volume * 0.5f);
            }
        }

    }


    public void onCountDown(int sec) {
        if (activity != null) {
            LOG.INSTANCE.d("AnswerHelper网校2.0", "sec = " + sec);
        }
        answerHelperImpl.onCountDown(sec, join_pk, 3000);
    }

    public void showChoiceNoAnswerResult(Schedule.Stage stage) {
        if (stage == null) return;
        // A no-answer result is reported only for a version "2" stage named "中断答题中". It is also
        // skipped when an exercise is missing or an answer was already reported.
        if (!"中断答题中".equals(stage.getName())) return;
        if (!TextUtils.equals(stage.getVersion(), "2")) return;
        if (exercise == null || choiceSelect) return;
        if (TextUtils.equals("选择题", exercise.getType())
                || TextUtils.equals("连线题", exercise.getType())
                || TextUtils.equals("拖拽题", exercise.getType())) {
            // The flag is set before notifying the handler, so a repeated stage update reports
            // nothing.
            choiceSelect = true;
            answerResultsHandler.finishChoiceAnswer(CORRECT_TYPE_NO_ANSWER, 0, 0);
        }
    }

    public void onInitResult(boolean result, int errCode, String msg) {
        if (answerHelperImpl != null) {
            answerHelperImpl.onInitResult(result, errCode, msg);
        }
    }


    public void onVolume(int volume) {
        if (answerHelperImpl != null) {
            answerHelperImpl.onVolume(volume);
        }
    }

    public void onResult(Object result) {
        if (answerHelperImpl != null) {
            answerHelperImpl.onResult(result);
        }
    }

    public void retrySubmitOralExerciseIfNeed(Object result) {
        if (answerHelperImpl != null) {
            answerHelperImpl.retrySubmitOralExerciseIfNeed(result);
        }
    }

    public void onRecordStop() {
        if (answerHelperImpl != null) {
            answerHelperImpl.onRecordStop();
        }
    }


    /**
     * 当前题目是否存在
     */
    public boolean exerciseInit() {
        return exercise != null;
    }

    public void release() {
        if (answerHelperImpl != null) {
            answerHelperImpl.reset();
        }
    }

    /**
     * 重置生命周期相关信息
     * 重置回答对象
     */
    public void reset() {
        Log.d(TAG, "网校2.0 answerHelper reset");
        if (answerHelperImpl != null) {
            answerHelperImpl.resetContentLayout();
        }
        exercise = null;
        join_pk = false;
        choiceSelect = false;
        // The stored volume is restored only if it was actually lowered. Resetting it to -1 keeps
        // a second reset from overwriting a later volume change.
        if (volume != -1 && activity != null) {
            activity.setVideoVolume(volume);
            volume = -1;
        }
        // After the content layout is cleared, release also resets the impl's own state.
        release();
    }

    public void onCanceled() {

    }

    public void onEvalTimeout() {

    }

    public void onEvalErr(int errCode, String msg) {

    }


    public void finishEvaluationAnswer(List<ClassScoreConfig> scoreConfigList) {
        answerResultsHandler.finishEvaluationAnswer(scoreConfigList);
    }

    public void finishChoiceAnswer(int correctType, int rightAnswerCount, int answerCount) {
        // Marks the exercise as answered so a later interrupted-stage update does not report
        // CORRECT_TYPE_NO_ANSWER as well.
        this.choiceSelect = true;
        answerResultsHandler.finishChoiceAnswer(correctType, rightAnswerCount, answerCount);
    }

    @Override
    public long getAnswerDuration() {
        return getRealDuration();
    }

    @Override
    public boolean showPkProgress() {
        return true;
    }

    @Override
    public int floatingDistance() {
        return 5;
    }

    public void setDuration(long timerDuration) {
        this.timerDuration = timerDuration;
    }

    /**
     * Divides the base duration by the playback speed. An explicit timer wins; otherwise the
     * stage's remaining content time or its max duration is used. For example, timerDuration 30000
     * at speedMultiple 1.5 gives 20000. With no timer, content_end_at 60000 and position 45000 at
     * speed 1.0 give 15000.
     */
    private long getRealDuration() {
        long maxDuration = 0;
        try {
            if (timerDuration > 0) {
                maxDuration = (long) ((float) (timerDuration) / speedMultiple);
            } else {
                // With no current stage the duration is 0.
                if (activity.getCurrentStage() == null) return maxDuration;
                if (activity.getCurrentPosition() == null) {
                    maxDuration = (long) ((float) (activity.getCurrentStage().getMax_duration()) / speedMultiple);
                } else {
                    maxDuration = (long) ((float) (activity.getCurrentStage().getContent_end_at() - activity.getCurrentPosition()) / speedMultiple);
                }
            }
        } catch (Exception e) {
            // On any exception the value computed so far, normally 0, is returned.
            LOG.INSTANCE.e(TAG, "Failed to getRealDuration,e = ", e);
        }
        return maxDuration;
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Only the impl is reset here. The exercise fields and the lowered volume are left as they
        // are.
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (answerHelperImpl != null) {
            answerHelperImpl.reset();
        }
    }
}
