/*
 * Builds and animates the end-of-stage PK result panel that compares the player's group with the
 * opposing group. show() binds the views inside the transitions container, plays a finish sound,
 * slides the panel in from the top when an exercise layout was set, and then has updatePkSummary()
 * compare the two groups' average scores for the current stage to choose a win, lose or draw flag.
 * That flag, kept in PkResultFlag, drives showAllAnim(). It picks Lottie assets and head
 * backgrounds, and a per-frame Lottie listener later starts the team panels' scale-in, whose end
 * callbacks run the beam rotation and avatar scale on a win or the avatar spring on a loss.
 * Animators are kept in fields so hide() can cancel them, and hide() leaves several view fields
 * null, so show() must run first and the chain should not be reused after hide().
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valletix.common.data.Group;
import com.valletix.common.data.User;
import com.valletix.extension.ActivityKtKt;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.simplifyspan.SimplifySpanBuild;
import com.valletix.feature.aiclass.view.simplifyspan.unit.SpecialTextUnit;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.utils.AnimaUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class V1ResultHelper {
    private static final String TAG = "NewResultHelper";
    /**
     * Result codes stored in PkResultFlag: 1 when the player's (left) group has the higher
     * average, 3 when the other (right) group does, 2 when they are equal.
     */
    private final int FLAG_LEFT_SUCCESS = 1;
    private final int FLAG_DRAW = 2;
    private final int FLAG__RIGHT_SUCCESS = 3;

    protected V1ExerciseHelper exerciseHelper;
    protected ViewGroup rootView;
    private ViewGroup resultRootView;
    protected FragmentActivity activity;
    private ImageView groupHead1, groupHead2;
    private TextView groupTitle1, groupTitle2;
    private TextView groupScore1, groupScore2;

    private TextView scoreLabel, scoreValue, rankValue, timeValue;

    private ConstraintLayout cl_team1_bg, cl_team2_bg;
    private ConstraintLayout cl_success_avatar;
    private ImageView iv_beam;
    private TextView group_info1_name, group_info2_name;
    private TextView group_info1_tip, group_info2_tip;
    private ImageView iv_left_head_bg, iv_right_head_bg;

    /**
     * 彩带动画
     */
    private GifImageView gif_ribbon;

    /**
     * Consume-time text without the unit. It is filled from serverConsumeTime only while still
     * null, so a value set earlier by updateConsumeTime() takes precedence.
     */
    private String seconds;

    /**
     * Ribbon GIF created only for a win. Its non-null value is also what makes the Lottie listener
     * run scaleRibbon() and show the ribbon view.
     */
    private GifDrawable ribbonGif;

    private ImageView left_me_tag, right_me_tag;

    private LottieAnimationView lottie_bottom_layer;
    private LottieAnimationView lottie_success_layer;
    /**
     * Asset paths for the bottom Lottie layer, chosen per result in showAllAnim(). They start
     * empty so that no animation is set unless a case assigned both.
     */
    private String lottie_json = "", lottie_assets = "";
    /**
     * Marks whether the first Lottie frame has been seen. That first frame records
     * lottieAnimStartTime, and the delays before the team scale-in are measured from it.
     */
    private final AtomicBoolean isLottieAnimStart = new AtomicBoolean(false);
    private long lottieAnimStartTime;

    /**
     * lottieScale2 actually holds the ribbon's shrink and ribbonScale the success layer's shrink
     * (see scaleLottieIcon); hide() cancels all of them alike.
     */
    private ObjectAnimator ribbonScale, ribbonZoomScale, ribbonFade;
    private ObjectAnimator lottieScale1, lottieScale2;

    private ObjectAnimator avatarBeamRotateAnim;
    private ObjectAnimator successAvatarScaleAnim;

    private ViewGroup exerciseLayout;
    private View resultTipView;

    /**
     * Loaded in show() and then replaced in the Lottie listener by the instances actually attached
     * to the team panels, so hide() cancels the running ones.
     */
    private Animation animLeftScale;

    private Animation animRightScale;

    /**
     * Defaults to a draw, which is also what showAllAnim() uses if updatePkSummary() never changed
     * it.
     */
    private int PkResultFlag = FLAG_DRAW;

    /**
     * Time reported by the server, divided by 1000 before display, so it is in milliseconds: 12345
     * becomes "12.3".
     */
    private float serverConsumeTime;

    /**
     * Keeps references only. All view lookups happen in show(), so no other method should touch
     * views before it.
     */
    public V1ResultHelper(V1ExerciseHelper exerciseHelper, ViewGroup rootView, FragmentActivity activity) {
        this.exerciseHelper = exerciseHelper;
        this.rootView = rootView;
        this.activity = activity;
    }

    public void show() {
        // Every later view lookup is scoped to this container, and its background is replaced by
        // the loaded result image.
        resultRootView = rootView.findViewById(R.id.transitions_container);;
        // The background loads asynchronously. The callback sets it once a drawable is delivered,
        // so the panel may appear briefly before its background does.
        ImageLoaderKtKt.getDrawableByLoad(activity, R.drawable.wx_interrupt_result_bg, requestCreator -> {
            requestCreator.setSkipMemoryCache(false);
            requestCreator.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        }, (new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable drawable) {
                resultRootView.setBackground(drawable);
                return null;
            }
        }));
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

        // Fixed team backgrounds for both sides, whatever the result.
        group_bg1.setImageResource(R.drawable.bg_team1_old);
        group_bg2.setImageResource(R.drawable.bg_team2_old);
        animLeftScale = AnimationUtils.loadAnimation(activity, R.anim.team_left_scale_in);
        animRightScale = AnimationUtils.loadAnimation(activity, R.anim.team_right_scale_in);

        // The format yields the literal label "我的得分"; Locale.US only fixes formatting rules, so
        // the text is the same on every device.
        scoreLabel.setText(String.format(Locale.US, "我的%s", "得分"));

        resultRootView.setVisibility(View.VISIBLE);

        if (exerciseHelper != null) {
            exerciseHelper.playSound("wx_sounds/03热身PK-答题完毕.mp3", 0);
        }
        // The slide-in runs only when setExerciseLayout() was called before show(). Otherwise the
        // container just becomes visible with no transition.
        if (exerciseLayout != null) {
            TransitionSet transitionSet = new TransitionSet();
            Transition transition = new Slide(Gravity.TOP).addTarget(
                    resultRootView);
            transitionSet.addTransition(transition);
            // The Slide targets only the result container, so the other children of the exercise
            // layout change without this transition.
            transitionSet.setDuration(300);

            TransitionManager.beginDelayedTransition(exerciseLayout, transitionSet);
        }

        // Runs after the container is visible, so the summary and animations start on a shown
        // panel.
        updatePkSummary();
    }


    /**
     * Must be set before show() for the 300 ms slide transition to be used.
     */
    public void setExerciseLayout(ViewGroup exerciseLayout) {
        this.exerciseLayout = exerciseLayout;
    }

    public void setServerConsumeTime(float serverConsumeTime) {
        this.serverConsumeTime = serverConsumeTime;
    }

    /**
     * Stops the GIF, frees its frames, cancels each stored animator and the Lottie layers, and
     * nulls the fields. Each step is null-checked, so calling it twice or before show() does no
     * harm.
     */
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

        // Resetting this flag makes the next first Lottie frame record a new start time.
        isLottieAnimStart.set(false);

        if (animLeftScale != null) {
            animLeftScale.cancel();
            animLeftScale = null;
        }

        if (animRightScale != null) {
            animRightScale.cancel();
            animRightScale = null;
        }

        // Removing the update listeners also removes the per-frame listener from showAllAnim(), so
        // the delayed team scale-in cannot fire after hide().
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
     * Does nothing unless the activity is available and both groups exist. In that case no result
     * views are filled and no animation starts.
     */
    private void updatePkSummary() {
        if (!ActivityKtKt.isAvailable(activity)) return;
        Group myGroup = exerciseHelper.getExerciseHelper().getMyGroup();
        Group otherGroup = exerciseHelper.getExerciseHelper().getOtherGroup();
        if (myGroup != null && otherGroup != null) {
            // Hides every result-specific decoration first, then each branch below turns on only
            // the ones that fit its outcome.
            resultTipView.setVisibility(View.GONE);
            lottie_bottom_layer.setVisibility(View.GONE);
            lottie_success_layer.setVisibility(View.GONE);
            gif_ribbon.setVisibility(View.GONE);
            left_me_tag.setVisibility(View.GONE);
            right_me_tag.setVisibility(View.GONE);
            // Stage index defaults to 0, and both groups' averages are read for that same stage so
            // they compare like with like.
            int index = 0;
            if (exerciseHelper != null) {
                index = exerciseHelper.getExerciseHelper().getStageIndex();
            }
            float myScore = myGroup.getAverageScore(index);
            float other = otherGroup.getAverageScore(index);
            if (exerciseHelper != null) {
                exerciseHelper.setGroupPkResult();
            }

            // Strict comparison of the averages: 90.5 vs 88.0 is a win, and any exact equality,
            // including 0 vs 0, is a draw.
            if (myScore > other) {
                PkResultFlag = FLAG_LEFT_SUCCESS;
                lottie_bottom_layer.setVisibility(View.VISIBLE);
                lottie_success_layer.setVisibility(View.VISIBLE);
                left_me_tag.setVisibility(View.VISIBLE);
                exerciseHelper.playSound("wx_sounds/interupt_success.mp3", 0);
            } else if (myScore < other) {
                lottie_bottom_layer.setVisibility(View.VISIBLE);
                left_me_tag.setVisibility(View.VISIBLE);
                PkResultFlag = FLAG__RIGHT_SUCCESS;
                exerciseHelper.playSound("wx_sounds/interupt_fail.mp3", 0);
            } else {
                lottie_bottom_layer.setVisibility(View.VISIBLE);
                left_me_tag.setVisibility(View.VISIBLE);
                PkResultFlag = FLAG_DRAW;
                exerciseHelper.playSound("wx_sounds/interupt_draw.mp3", 0);
            }
            // Ranked member list of the player's group. Its first entry is shown as the group's
            // top member.
            List<User> userList = myGroup.getRankUserList();

            if(exerciseHelper != null) {
                // The player's own stage score and rank come from the exercise helper, not from
                // the group averages above.
                float meCurrentStageScore = exerciseHelper.getMeCurrentStageScore();
                int meCurrentStageRank = exerciseHelper.getMeCurrentStageRank();
                rankValue.setText(String.valueOf(meCurrentStageRank));

                SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(activity, scoreValue);
                // The score is cast to long, which truncates: 95.6 shows as "95", followed by a
                // bold "分" unit in a fixed colour at size 16.
                simplifySpanBuild.appendNormalText(String.valueOf((long) meCurrentStageScore))
                        .appendSpecialUnit(new SpecialTextUnit("分", 0xffffd304, 16f).useTextBold());
                scoreValue.setText(simplifySpanBuild.build());

                SimplifySpanBuild simplifySpanBuild2 = new SimplifySpanBuild(activity, timeValue);
                // Formats with one decimal: 12345 ms becomes "12.3".
                if (seconds == null) {
                    seconds = new DecimalFormat("0.0").format(serverConsumeTime / 1000);
                }
                simplifySpanBuild2.appendNormalText(seconds)
                        .appendSpecialUnit(new SpecialTextUnit("秒", 0xffffd304, 16f).useTextBold());
                timeValue.setText(simplifySpanBuild2.build());
            }
            ImageLoaderKtKt.load(groupHead1, myGroup.getImg(), requestCreator -> {
                requestCreator.setPlaceholderResId(R.drawable.wx_default_icon);
                requestCreator.setErrorResId(R.drawable.wx_default_icon);
                requestCreator.setSkipMemoryCache(false);
                requestCreator.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                return null;
            });
            groupTitle1.setText(myGroup.getName());
            // Group scores are shown truncated by the int cast: an average of 87.9 shows as "87".
            groupScore1.setText(String.valueOf((int) myScore));
            // The player's group shows its top member only if its average is above zero; the other
            // group below has no such score condition.
            if ((userList != null) && !userList.isEmpty() && myScore > 0) {
                User user = userList.get(0);
                if (user != null) {
                    group_info1_name.setText(user.getName());
                    group_info1_tip.setVisibility(View.VISIBLE);
                }
            }

            ImageLoaderKtKt.load(groupHead2, otherGroup.getImg(), requestCreator -> {
                requestCreator.setPlaceholderResId(R.drawable.wx_default_icon);
                requestCreator.setErrorResId(R.drawable.wx_default_icon);
                requestCreator.setSkipMemoryCache(false);
                requestCreator.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                return null;
            });
            groupTitle2.setText(otherGroup.getName());
            groupScore2.setText(String.valueOf((int) other));
            if (otherGroup.getRankUserList() != null && !otherGroup.getRankUserList().isEmpty()) {
                User user = otherGroup.getRankUserList().get(0);
                if (user != null) {
                    group_info2_name.setText(user.getName());
                    group_info2_tip.setVisibility(View.VISIBLE);
                }
            }
            // Runs only after all texts are set, because it reads the PkResultFlag chosen above.
            showAllAnim();
        }

    }

    /**
     * Loads fresh scale-in animations for this run, sets up per-result visuals, and hooks a Lottie
     * update listener that starts the team panels' scale-in after a delay.
     */
    private void showAllAnim() {

        if(!ActivityKtKt.isAvailable(activity))
            return;
        final Animation animLeftScale = AnimationUtils.loadAnimation(activity, R.anim.team_left_scale_in);
        final Animation animRightScale = AnimationUtils.loadAnimation(activity, R.anim.team_right_scale_in);

        // The right panel's scale-in drops its hardware layer on end. The left panel's listener,
        // where set, does this inline before its follow-up animation.
        animRightScale.setAnimationListener(new QuitHardware(cl_team2_bg));
        // For a draw no left-panel listener is set, so neither the beam rotation nor either avatar
        // animation runs after the scale-in.
        switch (PkResultFlag) {
            case FLAG_LEFT_SUCCESS:
                iv_beam.setVisibility(View.VISIBLE);
                iv_right_head_bg.setImageResource(R.drawable.bg_fail_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_success_head);
                animLeftScale.setAnimationListener(new Animation.AnimationListener() {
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

                // If the GIF cannot be decoded, the error is only printed and ribbonGif stays
                // null, which skips both the ribbon display here and scaleRibbon() later.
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

                // Plays at double speed and stops after 10 loops.
                if (ribbonGif != null) {
                    gif_ribbon.setImageDrawable(ribbonGif);
                    ribbonGif.setLoopCount(10);
                    ribbonGif.start();
                    ribbonGif.setSpeed(2f);
                }
                // Cleared so that the first Lottie frame of this run records the start time.
                isLottieAnimStart.set(false);
                break;
            case FLAG_DRAW:
                iv_right_head_bg.setImageResource(R.drawable.bg_draw_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_draw_head);
                lottie_json = "draw/draw_data.json";
                lottie_assets = "draw/draw";
                break;
            case FLAG__RIGHT_SUCCESS:
                iv_right_head_bg.setImageResource(R.drawable.bg_success_head);
                iv_left_head_bg.setImageResource(R.drawable.bg_fail_head);
                animLeftScale.setAnimationListener(new Animation.AnimationListener() {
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

                lottie_json = "fail/fail_data.json";
                lottie_assets = "fail/fail";
                break;
        }

        // Both paths are set by every case of the switch, so this guard matters only for a flag
        // outside the three cases.
        if (!TextUtils.isEmpty(lottie_json) && !TextUtils.isEmpty(lottie_assets)) {
            lottie_bottom_layer.setAnimation(lottie_json);
            lottie_bottom_layer.enableMergePathsForKitKatAndAbove(true);
            lottie_bottom_layer.setImageAssetsFolder(lottie_assets);
        }

        // Runs on every frame of the bottom Lottie animation. The first frame records the start
        // time and reveals the ribbon, and later frames wait for the delay before starting the
        // team panels' scale-in.
        lottie_bottom_layer.addAnimatorUpdateListener(animator -> {
            if (!isLottieAnimStart.get()) {
                lottieAnimStartTime = System.currentTimeMillis();
                isLottieAnimStart.set(true);
                if (ribbonGif != null) {
                    scaleRibbon();
                    gif_ribbon.setVisibility(View.VISIBLE);
                }
            }

            // The wait before the team panels appear is 800 ms after the first Lottie frame for a
            // win and 1500 ms for a loss or a draw.
            long L = PkResultFlag == FLAG_LEFT_SUCCESS ? 800 : 1500;
            // hasStarted() becomes true once the attached scale-in begins, which stops this block
            // from running again on later frames.
            if ((System.currentTimeMillis() - lottieAnimStartTime) >= L && !animLeftScale.hasStarted()) {
                // Stores the attached instances in the fields so hide() cancels the animations
                // that are really running, not the ones loaded in show().
                this.animLeftScale = animLeftScale;
                this.animRightScale = animRightScale;
                lottieAnimStartTime = 0;
                scaleLottieIcon();
                // Hardware layers are set just for the scale-in; the animation listeners reset
                // them to LAYER_TYPE_NONE on end.
                cl_team1_bg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                cl_team2_bg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // setAnimation only attaches the animation; it starts when the view is next drawn,
                // which setVisibility triggers just below.
                cl_team1_bg.setAnimation(animLeftScale);
                cl_team2_bg.setAnimation(animRightScale);
                cl_team1_bg.setVisibility(View.VISIBLE);
                cl_team2_bg.setVisibility(View.VISIBLE);
            }
        });
        lottie_bottom_layer.playAnimation();

        // The success overlay plays only on a win, together with the bottom layer.
        if (PkResultFlag == FLAG_LEFT_SUCCESS) {
            lottie_success_layer.playAnimation();
        }
    }

    private ImageView group_bg1;

    private ImageView group_bg2;

    /**
     * Rotates the beam one full turn from 0° to 360° at constant speed over 1500 ms, starting
     * after the left panel's scale-in ends on a win.
     */
    private void rotateFlash() {
        iv_beam.setRotation(0);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_beam, PropertyValuesHolder.ofFloat(View.ROTATION, 360f));
        rotateAnimator.addListener(new _QuitHardware(iv_beam));
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());//匀速旋转
        rotateAnimator.setDuration(1500);
        rotateAnimator.start();
        this.avatarBeamRotateAnim = rotateAnimator;
        // Handed to AnimaUtil together with the activity, and also kept in avatarBeamRotateAnim so
        // hide() can cancel it.
        AnimaUtil.animaAttachLifecycle(rotateAnimator, activity);
    }

    /**
     * Grows the winning avatar from 1 to 1.2 times its size in 300 ms.
     */
    private void scaleSuccessAvatar() {
        cl_success_avatar.setScaleX(1);
        cl_success_avatar.setScaleY(1);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f)
                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f));
        scaleAnimator.addListener(new _QuitHardware(cl_success_avatar));
        scaleAnimator.setDuration(300);

        // Called only from the win path, so this 500 ms delay does not apply in the shown flow.
        if (PkResultFlag != FLAG_LEFT_SUCCESS) {
            scaleAnimator.setStartDelay(500);
        }
        scaleAnimator.start();
        this.successAvatarScaleAnim = scaleAnimator;
        AnimaUtil.animaAttachLifecycle(scaleAnimator, activity);
    }

    /**
     * Called from the first Lottie frame when the ribbon GIF exists. It grows the ribbon from 0.3
     * to 1 and fades it in from transparent over 500 ms.
     */
    private void scaleRibbon() {
        gif_ribbon.setScaleX(0.3f);
        gif_ribbon.setScaleY(0.3f);
        // The two animators are started individually just above; the set collects them for the
        // hardware-layer listener, the start delay and the lifecycle call.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(gif_ribbon, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)
                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
        scaleAnimator.setDuration(500);
        scaleAnimator.start();

        ObjectAnimator fadeInAni = ObjectAnimator.ofFloat(gif_ribbon, "alpha", 0f, 1f);
        fadeInAni.setDuration(500);
        fadeInAni.setInterpolator(new DecelerateInterpolator());
        fadeInAni.start();

        this.ribbonZoomScale = scaleAnimator;
        this.ribbonFade = fadeInAni;
        animatorSet.addListener(new _QuitHardware(gif_ribbon));
        animatorSet.playTogether(scaleAnimator, fadeInAni);
        animatorSet.setStartDelay(200);
        AnimaUtil.animaAttachLifecycle(animatorSet, activity);
    }

    /**
     * Shrinks the bottom Lottie layer to 0.8 over 500 ms when the team panels appear. On a win the
     * ribbon and success layer shrink with it, so the panels have room.
     */
    private void scaleLottieIcon() {
        lottie_bottom_layer.setScaleX(1);
        lottie_bottom_layer.setScaleY(1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new _QuitHardware(lottie_bottom_layer, gif_ribbon, lottie_success_layer));
        ObjectAnimator bottomLayerAnim = ObjectAnimator.ofPropertyValuesHolder(lottie_bottom_layer, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f)
                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
        lottieScale1 = bottomLayerAnim;
        // On a win all three views are reset to scale 1 first, so the shrink always ends at 0.8
        // whatever scale the ribbon reached.
        if (PkResultFlag == FLAG_LEFT_SUCCESS) {
            gif_ribbon.setScaleX(1);
            gif_ribbon.setScaleY(1);
            lottie_success_layer.setScaleX(1);
            lottie_success_layer.setScaleY(1);
            ObjectAnimator gifRibbonAnim = ObjectAnimator.ofPropertyValuesHolder(gif_ribbon, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f)
                    , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
            ObjectAnimator gifSuperLayerAnim = ObjectAnimator.ofPropertyValuesHolder(lottie_success_layer, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f)
                    , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
            lottieScale2 = gifRibbonAnim;
            ribbonScale = gifSuperLayerAnim;
            animatorSet.playTogether(bottomLayerAnim, gifRibbonAnim, gifSuperLayerAnim);
        } else {
            animatorSet.play(bottomLayerAnim);
        }
        // The set's duration of 500 ms overrides each child animator's duration.
        animatorSet.setDuration(500);
        animatorSet.start();
        AnimaUtil.animaAttachLifecycle(animatorSet, activity);
    }

    /**
     * Loss animation for the avatar: scales it from 1 to 1.2 in 100 ms, then back to 1 in another
     * 100 ms, played one after the other by the set.
     */
    private void springFailAvatar() {
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder zoomScaleXReduce = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f
                , 1.2f);
        PropertyValuesHolder zoomScaleYReduce = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f
                , 1.2f);
        ObjectAnimator zoomReduceAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, zoomScaleXReduce, zoomScaleYReduce);
        zoomReduceAnimator.setDuration(100);
        zoomReduceAnimator.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder zoomScaleXAdd = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f
                , 1f);
        PropertyValuesHolder zoomScaleYAdd = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f
                , 1f);
        ObjectAnimator zoomAddAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_success_avatar, zoomScaleXAdd, zoomScaleYAdd);
        zoomAddAnimator.setDuration(100);
        zoomAddAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new _QuitHardware(cl_success_avatar));

        animatorSet.playSequentially(zoomReduceAnimator, zoomAddAnimator);
        animatorSet.start();
        AnimaUtil.animaAttachLifecycle(animatorSet, activity);
    }

    /**
     * Stores the text for later use by updatePkSummary() and, if the views are already bound,
     * redraws the time label at once with the same bold "秒" unit.
     */
    public void updateConsumeTime(String seconds) {
        this.seconds = seconds;
        if (timeValue != null) {
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(activity, timeValue);
            simplifySpanBuild.appendNormalText(seconds)
                    .appendSpecialUnit(new SpecialTextUnit("秒", 0xffffd304, 16f).useTextBold());
            timeValue.setText(simplifySpanBuild.build());
        }
    }

    /**
     * View-animation listener that takes the given view off a hardware layer when its animation
     * ends.
     */
    private static class QuitHardware implements Animation.AnimationListener {

        private View view;

        public QuitHardware(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Resets the layer only on a hardware-accelerated view, which is where the hardware layer
         * set before the scale-in takes effect.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (view.isHardwareAccelerated()) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Animator counterpart of QuitHardware for one or more views. Each view is reset to
     * LAYER_TYPE_NONE when the animator ends.
     */
    private static class _QuitHardware implements Animator.AnimatorListener {
        private View[] viewss;

        public _QuitHardware(View... view) {
            this.viewss = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Any view passed in must be non-null, since each one is dereferenced. A canceled animator
         * still receives onAnimationEnd, so the reset also happens on cancel.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            if (viewss != null) {
                for (View view : viewss) {
                    if (view.isHardwareAccelerated()) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


}
