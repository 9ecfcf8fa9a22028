/*
 * Runs the grouping step of a class screen. It inflates a view stub and shuffles two face-down
 * cards. The student then taps a card, or the left card flips on its own once the result stage
 * arrives, to reveal their group. After that a panel slides in and fills two avatar grids, with
 * the student's own group on the left and the other group on the right. Stage callbacks from the
 * activity (show, onStageChanged, onStageCountDown) and AsignGroupEvent posts from EventBus drive
 * it. The flags userClickedView, delayShowAnim and isGroupResultShow carry state between those
 * callbacks. A Handler runs the delayed steps, and hide() puts everything back for the next round.
 */
package com.valletix.feature.aiclass.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valletix.app.AppUtil;
import com.valletix.extension.ResourceKtKt;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.Group;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.Room.User;
import com.valletix.feature.aiclass.data.Schedule;
import com.valletix.feature.aiclass.data.event.AsignGroupEvent;
import com.valletix.feature.aiclass.utils.AnimUtil;
import com.valletix.feature.aiclass.view.HorizontalProgressView;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.utils.AnimaUtil;
import com.valletix.utils.EventBusUtils;
import com.valletix.logkit.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组环节
 */
public class FenZuHelper implements Handler.Callback, DefaultLifecycleObserver {
    /**
     * Message codes for handleMessage. MSG_GROUP_DETAIL is sent once per card move. The two user
     * codes re-post themselves every 500 ms until the queue is cleared by hide() or onDestroy().
     */
    private static final int MSG_GROUP_DETAIL = 101;
    private static final int MSG_GROUP_USER_LEFT = 102;
    private static final int MSG_GROUP_USER_RIGHT = 103;

    private final String TAG = "FenZuHelper";
    private final Handler handler;
    private final AIClassActivity activity;

    /**
     * Stays null until the first show() inflates the ViewStub, and hide() uses that null check to
     * skip view resets before inflation.
     */
    private ViewGroup rootView;
    private ViewGroup cardLayout1;
    private ViewGroup cardLayout2;
    private ImageView cardLayout1Img;
    private ImageView cardLayout2Img;
    private LabelView cardLayout1Text;
    private LabelView cardLayout2Text;
    private View cardFront1;
    private View cardFront2;
    private ImageView cardResultFlash;
    private View view_click;
    private TextView tipsView;
    private View groupDetailView;
    private ImageView leftGroupImgView;
    private ImageView rightGroupImgView;
    private LabelView leftGroupTitleView;
    private LabelView rightGroupTitleView;
    /**
     * Looping pulse on both card backs; it is cancelled whenever a card flips or a new pulse
     * replaces it.
     */
    private AnimatorSet breathAnim;
    /**
     * The card container whose layout params moveCard replaced, kept with originLayoutParams so
     * hide() can restore the original constraints.
     */
    private View changedView;
    private View userClickedView;
    /**
     * True from the moment the shuffle is scheduled until it ends; clickCard ignores taps while it
     * is set.
     */
    private boolean isWashAnim;
    /**
     * Set when the student tapped before their group was known, so onGetGroupInfo plays the flip
     * once this student's assignment event arrives.
     */
    private boolean delayShowAnim;
    /**
     * Guards showGroupDetail so the detail panel opens at most once per show/hide cycle; it also
     * stops the automatic flip on the result stage.
     */
    private boolean isGroupResultShow;
    private ConstraintLayout.LayoutParams originLayoutParams;
    private HeaderAdapter leftAdapter;
    private HeaderAdapter rightAdapter;
    /**
     * Queues of users waiting to be fed into the two adapters; the left queue holds the current
     * student's group.
     */
    private final List<User> leftGroupUsers = new ArrayList<>();
    private final List<User> rightGroupUsers = new ArrayList<>();
    private ObjectAnimator groupDetailAnim;
    /**
     * Users already accepted by either adapter. It is shared by both sides, so a user is fed into
     * only one grid, once.
     */
    private final List<User> animatedUsers = new ArrayList<>();
    /**
     * Set by the first setProgress call so the timer starts once per round; hide() clears it.
     */
    private boolean showProgress;
    private HorizontalProgressView horizontalProgress;

    public FenZuHelper(AIClassActivity activity) {
        this.activity = activity;
        // Registers both as a lifecycle observer and as an EventBus subscriber; onDestroy undoes
        // the EventBus registration and drops pending messages.
        activity.getLifecycle().addObserver(this);
        // Handler(this) sends every message to handleMessage on the looper of the thread that
        // builds this helper.
        handler = new Handler(this);
        EventBusUtils.INSTANCE.safetyRegister(EventBus.getDefault(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each user case adds at most one avatar and then reschedules itself. The loops keep
        // posting even after their queues are exhausted, so only removeCallbacksAndMessages stops
        // them.
        switch (msg.what) {
            case MSG_GROUP_DETAIL:
                showGroupDetail();
                return true;
            case MSG_GROUP_USER_LEFT:
                updateGroupDetailLeft();
                handler.sendEmptyMessageDelayed(MSG_GROUP_USER_LEFT, 500);
                return true;
            case MSG_GROUP_USER_RIGHT:
                updateGroupDetailRight();
                handler.sendEmptyMessageDelayed(MSG_GROUP_USER_RIGHT, 500);
                return true;
        }
        // Returning false for unknown codes lets the Handler fall through to its own
        // handleMessage.
        return false;
    }

    public void hide() {
        LOG.INSTANCE.d(TAG, "hide");
        if (rootView != null) {
            rootView.setVisibility(View.GONE);

            //左侧翻牌动画过程中隐藏，需要设置成默认值
            cardResultFlash.setVisibility(View.INVISIBLE);
            cardLayout1.setVisibility(View.GONE);
            cardLayout2.setVisibility(View.GONE);
            if (changedView != null) {
                // Puts back the constraints that moveCard swapped out; without this the card would
                // still fill card_flash_space on the next show.
                changedView.setLayoutParams(originLayoutParams);
            }
            isGroupResultShow = false;
            // Clearing the tap and the deferred-flip flag lets the next round accept a fresh tap.
            userClickedView = null;
            delayShowAnim = false;
        }
        if (groupDetailView != null) {
            groupDetailView.setVisibility(View.GONE);
        }
        // Drops the pending detail message, both self-repeating user loops and a shuffle that is
        // still waiting for its 300 ms delay.
        handler.removeCallbacksAndMessages(null);
        if (leftAdapter != null) {
            leftAdapter.clean();
        }
        if (rightAdapter != null) {
            rightAdapter.clean();
        }
        // Emptying animatedUsers together with the queues and adapters makes the next detail panel
        // replay every avatar from an empty grid.
        animatedUsers.clear();
        leftGroupUsers.clear();
        rightGroupUsers.clear();
        showProgress = false;
    }

    /**
     * 翻牌结果阶段未翻牌时自动翻牌，分组结果公示阶段展示分组详情
     *
     * @param stage
     */
    public void onStageChanged(Schedule.Stage stage) {
        LOG.INSTANCE.d(TAG, "onStageChanged,stage:" + stage.getName());
        // On the result stage the left card flips automatically, unless the student already tapped
        // or the detail is already shown; clickCard still ignores the call while the shuffle runs.
        if ("学员翻牌结果".equals(stage.getName())) {
            //已经点击不再自动来一遍
            if (userClickedView == null && !isGroupResultShow) {
                LOG.INSTANCE.d(TAG, "自动触发翻牌");
                clickCard(cardFront1);
            }
        } else if ("分组结果公示".equals(stage.getName())) {
            // showGroupDetail is idempotent through isGroupResultShow, so it is harmless if the
            // delayed MSG_GROUP_DETAIL also fires.
            showGroupDetail();
        }
    }

    public void onStageCountDown(Schedule.Stage stage, int count) {
        if (activity == null || activity.getSchedule() == null) {
            LOG.INSTANCE.e(TAG, "onStageCountDown activity 或schedule为空");
            return;
        }
        Schedule schedule = activity.getSchedule();
        LOG.INSTANCE.d(TAG, "onStageCountDown:" + count + "---stage:" + stage);
        // The progress bar spans the remaining time of this stage plus every later stage, in the
        // same unit as count * 1000L.
        if ("学员翻牌中".equals(stage.getName())) {
            tipsView.setText(String.format(Locale.US, "猜猜你会抽到哪个组？ %ds", count));
            // Example: later stages of 5000 and 8000, max_duration 10000 and count 7 give start
            // 13000, duration 7000 + 13000 = 20000 and startMax 23000.
            long start = schedule.getStageDuration("学员翻牌结果") + schedule.getStageDuration("分组结果公示");
            long startMax = start + stage.getMax_duration();
            long duration = count * 1000L + start;
            // setProgress ignores every call after the first until hide(), so only the first tick
            // that reaches this method sets the bar.
            setProgress(duration, startMax);
        } else if ("学员翻牌结果".equals(stage.getName())) {
            tipsView.setVisibility(View.GONE);
            long start = schedule.getStageDuration("分组结果公示");
            long startMax = start + stage.getMax_duration();
            long duration = count * 1000L + start;
            setProgress(duration, startMax);
        } else if ("分组结果公示".equals(stage.getName())) {
            tipsView.setVisibility(View.GONE);
            // The last stage has no later stages, so the bar measures only this stage's remaining
            // time against its own maximum.
            setProgress(1000L * count, stage.getMax_duration());
            // A count of zero on the last stage ends the grouping step.
            if (count == 0) {
                hide();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Every assignment is queued for the detail grids.
     * If it is the current student's assignment and their tap was waiting, the flip plays now,
     * with the group looked up through getMyGroup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetGroupInfo(AsignGroupEvent event) {
        LOG.INSTANCE.d(TAG, "分组：groupId = " + event.getGroup_id() + ", userId = " + event.getUser_id());
        activity.playSoundOnce("wx_sounds/02分组-学员进入战队.mp3");
        addGroupUser(event.getGroup_id(), event.getUser_id());
        if (activity.getWelcome() != null && activity.getWelcome().getId() == event.getUser_id() && delayShowAnim
                && userClickedView != null) {
            delayShowAnim = false;
            Group group = getMyGroup();
            animChooseGroup(group);
        }
    }

    public void show(Schedule.Stage stage) {
        LOG.INSTANCE.d(TAG, "show:" + stage);
        // The stub is inflated and its views bound only on the first call.
        if (rootView == null) {
            ViewStub stub = activity.findViewById(R.id.fen_zu_vs);
            rootView = (ViewGroup) stub.inflate();
            initView(rootView);
        }
        // Stage setup runs only on the move from hidden to shown, so later show calls for later
        // stages just forward the stage to onStageChanged.
        if (rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
            // The card backs and click layer are shown again because an earlier flip or hide may
            // have hidden them.
            cardFront1.setVisibility(View.VISIBLE);
            cardFront2.setVisibility(View.VISIBLE);
            view_click.setVisibility(View.VISIBLE);

            initStage();
        }
        onStageChanged(stage);
    }

    /**
     * Binds every view once. The two HeaderAdapters created here live as long as the helper and
     * are only emptied by hide().
     */
    private void initView(View rootView) {
        view_click = rootView.findViewById(R.id.view_click);
        cardFront1 = rootView.findViewById(R.id.front1);
        cardFront2 = rootView.findViewById(R.id.front2);
        tipsView = rootView.findViewById(R.id.tips);
        cardResultFlash = rootView.findViewById(R.id.card_flash);
        cardLayout1 = rootView.findViewById(R.id.group_card1);
        cardLayout1Img = rootView.findViewById(R.id.group_card1_img);
        cardLayout1Text = rootView.findViewById(R.id.group_card1_text);
        cardLayout2 = rootView.findViewById(R.id.group_card2);
        cardLayout2Img = rootView.findViewById(R.id.group_card2_img);
        cardLayout2Text = rootView.findViewById(R.id.group_card2_text);
        groupDetailView = rootView.findViewById(R.id.group_detail_stub);
        horizontalProgress = rootView.findViewById(R.id.horizontalProgress);
        //组别详情Begin
        cardFront1.setOnClickListener(v -> {
            LOG.INSTANCE.d(TAG, "点击左侧牌");
            clickCard(v);
        });
        cardFront2.setOnClickListener(v -> {
            LOG.INSTANCE.d(TAG, "点击右侧牌");
            clickCard(v);
        });
        RecyclerView left = groupDetailView.findViewById(R.id.group_users1);
        leftGroupImgView = groupDetailView.findViewById(R.id.group_header1);
        leftGroupTitleView = groupDetailView.findViewById(R.id.group_name1);
        RecyclerView right = groupDetailView.findViewById(R.id.group_users2);
        rightGroupImgView = groupDetailView.findViewById(R.id.group_header2);
        rightGroupTitleView = groupDetailView.findViewById(R.id.group_name2);

        // Five columns per grid; with the adapter's cap of ten, each side shows at most two rows.
        left.setLayoutManager(new GridLayoutManager(activity, 5));
        right.setLayoutManager(new GridLayoutManager(activity, 5));

        leftAdapter = new HeaderAdapter();
        left.setAdapter(leftAdapter);
        rightAdapter = new HeaderAdapter();
        right.setAdapter(rightAdapter);

        { //动画
            // Each list gets its own ScaleInAnimator with the same timing: 300 ms to add or remove
            // an item and 100 ms to move one.
            ScaleInAnimator animator = new ScaleInAnimator();
            animator.setAddDuration(300);
            animator.setRemoveDuration(300);
            animator.setMoveDuration(100);
            ScaleInAnimator animator2 = new ScaleInAnimator();
            animator2.setAddDuration(300);
            animator2.setRemoveDuration(300);
            animator2.setMoveDuration(100);
            left.setItemAnimator(animator);
            right.setItemAnimator(animator2);
        }
        //组别详情End
    }

    /**
     * One-shot per round: it returns if the progress view is not yet inflated or a timer was
     * already started. The max is set before startTimer.
     */
    public void setProgress(long countDown, long max) {
        if (horizontalProgress == null || showProgress) {
            return;
        }
        showProgress = true;
        LOG.INSTANCE.d(TAG, "setProgress:" + countDown);
        horizontalProgress.setMax(max);
        horizontalProgress.startTimer(countDown);
    }

    //Begin 针对各个环节点击，进行页面初始化
    private void initStage() {
        LOG.INSTANCE.d(TAG, "initStage");
        Room room = activity.getRoom();
        if (room != null && room.getGroups() != null && room.getGroups().size() > 1) {
            if (activity.getConfig().isHighLevelDevice()) {
                Group group1 = room.getGroups().get(0);
                Group group2 = room.getGroups().get(1);
                updateGroup1Info(group1);
                updateGroup2Info(group2);
            }
        }
        //判断是否已经分过组
        Group group = getMyGroup();
        if (group != null) {
            LOG.INSTANCE.d(TAG, "已经分组过，直接展示结果");
            activity.debugToast("已经分组过，直接展示结果");
            showFenzuResult(group);
        } else if (activity.getConfig().isHighLevelDevice()) {
            //洗牌动画
            isWashAnim = true;
            handler.postDelayed(this::reorderAnim, 300);
        }
    }

    private void reorderAnim() {
        if (activity == null) {
            return;
        }
        LOG.INSTANCE.d(TAG, "reorderAnim 洗牌");
        activity.playSoundLoop("wx_sounds/02分组-洗牌.mp3", 3);
        // When the shuffle ends, taps are allowed again and both card backs start pulsing.
        AnimUtil.reorder(cardFront1, cardFront2, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isWashAnim = false;
                breath(cardFront1, cardFront2);
            }
        });
    }

    /**
     * Builds one endlessly repeating scale pulse (1 to 1.1 to 1) per view and plays them together,
     * 1500 ms per cycle. Index 1 is used directly, so at least two views are required.
     */
    private void breath(final View... views) {
        if (breathAnim != null) {
            breathAnim.cancel();
        }
        ObjectAnimator[] animators = new ObjectAnimator[views.length];
        for (int i = 0; i < views.length; i++) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(views[i], scaleX, scaleY);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animators[i] = animator;
        }
        // Delaying the second card by 1000 ms keeps the two cards pulsing out of step.
        animators[1].setStartDelay(1000);
        breathAnim = new AnimatorSet();
        breathAnim.setDuration(1500);
        breathAnim.setInterpolator(new LinearInterpolator());
        breathAnim.playTogether(animators);
        breathAnim.removeAllListeners();
        breathAnim.start();
        // Ties the pulse to the activity's lifecycle through AnimaUtil.
        AnimaUtil.animaAttachLifecycle(breathAnim, activity);
    }

    /**
     * Loads the group image circle-cropped into the left card face, with the default icon as
     * placeholder and error image. The DATA disk cache keeps the source bytes. animChooseGroup
     * reuses this method to overwrite the tapped left card with the student's own group.
     */
    private void updateGroup1Info(Group group) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .error(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop()
                .dontAnimate();
        Glide.with(activity).load(group.getImg()).apply(options).into(cardLayout1Img);
        cardLayout1Text.setText(group.getName());
    }

    /**
     * Same as updateGroup1Info, but for the right card face.
     */
    private void updateGroup2Info(Group group) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .error(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop()
                .dontAnimate();
        Glide.with(activity).load(group.getImg()).apply(options).into(cardLayout2Img);
        cardLayout2Text.setText(group.getName());
    }
    //End 针对各个环节点击，进行页面初始化

    //Begin 真实环节分组的View处理
    private void showGroupDetail() {
        LOG.INSTANCE.d(TAG, "showGroupDetail");
        if (activity == null) {
            return;
        }
        if (isGroupResultShow) {
            return;
        }
        // The flag is set before any view work, so a second trigger from the stage change or the
        // delayed message returns immediately.
        isGroupResultShow = true;
        activity.playSoundOnce("wx_sounds/07-点击按钮.mp3");

        cardResultFlash.setVisibility(View.INVISIBLE);
        cardLayout1.setVisibility(View.GONE);
        cardLayout2.setVisibility(View.GONE);
        cardFront1.setVisibility(View.GONE);
        cardFront2.setVisibility(View.GONE);
        if (activity.getConfig().isHighLevelDevice()) {
            //过度动画
            TransitionSet transition = new TransitionSet();
            transition.addTransition(new Slide(Gravity.BOTTOM).addTarget(groupDetailView));
            // beginDelayedTransition must run before the visibility change below so the Slide can
            // capture it.
            TransitionManager.beginDelayedTransition(rootView, transition);
        }

        groupDetailView.setVisibility(View.VISIBLE);
        initGroupDetail();
        animGroupDetail();
    }

    /**
     * Floats the panel through 0, +10 dp, 0, -10 dp and back to 0 over 3000 ms, repeating forever.
     * Any previous float is cancelled first so two animators never drive translationY at once.
     */
    private void animGroupDetail() {
        if (groupDetailAnim != null) {
            groupDetailAnim.cancel();
        }
        int translate = (int) ResourceKtKt.dp2px(activity, 10f);
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, translate, 0, -translate, 0);
        groupDetailAnim = ObjectAnimator.ofPropertyValuesHolder(groupDetailView, translateY);
        groupDetailAnim.setRepeatCount(ObjectAnimator.INFINITE);
        groupDetailAnim.setDuration(3000L);
        groupDetailAnim.setInterpolator(new LinearInterpolator());
        groupDetailAnim.removeAllListeners();
        groupDetailAnim.start();
        AnimaUtil.animaAttachLifecycle(groupDetailAnim, activity);
    }

    /**
     * 有分组接收到时添加
     */
    private void addGroupUser(long groupId, long userId) {
        Room room = activity.getRoom();
        if (room != null && room.getGroups() != null && !room.getGroups().isEmpty() && activity.getWelcome() != null) {
            Group group = room.getGroup(groupId);
            User user = room.getUser(userId);
            User welcome = room.getUser(activity.getWelcome().getId());
            //与当前学员同组的放左侧，其余放右侧
            if (group != null && user != null) {
                List<User> tmpUsers;
                if (welcome != null && welcome.getGroup() == groupId) {
                    tmpUsers = leftGroupUsers;
                } else {
                    tmpUsers = rightGroupUsers;
                }
                if (!tmpUsers.contains(user)) {
                    tmpUsers.add(user);
                }
            }
        }
    }

    /**
     * Feeds at most one user per call: it skips users already animated, offers the first remaining
     * one and stops. A refusal because the grid is full leaves the user unmarked, so the next tick
     * 500 ms later retries. Example with 12 users: ticks 1 to 10 add them, tick 11 trims the grid
     * to five and returns false, tick 12 adds user 11.
     */
    private void updateGroupDetailLeft() {
        if (groupDetailView == null) {
            return;
        }
        for (User user : leftGroupUsers) {
            if (animatedUsers.contains(user)) {
                continue;
            }
            if (leftAdapter.addUser(user)) {
                animatedUsers.add(user);
            }
            break;
        }
    }

    /**
     * Mirrors updateGroupDetailLeft for the right queue and adapter. The shared animatedUsers
     * means a user found in both queues appears only on the side reached first.
     */
    private void updateGroupDetailRight() {
        if (groupDetailView == null) {
            return;
        }
        for (User user : rightGroupUsers) {
            if (animatedUsers.contains(user)) {
                continue;
            }
            if (rightAdapter.addUser(user)) {
                animatedUsers.add(user);
            }
            break;
        }
    }

    /**
     * Needs at least two groups and a known current student. Only the first two groups are used;
     * they are swapped when the student belongs to the second, so the student's group always ends
     * up on the left.
     */
    private void initGroupDetail() {
        if (groupDetailView == null) {
            return;
        }
        LOG.INSTANCE.d(TAG, "initGroupDetail");
        Room room = activity.getRoom();
        if (room == null || room.getGroups() == null || room.getGroups().size() < 2 || activity.getWelcome() == null) {
            return;
        }
        List<Group> groups = room.getGroups();
        Group group1 = groups.get(0);
        Group group2 = room.getGroups().get(1);
        User user = room.getUser(activity.getWelcome().getId());
        if (user != null && user.getGroup() == group2.getId()) {
            Group temGroup = group1;
            group1 = group2;
            group2 = temGroup;
        }
        // Adds the groups' member lists to whatever assignment events have already queued,
        // skipping duplicates.
        for (int i = 0; i < group1.getUser_id_list().size(); i++) {
            User mUser = room.getUser(group1.getUser_id_list().get(i));
            if (mUser != null && !leftGroupUsers.contains(mUser)) {
                leftGroupUsers.add(mUser);
            }
        }
        for (int i = 0; i < group2.getUser_id_list().size(); i++) {
            User mUser = room.getUser(group2.getUser_id_list().get(i));
            if (mUser != null && !rightGroupUsers.contains(mUser)) {
                rightGroupUsers.add(mUser);
            }
        }
        //添加动画
        handler.sendEmptyMessageDelayed(MSG_GROUP_USER_LEFT, 0);
        handler.sendEmptyMessageDelayed(MSG_GROUP_USER_RIGHT, 200);
        // Plain Glide loads here, without the circle crop and placeholders used on the card faces.
        Glide.with(activity).load(group1.getImg()).into(leftGroupImgView);
        leftGroupTitleView.setText(group1.getName());
        Glide.with(activity).load(group2.getImg()).into(rightGroupImgView);
        rightGroupTitleView.setText(group2.getName());
    }
    //End 真实环节分组的View处理

    //Begin 点击事件处理
    private void clickCard(View v) {
        LOG.INSTANCE.d(TAG, "clickCard");
        // The tap sound plays even when the tap is then ignored during the shuffle.
        activity.playSoundOnce("wx_sounds/02分组-点击卡牌.mp3");
        if (isWashAnim) {
            return;
        }
        // Only the first tap of a round counts. If the group is already known, the card flips now;
        // otherwise the flip waits for onGetGroupInfo. Either way the activity is asked to choose
        // a group.
        if (userClickedView == null) {
            userClickedView = v;
            Group group = getMyGroup();
            if (group != null) {
                animChooseGroup(group);
            } else {
                delayShowAnim = true;
            }
            chooseGroup();
        }
    }
    //End 点击事件处理

    //Begin 各个处理选择Group的方式
    private void showFenzuResult(Group group) {
        LOG.INSTANCE.d(TAG, "showFenzuResult");
        tipsView.setVisibility(View.GONE);
        if (breathAnim != null) {
            breathAnim.cancel();
        }
        updateGroup1Info(group);
        AnimUtil.flip(cardFront1, cardLayout1, 300, 0, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveCard(cardLayout1, cardFront1);
                cardLayout2.setVisibility(View.GONE);
                cardFront2.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void animChooseGroup(Group group) {
        LOG.INSTANCE.d(TAG, "animChooseGroup");
        tipsView.setVisibility(View.GONE);
        if (breathAnim != null) {
            breathAnim.cancel();
        }
        // The tapped card is compared by identity, and anything other than cardFront1 is treated
        // as the right card. After the flip, the other card pair is hidden.
        if (userClickedView == cardFront1) {
            LOG.INSTANCE.d(TAG, "左侧牌做动画");
            updateGroup1Info(group);
            AnimUtil.flip(cardFront1, cardLayout1, 300, 0, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    moveCard(cardLayout1, cardFront1);
                    cardLayout2.setVisibility(View.GONE);
                    cardFront2.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            LOG.INSTANCE.d(TAG, "右侧牌做动画");
            updateGroup2Info(group);
            AnimUtil.flip(cardFront2, cardLayout2, 300, 0, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    moveCard(cardLayout2, cardFront2);
                    cardLayout1.setVisibility(View.GONE);
                    cardFront1.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Re-constrains the revealed card to fill card_flash_space. High-level devices animate the
     * bounds, then show the flash, hide the card back and open the detail 1500 ms later. Other
     * devices hide the back immediately and open the detail after 1000 ms.
     */
    private void moveCard(final ViewGroup tmpView, final View cardBg) {
        LOG.INSTANCE.d(TAG, "moveCard");
        if (activity == null) {
            return;
        }
        activity.playSoundOnce("wx_sounds/02分组-翻牌结果.mp3");
        if (activity.getConfig().isHighLevelDevice()) {
            // The transition is started before setLayoutParams below so ChangeBounds records the
            // move from the old position.
            TransitionManager.beginDelayedTransition(tmpView,
                    new TransitionSet().addTransition(new ChangeBounds())
                            .setDuration(300)
                            .addListener(new TransitionListenerAdapter() {
                                @Override
                                public void onTransitionEnd(@NonNull Transition transition) {
                                    cardResultFlash.setVisibility(View.VISIBLE);
                                    cardBg.setVisibility(View.INVISIBLE);
                                    //延迟展示分组详情
                                    handler.sendEmptyMessageDelayed(MSG_GROUP_DETAIL, 1500);
                                }
                            }));
        } else {
            cardBg.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessageDelayed(MSG_GROUP_DETAIL, 1000);
        }
        changedView = tmpView;
        //重新设置布局
        originLayoutParams = (ConstraintLayout.LayoutParams) tmpView.getLayoutParams();
        // A 0 by 0 size with all four sides constrained means match-constraints, so the card spans
        // the space, and a percent height of 1 fills its full height.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = R.id.card_flash_space;
        layoutParams.topToTop = R.id.card_flash_space;
        layoutParams.bottomToBottom = R.id.card_flash_space;
        layoutParams.rightToRight = R.id.card_flash_space;
        layoutParams.horizontalBias = 0.5f;
        layoutParams.matchConstraintPercentHeight = 1;
        tmpView.setLayoutParams(layoutParams);
    }
    //End 各个处理选择Group的方式

    /**
     * 获取我所在的组
     *
     * @return
     */
    private Group getMyGroup() {
        Room room = activity.getRoom();
        if (room != null && activity.getWelcome() != null) {
            User welcomeUser = room.getUser(activity.getWelcome().getId());
            if (welcomeUser != null) {
                return room.getGroup(welcomeUser.getGroup());
            }
        }
        return null;
    }

    /**
     * 交由页面处理选组
     */
    private void chooseGroup() {
        LOG.INSTANCE.d(TAG, "chooseGroup");
        if (activity != null) {
            activity.chooseGroup();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds at most ten avatars. When it is full, the first five are removed in one batch and the
     * caller has to retry the add.
     */
    private static class HeaderAdapter extends RecyclerView.Adapter<HeaderViewHolder> {
        List<User> userList = new ArrayList<>();

        public HeaderAdapter() {
        }

        public void clean() {
            userList.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns true only when the user was appended. A duplicate, or an add that triggered the
         * trim, returns false without adding.
         */
        public boolean addUser(User user) {
            if (userList.contains(user)) {
                return false;
            }
            if (userList.size() < 10) {
                userList.add(user);
                notifyItemInserted(userList.size() - 1);
            } else {
                //移除前5个
                userList.remove(0);
                userList.remove(0);
                userList.remove(0);
                userList.remove(0);
                userList.remove(0);
                // A single range notification for the five front removals lets the item animator
                // scale them out together.
                notifyItemRangeRemoved(0, 5);
                return false;
            }
            return true;
        }

        @NonNull
        @Override
        public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wx_fen_zu_group_item, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
            User user = userList.get(position);
            // Label text is 14 on tablets and 10 on other devices.
            holder.textView.setTextSize(AppUtil.isTablet() ? 14 : 10);
            if (user == null) {
                holder.textView.setText("");
            } else {
                holder.textView.setText(user.getName());
                // The request lambda returns null to satisfy the Unit result of the Kotlin
                // function type it implements.
                ImageLoaderKtKt.loadCircle(holder.imageView, user.getHead_img(), imageRequest -> {
                    imageRequest.setPlaceholderResId(R.drawable.shape_round_default_avator);
                    imageRequest.setErrorResId(R.drawable.shape_round_default_avator);
                    return null;
                });
            }
        }

        @Override
        public int getItemCount() {
            return userList == null ? 0 : userList.size();
        }
    }

    /**
     * Caches the avatar image and name label of each grid item.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
