/*
 * Shows a student's own answer result and then the result of a two-group PK round inside an
 * AIClassActivity. Arguments stored by newInstance or putParams are read in initData, and onResume
 * passes the stored state to showWithState. That call either plays the own-result animations
 * (Lottie views, or static images on low-level devices) or goes straight to showPkResult. EventBus
 * events feed two queues that timers drain one item per tick: finished-exercise results become
 * group avatars and running averages, and like or cheer events become entries in a short list. The
 * own-result animation ends by fading its layout out and, when shouldShowPkAnim is set, calling
 * showPkResult, which shows the server scores and stops further average updates.
 */
package com.valletix.feature.aiclass.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.data.MutablePair;
import com.valletix.extension.ResourceKtKt;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.AIClassConfig;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.ResultConstants;
import com.valletix.feature.aiclass.data.Group;
import com.valletix.feature.aiclass.data.PkResult;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.UserResultInfo;
import com.valletix.feature.aiclass.data.event.FinishExerciseEvent;
import com.valletix.feature.aiclass.data.event.ZanEvent;
import com.valletix.feature.aiclass.utils.FLowTimerUnit;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.feature.aiclass.view.PkAvatartListView;
import com.valletix.feature.aiclass.view.PkView;
import com.valletix.feature.aiclass.view.StrokeTextView;
import com.valletix.feature.aiclass.view.confetti.ConfettiManager;
import com.valletix.feature.aiclass.view.confetti.ConfettiSource;
import com.valletix.feature.aiclass.view.confetti.ConfettoGenerator;
import com.valletix.feature.aiclass.view.confetti.confetto.BitmapConfetto;
import com.valletix.feature.aiclass.view.confetti.confetto.Confetto;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.utilkit.listener.SimpleAnimationListener;
import com.valletix.utils.AnimaUtil;
import com.valletix.utils.DisplayUtilKt;
import com.valletix.utils.EventBusUtils;
import com.valletix.logkit.LOG;
import com.valletix.view.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * pk 结果页
 */
public class PkAnswerResultFragment extends Fragment {

    private static String TAG = "PkAnswerResultFragment";

    // 勋章类型
    private static final int MINA_ORDINARY_CORRECT = 65537;
    /**
     * Together with the constant above, these medal types are produced by getMinaType and read
     * only by showMina's switch. Each level has a CORRECT and an ERROR variant, and the values
     * matter only as distinct keys.
     */
    private static final int MINA_ORDINARY_ERROR = 65538;
    private static final int MINA_SMALL_COW_CORRECT = 65540;
    private static final int MINA_SMALL_COW_ERROR = 65544;
    private static final int MINA_BIG_COW_CORRECT = 65552;
    private static final int MINA_BIG_COW_ERROR = 65568;
    private static final int MINA_GODLIKE_CORRECT = 65600;
    private static final int MINA_GODLIKE_ERROR = 65664;
    private static final int MINA_KING_CORRECT = 65792;
    private static final int MINA_KING_ERROR = 66048;

    /**
     * Timer job that drains zanEvents. startTimer cancels any previous job before replacing it,
     * and clearData cancels it.
     */
    private Job jobTimer;
    // 平均成绩格式
    private DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Packs all result data into the new fragment's arguments through putParams; nothing is read
     * back until initData runs from onViewCreated.
     */
    public static PkAnswerResultFragment newInstance(Group leftGroup, Group rightGroup, List<UserResultInfo> userResultInfoList, int result_state,
                                                     String questionType, int resultType, int score, int correctCount, int starCount
    ) {
        PkAnswerResultFragment fragment = new PkAnswerResultFragment();
        putParams(fragment, leftGroup, rightGroup, userResultInfoList, result_state, questionType, resultType, score, correctCount, starCount);
        return fragment;
    }

    /**
     * Also used on an existing instance: its current arguments Bundle is cleared and refilled in
     * place rather than replaced. userResultInfoList must be an ArrayList, because it is cast for
     * putParcelableArrayList; a null list is not stored, and initData then starts from an empty
     * list.
     */
    public static void putParams(PkAnswerResultFragment fragment, Group leftGroup, Group rightGroup, List<UserResultInfo> userResultInfoList,
                                 int result_state,
                                 String questionType, int resultType, int score, int correctCount, int starCount) {
        Bundle bundle;
        if (fragment.getArguments() != null) {
            bundle = fragment.getArguments();
            bundle.clear();
        } else {
            bundle = new Bundle();
        }
        bundle.putParcelable("leftGroup", leftGroup);
        bundle.putParcelable("rightGroup", rightGroup);
        if (userResultInfoList != null) {
            bundle.putParcelableArrayList("userResultList", (ArrayList<? extends Parcelable>) userResultInfoList);
        }
        bundle.putInt("resultState", result_state);
        bundle.putString("questionType", questionType);
        bundle.putInt("resultType", resultType);
        bundle.putInt("score", score);
        bundle.putInt("correctCount", correctCount);  //答对题目数
        bundle.putInt("starCount", starCount);  //星星数

        // Fragment.setArguments throws once the fragment's state is saved; the exception is logged
        // and swallowed, and when the bundle came from getArguments the fragment already holds the
        // refilled values.
        try {
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.INSTANCE.e(TAG, "setArguments 时报错", e);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_pk_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here delivers any sticky List<PkResult> to getPkSummaryListEvent during the
        // register call, so pkSummaryList can already be set when showPkResult runs; onDestroyView
        // unregisters.
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);
        if (getActivity() != null) {
            //开启硬件加速
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // initView must come first: it picks the own-result layout by device class and binds the
        // pk views that initData fills with group names and images.
        initView(view);
        initData(view);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops FinishExercise and Zan events from reaching views that are
        // nulled below.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        LOG.INSTANCE.d(TAG, "onDestroyView");
        // clearData resets all result state and cancels the like-list timer and the button pulse
        // before the views are released.
        clearData();
        zanList.clearAnimation();
        // Removing the transition and then its listener stops pending fade-ins from calling
        // endTransition on a list that is going away.
        zanList.setLayoutTransition(null);
        if (transitionListener != null) {
            layoutTransition.removeTransitionListener(transitionListener);
            layoutTransition = null;
        }
        if (pk_avatar_left != null) {
            pk_avatar_left.destroy();
        }
        if (pk_avatar_right != null) {
            pk_avatar_right.destroy();
        }
        // Nulling the view fields lets callbacks that check them, such as the global layout
        // listeners, return early once the view is gone.
        layout_my_result = null;
        layout_my_result_static = null;
        layout_pk_result = null;
        lottie_light = null;
        lottie_bg_board = null;
        lottie_mina = null;
        lottie_star = null;
        lottie_word = null;
        lottie_ribbon = null;
        fl_confetti_bg = null;
        tv_result_tips = null;
        tv_review_title = null;
        iv_group_right_avatar_bg = null;
        pk_avatar_left = null;
        pk_avatar_right = null;
        pk_view = null;
        iv_my_group_label = null;
        iv_group_left_avatar = null;
        iv_group_right_avatar = null;
        label_left = null;
        label_right = null;
        tv_left_group_score = null;
        tv_right_group_score = null;
        iv_pk_result_icon = null;
        iv_pk_result_action = null;
        zanList = null;
        iv_avatar_arrow_right = null;
        fl_confetti_pk_bg = null;
        iv_light = null;
        iv_bg_board = null;
        iv_mina = null;
        iv_star = null;
        iv_ribbon = null;
        iv_text = null;
    }

    /**
     * Puts every result and state field back to its starting value so a later initData starts
     * fresh; both state fields return to -1, which showWithState reads as nothing shown yet.
     */
    private void clearData() {
        shouldShowPkAnim = false;
        isMyResultAnimEnd = false;
        leftGroup = null;
        rightGroup = null;
        pkSummaryList = null;
        userResultList = null;
        rightTotalResult = null;
        leftTotalResult = null;
        result_state = -1;
        last_result_state = -1;
        questionType = "";
        starCount = 0;
        correctCount = 0;
        score = 0;
        resultType = 0;
        if (jobTimer != null) {
            jobTimer.cancel(null);
        }
        isPkScoreChangeless = false;
        if (zanScaleAnim != null) {
            zanScaleAnim.cancel();
        }
        isLowLevelDevice = false;
    }

    /**
     * FIFO of like and cheer events, created lazily by handleZanEvent and drained one per tick by
     * startTimer; the user's own events go to the head.
     */
    private LinkedList<ZanEvent> zanEvents;
    private ViewGroup layout_my_result; // 我的答题结果
    private ViewGroup layout_my_result_static; // 低端机型: 我的答题结果
    private ViewGroup layout_pk_result;  // pk结果
    private LottieAnimationView lottie_light, lottie_bg_board, lottie_mina, lottie_star, lottie_word, lottie_ribbon;
    private ImageView iv_my_group_label, iv_pk_result_icon, iv_pk_result_action;
    private CircleImageView iv_group_left_avatar, iv_group_right_avatar;
    private StrokeTextView label_left, label_right;
    private TextView tv_left_group_score, tv_right_group_score;
    private FrameLayout fl_confetti_bg, fl_confetti_pk_bg;
    private TextView tv_result_tips, tv_review_title; //结果说明文案
    private ImageView iv_light, iv_bg_board, iv_mina, iv_star, iv_ribbon, iv_text; // 低端机型

    /**
     * Its measured width sets the outer margins of both avatar lists in initPkResultView's layout
     * listener.
     */
    private ImageView iv_group_right_avatar_bg;
    private PkAvatartListView pk_avatar_left;  // pk左侧头像列表
    private PkAvatartListView pk_avatar_right; // pk右侧头像列表
    private PkView pk_view; // pk 进度条
    /**
     * Set by showPkResult once server scores are displayed; calculateGroupAverageScore then
     * returns without drawing averages, so queued avatars cannot overwrite the final scores.
     */
    private boolean isPkScoreChangeless; // pk 分数不再刷新
    /**
     * Set when state 2 arrives before any own result was shown, so the fade that ends the
     * own-result animation calls showPkResult; cleared when showPkResult runs.
     */
    private boolean shouldShowPkAnim;//是否展示pk动画
    /**
     * Until true, avatars added by refreshGroupPkResult appear without the avatar sound.
     */
    private boolean isMyResultAnimEnd;//答题结果动画是否播放完毕
    private Group leftGroup; // 左侧组信息
    private Group rightGroup;  // 右侧组信息
    /**
     * Fallback PK data from a sticky EventBus event; showPkResult prefers the activity's
     * getPkSummaryData and uses this only when that is null.
     */
    private List<PkResult> pkSummaryList; // pk 结果列表
    /**
     * Results waiting to be shown as avatars: intervalRefreshUserResult takes one from the front
     * per tick, and handleFinishExerciseEvent appends new ones at the end.
     */
    private List<UserResultInfo> userResultList;
    /**
     * first holds the head count as an Integer and second the score sum, which
     * calculateGroupAverageScore reads back as a Float.
     */
    private MutablePair<Object, Object> rightTotalResult; // 右侧总体成绩
    private MutablePair<Object, Object> leftTotalResult; // 左侧总体成绩
    /**
     * showWithState handles 0 (own result) and 2 (pk result); 1 does nothing and -1 means unset.
     */
    private int result_state = -1;  // 当前答题结果、pk状态
    private int last_result_state = -1; //上一次答题结果、pk状态
    /**
     * Set in onStop and read in onResume so that returning from the background does not replay the
     * state.
     */
    private boolean isBackground; // 是否压入后台
    private String questionType;
    private int starCount; //星数
    //其他结果需要的成员变量
    private int correctCount, score, resultType;
    /**
     * Started by animScale and cancelled when the button is pressed, when a new pulse starts, or
     * in clearData.
     */
    private ObjectAnimator zanScaleAnim; // 缩放btn 动画
    private LinearLayout zanList;
    /**
     * Chosen by showPkResult from the score comparison; read at click time by the button listeners
     * and by addUser to pick the sound.
     */
    private String messageType; // 点赞、打气、平局
    /**
     * Timer job of intervalRefreshUserResult, cancelled there before a new one starts.
     */
    private Job refreshUserJob;

    /**
     * 监听学生答题完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishExerciseEvent(FinishExerciseEvent event) {
        // Runs on the main thread. Only users found in the activity's room and marked as students
        // count; their result is built from the event, with correct_rate turned into a result code
        // by WxUtils.getResultByRate.
        Log.d(TAG, "handleFinishExerciseEvent user id = " + event.getUser_id());
        if (getWxActivity() == null) {
            return;
        }
        if (getWxActivity().getRoom() == null) {
            return;
        }
        Room.User user = getWxActivity().getRoom().getUser(Long.valueOf(event.getUser_id()));
        if (user != null && user.isStudent()) {
            final int resultByRate = WxUtils.INSTANCE.getResultByRate(event.getCorrect_rate());
            final UserResultInfo info = new UserResultInfo();
            info.headImage = user.getHead_img();
            info.userName = user.getName();
            info.consumeTime = event.getTime_consume();
            info.result = resultByRate;
            info.groupId = user.getGroup();
            info.score = event.getScore();
            info.user_id = event.getUser_id();
            // me is set when the event's user id equals the id of the activity's welcome data.
            if (getWxActivity().getWelcome() != null && event.getUser_id() == getWxActivity().getWelcome().getId()) {
                info.me = true;
            }
            if (userResultList == null) {
                userResultList = new ArrayList<>();
            }
            // Duplicates are judged by UserResultInfo's equality and dropped before the totals
            // change, so a repeated event neither counts twice nor produces a second avatar.
            if (userResultList.contains(info)) {
                return;
            }
            //组的总分
            if (info.groupId == leftGroup.getId()) {
                //第一个组
                if (leftTotalResult == null) {
                    // A group's first result starts its pair at one person and that score; later
                    // results add one person and their score.
                    leftTotalResult = new MutablePair<Object, Object>(1, (long) info.score);
                } else {
                    //人数
                    leftTotalResult.setFirst(((Integer) leftTotalResult.getFirst()) + 1);
                    //分数相加
                    leftTotalResult.setSecond(((Float) leftTotalResult.getSecond()) + info.score);
                }
            } else {
                //第二个组
                if (rightTotalResult == null) {
                    // Every group id other than the left group's lands in this branch, so the
                    // right total collects all remaining results.
                    rightTotalResult = new MutablePair<Object, Object>(1, (long) info.score);
                } else {
                    //人数
                    rightTotalResult.setFirst(((Integer) rightTotalResult.getFirst()) + 1);
                    //分数相加
                    rightTotalResult.setSecond(((Float) rightTotalResult.getSecond()) + info.score);
                }
            }
            // Appended to the queue that intervalRefreshUserResult drains, so the avatar appears
            // at a later tick rather than now.
            userResultList.add(info);
        }

    }

    /**
     * 接收pk结果列表
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void getPkSummaryListEvent(List<PkResult> pkResultList) {
        // Being sticky, a list posted before registration is still received; removing it
        // afterwards keeps the same list from reaching a later registration.
        pkSummaryList = pkResultList;
        EventBus.getDefault().removeStickyEvent(pkResultList);
    }

    /**
     * Set in initView from AIClassConfig and reset in clearData; it chooses between the Lottie
     * views and the static ImageViews everywhere below, and only the chosen set of views is bound.
     */
    private boolean isLowLevelDevice;

    /**
     * The root consumes taps so touches do not reach views underneath. Exactly one own-result
     * layout is bound and shown, by device class; the pk layout is bound and then hidden until
     * showPkResult or the own-result animation makes it visible.
     */
    private void initView(View view) {
        // 防误触点击
        view.setOnClickListener(v -> Log.d(TAG, "答题结果屏蔽其他点击事件"));
        if (getWxConfig() != null && getWxConfig().isLowLevelDevice()) {
            isLowLevelDevice = true;
            layout_my_result_static = view.findViewById(R.id.cl_my_result_static);
            layout_my_result_static.setVisibility(View.VISIBLE);
            initMyResultViewStatic(layout_my_result_static);
        } else {
            isLowLevelDevice = false;
            layout_my_result = view.findViewById(R.id.cl_my_result);
            layout_my_result.setVisibility(View.VISIBLE);
            initMyResultView(layout_my_result);
        }
        layout_pk_result = view.findViewById(R.id.cl_pk_result);
        initPkResultView(view);
        layout_pk_result.setVisibility(View.GONE);
    }

    /**
     * 初始化我的答题结果静态视图
     */
    private void initMyResultViewStatic(View view) {
        // Static counterpart of initMyResultView: ImageViews take the place of the Lottie views,
        // and the tip and title texts start hidden until showAllLottieAnim reveals them.
        iv_light = view.findViewById(R.id.iv_light);
        iv_bg_board = view.findViewById(R.id.iv_bg_board);
        iv_mina = view.findViewById(R.id.iv_mina);
        iv_star = view.findViewById(R.id.iv_star);
        iv_ribbon = view.findViewById(R.id.iv_ribbon);
        iv_text = view.findViewById(R.id.iv_text);
        fl_confetti_bg = view.findViewById(R.id.fl_confetti_bg);
        tv_result_tips = view.findViewById(R.id.tv_result_tips);
        tv_review_title = view.findViewById(R.id.tv_review_title);
        tv_result_tips.setVisibility(View.GONE);
        tv_review_title.setVisibility(View.GONE);
    }

    /**
     * 初始化我的答题结果视图
     */
    private void initMyResultView(View view) {
        // Binds the six Lottie views; the tip and title texts start hidden and are faded in when
        // the medal animation starts.
        lottie_light = view.findViewById(R.id.lottie_light);
        lottie_bg_board = view.findViewById(R.id.lottie_bg_board);
        lottie_mina = view.findViewById(R.id.lottie_mina);
        lottie_ribbon = view.findViewById(R.id.lottie_ribbon);
        lottie_star = view.findViewById(R.id.lottie_star);
        lottie_word = view.findViewById(R.id.lottie_word);
        fl_confetti_bg = view.findViewById(R.id.fl_confetti_bg);
        tv_result_tips = view.findViewById(R.id.tv_result_tips);
        tv_review_title = view.findViewById(R.id.tv_review_title);
        tv_result_tips.setVisibility(View.GONE);
        tv_review_title.setVisibility(View.GONE);
    }

    /**
     * Its window position, together with the group label's, sets the left avatar list height in
     * the layout listener of initPkResultView.
     */
    private LottieAnimationView iv_avatar_arrow_right;

    /**
     * 初始化pk结果视图
     */
    private void initPkResultView(View view) {
        // Binds the pk views, installs the custom transition on the like list, and sizes the two
        // avatar lists once real window positions are known.
        iv_group_right_avatar_bg = view.findViewById(R.id.iv_group_right_avatar_bg);
        pk_avatar_left = view.findViewById(R.id.pk_avatar_left);
        pk_avatar_right = view.findViewById(R.id.pk_avatar_right);
        pk_view = view.findViewById(R.id.pk_view);
        iv_my_group_label = view.findViewById(R.id.iv_my_group_label);
        iv_group_left_avatar = view.findViewById(R.id.iv_group_left_avatar);
        iv_group_right_avatar = view.findViewById(R.id.iv_group_right_avatar);
        label_left = view.findViewById(R.id.label_left);
        label_right = view.findViewById(R.id.label_right);
        tv_left_group_score = view.findViewById(R.id.tv_left_group_score);
        tv_right_group_score = view.findViewById(R.id.tv_right_group_score);
        iv_pk_result_icon = view.findViewById(R.id.iv_pk_result_icon);
        iv_pk_result_action = view.findViewById(R.id.iv_pk_result_action);
        zanList = view.findViewById(R.id.ll_zan_list);
        // The transition must exist before it is attached; addUser later refuses to add items when
        // it is missing or has no listener.
        addCustomTransition();
        zanList.setLayoutTransition(layoutTransition);
        iv_avatar_arrow_right = view.findViewById(R.id.iv_avatar_arrow_right);
        fl_confetti_pk_bg = view.findViewById(R.id.fl_confetti_pk_bg);
        // Fallbacks used if a dimension lookup throws: avatarDimenHeight gets its own value in the
        // catch, while a defaultStep left at 0 is replaced by a dp conversion below.
        int defaultStep = 0;
        int defaultSize = 65;// 这个是Arrow的尺寸
        int avatarDimenHeight;
        try {
            defaultStep = (int) pk_avatar_left.getContext().getResources().getDimension(R.dimen.wx_pk_50dp);
            defaultSize = (int) pk_avatar_left.getContext().getResources().getDimension(R.dimen.wx_pk_100dp);
            avatarDimenHeight = (int) pk_avatar_left.getContext().getResources().getDimension(R.dimen.wx_pk_17_dp);
        } catch (Exception e) {
            e.printStackTrace();
            avatarDimenHeight = 6;
        }
        // Half of the step size: a 150px resource value gives finalStep 75. A zero value falls
        // back to ResourceKtKt.dp2px with 50 before halving.
        final int finalStep = (defaultStep == 0 ? (int) ResourceKtKt.dp2px(requireContext(), 50) : defaultStep) / 2;
        // Half the arrow size, used with finalStep for the inner margins of both lists.
        final int leftArrowWidth = defaultSize / 2;
        final int defaultAvatarDimen_height = avatarDimenHeight;// 头像默认的平移距离
        //true上 false下
        pk_avatar_left.setReverse(true);
        pk_avatar_right.setReverse(false);
        pk_avatar_left.setStep(finalStep);
        pk_avatar_right.setStep(finalStep);
        Log.d(TAG, "initPkResultView,step=" + finalStep);
        // Runs on every layout pass until the background's width exceeds finalStep, then removes
        // itself; before the first measure the width is 0, so early passes change nothing.
        iv_group_right_avatar_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //视图加载完成后，获取右侧组标签距离屏幕底部的距离
                if (iv_my_group_label == null) {
                    // The fields were nulled in onDestroyView, so the listener detaches itself
                    // instead of measuring released views.
                    if (iv_group_right_avatar_bg != null) {
                        /*兼容fragment 被快速销毁 引起的异常*/
                        iv_group_right_avatar_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    return;
                }
                int[] label_location = new int[2];
                iv_my_group_label.getLocationInWindow(label_location);
                int[] group_arrow_location = new int[2];
                iv_avatar_arrow_right.getLocationInWindow(group_arrow_location);
                int arrow_y = group_arrow_location[1];
                int screenHeight = DisplayUtilKt.getScreenHeight(iv_avatar_arrow_right.getContext());
                int distanceBetweenLabelAndArrow = screenHeight - arrow_y + defaultAvatarDimen_height;
                // screenHeight cancels out, so moveDistance = label_y - arrow_y + avatar height +
                // 2 * finalStep; a label at 900, arrow at 600, avatar height 50 and step 75 give
                // 300 + 50 + 150 = 500.
                int moveDistance = distanceBetweenLabelAndArrow + finalStep * 2 - screenHeight + label_location[1];
                //设置头像布局的距离左右的移动距离以及高度
                int avatar_width = iv_group_right_avatar_bg.getWidth(); //背景的宽度
                // Example: a width of 300 with step 75 gives a margin of 300 - 150 = 150 on the
                // outer side of each list.
                if (avatar_width > finalStep) {
                    int margin = avatar_width - finalStep * 2;
                    ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) pk_avatar_left.getLayoutParams();
                    leftParams.leftMargin = margin;
                    // Inner margins are the gap between half the step and half the arrow, taken as
                    // an absolute value so either may be the larger.
                    leftParams.rightMargin = Math.abs(finalStep - leftArrowWidth);
                    // Only the left list gets a height, floored at 110px so a small or negative
                    // distance still leaves room for it.
                    leftParams.height = Math.max(moveDistance, 110);
                    pk_avatar_left.setLayoutParams(leftParams);
                    ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) pk_avatar_right.getLayoutParams();
                    rightParams.rightMargin = margin;
                    rightParams.leftMargin = Math.abs(finalStep - leftArrowWidth);
                    pk_avatar_right.setLayoutParams(rightParams);
                    // 视为只执行一次
                    iv_group_right_avatar_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Created in addCustomTransition, attached to zanList, and nulled in onDestroyView.
     */
    private LayoutTransition layoutTransition;

    /**
     * Listener that caps the length of the like list; it is added to the transition in
     * addCustomTransition and removed again in onDestroyView.
     */
    private final LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            // Trimming waits until a fade-in has finished, so the new entry is visible before the
            // oldest leaves; when a fifth child appears, the first is removed and four remain.
            if (transitionType == LayoutTransition.APPEARING) {
                // Skips trimming when the list is no longer attached to a parent.
                if (zanList.getParent() != null) {
                    //移除第一个头像。
                    if (zanList.getChildCount() > 4) {
                        zanList.removeViewAt(0);
                    }
                }
            }
        }
    };

    /**
     * Both appear and disappear animators fade alpha over 300ms; their target is null here because
     * LayoutTransition sets each animated child as the target when it runs.
     */
    private void addCustomTransition() {
        //创建layout动画
        layoutTransition = new LayoutTransition();

        //自定义渐变动画
        AnimatorSet animIn = new AnimatorSet();
        animIn.play(ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        animIn.setDuration(300);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animIn);

        AnimatorSet animOut = new AnimatorSet();
        animOut.play(ObjectAnimator.ofFloat(null, "alpha", 1f, 0f));
        animOut.setDuration(300);
        layoutTransition.setDuration(300);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut);

        // Removing before adding keeps the listener from being registered twice if this method
        // runs again.
        layoutTransition.removeTransitionListener(transitionListener);
        layoutTransition.addTransitionListener(transitionListener);
    }

    //添加点赞用户到列表
    private void addUser(Room.User userInfo, String message) {
        // Adds one entry for a like or cheer event to zanList. Each guard returns silently: no
        // host activity, fragment not attached, no transition or user, or no listener on the
        // transition, without which the list would never be trimmed.
        LOG.INSTANCE.d("addUser: " + userInfo);
        if (getWxActivity() == null) {
            return;
        }
        if (isRemoving() || isDetached() || !isAdded()) {
            //移除就不在执行
            return;
        }
        if (layoutTransition == null || (userInfo == null)) {
            return;
        }
        if (layoutTransition.getTransitionListeners() == null || layoutTransition.getTransitionListeners().size() == 0) {
            return;
        }
        // Inflated against zanList for its layout params but not attached until addView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_wx_zan_item, zanList, false);
        TextView textView = view.findViewById(R.id.item_name);
        ImageView headView = view.findViewById(R.id.item_head);
        textView.setText(message);
        ImageLoaderKtKt.loadCircle(headView, userInfo.getHead_img(), request -> {
            request.setErrorResId(R.color.hfx_card_normal_bg);
            request.setPlaceholderResId(R.color.hfx_card_normal_bg);
            return null;
        });
        // Alpha 0 is the start value of the APPEARING fade, which brings it to 1 over 300ms.
        view.setAlpha(0);
        zanList.addView(view);

        // messageType picks the sound: the liking sound after a win, the cheering sound after a
        // loss or a draw.
        getWxActivity().playSoundOnce("点赞".equals(messageType) ? "wx_sounds/团队单轮PK结果-点赞_Vol3.mp3"
                : "wx_sounds/团队单轮PK结果-打气.mp3");

    }

    /**
     * Called from showPkResult. Each tick takes at most one queued ZanEvent and shows it through
     * addUser, so a burst of events appears one entry at a time; a previous job is cancelled first
     * so only one timer drains the queue, and the view lifecycle owner is passed in.
     */
    private void startTimer() {
        if (jobTimer != null) {
            jobTimer.cancel(null);
        }
        jobTimer = WxUtils.INSTANCE.startTimer(getViewLifecycleOwner(), Long.MAX_VALUE, 1000, 400, fLowTimerUnit -> {
            fLowTimerUnit.setOnTick(aLong -> {
                // The queue may not exist yet if no event has arrived; polling an empty queue
                // returns null and the tick does nothing.
                if (zanEvents != null) {
                    ZanEvent event = zanEvents.poll();
                    if (event != null) {
                        addUser(event.user, event.message);
                    }
                }
                return null;
            });
            return null;
        });
    }

    /**
     * Queues like and cheer events until the timer started by showPkResult shows them. The user's
     * own event goes to the head so it is shown at the next tick ahead of others; the rest keep
     * arrival order.
     */
    @Subscribe
    public void handleZanEvent(ZanEvent zanEvent) {
        if (zanEvents == null) {
            zanEvents = new LinkedList<>();
        }
        if (zanEvent.isSelf) {
            zanEvents.offerFirst(zanEvent);
        } else {
            zanEvents.offer(zanEvent);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(View view) {
        // Reads the arguments into fields and, when a left group is present, precomputes both
        // groups' totals and trims the avatar queue; ends by starting the avatar refresh timer.
        // Marking the fragment as foreground lets the first onResume show the state.
        isBackground = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            leftGroup = (Group) bundle.getParcelable("leftGroup");
            rightGroup = (Group) bundle.getParcelable("rightGroup");
            userResultList = bundle.getParcelableArrayList("userResultList");
            // A missing list becomes an empty one, so the loop and the refresh timer can use it
            // without a null check.
            if (userResultList == null) {
                userResultList = new ArrayList<>();
            }
            // Without a left group the pk part is skipped; when it is present, rightGroup must be
            // non-null too, since its image and name are read without a check.
            if (leftGroup != null) {
                //初始化PK逻辑
                int leftTotalCount = 0;
                float leftTotalScore = 0;
                int rightTotalCount = 0;
                float rightTotalScore = 0;
                // Walking from the end keeps the current index valid after a removal, and keeps
                // the last three results of each group in list order. Every score counts toward
                // the totals before trimming, and results marked me are never trimmed. Example:
                // five left results, none marked me, give a left count of 5, and the first two in
                // list order are removed.
                for (int i = userResultList.size() - 1; i >= 0; i--) {
                    UserResultInfo info = userResultList.get(i);

                    if (info.groupId == leftGroup.getId()) {
                        //第一组
                        leftTotalScore += info.score;
                        leftTotalCount++;
                        if (leftTotalCount > 3) {
                            //每个组最多三个头像成绩
                            if (!info.me) {
                                userResultList.remove(info);
                            }
                        }
                    } else {
                        // Any group other than the left one counts for the right side, matching
                        // handleFinishExerciseEvent.
                        rightTotalScore += info.score;
                        rightTotalCount++;
                        if (rightTotalCount > 3) {
                            //每个组最多三个头像成绩
                            if (!info.me) {
                                userResultList.remove(info);
                            }
                        }
                    }

                }
                ImageLoaderKtKt.load(iv_group_left_avatar, leftGroup.getImg(), request -> null);
                ImageLoaderKtKt.load(iv_group_right_avatar, rightGroup.getImg(), request -> null);
                // 左侧：组名
                label_left.setText(leftGroup.getName());
                // 右侧：组名
                label_right.setText(rightGroup.getName());
                // 成绩
                leftTotalResult = new MutablePair<>(leftTotalCount, leftTotalScore);
                // The totals hold Integer counts and Float sums, the types
                // calculateGroupAverageScore casts them back to.
                rightTotalResult = new MutablePair<>(rightTotalCount, rightTotalScore);
            }
            // Moves the old state aside before loading the new one; on a first load both are -1,
            // so showWithState sees no earlier state.
            last_result_state = result_state;
            // A missing key gives -1, which matches no case in showWithState.
            result_state = bundle.getInt("resultState", -1);
            questionType = bundle.getString("questionType");
            resultType = bundle.getInt("resultType");
            score = bundle.getInt("score");
            correctCount = bundle.getInt("correctCount");
            starCount = bundle.getInt("starCount");
        }

        // Avatars start appearing at once, before the own-result animation ends; isMyResultAnimEnd
        // only holds back their sound.
        intervalRefreshUserResult();
    }

    /**
     * 间隔一定时间逐个更新用户结果
     */
    private void intervalRefreshUserResult() {
        // Cancels any running job so a single timer drains userResultList.
        if (refreshUserJob != null) {
            refreshUserJob.cancel(null);
        }
        // Each tick moves at most one result from the front of userResultList to the avatar lists
        // and recomputes the averages; an empty list makes the tick a no-op.
        refreshUserJob = WxUtils.INSTANCE.startTimer(getViewLifecycleOwner(), Long.MAX_VALUE, 100, 10, unit -> {
            unit.setOnTick(aLong -> {
                if (userResultList != null) {
                    Iterator<UserResultInfo> iterator = userResultList.iterator();
                    if (iterator.hasNext()) {
                        UserResultInfo userResultInfo = iterator.next();
                        refreshGroupPkResult(userResultInfo);
                        // Removed only after it is shown, so results appended meanwhile keep their
                        // order behind it.
                        userResultList.remove(userResultInfo);
                    }
                }
                return null;
            });
            return null;
        });
    }

    /**
     * Shows the current state on the first resume. After onStop the next resume skips it once, so
     * returning from the background does not replay the result animations; isBackground is then
     * cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isBackground) {
            showWithState(result_state);
        }
        isBackground = false;
    }

    /**
     * Records that the fragment went to the background so the next onResume skips showWithState.
     */
    @Override
    public void onStop() {
        super.onStop();
        isBackground = true;
    }

    /**
     * 根据不同状态展示对应界面
     */
    public void showWithState(int result_state) {
        // Dispatches on the state and records it as last_result_state at the end, so a second call
        // with 2 after an earlier state goes straight to showPkResult.
        LOG.INSTANCE.d(TAG, "result_state：" + result_state + "questionType:" + questionType);
        switch (result_state) {
            case 0:
                //我的答题结果
                //检查题目类型，判断选择题 or 填空题
                LOG.INSTANCE.d(TAG, "显示我的答题结果，questionType：" + questionType + "--resultType:" + resultType);
                showMyResult(questionType, resultType, score, correctCount, starCount);
                break;
            case 1:
                //队伍pk结果
                break;
            case 2:
                // A negative last_result_state means no state has been shown yet: the own result
                // is shown first with shouldShowPkAnim set, so the fade at its end opens the pk
                // result.
                if (last_result_state < 0) {
                    //上次没有答题，这次补齐的
                    int index = -1;
                    String pkIndex = "";
                    if (getWxActivity() != null) {
                        if (getWxActivity().getCurrentStage() != null)
                            index = getWxActivity().getCurrentStage().getIndex();
                        pkIndex = getWxActivity().getV2TimeTitle();
                    }
                    LOG.INSTANCE.d(TAG, String.format(Locale.US, "未作答，当前场景index：%d,当前pk轮数：%s，题型：%s", index, pkIndex, questionType));
                    shouldShowPkAnim = true;
                    /*朗读题直接展示pk结果*/
                    if ("朗读题".equals(questionType) && getWxActivity() != null) {
                        // For the read-aloud type the voice engine is told it timed out and the pk
                        // result is shown at once, skipping the own-result step.
                        getWxActivity().voiceEngineTimeout();
                        showPkResult();
                    } else {
                        showMyResult(questionType, resultType, score, correctCount, starCount);
                    }
                } else {
                    //pk结果
                    showPkResult();
                }
                break;
        }
        last_result_state = result_state;
    }

    /**
     * 展示我的答题结果
     */
    public void showMyResult(String questionType, int result, int score, int correctCount, int starCount) {
        // Makes the own-result layout of the current device class visible, then takes the
        // read-aloud path, which adds stars, or the choice path; result is a ResultConstants code.
        LOG.INSTANCE.d(TAG, "showMyResult,questionType:" + questionType);
        if (isLowLevelDevice) {
            layout_my_result_static.setVisibility(View.VISIBLE);
        } else {
            layout_my_result.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(questionType, "朗读题")) {
            showEvaluationResult(result, score, starCount, correctCount);
        } else {
            showChoiceResult(result, score, correctCount);
        }
    }

    /**
     * 刷新小组pk头像
     */
    public void refreshGroupPkResult(UserResultInfo info) {
        // Adds the avatar to the side whose group id matches, with any other id going right. The
        // averages are recomputed even for a null info, but calculateGroupAverageScore returns
        // early once showPkResult has set the final scores.
        if (info != null && leftGroup != null) {
            if (info.groupId == leftGroup.getId()) {
                pk_avatar_left.addView(info.headImage, info.result, info.user_id);
            } else {
                pk_avatar_right.addView(info.headImage, info.result, info.user_id);
            }
            // The avatar sound plays only after the own-result animation has finished.
            if (getWxActivity() != null && isMyResultAnimEnd) {
                getWxActivity().playSoundOnce("wx_sounds/团队单轮PK结果-头像出现.mp3");
            }
        }
        calculateGroupAverageScore();
    }

    /**
     * 展示pk结果
     */
    public void showPkResult() {
        // Each guard returns without animating: no groups loaded, no pk layout, fragment detached,
        // host not an AIClassActivity, no pk data, or no entry for one of the two groups. The
        // own-result layout is hidden and the pk layout shown before the data checks, so a failed
        // check still leaves the pk layout visible.
        if (leftGroup == null) {
            return;
        }
        // The own-result layout of the current device class is hidden, whichever one was
        // assigned.
        if (layout_pk_result == null) {
            return;
        }

        if (layout_my_result != null) {
            layout_my_result.setVisibility(View.GONE);
        } else if (layout_my_result_static != null) {
            layout_my_result_static.setVisibility(View.GONE);
        }
        layout_pk_result.setVisibility(View.VISIBLE);
        // Cleared before the data checks so the own-result fade does not call this method a second
        // time.
        shouldShowPkAnim = false;
        if (isDetached()) {
            LOG.INSTANCE.d(TAG, "PkAnswerResultFragment is detached");
            return;
        }
        if (!(getActivity() instanceof AIClassActivity)) {
            LOG.INSTANCE.d(TAG, "getActivity() is not AIClassActivity");
            return;
        }
        AIClassActivity wxActivity = (AIClassActivity) getActivity();
        List<PkResult> pkResultList = wxActivity.getPkSummaryData();
        //优先使用server给的结果。
        if (pkResultList == null) {
            // Falls back to the sticky list received by getPkSummaryListEvent.
            pkResultList = pkSummaryList;
        }
        if (pkResultList == null) {
            LOG.INSTANCE.d(TAG, "pkSummaryData is null");
            return;
        }
        iv_pk_result_icon.setVisibility(View.VISIBLE);
        iv_pk_result_action.setVisibility(View.VISIBLE);
        fl_confetti_pk_bg.setVisibility(View.VISIBLE);

        PkResult leftPkResult = null, rightPkResult = null;
        //找到两个组的结果进行对比
        for (PkResult pkResult : pkResultList) {
            if (pkResult.group_id == leftGroup.getId()) {
                leftPkResult = pkResult;
            }
            if (pkResult.group_id == rightGroup.getId()) {
                rightPkResult = pkResult;
            }
        }
        if (leftPkResult == null || rightPkResult == null) {
            LOG.INSTANCE.d(TAG, "leftPkResult or rightPkResult is null");
            return;
        }
        // From here the displayed scores are the server's, and later avatar refreshes no longer
        // redraw the averages.
        isPkScoreChangeless = true;
        layoutGroupScore(leftPkResult.score, rightPkResult.score);
        LOG.INSTANCE.d(TAG, "showPkResult,leftAverageScore:" + leftPkResult.score + "--rightAverageScore:" + rightPkResult.score);
        int resultPic;
        String soundPath;
        // A lower left score is a loss, an equal one a draw and a higher one a win; for example 80
        // against 90 shows the fail icon, the cheer button and the loss sound.
        if (leftPkResult.score < rightPkResult.score) {
            //失败
            resultPic = R.drawable.wx_pk_icon_fail;
            iv_pk_result_action.setImageResource(R.drawable.wx_pk_result_dq_selector);
            messageType = "打气";
            soundPath = "wx_sounds/团队单轮PK结果-失败.mp3";
        } else if (leftPkResult.score == rightPkResult.score) {
            //平局
            resultPic = R.drawable.wx_pk_icon_draw;
            iv_pk_result_action.setImageResource(R.drawable.wx_pk_result_dq_selector);
            messageType = "平局";
            soundPath = "wx_sounds/团队单轮PK结果-平局.mp3";
        } else {
            //成功
            resultPic = R.drawable.wx_pk_icon_success;
            iv_pk_result_action.setImageResource(R.drawable.wx_pk_result_zan_selector);
            messageType = "点赞";
            soundPath = "wx_sounds/团队单轮PK结果-胜利.mp3";
        }
        //点赞图标的动画
        animScale(iv_pk_result_action);
        // Tap and long press do the same thing: send messageType to the group, stop the pulse and
        // hide the button, so the message can be sent once per showPkResult call.
        iv_pk_result_action.setOnClickListener(view -> {
            if (getWxActivity() != null) {
                getWxActivity().messageToGroup(messageType);
            }
            if (zanScaleAnim != null) {
                zanScaleAnim.cancel();
            }
            view.setVisibility(View.GONE);
        });
        // Returning true consumes the long press, so a click is not delivered as well.
        iv_pk_result_action.setOnLongClickListener(view -> {
            if (getWxActivity() != null) {
                getWxActivity().messageToGroup(messageType);
            }
            if (zanScaleAnim != null) {
                zanScaleAnim.cancel();
            }
            view.setVisibility(View.GONE);
            return true;
        });
        // The like list starts filling only once the pk result is on screen.
        startTimer();

        ImageLoaderKtKt.load(iv_pk_result_icon, resultPic, request -> {
            return null;
        });
        // Confetti is shown only for a win. It waits for the next layout pass so the frame is
        // measured, then starts at its centre: a 1080 by 600 frame gives 540, 300.
        if (resultPic == R.drawable.wx_pk_icon_success) {
            fl_confetti_pk_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The view may already be released when the layout pass arrives.
                    if (fl_confetti_pk_bg == null) {
                        return;
                    }
                    showExplosionAnim(fl_confetti_pk_bg, fl_confetti_pk_bg.getWidth() / 2, fl_confetti_pk_bg.getHeight() / 2);
                    fl_confetti_pk_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // The icon shrinks from three times its size to normal over 500ms about a pivot at half
        // its width and 70% of its height; fillAfter keeps the final scale, and the result sound
        // is played when the animation starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(3, 1, 3, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "pk result icon anim start");
                playBgMusic(soundPath);
            }
        });
        iv_pk_result_icon.setAnimation(scaleAnimation);
        iv_pk_result_icon.setVisibility(View.VISIBLE);
    }

    /**
     * 更新pk分数pk进度
     */
    private void calculateGroupAverageScore() {
        // Each side's average is its score sum divided by its head count, or 0 for a side with
        // nobody; a left sum of 170 over 2 people gives 85.0, and an empty right side gives 0, so
        // the bar leans fully left. Skipped once showPkResult has set the final scores.
        if (leftTotalResult == null || rightTotalResult == null || isPkScoreChangeless) {
            return;
        }
        float leftCount = (Float) leftTotalResult.getSecond(),
                rightCount = (Float) rightTotalResult.getSecond();
        int leftPeople = (Integer) leftTotalResult.getFirst(),
                rightPeople = (Integer) rightTotalResult.getFirst();
        float leftAverageScore = leftPeople == 0 ? 0 : leftCount / leftPeople;
        float rightAverageScore = rightPeople == 0 ? 0 : rightCount / rightPeople;
        layoutGroupScore(leftAverageScore, rightAverageScore);
        LOG.INSTANCE.d(TAG, "calculateGroupAverageScore,leftAverageScore:" + leftAverageScore + "--rightAverageScore:" + rightAverageScore);
    }

    /**
     * 更新分数、进度
     *
     * @param leftScore  左边分数
     * @param rightScore 右边分数
     */
    private void layoutGroupScore(float leftScore, float rightScore) {
        // Scores are printed with df's single decimal, so 85 becomes 85.0. The bar value is the
        // left share of the sum rounded half up to two places: 1 against 2 gives 0.3333 and then
        // 0.33, and a zero sum gives 0.5 instead of dividing by zero.
        tv_left_group_score.setText(String.format(Locale.US, "平均成绩 %s ", df.format(leftScore)));
        tv_right_group_score.setText(String.format(Locale.US, "%s 平均成绩", df.format(rightScore)));
        float na;
        float all = leftScore + rightScore;
        if (all != 0) {
            na = leftScore / all;
        } else {
            na = 0.5f;
        }
        // BigDecimal built from the widened float keeps its exact binary value, so rounding works
        // on that value rather than on its printed form.
        BigDecimal bigDecimal = new BigDecimal(na);
        double pk = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();//2: 保留的小数位数  RoundingMode.HALF_UP:进度规则
        pk_view.setTargetPercent(pk);
    }

    /**
     * 选择题结果
     *
     * @param resultType 1：满分 2：部分对 4：继续加油 8：未作答
     */
    public void showChoiceResult(int resultType, int score, int correctCount) {
        // Choice questions have no stars, so whichever star view exists is hidden. commonLayout
        // sets the medal first; the switch then loads board, ribbon and word assets, with lighting
        // and confetti only for full or partial correctness. Any other result code leaves the
        // assets as they were.
        if (lottie_star != null) {
            lottie_star.setVisibility(View.GONE);
        }
        if (iv_star != null) {
            iv_star.setVisibility(View.GONE);
        }
        commonLayout(resultType, score, correctCount);
        switch (resultType) {
            case ResultConstants.RESULT_CORRECT:
                //满分
                showStageLighting(true);
                showBgConfetti(true);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/correct/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/correct/backgroud_correct.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/correct/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/correct/ribbon_correct.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/correct/images");
                    lottie_word.setAnimation("answer_result/word/correct/correct.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_correct);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_orange);
                    iv_text.setImageResource(R.drawable.wx_answer_text_correct);
                }
                break;
            case ResultConstants.RESULT_PARTLY_CORRECT:
                //对部分
                showStageLighting(true);
                showBgConfetti(true);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/correct/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/correct/backgroud_correct.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/correct/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/correct/ribbon_correct.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/partly_correct/images");
                    lottie_word.setAnimation("answer_result/word/partly_correct/partly_correct.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_correct);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_orange);
                    iv_text.setImageResource(R.drawable.wx_answer_text_partly_correct);
                }
                break;
            case ResultConstants.RESULT_MISTAKE:
                //继续加油
                showStageLighting(false);
                showBgConfetti(false);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/fault/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/fault/backgroud_fault.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/fault/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/fault/ribbon_fault.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/fault/images");
                    lottie_word.setAnimation("answer_result/word/fault/fault.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_error);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_yellow);
                    iv_text.setImageResource(R.drawable.wx_answer_text_error);
                }
                break;
            case ResultConstants.RESULT_NO_ANSWER:
                //未作答
                showStageLighting(false);
                showBgConfetti(false);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/fault/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/fault/backgroud_fault.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/fault/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/fault/ribbon_fault.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/no_answer/images");
                    lottie_word.setAnimation("answer_result/word/no_answer/no_answer.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_error);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_yellow);
                    iv_text.setImageResource(R.drawable.wx_answer_text_no_answer);
                }
                break;
        }
        // Playing comes last, after every asset above has been set.
        showAllLottieAnim(resultType, false);
    }

    /**
     * 展示结果
     *
     * @param result 8：未作答 16：优秀 32：很棒 64：不错 128：继续加油
     */
    public void showEvaluationResult(int result, int score, int starCount, int correctCount) {
        // Same pattern as showChoiceResult for read-aloud results, plus a star count. Excellent,
        // great and good get lighting and confetti; no answer and fighting do not, and any other
        // code leaves the assets unchanged.
        LOG.INSTANCE.d(TAG, "showEvaluationResult，resultType=" + result);
        commonLayout(result, score, correctCount);
        // Stars are set before the switch; showResultStar also makes the star view visible.
        showResultStar(starCount);
        switch (result) {
            case ResultConstants.RESULT_NO_ANSWER:
                //未作答
                showStageLighting(false);
                showBgConfetti(false);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/fault/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/fault/backgroud_fault.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/fault/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/fault/ribbon_fault.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/fault/images");
                    lottie_word.setAnimation("answer_result/word/fault/fault.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_error);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_yellow);
                    iv_text.setImageResource(R.drawable.wx_answer_text_no_answer);
                }
                break;
            case ResultConstants.RESULT_EXCELLENT:
                //优秀
                showStageLighting(true);
                showBgConfetti(true);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/correct/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/correct/backgroud_correct.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/correct/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/correct/ribbon_correct.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/excellent/images");
                    lottie_word.setAnimation("answer_result/word/excellent/Excellent.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_correct);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_orange);
                    iv_text.setImageResource(R.drawable.wx_answer_text_excellent);
                }
                break;
            case ResultConstants.RESULT_GREAT:
                //很棒
                showStageLighting(true);
                showBgConfetti(true);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/correct/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/correct/backgroud_correct.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/correct/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/correct/ribbon_correct.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/great/images");
                    lottie_word.setAnimation("answer_result/word/great/Great.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_correct);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_orange);
                    iv_text.setImageResource(R.drawable.wx_answer_text_great);
                }
                break;
            case ResultConstants.RESULT_GOOD:
                //不错
                showStageLighting(true);
                showBgConfetti(true);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/correct/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/correct/backgroud_correct.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/correct/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/correct/ribbon_correct.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/good/images");
                    lottie_word.setAnimation("answer_result/word/good/Good.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_correct);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_orange);
                    iv_text.setImageResource(R.drawable.wx_answer_text_good);
                }
                break;
            case ResultConstants.RESULT_FIGHTING:
                //继续加油
                showStageLighting(false);
                showBgConfetti(false);
                if (!isLowLevelDevice) {
                    lottie_bg_board.setImageAssetsFolder("answer_result/backgroud_board/fault/images");
                    lottie_bg_board.setAnimation("answer_result/backgroud_board/fault/backgroud_fault.json");
                    lottie_ribbon.setImageAssetsFolder("answer_result/ribbon/fault/images");
                    lottie_ribbon.setAnimation("answer_result/ribbon/fault/ribbon_fault.json");
                    lottie_word.setImageAssetsFolder("answer_result/word/fighting/images");
                    lottie_word.setAnimation("answer_result/word/fighting/Fighting.json");
                } else {
                    iv_bg_board.setImageResource(R.drawable.wx_answer_bg_error);
                    iv_ribbon.setImageResource(R.drawable.wx_answer_ribbon_yellow);
                    iv_text.setImageResource(R.drawable.wx_answer_text_fighting);
                }
                break;
        }
        showAllLottieAnim(result, true);
    }

    /**
     * 播放lottie动画
     *
     * @param resultType   结果类型
     * @param isEvaluation 是否是朗读题
     */
    private void showAllLottieAnim(int resultType, boolean isEvaluation) {
        // Lottie devices drive the sequence from lottie_mina's listener; low-level devices run the
        // same start steps in a posted runnable and leave the end steps to
        // delayMyResultStaticAnim.
        if (!isLowLevelDevice) {
            lottie_mina.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Title and tips fade in over 300ms after a 300ms delay, and then the result
                    // sound plays.
                    TransitionManager.beginDelayedTransition(layout_my_result, new Fade().setDuration(300).setStartDelay(300));
                    handleShowTitle(resultType);
                    tv_result_tips.setVisibility(View.VISIBLE);
                    playMyResultBgMusic(resultType);
                    //第一次展示我的答题结果时
                    if (leftGroup != null) {
                        // When groups are loaded, the pk layout fades in over 500ms after 500ms
                        // while the own result is still playing.
                        TransitionManager.beginDelayedTransition((ViewGroup) layout_pk_result.getParent(), new Fade().setDuration(500).setStartDelay(500));
                        layout_pk_result.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After a 1.5s pause the own result fades out over 500ms; when that fade
                    // finishes, a pending pk result is shown, avatar sounds are enabled and the pk
                    // background music starts.
                    Fade fade = new Fade();
                    fade.setDuration(500);
                    fade.setStartDelay(1500);
                    fade.addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(@NonNull Transition transition) {
                            super.onTransitionEnd(transition);
                            if (shouldShowPkAnim) {
                                showPkResult();
                            }
                            isMyResultAnimEnd = true;
                            if (getWxActivity() != null) {
                                getWxActivity().playSoundOnce("wx_sounds/团队单轮PK结果-BMG.mp3");
                            }
                        }
                    });
                    // If the layout was released or detached meanwhile, no fade starts, so the end
                    // steps in the listener above do not run.
                    if (layout_my_result == null || layout_my_result.getParent() == null) {
                        return;
                    }
                    TransitionManager.beginDelayedTransition(((ViewGroup) layout_my_result.getParent()), fade);
                    layout_my_result.setVisibility(View.GONE);
                }
            });
            // All six animations start together; lottie_mina's own timing decides when the
            // listener steps above happen.
            lottie_light.playAnimation();
            lottie_bg_board.playAnimation();
            lottie_mina.playAnimation();
            lottie_star.playAnimation();
            lottie_ribbon.playAnimation();
            lottie_word.playAnimation();
        } else {
            // Posting defers these steps to a later main-thread message instead of running them
            // inside the current call.
            layout_my_result_static.post(new Runnable() {
                @Override
                public void run() {
                    TransitionManager.beginDelayedTransition(layout_my_result_static, new Fade().setDuration(300).setStartDelay(300));
                    handleShowTitle(resultType);
                    tv_result_tips.setVisibility(View.VISIBLE);
                    playMyResultBgMusic(resultType);
                    TransitionManager.beginDelayedTransition((ViewGroup) layout_pk_result.getParent(), new Fade().setDuration(500).setStartDelay(500));
                    layout_pk_result.setVisibility(View.VISIBLE);
                    delayMyResultStaticAnim();
                }
            });
        }
    }

    /**
     * 根据结果标题
     */
    private void handleShowTitle(int resultType) {
        // Positive results from either question type share one title, mistake and fighting share
        // another, and no answer has its own; RESULT_PARTLY_CORRECT and unknown codes show the
        // title view with its text unchanged.
        tv_review_title.setVisibility(View.VISIBLE);
        switch (resultType) {
            case ResultConstants.RESULT_CORRECT:
            case ResultConstants.RESULT_EXCELLENT:
            case ResultConstants.RESULT_GREAT:
            case ResultConstants.RESULT_GOOD:
                tv_review_title.setText("你可太棒啦！");
                break;
            case ResultConstants.RESULT_MISTAKE:
            case ResultConstants.RESULT_FIGHTING:
                tv_review_title.setText("请继续加油！");
                break;
            case ResultConstants.RESULT_NO_ANSWER:
                tv_review_title.setText("请记得作答哦！");
            default:
                break;
        }
    }

    /**
     * 展示动画
     */
    private Job myResultStaticAnimJob;

    /**
     * Low-level counterpart of the Lottie end step: on its tick the static own-result layout fades
     * out over 500ms after 1.5s, and at the fade's end a pending pk result is shown, avatar sounds
     * are enabled and the background music starts. Any earlier job is cancelled first so only one
     * fade is scheduled.
     */
    private void delayMyResultStaticAnim() {
        if (myResultStaticAnimJob != null) {
            myResultStaticAnimJob.cancel(null);
        }
        myResultStaticAnimJob = WxUtils.INSTANCE.startTimer(getViewLifecycleOwner(), 0, 1000, 0, new Function1<FLowTimerUnit, Unit>() {
            @Override
            public Unit invoke(FLowTimerUnit unit) {
                unit.setOnTick(new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long aLong) {
                        Fade fade = new Fade();
                        fade.setDuration(500);
                        fade.setStartDelay(1500);
                        fade.addListener(new TransitionListenerAdapter() {
                            @Override
                            public void onTransitionEnd(@NonNull Transition transition) {
                                super.onTransitionEnd(transition);
                                if (shouldShowPkAnim) {
                                    showPkResult();
                                }
                                isMyResultAnimEnd = true;
                                if (getWxActivity() != null) {
                                    getWxActivity().playSoundOnce("wx_sounds/团队单轮PK结果-BMG.mp3");
                                }
                            }
                        });
                        TransitionManager.beginDelayedTransition((ViewGroup) layout_my_result_static.getParent(), fade);
                        layout_my_result_static.setVisibility(View.GONE);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * 播放对应的结果背景音效
     */
    private void playMyResultBgMusic(int resultType) {
        // Picks the result sound from the result code; a partly correct answer plays nothing.
        switch (resultType) {
            case ResultConstants.RESULT_CORRECT: //选择题全对
                if (getWxActivity() == null) {
                    playBgMusic("wx_sounds/答题结果-选择题-答对啦.mp3");
                    return;
                }
                //得到上一次得分时的EventIndex
                int eventIndex = getWxActivity().getLastCorrectIndex();
                //若本次答题紧接着上一次得分
                if (getCurrentStageIndex() - eventIndex == 1 && eventIndex != -1) {
                    playBgMusic("wx_sounds/答题结果-选择题-又对啦.mp3");
                } else {
                    playBgMusic("wx_sounds/答题结果-选择题-答对啦.mp3");
                }
                //更新EventIndex
                getWxActivity().setLastCorrectIndex();
                break;
            case ResultConstants.RESULT_PARTLY_CORRECT://选择题部分对
                break;
            case ResultConstants.RESULT_MISTAKE://选择题答错
                //随机播放两首
                Random random = new Random();
                // nextInt(2) returns 0 or 1 with equal chance, so each wrong-answer sound plays
                // about half the time.
                int randomIndex = random.nextInt(2);
                if (randomIndex == 0) {
                    playBgMusic("wx_sounds/答题结果-选择题-下次努力.mp3");
                } else {
                    playBgMusic("wx_sounds/答题结果-选择题-答错啦.mp3");
                }
                break;
            case ResultConstants.RESULT_NO_ANSWER: //未作答
                playBgMusic("wx_sounds/未作答，请记得作答哦.mp3");
                break;
            case ResultConstants.RESULT_EXCELLENT: //朗读题-优秀
                playBgMusic("wx_sounds/答题结果-口语评测-Excellent.mp3");
                break;
            case ResultConstants.RESULT_GREAT: //朗读题-很棒
                playBgMusic("wx_sounds/答题结果-口语评测-Great.mp3");
                break;
            case ResultConstants.RESULT_GOOD: //朗读题-不错
                playBgMusic("wx_sounds/答题结果-口语评测-Good.mp3");
                break;
            case ResultConstants.RESULT_FIGHTING: //朗读题-再接再厉
                playBgMusic("wx_sounds/答题结果-口语评测-keep_trying.mp3");
                break;
        }
    }

    //共用布局
    private void commonLayout(int result, int score, int score_pro) {
        // score_pro is the correct count passed by both callers. The title level matches only the
        // exact counts 5, 10, 15 and 20, while the medal level below uses ranges: 7 correct gives
        // the plain answered-7 tip but a MINA_SMALL_COW medal, and 10 gives the MINA_BIG_COW title
        // and medal.
        LOG.INSTANCE.d(TAG, "commonLayout,resultType=" + result);
        String level_cn;
        String title;
        // RESULT_PARTLY_CORRECT is not in this list, so a partly correct answer gets the
        // keep-going tip.
        if (result == ResultConstants.RESULT_CORRECT || result == ResultConstants.RESULT_EXCELLENT || result == ResultConstants.RESULT_GREAT || result == ResultConstants.RESULT_GOOD) {
            //正确
            if (score_pro == 5) {
                level_cn = "小牛";
            } else if (score_pro == 10) {
                level_cn = "大牛";
            } else if (score_pro == 15) {
                level_cn = "超神";
            } else if (score_pro == 20) {
                level_cn = "答题王者";
            } else {
                level_cn = "普通";
            }
            if (TextUtils.equals(level_cn, "普通")) {
                title = String.format(Locale.US, "已答对%d题", score_pro);
                showResultTips(title);
            } else {
                // The level name starts at index 6, after the five-character prefix and the
                // opening quote, so both spans cover exactly the name; a four-character name spans
                // indices 6 to 10.
                String content = String.format(Locale.US, "恭喜你获得“%s”称号", level_cn);
                try {
                    SpannableString content_start = new SpannableString(content);

                    ForegroundColorSpan color = new ForegroundColorSpan(0xFFFFED2A);
                    content_start.setSpan(color, 6, level_cn.length() + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 18 pixels is used when there is no context; if the dimension resource is
                    // missing, the catch shows the plain string without spans.
                    int textSize = 18;
                    if (getContext() != null) {
                        Resources resources = getContext().getResources();
                        if (resources != null) {
                            textSize = (int) resources.getDimension(R.dimen.wx_pk_20sp);
                        }
                    }

                    AbsoluteSizeSpan size = new AbsoluteSizeSpan(textSize, false);
                    content_start.setSpan(size, 6, level_cn.length() + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    showResultTips(content_start);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    showResultTips(content);
                }

            }
        } else {
            showResultTips("继续加油");
        }
        //根据答对题目数计算勋章类型
        if (score_pro >= 5 && score_pro < 10) {
            level_cn = "小牛";
        } else if (score_pro >= 10 && score_pro < 15) {
            level_cn = "大牛";
        } else if (score_pro >= 15 && score_pro < 20) {
            level_cn = "超神";
        } else if (score_pro >= 20) {
            level_cn = "答题王者";
        } else {
            level_cn = "普通";
        }
        // The medal depends on the count level and on whether the result code counts as correct.
        showMina(getMinaType(level_cn, result));
    }

    /**
     * Unlike commonLayout's title check, RESULT_PARTLY_CORRECT counts as correct here, so a partly
     * correct answer gets a CORRECT medal. An unknown level returns -1, for which showMina sets
     * nothing; commonLayout only passes its five levels.
     */
    private int getMinaType(String level_cn, int resultCode) {
        //返回对应的勋章类型
        if (TextUtils.equals("普通", level_cn)) {
            if (resultCode == ResultConstants.RESULT_CORRECT || resultCode == ResultConstants.RESULT_PARTLY_CORRECT || resultCode == ResultConstants.RESULT_EXCELLENT || resultCode == ResultConstants.RESULT_GREAT || resultCode == ResultConstants.RESULT_GOOD) {
                return MINA_ORDINARY_CORRECT;
            } else {
                return MINA_ORDINARY_ERROR;
            }
        }
        if (TextUtils.equals("小牛", level_cn)) {
            if (resultCode == ResultConstants.RESULT_CORRECT || resultCode == ResultConstants.RESULT_PARTLY_CORRECT || resultCode == ResultConstants.RESULT_EXCELLENT || resultCode == ResultConstants.RESULT_GREAT || resultCode == ResultConstants.RESULT_GOOD) {
                return MINA_SMALL_COW_CORRECT;
            } else {
                return MINA_SMALL_COW_ERROR;
            }
        }
        if (TextUtils.equals("大牛", level_cn)) {
            if (resultCode == ResultConstants.RESULT_CORRECT || resultCode == ResultConstants.RESULT_PARTLY_CORRECT || resultCode == ResultConstants.RESULT_EXCELLENT || resultCode == ResultConstants.RESULT_GREAT || resultCode == ResultConstants.RESULT_GOOD) {
                return MINA_BIG_COW_CORRECT;
            } else {
                return MINA_BIG_COW_ERROR;
            }
        }
        if (TextUtils.equals("超神", level_cn)) {
            if (resultCode == ResultConstants.RESULT_CORRECT || resultCode == ResultConstants.RESULT_PARTLY_CORRECT || resultCode == ResultConstants.RESULT_EXCELLENT || resultCode == ResultConstants.RESULT_GREAT || resultCode == ResultConstants.RESULT_GOOD) {
                return MINA_GODLIKE_CORRECT;
            } else {
                return MINA_GODLIKE_ERROR;
            }
        }
        if (TextUtils.equals("答题王者", level_cn)) {
            if (resultCode == ResultConstants.RESULT_CORRECT || resultCode == ResultConstants.RESULT_PARTLY_CORRECT || resultCode == ResultConstants.RESULT_EXCELLENT || resultCode == ResultConstants.RESULT_GREAT || resultCode == ResultConstants.RESULT_GOOD) {
                return MINA_KING_CORRECT;
            } else {
                return MINA_KING_ERROR;
            }
        }
        return -1;
    }

    private void showResultTips(CharSequence text) {
    }

    /**
     * 是否展示光晕
     *
     * @param isCorrect true展示，否则隐藏
     */
    private void showStageLighting(boolean isCorrect) {
        // Only one of the two light views is bound, depending on device class, so whichever exists
        // is switched.
        if (lottie_light != null) {
            lottie_light.setVisibility(isCorrect ? View.VISIBLE : View.GONE);
        } else if (iv_light != null) {
            iv_light.setVisibility(isCorrect ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展示爆炸彩带
     * @param isCorrect true爆炸，否则不爆炸
     */
    private void showBgConfetti(boolean isCorrect) {
        // The burst starts at the frame's left edge, a third of the way down: Y 0 and height 900
        // give a source at x 0, y 300. The listener waits for the next layout pass so the height
        // is measured, then removes itself.
        fl_confetti_bg.setVisibility(isCorrect ? View.VISIBLE : View.GONE);
        if (fl_confetti_bg != null && isCorrect) {
            fl_confetti_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (fl_confetti_bg == null) {
                        return;
                    }
                    int x = (int) fl_confetti_bg.getX();
                    int y = (int) (fl_confetti_bg.getY() + fl_confetti_bg.getHeight() / 3);
                    showExplosionAnim(fl_confetti_bg, x, y);
                    fl_confetti_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        }
    }

    /**
     * 设置星星数量
     */
    private void showResultStar(int starCount) {
        // Counts 0 to 3 map to matching assets; any other count shows the star view with whatever
        // asset it already had.
        if (!isLowLevelDevice) {
            lottie_star.setVisibility(View.VISIBLE);
        } else {
            iv_star.setVisibility(View.VISIBLE);
        }
        switch (starCount) {
            case 1:
                if (!isLowLevelDevice) {
                    lottie_star.setImageAssetsFolder("answer_result/star/one/images");
                    lottie_star.setAnimation("answer_result/star/one/star_one.json");
                } else {
                    iv_star.setImageResource(R.drawable.wx_answer_1start);
                }
                break;
            case 2:
                if (!isLowLevelDevice) {
                    lottie_star.setImageAssetsFolder("answer_result/star/two/images");
                    lottie_star.setAnimation("answer_result/star/two/star_two.json");
                } else {
                    iv_star.setImageResource(R.drawable.wx_answer_2start);
                }
                break;
            case 3:
                if (!isLowLevelDevice) {
                    lottie_star.setImageAssetsFolder("answer_result/star/three/images");
                    lottie_star.setAnimation("answer_result/star/three/star_three.json");
                } else {
                    iv_star.setImageResource(R.drawable.wx_answer_3start);
                }
                break;
            case 0:
                if (!isLowLevelDevice) {
                    lottie_star.setImageAssetsFolder("answer_result/star/none/images");
                    lottie_star.setAnimation("answer_result/star/none/star_none.json");
                } else {
                    iv_star.setImageResource(R.drawable.wx_answer_0start);
                }
                break;
        }
    }

    /**
     * showMina:勋章类型 ， 分别对应
     */
    private void showMina(int minaType) {
        // Each medal type maps to a Lottie folder and json and to a static drawable; an unknown
        // type leaves them empty or 0, so the view keeps its current content.
        LOG.INSTANCE.d(TAG, "showMina:" + minaType);
        String lottieFolder = "";
        int staticResId = 0;
        String json = "";
        //返回对应的勋章类型
        switch (minaType) {
            case MINA_ORDINARY_CORRECT:
                lottieFolder = "answer_result/mina/correct/ordinary/images";
                json = "answer_result/mina/correct/ordinary/mina_ordinary_correct.json";
                staticResId = R.drawable.wx_answer_mina_correct_ordinary;
                break;
            case MINA_ORDINARY_ERROR:
                lottieFolder = "answer_result/mina/fault/ordinary/images";
                json = "answer_result/mina/fault/ordinary/mina_ordinary_fault.json";
                staticResId = R.drawable.wx_answer_mina_error_ordinary;
                break;
            case MINA_SMALL_COW_CORRECT:
                lottieFolder = "answer_result/mina/correct/smallcow/images";
                json = "answer_result/mina/correct/smallcow/mina_smallcow_correct.json";
                staticResId = R.drawable.wx_answer_mina_correct_small_cow;
                break;
            case MINA_SMALL_COW_ERROR:
                lottieFolder = "answer_result/mina/fault/smallcow/images";
                json = "answer_result/mina/fault/smallcow/mina_small_cow_fault.json";
                staticResId = R.drawable.wx_answer_mina_error_small_cow;
                break;
            case MINA_BIG_COW_CORRECT:
                lottieFolder = "answer_result/mina/correct/bigcow/images";
                json = "answer_result/mina/correct/bigcow/mina_bigcow_correct.json";
                staticResId = R.drawable.wx_answer_mina_correct_big_cow;
                break;
            case MINA_BIG_COW_ERROR:
                lottieFolder = "answer_result/mina/fault/bigcow/images";
                json = "answer_result/mina/fault/bigcow/mina_big_cow_fault.json";
                staticResId = R.drawable.wx_answer_mina_error_big_cow;
                break;
            case MINA_GODLIKE_CORRECT:
                lottieFolder = "answer_result/mina/correct/godlike/images";
                json = "answer_result/mina/correct/godlike/mina_godlike_correct.json";
                staticResId = R.drawable.wx_answer_mina_correct_godlike;
                break;
            case MINA_GODLIKE_ERROR:
                lottieFolder = "answer_result/mina/fault/godlike/images";
                json = "answer_result/mina/fault/godlike/mina_godlike_fault.json";
                staticResId = R.drawable.wx_answer_mina_error_godlike;
                break;
            case MINA_KING_CORRECT:
                lottieFolder = "answer_result/mina/correct/king/images";
                json = "answer_result/mina/correct/king/mina_king_correct.json";
                staticResId = R.drawable.wx_answer_mina_correct_king;
                break;
            case MINA_KING_ERROR:
                lottieFolder = "answer_result/mina/fault/king/images";
                json = "answer_result/mina/fault/king/mina_king_fault.json";
                staticResId = R.drawable.wx_answer_mina_error_king;
                break;
        }
        if (!isLowLevelDevice) {
            if (!TextUtils.isEmpty(lottieFolder)) {
                lottie_mina.setImageAssetsFolder(lottieFolder);
            }
            if (!TextUtils.isEmpty(json)) {
                lottie_mina.setAnimation(json);
            }
        } else {
            if (staticResId != 0) {
                iv_mina.setImageResource(staticResId);
            }
        }
    }

    private AIClassActivity getWxActivity() {
        // Null while detached or hosted by another activity type; callers here check it before
        // use.
        return getActivity() instanceof AIClassActivity ? (AIClassActivity) getActivity() : null;
    }

    private AIClassConfig getWxConfig() {
        // Casts any non-null host to AIClassActivity, so the host must be one.
        return getActivity() != null ? ((AIClassActivity) getActivity()).getConfig() : null;
    }

    /**
     * 返回在第几轮PK
     */
    private int getCurrentStageIndex() {
        // Returns the stage content's join_pk_index, or -1 when the activity, stage, content or
        // key is missing; optInt gives 0 when the value cannot be read as a number.
        if (getWxActivity() == null || getWxActivity().getCurrentStage() == null) {
            return -1;
        }
        JSONObject content = getWxActivity().getCurrentStage().getContent();
        if (content != null && content.has("join_pk_index")) {
            return content.optInt("join_pk_index");
        }
        return -1;
    }

    /**
     * Does nothing without an AIClassActivity host or with an empty path.
     */
    private void playBgMusic(String path) {
        AIClassActivity wxActivity = getWxActivity();
        if (wxActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            wxActivity.playSoundOnce(path);
        }
    }

    /**
     * 展示爆炸动画
     */
    private void showExplosionAnim(ViewGroup parent, int x, int y) {
        //礼花动画
        List<Bitmap> bitmaps = new ArrayList<>();
        // All eight fragment images are decoded on every call, in RGB_565, which takes 2 bytes per
        // pixel instead of 4; each confetto then picks one of them at random.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;//decode bitmap to RGB_565 as no need for alpha
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_01, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_02, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_03, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_04, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_05, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_06, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_07, options));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.wx_race_fragment_08, options));
        int speed = getResources().getDimensionPixelOffset(R.dimen.default_velocity_fast);
        ConfettiSource confettiSource = new ConfettiSource(x, y);

        ConfettiManager confettiManager = new ConfettiManager(getContext(), new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                return new BitmapConfetto(bitmaps.get(random.nextInt(bitmaps.size())));
            }
        }, confettiSource, parent)
                .setVelocityX(0, speed)
                .setVelocityY(0, speed)
                .enableFadeOut(progress -> {
                    // Alpha stays 1 until 90% progress and then drops linearly to 0 at the end:
                    // progress 0.95 gives 1 - 0.05 * 10 = 0.5.
                    if (progress >= 0.9f) {
                        return 1 - (progress - 0.9f) * 10;
                    }
                    return 1f;
                })
                .setInitialRotation(180, 180)
                .setRotationalAcceleration(360f, 180)
                .setTargetRotationalVelocity(360f)
                .setNumInitialCount(5)
                .setEmissionDuration(1000)
                .setEmissionRate(200f);
        confettiManager.animate();

    }

    /**
     * Stops the pk background music, fades out the own-result layout of the current device class,
     * then hides every pk child except the like list, so only incoming likes stay on screen.
     */
    public void hideAllLayoutWithoutZanList() {
        Log.d("dev-hide", "hideAllLayoutWithoutZanList");

        if (getWxActivity() != null) {
            getWxActivity().stopSoundWithName("wx_sounds/团队单轮PK结果-BMG.mp3");
        }
        if (isLowLevelDevice) {
            if (layout_my_result_static != null) {
                if (layout_my_result_static.getParent() instanceof ViewGroup) {
                    TransitionManager.beginDelayedTransition((ViewGroup) layout_my_result_static.getParent(), new Fade());
                }
                layout_my_result_static.setVisibility(View.GONE);
            }
        } else {
            if (layout_my_result != null) {
                if (layout_my_result.getParent() instanceof ViewGroup) {
                    TransitionManager.beginDelayedTransition((ViewGroup) layout_my_result.getParent(), new Fade());
                }
                layout_my_result.setVisibility(View.GONE);
            }
        }
        onlyShowZanList(false);
    }

    // 只保留点赞列表，其他子视图按isShow显示或设为不可见
    private void onlyShowZanList(boolean isShow) {
        // Returns when the views have already been released.
        if (layout_pk_result == null || zanList == null) {
            return;
        }
        int childCount = layout_pk_result.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout_pk_result.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            if (childAt.getId() != zanList.getId()) {
                // clearAnimation drops view animations such as the icon's fill-after scale;
                // INVISIBLE rather than GONE keeps each child's space, so zanList stays where it
                // was.
                childAt.clearAnimation();
                childAt.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 动画不停的放大缩小
     */
    private void animScale(final View view) {
        // Pulses the view between scale 1 and 1.3 on both axes, 500ms each way, reversing without
        // end. A previous pulse is cancelled first because only the current animator is kept in
        // zanScaleAnim, and AnimaUtil ties the new one to this fragment's lifecycle.
        if (view == null) {
            return;
        }
        if (zanScaleAnim != null) {
            zanScaleAnim.cancel();
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f);
        zanScaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        zanScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        zanScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
        zanScaleAnim.setInterpolator(new LinearInterpolator());
        zanScaleAnim.setDuration(500);
        zanScaleAnim.start();
        AnimaUtil.animaAttachLifecycle(zanScaleAnim, this);
    }
}
