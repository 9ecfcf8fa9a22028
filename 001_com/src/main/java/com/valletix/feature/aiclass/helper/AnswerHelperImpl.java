/*
 * Builds the answer view for one exercise, choosing a BaseAnswer subtype from the exercise type
 * string, and forwards countdown, recording and evaluation-engine events to whichever view is
 * current. The views call back into this object to start or stop the activity's evaluation
 * manager, to submit answers through the activity, and to report finished results to AnswerHelper.
 * initParentLayout and updateConfig must run before inflateExercise, because inflation reads
 * contentLayout and the permission retry reads the stored exercise field. Inflation registers this
 * object on EventBus so that other users' choice answers are tallied into a count map, and reset
 * unregisters it and discards that tally.
 */
package com.valletix.feature.aiclass.helper;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.valletix.common.base.dialog.CommonDialog;
import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.Exercise;
import com.valletix.evaluatekit.EvaluationUtil;
import com.valletix.evaluatekit.SimpleEvaluationCallback;
import com.valletix.evaluatekit.constant.EngineState;
import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.evaluatekit.data.EvaluationCoreType;
import com.valletix.evaluatekit.data.EvaluationParam;
import com.valletix.evaluatekit.data.EvaluationServerType;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.answer.BaseAnswer;
import com.valletix.feature.aiclass.answer.ChoiceAnswer;
import com.valletix.feature.aiclass.answer.ConnectAnswer;
import com.valletix.feature.aiclass.answer.DragAnswer;
import com.valletix.feature.aiclass.answer.EvaluationAnswer;
import com.valletix.feature.aiclass.callback.AnswerCallback;
import com.valletix.feature.aiclass.callback.AnswerConfigCallback;
import com.valletix.feature.aiclass.callback.EvaluationCallback;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.feature.aiclass.data.event.FinishExerciseEvent;
import com.valletix.feature.aiclass.manager.WXManager;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.utils.EventBusUtils;
import com.valletix.utils.FileUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;
import com.valletix.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerHelperImpl implements
        AnswerCallback,
        EvaluationCallback,
        Consumer<String> {
    private static final String TAG = "AnswerHelperImpl";

    private AIClassActivity activity;
    private AnswerHelper answerHelper;

    private ViewGroup contentLayout;
    private Exercise exercise;
    /**
     * When true, other users' answer events are ignored, and the flag is handed to answer.inflate
     * and to the evaluation view's onResult.
     */
    private boolean join_pk;

    /**
     * Last engine init result from onInitResult. It is kept so that an EvaluationAnswer created
     * later still starts with the current engine state.
     */
    private boolean engineInit;

    /**
     * The current view. It stays null for an unknown or empty type, a choice exercise without
     * options, or a reading exercise that is still waiting for permission, so every forwarding
     * method checks it first.
     */
    private BaseAnswer answer;

    private AnswerConfigCallback configCallback;

    /**
     * Maps each answer string to the number of other users who gave it. It is created lazily in
     * accept and set to null in reset.
     */
    private Map<String, Integer> resultMap;

    public AnswerHelperImpl(AIClassActivity activity,
                            AnswerHelper answerHelper,
                            AnswerConfigCallback configCallback) {
        this.activity = activity;
        this.answerHelper = answerHelper;
        this.configCallback = configCallback;
    }

    public void initParentLayout(ViewGroup contentLayout) {
        this.contentLayout = contentLayout;
    }


    /**
     * Stores the exercise that submits, startEngine, the audio file name and the permission retry
     * read. inflateExercise does not set this field.
     */
    public void updateConfig(boolean join_pk,
                             Exercise exercise) {
        this.exercise = exercise;
        this.join_pk = join_pk;
    }

    public void inflateExercise(Exercise exercise, boolean withCheck) {
        LOG.INSTANCE.d(TAG, "网校2.0 inflateExercise exercise.id = " + exercise.getId());
        // This registration lets handleFinishExerciseEvent receive events. reset performs the
        // matching unregister.
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);

        // Clearing the view first means any case that builds nothing falls through to the error
        // branch below.
        answer = null;
        // A null or empty type becomes "", which matches no case, so answer stays null.
        switch (TextUtils.isEmpty(exercise.getType()) ? "" : exercise.getType()) {
            case "选择题":
                // A choice exercise with null or empty options gets no view and therefore ends in
                // the error branch.
                if (exercise.getOptions() != null && exercise.getOptions().size() > 0) {
                    answer = new ChoiceAnswer(activity, contentLayout, this, configCallback);
                    ((ChoiceAnswer) answer).setChoiceCallback(this);
                }
                break;
            case "拖拽题":
                answer = new DragAnswer(activity, contentLayout, this, configCallback);
                break;
            case "连线题":
                answer = new ConnectAnswer(activity, contentLayout, this, configCallback);
                break;
            case "朗读题":
                // withCheck is true on the first call. The permission callbacks re-enter with
                // false so the user is not asked again. After a denial, the dialog button still
                // inflates with false, so the reading view is built without permission.
                if (withCheck) {
                    if (!checkRecordPermission()) {
                        break;
                    }
                }
                activity.resumeVideo();
                // The new view receives the remembered engineInit, because onInitResult may
                // already have fired before this view existed.
                answer = new EvaluationAnswer(activity, contentLayout, this, configCallback);
                ((EvaluationAnswer) answer).onInitResult(engineInit);
                ((EvaluationAnswer) answer).setEvaluationCallback(this);
                break;
        }

        if (answer != null) {
            answer.inflate(exercise, join_pk);
        } else {
            // A missing view shows a toast and finishes the activity for any non-reading type. For
            // a reading type it does so only when permission is already held. Example: a reading
            // type with permission not granted and withCheck true makes checkRecordPermission
            // return false, the switch breaks, and hasRecordPermission is false, so the activity
            // stays open for the prompt.
            boolean hasRecordPermission = PermissionUtil.INSTANCE.checkPermission(Manifest.permission.RECORD_AUDIO);
            if (activity != null && ((hasRecordPermission && TextUtils.equals(exercise.getType(), "朗读题")) || !TextUtils.equals(exercise.getType(), "朗读题"))) {
                LOG.INSTANCE.d(TAG, "answer 为空，不执行inflate");
                ExtensionUtilKt.showToast("解析题目出错，请重试");
                activity.finish();
            }
        }
    }

    public void showCorrectAnswer() {
        LOG.INSTANCE.i(TAG, "showCorrectAnswer");
        if (answer != null) {
            answer.showCorrectAnswer();
        }
    }

    /**
     * Returns the permission state at the moment of the call. The request result arrives later and
     * re-runs inflateExercise with the stored exercise field, not the argument passed to the
     * earlier call. A null activity returns false.
     */
    private boolean checkRecordPermission() {
        if (activity == null) {
            return false;
        }
        boolean hasRecordPermission = PermissionUtil.INSTANCE.checkPermission(Manifest.permission.RECORD_AUDIO);
        if (!hasRecordPermission) {
            PermissionUtil.INSTANCE.requestPermission(activity, Manifest.permission.RECORD_AUDIO, isGranted -> {
                if (isGranted) {
                    inflateExercise(exercise, false);
                } else {
                    activity.showPromptDialog(new CommonDialog.Builder(activity)
                            .setTitle("提示")
                            .setContent("您已拒绝录音权限,为保证功能使用,请您在设置中手动开启,避免影响到您的使用")
                            .setFirstButton("确定", (commonDialog, view) -> {
                                inflateExercise(exercise, false);
                                commonDialog.dismiss();
                                return null;
                            }).setCanceledOnTouchOutside(false));
                }
            });

            // This log is written right after the request is issued, before the user has answered
            // the prompt.
            LOG.INSTANCE.e(TAG, "朗读题 但是没有存储或者录音权限 无法正常展示题目");
        }
        return hasRecordPermission;
    }

    /**
     * The name is built from the exercise id with a fixed suffix, so exercise must already be set
     * by updateConfig.
     */
    public File getAudioScoreFileByIndex() {
        return new File(FileUtil.INSTANCE.getFileCacheDir(activity),
                "audio_score_" + exercise.getId() + "_1.wav");
    }

    // 刷新题目结果的ui显示 统计题
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishExerciseEvent(FinishExerciseEvent finishExerciseEvent) {
        // Delivered on the main thread. The event is dropped in pk mode or when its answer is
        // empty, and below when there is no exercise, the type is not choice, or the sender's id
        // as a string equals the current user id.
        if (activity == null || join_pk || TextUtils.isEmpty(finishExerciseEvent.getUserAnswer())) {
            return;
        }

        if (exercise == null) {
            return;
        }
        if (!TextUtils.equals("选择题", exercise.getType())) {
            LOG.INSTANCE.d(TAG, "非选择题 不处理了 ");
            return;
        }
        if (TextUtils.equals(UserUtils.getUserId(), "" + finishExerciseEvent.getUser_id())) {
            LOG.INSTANCE.d(TAG, "统计题 自己的答案 不处理了 ");
            return;
        }

        accept(finishExerciseEvent.getUserAnswer());
    }

    /**
     * Only a ChoiceAnswer can display the answer distribution. Other view types ignore the tally.
     */
    private void showResultDetail() {
        if (answer != null && answer instanceof ChoiceAnswer) {
            ((ChoiceAnswer) answer).showResultDetail(resultMap);
        }
    }

    /**
     * Unregistering first stops late events from reaching a view that is being reset. Nulling the
     * map makes the next exercise start its count from zero.
     */
    public void reset() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (answer != null) {
            answer.reset();
        }

        if (resultMap != null) {
            resultMap = null;
        }
    }

    public void resetContentLayout() {
        if (answer != null) {
            answer.resetContentLayout();
        }
    }

    public void onCountDown(int timeStamp, boolean isUnderGraduation, long duration) {
        if (answer != null) {
            answer.onCountDown(timeStamp, isUnderGraduation, duration);
        }
    }

    public void onRecordStop() {
        LOG.INSTANCE.d(TAG, "onRecordStop");
        if (answer != null && answer instanceof EvaluationAnswer) {
            ((EvaluationAnswer) answer).onRecordStop();
        }
    }

    /**
     * Forwards the result to the current evaluation view, if any, and remembers it for views that
     * inflateExercise creates later.
     */
    public void onInitResult(boolean isResult, int errorCode, String errorMsg) {
        if (tryGetEvaluationAnswer() != null) {
            tryGetEvaluationAnswer().onInitResult(isResult);
        }

        engineInit = isResult;
    }

    public void onVolume(int volume) {
        if (tryGetEvaluationAnswer() != null) {
            tryGetEvaluationAnswer().onVolume(volume);
        }
    }

    public void onResult(Object object) {
        if (tryGetEvaluationAnswer() != null) {
            tryGetEvaluationAnswer().onResult(exercise, object, join_pk);
        }
    }

    public void retrySubmitOralExerciseIfNeed(Object object) {
        if (tryGetEvaluationAnswer() != null) {
            tryGetEvaluationAnswer().retrySubmitOralExerciseIfNeed(object);
        }
    }

    /**
     * Returns null for non-evaluation views, so engine callbacks are silently dropped while a
     * choice, drag or connect view is shown.
     */
    private EvaluationAnswer tryGetEvaluationAnswer() {
        if (answer != null && answer instanceof EvaluationAnswer) {
            return ((EvaluationAnswer) answer);
        }

        return null;
    }

    @Override
    public void evaluateCheckResultShowed() {
        activity.hideV2TimeTitle();
    }

    @Override
    public void evaluateResultShowed(List<ClassScoreConfig> scoreConfig, int score) {
        if (answerHelper != null) {
            answerHelper.finishEvaluationAnswer(scoreConfig);
        }
    }

    @Override
    public void evaluateViewInited() {
    }

    /**
     * Nothing starts unless a correct answer text exists. The same text serves as both display and
     * evaluation text, and the third argument is true unless sub_type equals "中文". The per-call
     * callback only logs the success JSON.
     */
    @Override
    public void startEngine(Boolean isWarning) {
        if (activity != null && activity.getEvaluationManager() != null && exercise != null && !TextUtils.isEmpty(exercise.getCorrect_answer())) {
            LOG.INSTANCE.d(TAG, "evalType = " + exercise.getSub_type() + ", content = " + exercise.getCorrect_answer());
            String content = exercise.getCorrect_answer();
            Pair<EvaluationCoreType, EvaluationServerType> pair = EvaluationUtil.Companion.getEvaluationTypeByShowText(content, content, !TextUtils.equals(exercise.getSub_type(), "中文"));
            EvaluationParam evaluationParam = new EvaluationParam.Builder()
                    .text(content)
                    .evaluationText(content)
                    .evalType(pair.getFirst())
                    .serverType(pair.getSecond())
                    .evaluationCallback(new SimpleEvaluationCallback() {
                        @Override
                        public void onSuccess(EvalResult evalResult, JSONObject jsonObject) {
                            super.onSuccess(evalResult, jsonObject);
                            Log.d("startRecord", String.valueOf(jsonObject));
                        }
                    })
                    .build();
            activity.getEvaluationManager().startEval(evaluationParam);
        }
    }

    @Override
    public void stopEngine(boolean isResult) {
        if (activity != null && activity.getEvaluationManager() != null) {
            activity.getEvaluationManager().stopEval();
        }
    }

    /**
     * A missing activity or manager reports false, so callers treat an absent engine as not
     * stopped.
     */
    @Override
    public boolean engineStopped() {
        return activity != null && activity.getEvaluationManager() != null && activity.getEvaluationManager().getEngineState() == EngineState.STOP;
    }

    /**
     * The answer is always submitted to the activity. The finish UI appears only when show is set
     * and configCallback is also an AnswerHelper, although the call goes to the answerHelper
     * field. Example: a wrong answer with wyyoScore 0 calls finishChoiceAnswer(2, 0, 0).
     */
    @Override
    public void answerSubmit(String answer,
                             boolean isCorrect,
                             boolean show,
                             int wyyoScore,
                             long totalScore) {
        LOG.INSTANCE.d(TAG, "user_answer:" + answer + "--is_correct:" + isCorrect + "--score:" + wyyoScore);
        if (activity != null) {
            activity.submitExercise(exercise, isCorrect, answer, wyyoScore, totalScore); // 提交答案
        }
        if (show) {
            if (answerHelper != null) {
                if (configCallback instanceof AnswerHelper) {
                    answerHelper.finishChoiceAnswer(
                            isCorrect ? 1 : 2,
                            wyyoScore,
                            isCorrect ? 1 : 0);
                }
            }
        }
    }

    /**
     * The exercise is submitted twice. The first call happens immediately with the evaluation JSON
     * and no audio_url. After the upload, the same JSON object, now carrying audio_url, is
     * resubmitted with correctness recomputed as mark >= 60 and with student_score added. Example:
     * mark 59 resubmits as incorrect even when isCorrect was true.
     */
    @Override
    public void submitExercise(Exercise exercise, boolean isCorrect, JSONObject jsonObject,
                               int mark, long duration,
                               EvalResult evalResult,
                               int student_score) {
        if (activity == null) return;
        activity.submitExercise(exercise, isCorrect, jsonObject.toString(), mark, duration); // 提交答案
        WXManager.INSTANCE.uploadToOssAndServer(activity, evalResult, activity.getClassId(), activity.getLessonId(), exercise.getId(), oss -> {
            // The upload callback can run after teardown, so activity is checked again here.
            if (activity != null) {
                try {
                    jsonObject.put("audio_url", oss);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LOG.INSTANCE.d(TAG, "网校2.0,提交口语评测音频 exerciseId = " + exercise.getId());
                activity.submitExercise(exercise, mark >= 60, jsonObject.toString(), mark, duration, student_score);
            }});
    }

    /**
     * Implements Consumer so handleFinishExerciseEvent can feed answers in. HashMap.keySet never
     * returns null, and the empty-set and new-answer branches both store 1, so the net effect is
     * count + 1 for a known answer and 1 otherwise. Example: "A", "A", "B" yields {A=2, B=1}. The
     * view is refreshed after every answer.
     */
    @Override
    public void accept(String userAnswer) {
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        Set<String> answers = resultMap.keySet();

        if (answers == null) {
            resultMap.put(userAnswer, 1);
        } else if (answers.size() == 0) {
            resultMap.put(userAnswer, 1);
        } else if (answers.contains(userAnswer)) {
            for (String key: answers) {
                if (TextUtils.equals(key, userAnswer)) {
                    int value = resultMap.get(key);
                    resultMap.put(userAnswer, value + 1);
                }
            }
        } else {
            LOG.INSTANCE.d(TAG, "新增答案:" + userAnswer);
            resultMap.put(userAnswer, 1);
        }

        showResultDetail();
    }

    @Override
    public Schedule.Stage getCurrentStage() {
        return activity != null ? activity.getCurrentStage() : null;
    }

    /**
     * No null check is made, so the configCallback passed to the constructor must be non-null.
     */
    @Override
    public long getAnswerDuration() {
        return configCallback.getAnswerDuration();
    }

    @Override
    public Exercise getExercise() {
        return exercise;
    }

    @Override
    public boolean isJoin_pk() {
        return join_pk;
    }

    @Override
    public void showVoiceEngineTimeout() {
        if (activity != null) {
            activity.voiceEngineTimeout();
        }
    }

    @Override
    public void toast(String msg) {
        ExtensionUtilKt.showToast(msg);
    }

    @Override
    public void playSound(String url) {
        if (activity != null) {
            activity.playSoundOnce(url);
        }
    }

    @Override
    public void vibrator() {
        if (activity != null) {
            WxUtils.INSTANCE.vibrator(30L, activity);
        }
    }

    // 除了老师/ai/自己的其他头像
    @Override
    public List<String> getOnlineUserAvatars() {
        // Returns null when room data is missing, but an empty list when no user qualifies.
        if (activity == null || activity.getRoom() == null || activity.getRoom().getUsers() == null) {
            return null;
        }

        List<String> avatars = new ArrayList<>();
        for (Room.User user: activity.getRoom().getUsers()) {
            // Instructors, AI instructors and the user whose id equals the welcome id are skipped.
            // Each remaining head image is added in room order.
            if (user.isInstructor() || user.isAIInstructor() || user.getId() == activity.getWelcome().getId()) continue;
            avatars.add(user.getHead_img());
        }

        return avatars;
    }
}
