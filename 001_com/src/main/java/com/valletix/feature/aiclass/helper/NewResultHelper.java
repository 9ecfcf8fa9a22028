/*
 * Shows the end-of-round result screen for a two-team score contest, with the viewer's team on the
 * left. show() binds the views under transitions_container, loads the background, optionally
 * slides the panel in, and passes the activity's PK summary to updatePkSummary. updatePkSummary
 * picks the left and right teams and sets the win, draw or lose flag, then fills in scores, rank
 * and time before calling showAllAnim. showAllAnim uses the bottom Lottie layer's frame updates as
 * a clock that starts the ribbon, the icon shrink and the team-card scale-in, and the card
 * end-listeners start the avatar effects. Every animator stored in a field is cancelled and
 * cleared by hide(), which also drops several view references, so show() must run again before the
 * screen is reused.
 */
package com.valletix.feature.aiclass.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.PkResult;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.video_exercise.v1_exercise.V1ExerciseHelper;
import com.valletix.feature.aiclass.view.simplifyspan.SimplifySpanBuild;
import com.valletix.feature.aiclass.view.simplifyspan.unit.SpecialTextUnit;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.utils.AnimaUtil;
import com.valletix.logkit.LOG;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Fields used here without being declared (activity, rootView, exerciseHelper, lifecycleOwner)
 * come from ResultHelper through the constructors below.
 */
public class NewResultHelper extends ResultHelper {

    private static final String TAG = "NewResultHelper";
    private ViewGroup exerciseLayout;
    private ViewGroup resultRootView;
    private View resultTipView;

    private LottieAnimationView lottie_bottom_layer;
    private LottieAnimationView lottie_success_layer;
    private GifImageView gif_ribbon;
    private ImageView groupHead1;
    private TextView groupTitle1;
    private TextView groupScore1;
    private ImageView groupHead2;
    private TextView groupTitle2;
    private TextView groupScore2;

    private TextView scoreLabel;
    private TextView scoreValue;
    private TextView rankValue;
    private TextView timeValue;

    private ImageView left_me_tag;
    private ImageView right_me_tag;
    private TextView group_info1_name;
    private TextView group_info2_name;
    private TextView group_info1_tip;
    private TextView group_info2_tip;
    private ConstraintLayout cl_team2_bg;
    private ConstraintLayout cl_team1_bg;
    private ConstraintLayout cl_success_avatar;
    private ImageView iv_right_head_bg;
    private ImageView iv_left_head_bg;
    private ImageView iv_beam;
    private ImageView group_bg1;
    private ImageView group_bg2;
    /**
     * Outcome flags, seen from the viewer: left success means the viewer's team had the higher
     * average, right success means the other team did, and a draw means the averages were equal.
     */
    private final int FLAG_LEFT_SUCCESS = 1;
    private final int FLAG_DRAW = 2;
    private final int FLAG__RIGHT_SUCCESS = 3;

    /**
     * Asset paths for the bottom Lottie layer, chosen per outcome in showAllAnim; each branch of
     * its switch sets both.
     */
    private String lottie_json = "";
    private String lottie_assets = "";
    /**
     * Wall-clock time of the first bottom-layer frame. It is set back to 0 once the card
     * animations are attached.
     */
    private long lottieAnimStartTime;
    /**
     * Consumed time already formatted as a string. Once set, by updateConsumeTime or the first
     * render, updatePkSummary reuses it instead of deriving it from serverConsumeTime.
     */
    private String seconds;
    private GifDrawable ribbonGif;

    /**
     * Makes sure the first-frame setup in the Lottie update listener runs once per playback. Both
     * showAllAnim (win case) and hide() clear it.
     */
    private AtomicBoolean isLottieAnimStart = new AtomicBoolean(false);

    /**
     * Loaded in show() so hide() has something to cancel even if the cards never animate.
     * showAllAnim replaces them with the instances it actually attaches to the cards.
     */
    private Animation animLeftScale;
    private Animation animRightScale;

    /**
     * Animator references kept only so hide() can cancel them.
     */
    private ObjectAnimator avatarBeamRotateAnim;
    private ObjectAnimator successAvatarScaleAnim;
    private ObjectAnimator lottieScale1;
    private ObjectAnimator lottieScale2;
    private ObjectAnimator ribbonScale;
    private ObjectAnimator ribbonZoomScale;
    private ObjectAnimator ribbonFade;


    /**
     * Starts as a draw. updatePkSummary overwrites it before showAllAnim reads it.
     */
    private int PkResultFlag = FLAG_DRAW;

    /**
     * Unit text drawn after the viewer's score. getScoreUnit below fills the "我的%s" label instead.
     */
    private String scoreUnit = "分";

    private String getScoreUnit = "得分";


    /**
     * Variant built from the activity. Here exerciseHelper may be null, and show() then skips the
     * completion sound.
     */
    public NewResultHelper(AIClassActivity activity, ViewGroup rootView, LifecycleOwner lifecycleOwner) {
        super(activity, rootView, lifecycleOwner);
    }

    /**
     * Variant built from an exercise helper. The activity field is still used, so it must be
     * available through the superclass.
     */
    public NewResultHelper(V1ExerciseHelper exerciseHelper, ViewGroup rootView, LifecycleOwner lifecycleOwner) {
        super(exerciseHelper, rootView, lifecycleOwner);
    }

    /**
     * When true, show() makes the interrupt tip view visible in updatePkSummary.
     */
    private boolean is_prepare_interrupt;

    /**
     * Binds every view, starts the background load, plays the finish sound, reveals the panel and
     * then renders the summary. The flag is stored first because updatePkSummary reads it.
     */
    @Override
    public void show(boolean isPrepareInterrupt) {
        is_prepare_interrupt = isPrepareInterrupt;
        // Every later lookup goes through this container, so the layout must hold all of these ids
        // or the later setters will throw.
        resultRootView = rootView.findViewById(R.id.transitions_container);
        // The background arrives asynchronously, so the panel may become visible before it has its
        // background image.
        ImageLoaderKtKt.getDrawableByLoad(activity, R.drawable.wx_interrupt_result_bg, imageRequest -> {
            imageRequest.setSkipMemoryCache(false);
            imageRequest.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        }, drawable -> {
            resultRootView.setBackground(drawable);
            return null;
        });
        lottie_bottom_layer = resultRootView.findViewById(R.id.lottie_bottom_layer);
        lottie_success_layer = resultRootView.findViewById(R.id.lottie_success_layer);
        resultTipView = resultRootView.findViewById(R.id.interupt_result_tips);
        gif_ribbon = resultRootView.findViewById(R.id.gif_ribbon);
        groupHead1 = resultRootView.findViewById(R.id.group_head1);
        groupTitle1 = resultRootView.findViewById(R.id.group_title1);
        groupScore1 = resultRootView.findViewById(R.id.group_score1);
        groupHead2 = resultRootView.findViewById(R.id.group_head2);
        groupTitle2 = resultRootView.findViewById(R.id.group_title2);
        groupScore2 = resultRootView.findViewById(R.id.group_score2);

        scoreLabel = resultRootView.findViewById(R.id.score);
        scoreValue = resultRootView.findViewById(R.id.scoreValue);
        rankValue = resultRootView.findViewById(R.id.rankValue);
        timeValue = resultRootView.findViewById(R.id.timeValue);
        left_me_tag = resultRootView.findViewById(R.id.iv_left_me_tag);
        right_me_tag = resultRootView.findViewById(R.id.iv_right_me_tag);
        group_info1_name = resultRootView.findViewById(R.id.group_info1_name);
        group_info2_name = resultRootView.findViewById(R.id.group_info2_name);
        group_info1_tip = resultRootView.findViewById(R.id.group_info1_tip);
        group_info2_tip = resultRootView.findViewById(R.id.group_info2_tip);
        cl_team2_bg = resultRootView.findViewById(R.id.cl_team2_bg);
        cl_team1_bg = resultRootView.findViewById(R.id.cl_team1_bg);
        cl_success_avatar = resultRootView.findViewById(R.id.cl_success_avatar);
        iv_right_head_bg = resultRootView.findViewById(R.id.iv_right_head_bg);
        iv_left_head_bg = resultRootView.findViewById(R.id.iv_left_head_bg);
        iv_beam = resultRootView.findViewById(R.id.iv_beam);
        group_bg1 = resultRootView.findViewById(R.id.group_bg1);
        group_bg2 = resultRootView.findViewById(R.id.group_bg2);
        // Resets both team card backgrounds each time the screen is shown.
        group_bg1.setImageResource(R.drawable.bg_team1_old);
        group_bg2.setImageResource(R.drawable.bg_team2_old);
        animLeftScale = AnimationUtils.loadAnimation(activity, R.anim.team_left_scale_in);
        animRightScale = AnimationUtils.loadAnimation(activity, R.anim.team_right_scale_in);

        scoreLabel.setText(String.format(Locale.US, "我的%s", getScoreUnit));
        if (exerciseHelper != null) {
            exerciseHelper.playSound("wx_sounds/03热身PK-答题完毕.mp3", 0);
        }
        // The slide runs only if setExerciseLayout was called before show().
        // beginDelayedTransition has to come before the visibility change below, or the change is
        // not animated.
        if (this.exerciseLayout != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Slide(Gravity.TOP).addTarget(resultRootView));
            transitionSet.setDuration(300);
            TransitionManager.beginDelayedTransition(exerciseLayout, transitionSet);
        }
        resultRootView.setVisibility(View.VISIBLE);
        // getPkSummaryData may return null, which updatePkSummary logs and ignores.
        updatePkSummary(activity.getPkSummaryData());
    }

    /**
     * Treated as milliseconds: updatePkSummary divides it by 1000 and labels the result in
     * seconds.
     */
    private float serverConsumeTime;

    public void setExerciseLayout(ViewGroup exerciseLayout) {
        this.exerciseLayout = exerciseLayout;
    }

    public void setServerConsumeTime(float consumeTime) {
        this.serverConsumeTime = consumeTime;
    }

    /**
     * Stops and recycles the ribbon GIF, cancels every stored animator and view animation, and
     * removes the Lottie update listeners so the frame-driven timer in showAllAnim stops firing.
     * gif_ribbon and both Lottie views are set to null, so a later showAllAnim would fail unless
     * show() re-binds them first.
     */
    @Override
    public void hide() {
        if (ribbonGif != null) {
            ribbonGif.stop();
            ribbonGif.recycle();
            ribbonGif = null;
        }
        if (gif_ribbon != null) {
            gif_ribbon.destroyDrawingCache();
            gif_ribbon.clearAnimation();
            gif_ribbon.setVisibility(View.GONE);
            gif_ribbon = null;
        }
        if (avatarBeamRotateAnim != null) {
            avatarBeamRotateAnim.cancel();
            avatarBeamRotateAnim = null;
        }
        if (successAvatarScaleAnim != null) {
            successAvatarScaleAnim.cancel();
            successAvatarScaleAnim = null;
        }
        if (lottieScale1 != null) {
            lottieScale1.cancel();
            lottieScale1 = null;
        }
        if (lottieScale2 != null) {
            lottieScale2.cancel();
            lottieScale2 = null;
        }
        if (ribbonScale != null) {
            ribbonScale.cancel();
            ribbonScale = null;
        }
        if (ribbonZoomScale != null) {
            ribbonZoomScale.cancel();
            ribbonZoomScale = null;
        }
        if (ribbonFade != null) {
            ribbonFade.cancel();
            ribbonFade = null;
        }
        if (isLottieAnimStart != null) {
            isLottieAnimStart.set(false);
        }
        if (animLeftScale != null) {
            animLeftScale.cancel();
            animLeftScale = null;
        }
        if (animRightScale != null) {
            animRightScale.cancel();
            animRightScale = null;
        }
        if (lottie_bottom_layer != null) {
            lottie_bottom_layer.cancelAnimation();
            lottie_bottom_layer.removeAllUpdateListeners();
            lottie_bottom_layer.clearAnimation();
            lottie_bottom_layer = null;
        }
        if (lottie_success_layer != null) {
            lottie_success_layer.cancelAnimation();
            lottie_success_layer.removeAllUpdateListeners();
            lottie_success_layer.clearAnimation();
            lottie_success_layer = null;
        }
    }

    /**
     * Expects at least two entries: indexes 0 and 1 are read without a size check, and any entries
     * after them are ignored.
     */
    private void updatePkSummary(List<PkResult> groups_results) {
        // 如果页面实例已经被 destory 了，就可以不赋值了
        if (activity == null) {
            return;
        }
        if (groups_results == null) {
            LOG.INSTANCE.e(TAG, "groups_results 为空");
            return;
        }
        resultTipView.setVisibility(is_prepare_interrupt ? View.VISIBLE : View.GONE);
        Room room = activity.getRoom();
        // If the viewer is not found in the room, me is null and entry 0 is shown on the left.
        Room.User me = room.getUser(Long.valueOf(activity.getWelcome().getId()));
        PkResult myGroupResult;
        PkResult enemyGroupResult;
        // 自己所在的组展示在左边
        if (me != null && me.getGroup() == groups_results.get(1).group_id) {
            myGroupResult = groups_results.get(1);
            enemyGroupResult = groups_results.get(0);
        } else {
            myGroupResult = groups_results.get(0);
            enemyGroupResult = groups_results.get(1);
        }
        // Hides every outcome-specific layer first, so each branch below only has to reveal what
        // it needs.
        lottie_bottom_layer.setVisibility(View.GONE);
        lottie_success_layer.setVisibility(View.GONE);
        gif_ribbon.setVisibility(View.GONE);
        left_me_tag.setVisibility(View.GONE);
        right_me_tag.setVisibility(View.GONE);
        // Compares averages, for example 85 against 80 sets left success, plays the success sound
        // and shows the success layer. In every branch only the left "me" tag is shown, since the
        // viewer's team is always on the left.
        if (myGroupResult.average_score > enemyGroupResult.average_score) {
            PkResultFlag = FLAG_LEFT_SUCCESS;
            lottie_bottom_layer.setVisibility(View.VISIBLE);
            lottie_success_layer.setVisibility(View.VISIBLE);
            left_me_tag.setVisibility(View.VISIBLE);
            activity.playSoundOnce("wx_sounds/interupt_success.mp3");
        } else if (myGroupResult.average_score < enemyGroupResult.average_score) {
            lottie_bottom_layer.setVisibility(View.VISIBLE);
            left_me_tag.setVisibility(View.VISIBLE);
            PkResultFlag = FLAG__RIGHT_SUCCESS;
            activity.playSoundOnce("wx_sounds/interupt_fail.mp3");
        } else {
            lottie_bottom_layer.setVisibility(View.VISIBLE);
            left_me_tag.setVisibility(View.VISIBLE);
            PkResultFlag = FLAG_DRAW;
            activity.playSoundOnce("wx_sounds/interupt_draw.mp3");

        }
        // Looks for the viewer in the left team's rank list. The displayed rank is the entry's
        // list position plus one, so being the third entry shows "3". The score is cast to long,
        // so 87.9 is shown as "87".
        if (myGroupResult.rank != null) for (PkResult.Rank rank : myGroupResult.rank) {
            if (rank.user_id == activity.getWelcome().getId()) {
                rankValue.setText(String.valueOf(myGroupResult.rank.indexOf(rank) + 1));
                SimplifySpanBuild scoreBuild = new SimplifySpanBuild(activity, scoreValue);
                scoreBuild.appendNormalText(String.valueOf((long) rank.score)).
                        appendSpecialUnit(new SpecialTextUnit(scoreUnit, 0xffffd304, 16).useTextBold());
                scoreValue.setText(scoreBuild.build());

                // 未设置耗时时根据 serverConsumeTime 计算
                SimplifySpanBuild timeBuild = new SimplifySpanBuild(activity, timeValue);
                // Computes seconds only when nothing set it earlier, so a value from
                // updateConsumeTime wins. For example 12345 ms becomes "12.3".
                if (null == seconds) {
                    seconds = new DecimalFormat("0.0").format(serverConsumeTime / 1000f);
                }
                timeBuild.appendNormalText(seconds).
                        appendSpecialUnit(new SpecialTextUnit("秒", 0xffffd304, 16).useTextBold());
                timeValue.setText(timeBuild.build());
            }
        }
        ImageLoaderKtKt.load(groupHead1, myGroupResult.img, imageRequest -> {
            imageRequest.setPlaceholderResId(R.drawable.wx_default_icon);
            imageRequest.setErrorResId(R.drawable.wx_default_icon);
            imageRequest.setSkipMemoryCache(false);
            imageRequest.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        });
        groupTitle1.setText(myGroupResult.name);
        groupScore1.setText(String.valueOf(myGroupResult.average_score));
        // Names the left team's top player only when the list is non-empty, the average is above
        // 0, and the first rank entry finished the exercise. The first entry is treated as the top
        // player.
        if (myGroupResult.rank != null && !myGroupResult.rank.isEmpty() && myGroupResult.average_score > 0 &&
                myGroupResult.rank.get(0).finished_exercise) {
            Room.User topTeam1User = room.getUser(Long.valueOf(myGroupResult.rank.get(0).user_id));
            if (null != topTeam1User) {
                group_info1_name.setText(topTeam1User.getName());
                group_info1_tip.setVisibility(View.VISIBLE);
            }

        }
        ImageLoaderKtKt.load(groupHead2, enemyGroupResult.img, imageRequest -> {
            imageRequest.setPlaceholderResId(R.drawable.wx_default_icon);
            imageRequest.setErrorResId(R.drawable.wx_default_icon);
            imageRequest.setSkipMemoryCache(false);
            imageRequest.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        });
        groupTitle2.setText(enemyGroupResult.name);
        groupScore2.setText(String.valueOf(enemyGroupResult.average_score));
        // Same rule as for the left team, applied to the other team's first rank entry.
        if (enemyGroupResult.rank != null && !enemyGroupResult.rank.isEmpty() && enemyGroupResult.average_score > 0 &&
                enemyGroupResult.rank.get(0).finished_exercise) {
            Room.User topTeam2User = room.getUser(Long.valueOf(enemyGroupResult.rank.get(0).user_id));
            if (null != topTeam2User) {
                group_info2_name.setText(topTeam2User.getName());
                group_info2_tip.setVisibility(View.VISIBLE);
            }
        }

        // Runs last because it reads the PkResultFlag set above and the views filled here.
        showAllAnim();
    }

    /**
     * Sets up the outcome visuals and starts the bottom Lottie layer, whose update listener
     * sequences the rest. New Animation instances are loaded on each call, so the hasStarted check
     * below applies to this run only.
     */
    private void showAllAnim() {
        // 如果页面实例已经被 destory 了，就可以不赋值了
        if (activity == null) {
            return;
        }
        Animation animLeft = AnimationUtils.loadAnimation(activity, R.anim.team_left_scale_in);
        Animation animRight = AnimationUtils.loadAnimation(activity, R.anim.team_right_scale_in);
        // The right card always drops its hardware layer when its scale-in ends. The left card's
        // end action depends on the outcome.
        animRight.setAnimationListener(new QuitHardware(cl_team2_bg));

        switch (PkResultFlag) {
            // The other team won, so the success head background goes on the right and the fail
            // Lottie assets are used. When the left card lands, the viewer's avatar plays a short
            // spring.
            case FLAG__RIGHT_SUCCESS:
                iv_right_head_bg.setImageResource(R.drawable.bg_success_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_fail_head);
                lottie_json = "fail/fail_data.json";
                lottie_assets = "fail/fail";
                animLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cl_team1_bg.setLayerType(View.LAYER_TYPE_NONE, null);
                        springFailAvatar();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            // A draw shows neutral heads on both sides. The left card gets no end listener, so no
            // avatar effect follows.
            case FLAG_DRAW:
                iv_right_head_bg.setImageResource(R.drawable.bg_draw_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_draw_head);
                lottie_json = "draw/draw_data.json";
                lottie_assets = "draw/draw";
                break;

            // The viewer's team won: the beam is shown, the ribbon GIF and success layer are
            // prepared, and when the left card lands the beam rotates while the avatar grows.
            case FLAG_LEFT_SUCCESS:
                iv_beam.setVisibility(View.VISIBLE);
                iv_right_head_bg.setImageResource(R.drawable.bg_fail_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_success_head);
                animLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cl_team1_bg.setLayerType(View.LAYER_TYPE_NONE, null);
                        rotateFlash();
                        scaleSuccessAvatar();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // If decoding fails, ribbonGif stays null, which skips the ribbon both here and in
                // the update listener.
                try {
                    ribbonGif = new GifDrawable(activity.getResources(), R.drawable.ribbon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lottie_json = "success/bottom_layer.json";
                lottie_assets = "success/bottom_layer";
                lottie_success_layer.setAnimation("success/success_layer.json");
                lottie_success_layer.enableMergePathsForKitKatAndAbove(true);
                lottie_success_layer.setImageAssetsFolder("success/success_layer");
                if (null != ribbonGif) {
                    gif_ribbon.setImageDrawable(ribbonGif);
                    // Loops ten times at double playback speed.
                    ribbonGif.setLoopCount(10);
                    ribbonGif.start();
                    //控制速度
                    ribbonGif.setSpeed(2f);
                }
                // Cleared so the first frame of this playback runs the setup again.
                isLottieAnimStart.set(false);
                break;
        }

        if (!TextUtils.isEmpty(lottie_json) && !TextUtils.isEmpty(lottie_assets)) {
            lottie_bottom_layer.setAnimation(lottie_json);
            lottie_bottom_layer.enableMergePathsForKitKatAndAbove(true);
            lottie_bottom_layer.setImageAssetsFolder(lottie_assets);
        }
        // Runs on every Lottie frame and acts as a timer. The first frame records the start time
        // and starts the ribbon grow. Once 800 ms (win) or 1500 ms (otherwise) have passed, the
        // icons shrink and the team cards scale in with hardware layers, which the end listeners
        // remove.
        lottie_bottom_layer.addAnimatorUpdateListener((valueAnimator) -> {
            if (!isLottieAnimStart.get()) {
                lottieAnimStartTime = System.currentTimeMillis();
                isLottieAnimStart.set(true);
                if (null != ribbonGif) {
                    scaleRibbon();
                    gif_ribbon.setVisibility(View.VISIBLE);
                }
            }
            if (System.currentTimeMillis() - lottieAnimStartTime >= (PkResultFlag == FLAG_LEFT_SUCCESS ? 800L : 1500L)) {
                // Setting lottieAnimStartTime to 0 below makes every later frame pass the time
                // check. From then on only hasStarted on the left animation stops this block from
                // running again.
                if (!animLeft.hasStarted()) {
                    // Keeps the attached instances so hide() cancels the animations that are
                    // actually running, not the ones loaded in show().
                    animLeftScale = animLeft;
                    animRightScale = animRight;
                    lottieAnimStartTime = 0L;
                    // lottie scale
                    scaleLottieIcon();
                    cl_team1_bg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    cl_team2_bg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    cl_team1_bg.setAnimation(animLeft);
                    cl_team2_bg.setAnimation(animRight);
                    cl_team1_bg.setVisibility(View.VISIBLE);
                    cl_team2_bg.setVisibility(View.VISIBLE);
                }
            }
        });
        // The success layer plays alongside only in the win case, the only case that set up its
        // asset.
        lottie_bottom_layer.playAnimation();
        if (PkResultFlag == FLAG_LEFT_SUCCESS) {
            lottie_success_layer.playAnimation();
        }
    }

    // rotate flash
    private void rotateFlash() {
        iv_beam.setRotation(0);
        PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, 360F);
        ObjectAnimator flashAnim = ObjectAnimator.ofPropertyValuesHolder(iv_beam, rotate);
        flashAnim.addListener(new _QuitHardware(iv_beam));
        flashAnim.setRepeatMode(ObjectAnimator.RESTART);
        flashAnim.setInterpolator(new LinearInterpolator());
        flashAnim.setDuration(1500);
        flashAnim.start();
        this.avatarBeamRotateAnim = flashAnim;
        AnimaUtil.animaAttachLifecycle(avatarBeamRotateAnim, lifecycleOwner);
    }

    // scale avatar
    private void scaleSuccessAvatar() {
        cl_success_avatar.setScaleX(1.0f);
        cl_success_avatar.setScaleY(1.0f);
        PropertyValuesHolder propertyValuesScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder propertyValuesScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, propertyValuesScaleX, propertyValuesScaleY);
        scaleAnim.addListener(new _QuitHardware(cl_success_avatar));
        scaleAnim.setDuration(300);
        if (PkResultFlag != FLAG_LEFT_SUCCESS) {
            scaleAnim.setStartDelay(500);
        }
        scaleAnim.start();
        this.successAvatarScaleAnim = scaleAnim;
        AnimaUtil.animaAttachLifecycle(successAvatarScaleAnim, lifecycleOwner);
    }

    /**
     * 缩放彩带
     */
    private void scaleRibbon() {
        gif_ribbon.setScaleX(0.3f);
        gif_ribbon.setScaleY(0.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
        ObjectAnimator zoomSystem = ObjectAnimator.ofPropertyValuesHolder(gif_ribbon, pvhX, pvhY);
        zoomSystem.setDuration(500);

        ObjectAnimator alphaSystem = ObjectAnimator.ofFloat(gif_ribbon, "alpha", 0f, 1f);
        alphaSystem.setDuration(500);
        alphaSystem.setInterpolator(new DecelerateInterpolator());

        this.ribbonZoomScale = zoomSystem;
        this.ribbonFade = alphaSystem;

        animatorSet.addListener(new _QuitHardware(gif_ribbon));
        animatorSet.playTogether(zoomSystem, alphaSystem);
        animatorSet.setStartDelay(200);
        animatorSet.start();
        AnimaUtil.animaAttachLifecycle(animatorSet, lifecycleOwner);
    }

    // scale lottie icon
    private void scaleLottieIcon() {
        lottie_bottom_layer.setScaleX(1f);
        lottie_bottom_layer.setScaleY(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new _QuitHardware(lottie_bottom_layer, gif_ribbon, lottie_success_layer));
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f);
        ObjectAnimator scaleLottieIcon1 = ObjectAnimator.ofPropertyValuesHolder(lottie_bottom_layer, pvhX, pvhY);
        this.lottieScale1 = scaleLottieIcon1;
        if (PkResultFlag == FLAG_LEFT_SUCCESS) {
            gif_ribbon.setScaleX(1f);
            gif_ribbon.setScaleY(1f);
            lottie_success_layer.setScaleX(1f);
            lottie_success_layer.setScaleY(1f);
            ObjectAnimator scaleLottieIcon2 = ObjectAnimator.ofPropertyValuesHolder(gif_ribbon,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
            ObjectAnimator scaleLottieIcon3 = ObjectAnimator.ofPropertyValuesHolder(lottie_success_layer,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
            // lottieScale2 holds the ribbon animator and ribbonScale holds the success-layer
            // animator, and hide() cancels both.
            this.lottieScale2 = scaleLottieIcon2;
            this.ribbonScale = scaleLottieIcon3;
            animatorSet.playTogether(scaleLottieIcon1, scaleLottieIcon2, scaleLottieIcon3);
        } else {
            animatorSet.play(scaleLottieIcon1);
        }
        animatorSet.setDuration(500);
        animatorSet.start();
        AnimaUtil.animaAttachLifecycle(animatorSet, lifecycleOwner);
    }

    /**
     * Pulses the avatar up to 1.2 and back to 1 in two 100 ms linear steps, played in sequence.
     */
    private void springFailAvatar() {
        AnimatorSet springAnim = new AnimatorSet();
        PropertyValuesHolder scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f);
        PropertyValuesHolder scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, scaleX1, scaleY1);
        objectAnimator1.setDuration(100);
        objectAnimator1.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1f);
        ObjectAnimator objectAnimator2 =
                ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, scaleX2, scaleY2);
        objectAnimator2.setDuration(100);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        springAnim.addListener(new _QuitHardware(cl_success_avatar));
        springAnim.playSequentially(objectAnimator1, objectAnimator2);
        springAnim.start();
        AnimaUtil.animaAttachLifecycle(springAnim, lifecycleOwner);
    }

    /**
     * View-animation listener that removes a view's hardware layer when its animation ends.
     */
    private static class QuitHardware implements Animation.AnimationListener {
        private View view;

        public QuitHardware(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The layer is only reset when the view is drawn with hardware acceleration.
            if (view.isHardwareAccelerated()) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Animator counterpart that clears the hardware layer of every view it holds when the
     * animation ends. A cancelled animator does not reach this.
     */
    private static class _QuitHardware implements Animator.AnimatorListener {
        private View[] viewss;

        public _QuitHardware(View... viewss) {
            this.viewss = viewss;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (viewss != null) {
                for (View view : viewss) {
                    if (view.isHardwareAccelerated()) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * May be called before show(). The string is stored and picked up by updatePkSummary, and it
     * is drawn right away only when timeValue is already bound. The value is shown as given, with
     * the seconds unit appended.
     */
    public void updateConsumeTime(String consumeSeconds) {
        seconds = consumeSeconds;
        if (timeValue != null) {
            SimplifySpanBuild timeBuild = new SimplifySpanBuild(activity, timeValue);
            timeBuild.appendNormalText(consumeSeconds).
                    appendSpecialUnit(new SpecialTextUnit("秒", 0xffffd304, 16).useTextBold());
            timeValue.setText(timeBuild.build());
        }
    }

    /**
     * Maps a rate to an outcome code: 1 or above gives 0, 0 or below gives 1, and anything in
     * between gives 2. For example 0.5 gives 2.
     */
    private int getResultByRate(float rate) {
        if (rate >= 1) {
            return 0;
        }
        if (rate <= 0) {
            return 1;
        }
        return 2;
    }
}
