/*
 * Shows the local student's answer result and then the group PK result in one
 * PkAnswerResultFragment, driven by EventBus events and the activity lifecycle.
 * handleFinishExerciseEvent records each student's UserResultInfo in a list shared with the
 * fragment, and for the local user builds a MyAnswerResult that resultDispatcher shows.
 * finishPkResult later dispatches the PK state into the same fragment. answerState only moves
 * forward within a round, and resetHandler on a stage change or destroy returns it to no-answer
 * and hides the fragment. init must run before any finish event because it creates the result
 * list.
 */
package com.valletix.feature.aiclass.helper;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.Exercise;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.ResultConstants;
import com.valletix.feature.aiclass.data.BaseAnswerResult;
import com.valletix.feature.aiclass.data.Group;
import com.valletix.feature.aiclass.data.MyAnswerResult;
import com.valletix.feature.aiclass.data.PkResult;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.feature.aiclass.data.UserResultInfo;
import com.valletix.feature.aiclass.data.event.FinishExerciseEvent;
import com.valletix.feature.aiclass.data.event.StageChangeEvent;
import com.valletix.feature.aiclass.fragment.PkAnswerResultFragment;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.EventBusUtils;
import com.valletix.utils.ExecutorsKt;
import com.valletix.logkit.LOG;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both a lifecycle observer and an EventBus subscriber in the constructor, and
 * undoes both in onDestroy.
 */
public class AnswerResultsHandler implements DefaultLifecycleObserver {

    private final String TAG = "AnswerResultsHandler";

    /**
     * Set to null in onDestroy, after which most entry points return early.
     */
    private AIClassActivity wxActivity;
    /**
     * Set only through updateQuestionType and read only by showPkResult, where a non-empty value
     * replaces the default choice type.
     */
    private String questionType;
    /**
     * Pending timer job whose tick detaches the result fragment; it is cancelled before any new
     * result is shown so a late removal cannot hide it.
     */
    private Job removePkJob;

    /**
     * The three states are compared numerically, so their order (no answer < finished < PK) is
     * what lets resultDispatcher drop stale or repeated results.
     */
    public final int STATE_NO_ANSWER = 0;
    public final int STATE_FINISH_ANSWER = 1;
    public final int STATE_PK_RESULT = 2;
    private int answerState = STATE_NO_ANSWER;
    /**
     * Holds one entry per student finish event and is handed to the fragment on every show; only
     * init replaces it, and resetHandler leaves it as is.
     */
    private List<UserResultInfo> userResultList;
    /**
     * Computed once by getLeftAndRightGroup and kept fixed for the handler's life, with the local
     * user's group on the left.
     */
    private Group leftGroup, rightGroup;

    public AnswerResultsHandler(AIClassActivity wxActivity) {
        wxActivity.getLifecycle().addObserver(this);
        this.wxActivity = wxActivity;
        // Registration is what lets the @Subscribe methods below receive stage-change and finish
        // events.
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);
    }

    public void init() {
        userResultList = new ArrayList<>();
        answerState = STATE_NO_ANSWER;
    }

    /**
     * Passing true keeps the fragment briefly visible with only the like list before a timed
     * removal, while false detaches it at once; the time title is cleared in both cases.
     */
    public void resetHandler(boolean delayed) {
        answerState = STATE_NO_ANSWER;
        hidePkFragment(delayed);//true:延迟移除fragment、false:立即移除
        if (wxActivity != null) {
            wxActivity.showV2TimeTitle(false, 0, null);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Unregistering comes first so no event runs during teardown; the reset and removal need
        // wxActivity, so it is nulled last.
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        resetHandler(false);
        cancelTimer();
        removePkFragment();
        wxActivity = null;
    }

    @Subscribe
    public void onStageChanged(StageChangeEvent event) {
        // This runs on the posting thread because no thread mode is set. Every stage change except
        // the two named interruption stages resets the round, with delayed removal.
        if (wxActivity != null && !TextUtils.equals("中断答题结果公示", event.getStage().getName())
                && !TextUtils.equals("中断答题中", event.getStage().getName())
                ) {
            resetHandler(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishExerciseEvent(FinishExerciseEvent event) {
        // Results are only shown for stages that join PK and are not V1 stages.
        if (wxActivity == null
                || !getCurrentStageJoinPk()
                || wxActivity.getCurrentStage() == null
                || wxActivity.getCurrentStage().isV1Stage()) return;//不展示结果
        // The groups are resolved here so they exist before any fragment is built; if the room is
        // null, that method returns without caching them.
        getLeftAndRightGroup();
        if (wxActivity.getRoom() == null) {
            LOG.INSTANCE.e(TAG, "getRoom() 为空");
            return;
        }
        if (wxActivity.getWelcome() == null) {
            LOG.INSTANCE.e(TAG, "getWelcome() 为空");
            return;
        }
        // Events from users not found in the room, or from users who are not students, are ignored
        // and not added to the list.
        Room.User user = wxActivity.getRoom().getUser(event.getUser_id());
        if (user == null || !user.isStudent()) {
            //只处理学生端
            return;
        }
        // The rate-based result is passed on as result + 1 because getResultType expects 1 =
        // correct, 2 = mistake and 3 = partly correct. For example, a returned 0 becomes
        // choiceResultType 1, which gives RESULT_CORRECT.
        int result = WxUtils.INSTANCE.getResultByRate(event.getCorrect_rate());
        UserResultInfo userResult = new UserResultInfo();
        userResult.headImage = user.getHead_img();
        userResult.userName = user.getName();
        userResult.consumeTime = event.getTime_consume();
        userResult.result = result;
        userResult.groupId = user.getGroup();
        userResult.score = event.getScore();
        userResult.user_id = event.getUser_id();
        // Only the local user's own finish triggers their result view; the question type is taken
        // from the first exercise in the stage content.
        if (event.getUser_id() == wxActivity.getWelcome().getId()) {//是自己
            final Schedule.Stage stage = wxActivity.getCurrentStage();
            if (stage != null && stage.getContent() != null) {
                JSONObject content = stage.getContent();
                try {
                    JSONArray exercises = content.optJSONArray("exercises");
                    // If the first exercise has no type key, nothing is dispatched, but the entry
                    // is still recorded. The early returns below for a null exercise or null
                    // configs skip recording it.
                    if (exercises != null && exercises.length() > 0 && exercises.optJSONObject(0) != null && exercises.optJSONObject(0).has("type")) {
                        final Exercise exercise = MoshiUtil.fromJsonWithType(exercises.get(0).toString(), Exercise.class);
                        if (exercise == null) return;
                        final String type = exercise.getType();
                        LOG.INSTANCE.d(TAG, "FinishExerciseEvent 题型：" + type + "--score:" +event.getScore());
                        if (TextUtils.equals(type, "选择题")) {
                            // The score is truncated to int before it is shown.
                            finishChoiceAnswer(result+1, (int)event.getScore(), 1);
                        } else if (TextUtils.equals(type, "朗读题")) {
                            // The first config in list order whose min_score the score reaches is
                            // used. For example, configs with minimums 90, 70 and 0 and a score of
                            // 75 select the 70 tier.
                            final List<ClassScoreConfig> classScoreConfigs = exercise.getClassScoreConfig(true);
                            if (classScoreConfigs == null) return;
                            for (int i = 0; i < classScoreConfigs.size(); i ++) {
                                final ClassScoreConfig classScoreConfig = classScoreConfigs.get(i);
                                if (event.getScore() >= classScoreConfig.getMin_score()) {
                                    final List<ClassScoreConfig> scoreConfigs = new ArrayList<>();
                                    scoreConfigs.add(classScoreConfig);
                                    // The read-aloud result is shown 2000 ms later on the UI
                                    // thread, wrapped as a one-element list because
                                    // finishEvaluationAnswer takes a list.
                                    ExecutorsKt.uiThreadDelay(2000, ()-> {
                                        finishEvaluationAnswer(scoreConfigs);
                                        return null;
                                    });
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without stage content, the result falls back to the choice-question display.
                LOG.INSTANCE.d(TAG, "FinishExerciseEvent 获取题目type失败，默认选择题");
                finishChoiceAnswer(result+1, (int)event.getScore(), 1);
            }
            // The me flag marks the local user's entry in the list shared with the fragment.
            userResult.me = true;
        }
        userResultList.add(userResult);
    }

    public void finishEvaluationAnswer(List<ClassScoreConfig> classScoreConfigs) {
        try {
            // Serialising for the log can throw; catching it here means only the log line is lost,
            // not the dispatch.
            LOG.INSTANCE.d(TAG, "finishEvaluationAnswer,classScoreConfigs=" + MoshiUtil.toJsonWithType(classScoreConfigs, List.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MyAnswerResult result = new MyAnswerResult("朗读题", classScoreConfigs);
        result.resultState = STATE_FINISH_ANSWER;
        resultDispatcher(result);
    }

    public void finishChoiceAnswer(int resultType, int score, int correctCount) {
        LOG.INSTANCE.d(TAG, "finishChoiceAnswer,resultType=" + resultType + "--score=" + score + "--correctCount:" + correctCount);
        MyAnswerResult result = new MyAnswerResult("选择题", resultType, score, correctCount);
        result.resultState = STATE_FINISH_ANSWER;
        resultDispatcher(result);
    }

    /**
     * The PK state is dispatched only when the current stage has join_pk set to true; a null
     * result list still dispatches it.
     */
    public void finishPkResult(List<PkResult> result) {
        if (wxActivity == null || wxActivity.getCurrentStage() == null || wxActivity.getCurrentStage().getContent() == null) {
            Log.d(TAG, "finishPkResult activity state is error");
            return;
        }
        final JSONObject content = wxActivity.getCurrentStage().getContent();
        final boolean joinPk = content.has("join_pk") && content.optBoolean("join_pk");
        if (joinPk) {
            if (result != null) {
                // A sticky post keeps the latest list available to subscribers that register after
                // this call.
                EventBus.getDefault().postSticky(result);
            }
            BaseAnswerResult baseAnswerResult = new BaseAnswerResult();
            baseAnswerResult.resultState = STATE_PK_RESULT;
            resultDispatcher(baseAnswerResult);
        } else {
            Log.d(TAG, "finishPkResult join_pk:" + joinPk);
        }
    }

    /**
     * 本轮是否展示过Pk结果
     * @return true:是、false:否
     */
    public boolean isShowedPkResult() {
        // Stays true after the PK result is dispatched until the next reset or a lower state
        // overwrites answerState.
        return answerState >= STATE_PK_RESULT;
    }

    private void resultDispatcher(BaseAnswerResult result) {
        Log.e(TAG, "result state:" + result.resultState + "--last state:" + answerState);
        final int lastState = answerState;
        // The new state is stored before the comparison, so a dropped lower state still lowers
        // answerState. For example, states 2 then 1 leave it at 1, and a following 2 is shown
        // again.
        answerState = result.resultState;    //修改状态
        if (answerState <= lastState) return;
        if (wxActivity != null) {
            // The control bar is hidden only when a result is actually about to be shown.
            wxActivity.forceHideControlBar();
        }
        switch (result.resultState) {
            case STATE_FINISH_ANSWER:
                if (result instanceof MyAnswerResult) {
                    showMyResult((MyAnswerResult) result);
                }
                break;
            case STATE_PK_RESULT:
                showPkResult();
                break;
        }
    }

    private void showMyResult(MyAnswerResult result) {
        if (wxActivity == null || TextUtils.isEmpty(result.questionType)) return;
        getLeftAndRightGroup();
        // The per-user info is cleared because the fragment receives the whole userResultList
        // instead.
        result.userResultInfo = null;
        result.leftGroup = leftGroup;
        result.rightGroup = rightGroup;
        showPkResultFragment(result, 0);
    }

    private void showPkResult() {
        if (wxActivity == null || wxActivity.isFinishing()) {
            LOG.INSTANCE.d(TAG, "showPkResult wxActivity is not resume");
            return;
        }
        // The PK view is built as a choice result with choiceResultType 4, which getResultType
        // maps to RESULT_NO_ANSWER. Score and added correct count are 0, so the count shown is the
        // user's stored count alone.
        MyAnswerResult result = new MyAnswerResult("选择题", 4, 0, 0);
        getLeftAndRightGroup();
        result.userResultInfo = null;
        result.leftGroup = leftGroup;
        result.rightGroup = rightGroup;
        if (!TextUtils.isEmpty(questionType)) {
            result.questionType = questionType;
        }
        // State 2 tells the fragment to show the PK view, while showMyResult passes 0.
        showPkResultFragment(result, 2);
    }

    private void hidePkFragment(boolean delayed) {
        // Cancelling first stops any earlier pending removal from firing on top of this one.
        cancelTimer();
        if (!delayed) {
            removePkFragment();
            return;
        }
        final Fragment fragment = wxActivity.getSupportFragmentManager().findFragmentByTag("PkAnswerResultFragment");
        if (fragment instanceof PkAnswerResultFragment) {
            ((PkAnswerResultFragment) fragment).hideAllLayoutWithoutZanList();//隐藏除赞列表之外其他弹窗
        }
        if (removePkJob != null) removePkJob.cancel(null);
        // The fragment is removed only in the timer's tick callback, not in this method.
        removePkJob = WxUtils.INSTANCE.startTimer(wxActivity, 0L, 2000, 0L,
                unit -> {
                    unit.setOnTick(s -> {
                        removePkFragment();
                        return null;
                    });
                    return null;
                });
    }

    private void removePkFragment() {
        // The fragment is detached rather than removed, so showPkResultFragment can later find it
        // by tag and reattach it with new data. commitAllowingStateLoss keeps the commit from
        // throwing after the state is saved.
        Log.d("wzp-hide", "removePkFragment");
        if (wxActivity == null || wxActivity.isFinishing()) return;
        final Fragment fragment = wxActivity.getSupportFragmentManager().findFragmentByTag("PkAnswerResultFragment");
        if (fragment instanceof PkAnswerResultFragment) {
            wxActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out_600)
                    .detach(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void cancelTimer() {
        if (removePkJob != null) removePkJob.cancel(null);
        removePkJob = null;
    }

    /**
     * The state is 0 for the user's own result and 2 for the PK result, and it is forwarded to the
     * fragment unchanged.
     */
    private void showPkResultFragment(MyAnswerResult result, int state) {
        if (wxActivity == null || wxActivity.isFinishing()) return;
        // A pending delayed removal is cancelled so it cannot detach the result being shown now.
        cancelTimer();
        final int resultType = getResultType(result);
        final int correctCount = getCorrectCount(result);
        final int score = getScore(result);
        final int starCount = getStarCount(result);
        LOG.INSTANCE.d(TAG, "resultType=" + resultType + "--questionType=" + result.questionType);
        Fragment pkAnswerResultFragment = wxActivity.getSupportFragmentManager().findFragmentByTag("PkAnswerResultFragment");
        // An existing fragment found by tag is updated in place through putParams instead of being
        // recreated.
        if (pkAnswerResultFragment instanceof PkAnswerResultFragment) {
            //存在，用putParam更新视图
            PkAnswerResultFragment.putParams((PkAnswerResultFragment) pkAnswerResultFragment, result.leftGroup,
                    result.rightGroup, userResultList, state, result.questionType, resultType, score, correctCount, starCount);
        } else {
            //不存在，创建新的
            pkAnswerResultFragment = PkAnswerResultFragment.newInstance(result.leftGroup,
                    result.rightGroup, userResultList, state, result.questionType, resultType, score, correctCount, starCount);
        }
        // A detached fragment is reattached, a resumed one switches state in place, and any other
        // fragment is placed in fl_pk_result. The tag used there must match the one used for
        // lookups.
        if (pkAnswerResultFragment.isDetached()) {
            LOG.INSTANCE.d(TAG, "pkAnswerResultFragment isDetached");
            wxActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .attach(pkAnswerResultFragment)
                    .commitAllowingStateLoss();
        } else if (pkAnswerResultFragment.isResumed()) {
            LOG.INSTANCE.d(TAG, "pkAnswerResultFragment isResumed");
            ((PkAnswerResultFragment) pkAnswerResultFragment).showWithState(state);
        } else {
            LOG.INSTANCE.d(TAG, "pkAnswerResultFragment is new");
            wxActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.fl_pk_result, pkAnswerResultFragment, "PkAnswerResultFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Choice results use their own score. Read-aloud results average class_score with integer
     * division, so 80 and 95 give 175 / 2 = 87.
     */
    private int getScore(MyAnswerResult result) {
        int score = 0;
        final List<ClassScoreConfig> classScoreConfigs = result.classScoreConfigs;
        if (TextUtils.equals(result.questionType, "选择题")) {
            score = result.score;
        } else if (TextUtils.equals(result.questionType, "朗读题")) {
            if (classScoreConfigs != null) {
                int fullScore = 0;
                for (ClassScoreConfig classScoreConfig : classScoreConfigs) {
                    fullScore += classScoreConfig.getClass_score();
                }
                score = fullScore / classScoreConfigs.size();
            }
        }
        return score;
    }

    /**
     * Averages the config stars with integer division, so 3 and 4 give 3; a null or empty list
     * gives 0.
     */
    private int getStarCount(MyAnswerResult result) {
        int star = 0;
        final List<ClassScoreConfig> classScoreConfigs = result.classScoreConfigs;
        if (classScoreConfigs != null && classScoreConfigs.size() > 0) {
            for (ClassScoreConfig classScoreConfig : classScoreConfigs) {
                star += classScoreConfig.getStars();
            }
            return star / classScoreConfigs.size();
        }
        return 0;
    }

    /**
     * For read-aloud results, the first config with a recognised description decides the type.
     * Matching is exact and case-sensitive, and configs with unknown descriptions are skipped.
     */
    private int getResultType(MyAnswerResult result) {
        String questionType = result.questionType;
        List<ClassScoreConfig> classScoreConfigs = result.classScoreConfigs;
        if (TextUtils.equals(questionType, "选择题")) {
            if (result.choiceResultType == 1) {
                return ResultConstants.RESULT_CORRECT;
            } else if (result.choiceResultType == 2) {
                return ResultConstants.RESULT_MISTAKE;
            } else if (result.choiceResultType == 3) {
                return ResultConstants.RESULT_PARTLY_CORRECT;
            } else {
                return ResultConstants.RESULT_NO_ANSWER;
            }
        } else if (TextUtils.equals(questionType, "朗读题")) {
            if (classScoreConfigs != null) {
                for (ClassScoreConfig classScoreConfig : classScoreConfigs) {
                    if (TextUtils.equals(classScoreConfig.getDescription(), "Excellent")) {
                        return ResultConstants.RESULT_EXCELLENT;
                    } else if (TextUtils.equals(classScoreConfig.getDescription(), "Great")) {
                        return ResultConstants.RESULT_GREAT;
                    } else if (TextUtils.equals(classScoreConfig.getDescription(), "Good")) {
                        return ResultConstants.RESULT_GOOD;
                    } else if (TextUtils.equals(classScoreConfig.getDescription(), "Fighting")) {
                        return ResultConstants.RESULT_FIGHTING;
                    } else if (TextUtils.equals(classScoreConfig.getDescription(), "未作答")) {
                        return ResultConstants.RESULT_NO_ANSWER;
                    }
                }
            }
            return ResultConstants.RESULT_NO_ANSWER;
        } else {
            return ResultConstants.RESULT_NO_ANSWER;
        }
    }

    /**
     * 答对累计
     */
    private int getCorrectCount(MyAnswerResult result) {
        // The count starts from the local user's stored correct-exercise count in the room and
        // adds this result. For example, a stored 3 plus a choice correctCount of 1 gives 4;
        // read-aloud adds 1 per Excellent, Great or Good config.
        int correctCount = 0;
        if (wxActivity != null && wxActivity.getRoom() != null && wxActivity.getWelcome() != null) {
            final Room.User user = wxActivity.getRoom().getUser(wxActivity.getWelcome().getId());
            if (user != null) {
                correctCount = user.getCorrect_exercises_count();
            }
        }
        if (TextUtils.equals(result.questionType, "选择题")) {
            correctCount += result.correctCount;
        } else if (TextUtils.equals(result.questionType, "朗读题")) {
            if (result.classScoreConfigs != null) {
                for (ClassScoreConfig classScoreConfig : result.classScoreConfigs) {
                    if (TextUtils.equals(classScoreConfig.getDescription(), "Excellent")
                            || TextUtils.equals(classScoreConfig.getDescription(), "Great")
                            || TextUtils.equals(classScoreConfig.getDescription(), "Good")) {
                        correctCount += 1;
                    }
                }
            }
        }
        return correctCount;
    }

    /**
     * The room must hold at least two groups. If welcome or groups is still null, nothing is
     * cached and a later call tries again.
     */
    private void getLeftAndRightGroup() {
        if (wxActivity == null) return;
        final Room room = wxActivity.getRoom();
        if (room == null) return;
        final List<Group> groups = room.getGroups();
        if (leftGroup == null) {//左右两边的顺序固定，防止重复赋值
            if (wxActivity.getWelcome() == null || groups == null) return;
            final Room.User user = room.getUser(wxActivity.getWelcome().getId());
            //自己所在组放左边
            if (user != null && user.getGroup() == groups.get(1).getId()) {
                leftGroup = groups.get(1);
                rightGroup = groups.get(0);
            } else {
                leftGroup = groups.get(0);
                rightGroup = groups.get(1);
            }
        }
    }


    /**
     * The stage must carry join_pk set to true; a missing key or missing content counts as false.
     */
    private boolean getCurrentStageJoinPk(){
        if(wxActivity != null && wxActivity.getCurrentStage() != null){
            final JSONObject content = wxActivity.getCurrentStage().getContent();
            if (content != null && content.has("join_pk")) {
                return content.optBoolean("join_pk"); //老师配置的结果
            }
        }
        return false;
    }

    public void updateQuestionType(String type) {
        questionType = type;
    }
}
