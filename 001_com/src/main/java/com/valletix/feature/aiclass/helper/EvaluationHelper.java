/*
 * Scores one oral exercise attempt and decides whether to retry, submit or only show the result.
 * Results reach onResult in one of two forms: an EvalResult from the voice engine, or the loudest
 * volume collected by onVolume for speak-up detection. Both are routed into submitOralExercise,
 * which compares the countdown value from onCountDown with the answer duration to choose between a
 * retry, a single submission through AnswerCallback with the exercise id marked in WXPreference,
 * or only showing the result. audioExerciseUploaded blocks a second submission until reset. When
 * the countdown ends with nothing submitted, the exercise is remembered so that
 * retrySubmitOralExerciseIfNeed can submit a late result.
 */
package com.valletix.feature.aiclass.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.Exercise;
import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.feature.aiclass.answer.EvaluationAnswer;
import com.valletix.feature.aiclass.callback.AnswerCallback;
import com.valletix.feature.aiclass.callback.AnswerConfigCallback;
import com.valletix.feature.aiclass.callback.EvaluationCallback;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.feature.aiclass.preference.WXPreference;
import com.valletix.json.MoshiUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EvaluationHelper {
    private static final String TAG = "EvaluationHelper";
    private EvaluationAnswer evaluationAnswer;
    private EvaluationCallback evaluationCallback;
    private AnswerCallback answerCallback;
    private AnswerConfigCallback configCallback;
    private Context context;
    /**
     * Taken at construction and nowhere else in this class, so speed always measures from
     * construction to onRecordStop.
     */
    private long currentStartTime;
    /**
     * Only the constructor sets this to true; once reset has run it stays false, and onResult then
     * ignores every result.
     */
    private boolean isOralExercise;
    /**
     * Set once a result is submitted or shown at countdown end; reset is the only place that
     * clears it.
     */
    private boolean audioExerciseUploaded;
    /**
     * Countdown value from onCountDown, which ends the attempt at 1 or below; it is multiplied by
     * 1000 wherever it is compared with getAnswerDuration().
     */
    private float elapsedTime;
    /**
     * Engine score, or maxVolume for speak-up detection; it is zeroed on engine failure and by
     * reset.
     */
    private float score;
    private boolean engineInit;
    private EvalResult evalResult;
    /**
     * Only non-emptiness is checked: it gates checkIfVoiceEngineTimeout and
     * retrySubmitOralExerciseIfNeed, and onResult clears it.
     */
    public String lastNoUploadAnswer;//当前未上传成绩的题目答案
    /**
     * Stage index captured at countdown end for a late submission; -1 when there was no stage,
     * which makes retrySubmitOralExerciseIfNeed skip the submit.
     */
    private int needRetryStageIndex;
    /**
     * Only its id is filled in, copied in onCountDown.
     */
    private Exercise needRetryExercise = new Exercise();
    /**
     * Running maximum from onVolume since the last reset.
     */
    private int maxVolume;
    /**
     * Milliseconds from construction to onRecordStop; passed along with every submission.
     */
    private long speed;

    /**
     * A null configCallback marks a scene where no score is submitted (isV1 is false below).
     * evaluationCallback is not set here, and onCountDown and the display methods dereference it
     * without a check, so setEvaluationCallback has to run first.
     */
    public EvaluationHelper(Context ctx, EvaluationAnswer evaluationAnswer, AnswerCallback answerCallback, AnswerConfigCallback configCallback) {
        this.context = ctx;
        this.evaluationAnswer = evaluationAnswer;
        this.answerCallback = answerCallback;
        this.configCallback = configCallback;
        isOralExercise = true;
        currentStartTime = System.currentTimeMillis();
    }

    public void setEvaluationCallback(EvaluationCallback evaluationCallback) {
        this.evaluationCallback = evaluationCallback;
    }

    public boolean engineInited() {
        return engineInit;
    }

    /**
     * 朗读题成绩未上传时，提示评测超时
     */
    public void checkIfVoiceEngineTimeout() {
        Exercise exercise = evaluationAnswer.getExercise();
        boolean isTalkClass = evaluationAnswer.isJoin_pk();
        // Prompts only for a read-aloud exercise outside PK mode, while an answer is still
        // pending.
        if (!TextUtils.isEmpty(lastNoUploadAnswer) && exercise != null && TextUtils.equals("朗读题", exercise.getType()) && !isTalkClass) {
            evaluationCallback.showVoiceEngineTimeout();
        }
    }

    /**
     * At 1 or below, this stops the engine if it is running. When a config callback exists, it
     * then either submits a positive unsent score or records the exercise for a late submission.
     * Example: tick 1 with score 0 stores the correct answer, the exercise id and the stage index,
     * or -1 when there is no stage.
     */
    public void onCountDown(int elapsedTime, boolean isTalkClass) {
        this.elapsedTime = elapsedTime;
        if (elapsedTime <= 1) {
            if (!evaluationCallback.engineStopped()) {
                LOG.INSTANCE.d(TAG, "倒计时自动停止评测");
                evaluationCallback.stopEngine(false);
            }

            if (configCallback == null) {
                LOG.INSTANCE.d(TAG, "当前场景不需要提交成绩");
                return;
            }

            //如果未上传，这里结束的时候提交成绩
            if (!audioExerciseUploaded && score > 0) {
                // This goes to EvaluationAnswer rather than to this class's submitOralExercise, so
                // the retry thresholds there are not applied on this path.
                evaluationAnswer.submitOralExercise((int) score, isTalkClass);
            } else if (!audioExerciseUploaded) {
                Exercise exercise = evaluationAnswer.getExercise();
                if (exercise != null) {
                    lastNoUploadAnswer = exercise.getCorrect_answer();
                    needRetryExercise.setId(exercise.getId());
                    needRetryStageIndex = answerCallback.getCurrentStage() == null ? -1 : answerCallback.getCurrentStage().getIndex();
                }
            }
        }
    }

    public void onInitResult(boolean result) {
        this.engineInit = result;
    }

    public void onRecordStop() {
        speed = System.currentTimeMillis() - currentStartTime;
    }

    public void onResult(Exercise exercise, Object userScore, boolean voiceEngine, boolean isTalkClass) {
        LOG.INSTANCE.d(TAG, "onResult maxVolume = " + maxVolume);
        // Cleared before any check, so any result, even an ignored or failed one, cancels the
        // pending late submission and the timeout prompt.
        lastNoUploadAnswer = null;

        if (!isOralExercise) {
            LOG.INSTANCE.d(TAG, "当前已过评测场景，评测结果忽略");
            return;
        }

        if (voiceEngine) {//过网梯评测
            // With voiceEngine true, userScore must be an EvalResult or the cast throws.
            evalResult = (EvalResult) userScore;
            if (evalResult == null || !TextUtils.equals("success", evalResult.getResult_type())) {
                // Without recording permission the failure is only logged and no toast is shown.
                if (!PermissionUtil.INSTANCE.checkPermission("android.permission.RECORD_AUDIO")) {
                    LOG.INSTANCE.d(TAG, "评测失败,没有录音权限");
                } else {
                    answerCallback.toast("评测失败");
                }
                // Nothing is submitted. If the countdown then ends, onCountDown sees a score of 0
                // and stores the exercise for a late submission.
                score = 0;
                return;
            }

            score = evalResult.getScore();
        } else {//开口检测
            score = maxVolume;
        }

        submitOralExercise(exercise, (int) score, speed, voiceEngine, isTalkClass);
    }

    /**
     * Uses the speed field measured by onRecordStop.
     */
    public void submitOralExercise(Exercise exercise, int score, boolean isVoiceEngine, boolean isTalkClass) {
        submitOralExercise(exercise, score, speed, isVoiceEngine, isTalkClass);
    }

    /**
     * @param exercise      评测的题目
     * @param score         评测分数，开口检测时是maxVolume
     * @param speed         用时
     * @param voiceEngine   是否是网梯评测
     * @param isTalkLessons 是否是口语课
     */
    public void submitOralExercise(Exercise exercise, int score, long speed, boolean voiceEngine, boolean isTalkLessons) {
        if (exercise == null) {
            LOG.INSTANCE.d(TAG, "submitOralExercise 时exercise为空，不提交答题结果");
            return;
        }

        // Without a config callback, nothing is sent through submitExercise; only the preference
        // mark and the display below still happen.
        boolean isV1 = configCallback != null; //有配置回调时才提交答题结果
        if (voiceEngine) { //语音评测成绩
            // Example: duration 10000 ms and 7 left gives 7000 > 5000, so a score of 35 triggers a
            // retry. With 4 left, 4000 is not above 5000, so the same score is submitted.
            if (score < 40 && elapsedTime * 1000 > evaluationAnswer.getAnswerDuration() / 2.0F) {//在评测中途,评测分数较低,重新评测
                LOG.INSTANCE.d(TAG, "重新评测， score = " + score);
                evaluationAnswer.retryEngine(true, null);
            } else if (!audioExerciseUploaded) {
                LOG.INSTANCE.d(TAG, "评测成功，上传成绩");
                evaluationAnswer.engineSuccess();

                LOG.INSTANCE.d(TAG, "网梯2.0,evalResult = " + evalResult.toString());
                JSONObject jsonObject = EvalResult.getUploadJson(evalResult, score);
                LOG.INSTANCE.d(TAG, jsonObject.toString());
                if (isV1) {
                    // The id is marked with "1" in the stored JSON map before the stage check, so
                    // it stays marked even when the submission is skipped.
                    String key = String.valueOf(exercise.getId());
                    Map<String, String> audioIndexToMap = WXPreference.INSTANCE.getAudioIndexToMap();
                    if (audioIndexToMap == null) {
                        audioIndexToMap = new HashMap<>();
                    }
                    audioIndexToMap.put(key, "1");
                    WXPreference.INSTANCE.setAudioIndex(MoshiUtil.toJsonWithType(audioIndexToMap, Map.class));
                    if (answerCallback.getCurrentStage() == null) {
                        LOG.INSTANCE.d(TAG, "submitOralExercise 时当前stage为空，不提交答题结果");
                        return;
                    }
                    int index = answerCallback.getCurrentStage().getIndex();
                    LOG.INSTANCE.d(TAG, "网梯2.0,提交口语评测成绩 exerciseId = " + exercise.getId() + ", user_answer = " + jsonObject);
                    // Passing means a score of 60 or more.
                    answerCallback.submitExercise(exercise, score >= 60, jsonObject, score, speed, evalResult, index);
                }
                // Without a config callback, the result is shown and marked uploaded only when
                // less than a third of the duration remains. Example: 10000 ms means under 3.33
                // left; otherwise a later result can reach this branch again.
                if (isV1 || elapsedTime * 1000 < (float) evaluationAnswer.getAnswerDuration() / 3) {
                    showEvaluateResult();
                    audioExerciseUploaded = true;
                }
            } else if (elapsedTime < 1) {
                showEvaluateResult();
            }
        } else {//开口检测
            // The retry decision compares maxVolume, not the score parameter, with
            // getGoodMinVolume().
            if (maxVolume < evaluationAnswer.getGoodMinVolume() && elapsedTime * 1000 > evaluationAnswer.getAnswerDuration() / 2.0F) {
                //在评测中途，上次音量未达到good音量，重新评测
                LOG.INSTANCE.d(TAG, "开口检测重新评测， score = " + score);
                evaluationAnswer.retryEngine(false, null);
            } else if (!audioExerciseUploaded) {
                LOG.INSTANCE.d(TAG, "开口检测成功，上传成绩");
                JSONObject jsonObject = EvalResult.getUploadJson(evalResult, score);
                LOG.INSTANCE.d(TAG, jsonObject.toString());
                String key = String.valueOf(exercise.getId());
                Map<String, String> audioIndexToMap = WXPreference.INSTANCE.getAudioIndexToMap();
                if (audioIndexToMap == null) {
                    audioIndexToMap = new HashMap<>();
                }

                audioIndexToMap.put(key, "1");
                WXPreference.INSTANCE.setAudioIndex(MoshiUtil.toJsonWithType(audioIndexToMap, Map.class));
                // In the non-V1 case the index stays 0 and is not used.
                int index = 0;
                Schedule.Stage currentStage = this.answerCallback.getCurrentStage();
                if (currentStage == null && isV1){
                    LOG.INSTANCE.d(TAG, "submitOralExercise 时当前stage为空，不提交答题结果");
                    return;
                }
                if (isV1) {
                    index = currentStage.getIndex();
                    answerCallback.submitExercise(exercise, score >= 60, jsonObject, score, speed, evalResult, index);
                    // V1 scenes show the volume-based check result instead of the score
                    // configuration.
                    showEvaluateCheckResult();
                } else {
                    showEvaluateResult();
                }
                audioExerciseUploaded = true;
            } else if (elapsedTime < 1) {
                if (isV1) {
                    showEvaluateCheckResult();
                } else {
                    showEvaluateResult();
                }
                audioExerciseUploaded = true;
            }
        }
    }

    /**
     * 重新提交未上传成绩的口语评测
     *
     * @param userScore 评测结果
     */
    public void retrySubmitOralExerciseIfNeed(Object userScore) {//没有触发上传成绩
        // Acts only while onCountDown has left an answer pending and a non-null result arrives;
        // the result is cast to EvalResult.
        if (TextUtils.isEmpty(lastNoUploadAnswer)) {
            return;
        }

        if (userScore == null) {
            return;
        } else {
            EvalResult evalResult = (EvalResult) userScore;
            LOG.INSTANCE.d(TAG, "评测超时，重新提交成绩" + evalResult.getScore());
            // Cleared before submitting, so a repeated call returns at the first check.
            lastNoUploadAnswer = null; //防止多次提交成绩
            this.evalResult = evalResult;
            // On a failed result the earlier score is kept.
            if (TextUtils.equals("success", evalResult.getResult_type())) {
                score = evalResult.getScore();
            }

        }

        if (needRetryExercise != null) {
            Map<String, String> audioIndexToMap = WXPreference.INSTANCE.getAudioIndexToMap();
            if (audioIndexToMap == null) {
                audioIndexToMap = new HashMap<String, String>();
            }

            audioIndexToMap.put(String.valueOf(needRetryExercise.getId()), "1");
            WXPreference.INSTANCE.setAudioIndex(MoshiUtil.toJsonWithType(audioIndexToMap, Map.class));
        }
        // A stage index of -1 skips the submission, although the preference mark above has already
        // been written.
        if (needRetryExercise != null && needRetryStageIndex != -1) {
            JSONObject jsonObject = EvalResult.getUploadJson(evalResult, score);
            int index = needRetryStageIndex;
            // The local variable shadows the field with its truncated int value.
            int score = (int) this.score;
            boolean passFlag = score >= 60;
            Exercise exercise = needRetryExercise;
            LOG.INSTANCE.e(TAG, "retrySubmitOralExercise needRetryStageIndex : " + needRetryStageIndex + "--" + jsonObject);
            answerCallback.submitExercise(exercise, passFlag, jsonObject, score, speed, evalResult, index);
        }
    }

    /**
     * Sends the first config, in list order, whose min_score is at or below the score, wrapped as
     * a one-element list. Example: mins [80, 60, 0] with score 70 select the second. If none
     * match, evaluateResultShowed is not called, but evaluationAnswer.showEvaluateResult still
     * runs.
     */
    private void showEvaluateResult() {
        if (configCallback != null) {
            int currentIndex = 0;
            if (answerCallback != null && answerCallback.getCurrentStage() != null) {
                currentIndex = answerCallback.getCurrentStage().getIndex();
            }
            Exercise exercise = evaluationAnswer.getExercise();
            if (exercise == null) {
                LOG.INSTANCE.d("AnswerHelper", "口语评测显示答题结果：exercise = null，current stage Index:" + currentIndex);
                // Returning here also skips evaluationAnswer.showEvaluateResult.
                return;
            }
            LOG.INSTANCE.d("AnswerHelper", "口语评测显示答题结果：" + exercise.getCorrect_answer() + "--score:" + score + "--current stage Index:" + currentIndex);
            List<ClassScoreConfig> scoreConfig = exercise.getClassScoreConfig(evaluationAnswer.isJoin_pk());
            if (scoreConfig != null) {
                for (int i = 0; i < scoreConfig.size(); i++) {
                    ClassScoreConfig configInfo = scoreConfig.get(i);
                    if (score >= configInfo.getMin_score()) {
                        List<ClassScoreConfig> config = new ArrayList<>();
                        config.add(configInfo);
                        evaluationCallback.evaluateResultShowed(config, (int) score);
                        break;
                    }
                }
            }
        } else {
            evaluationCallback.evaluateResultShowed(null, (int) score);
        }

        evaluationAnswer.showEvaluateResult();
    }

    //显示开口检测的结果
    private void showEvaluateCheckResult() {
        evaluationAnswer.showEvaluateCheckResult(maxVolume, (int) score, getEvaluateScore());
    }

    /**
     * Returns class_score of the first config whose min_score is strictly below the score, else 0.
     * Example: with score 60, a config with min 60 does not match.
     */
    private int getEvaluateScore() {
        Exercise exercise = evaluationAnswer.getExercise();
        if (exercise != null) {
            List<ClassScoreConfig> scoreConfig = exercise.getClassScoreConfig(evaluationAnswer.isJoin_pk());
            if (scoreConfig != null && scoreConfig.size() > 0) {
                for (ClassScoreConfig configInfo : scoreConfig) {
                    if (score > configInfo.getMin_score()) {
                        return configInfo.getClass_score();
                    }
                }
            }
        }
        return 0;
    }

    public void onVolume(int volume) {
        this.maxVolume = Math.max(maxVolume, volume);
    }

    public int getScore() {
        return (int) score;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Clears per-attempt values only. lastNoUploadAnswer, the retry fields, speed,
     * currentStartTime and engineInit are kept, and isOralExercise becomes false.
     */
    public void reset() {
        audioExerciseUploaded = false;
        isOralExercise = false;
        elapsedTime = 0;
        evalResult = null;
        score = 0;
        maxVolume = 0;
    }
}
