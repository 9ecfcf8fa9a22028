/*
 * Shows the end-of-round group PK result screen. show() looks up the views, sets the score labels
 * and background, and shows either the interrupt tips or the countdown. updatePkSummary() then
 * fills both group panels from the activity's PK summary, placing the viewer's own group on the
 * left so that a win, loss or draw against the right group picks the sound, badge and flash image.
 * The panels appear with slide transitions on high-level devices, plus a rotating flash for
 * non-instructors. onStageTimeTick does nothing until show() has set timerView.
 */
package com.valletix.feature.aiclass.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.PkResult;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.feature.aiclass.view.simplifyspan.customspan.CenterImageSpan;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.utils.AnimaUtil;
import com.valletix.utils.DisplayUtilKt;
import com.valletix.logkit.LOG;
import com.valletix.utils.Spanny;
import com.transitionseverywhere.extra.Scale;

import java.util.List;
import java.util.Locale;

public class DefaultResultHelper extends ResultHelper {
    private TextView timerView;
    private ImageView pkResultView;
    private ImageView flashView;
    private ImageView groupHead1;
    private ImageView groupBg1;
    private TextView groupTitle1;
    private TextView groupScoreTitle1;
    private TextView groupScore1;
    private TextView groupInfo1;
    private ImageView groupHead2;
    private ImageView groupBg2;
    private TextView groupTitle2;
    private TextView groupScoreTitle2;
    private TextView groupScore2;
    private TextView groupInfo2;
    private TextView myInfoView;
    private View meTagView;
    /**
     * Keeps the endless rotation started by the latest rotateFlash call so that the next call can
     * cancel it before starting another.
     */
    private ObjectAnimator rotateAnim;
    /**
     * scoreUnit follows "平均" in both score titles and getScoreUnit goes into the personal info
     * line; the constructor may replace both defaults.
     */
    private String scoreUnit = "学分";
    private String getScoreUnit = "学分";

    public DefaultResultHelper(AIClassActivity activity,
                               ViewGroup rootView,
                               LifecycleOwner lifecycleOwner) {
        super(activity, rootView, lifecycleOwner);
        // Only a non-null activity whose room is non-null with a version other than 2 switches to
        // the other wording; a null activity or room keeps the defaults.
        if (activity != null && activity.getRoom() != null && activity.getRoom().getVersion() != 2) {
            scoreUnit = "分";
            getScoreUnit = "得分";
        }
    }

    @Override
    public void show(boolean isInterrupt) {
        // Every view field is assigned here and nowhere else, so updatePkSummary, the animation
        // methods and the unit titles below all need show to run first.
        timerView = rootView.findViewById(R.id.timer_text);
        View resultTips = rootView.findViewById(R.id.interupt_result_tips);
        pkResultView = rootView.findViewById(R.id.interupt_result_vs);
        flashView = rootView.findViewById(R.id.interupt_result_flash);
        groupHead1 = rootView.findViewById(R.id.group_head1);
        groupBg1 = rootView.findViewById(R.id.group_bg1);
        groupTitle1 = rootView.findViewById(R.id.group_title1);
        groupScoreTitle1 = rootView.findViewById(R.id.group_score_title1);
        groupScore1 = rootView.findViewById(R.id.group_score1);
        groupInfo1 = rootView.findViewById(R.id.group_info1);
        groupHead2 = rootView.findViewById(R.id.group_head2);
        groupBg2 = rootView.findViewById(R.id.group_bg2);
        groupTitle2 = rootView.findViewById(R.id.group_title2);
        groupScoreTitle2 = rootView.findViewById(R.id.group_score_title2);
        groupScore2 = rootView.findViewById(R.id.group_score2);
        groupInfo2 = rootView.findViewById(R.id.group_info2);
        myInfoView = rootView.findViewById(R.id.my_info);
        meTagView = rootView.findViewById(R.id.me_tag);
        groupScoreTitle1.setText("平均"+scoreUnit);
        groupScoreTitle2.setText("平均"+scoreUnit);

        ImageLoaderKtKt.load(groupBg1, R.drawable.wx_pk_group_left, request -> null);
        ImageLoaderKtKt.load(groupBg2, R.drawable.wx_pk_group_right, request -> null);


        // The background is decoded at half the longer screen side with a 4:3 width to height
        // ratio: a 1920x1080 screen gives 960x720. It is not disk-cached and is not faded in.
        float widthPixels = Math.max(DisplayUtilKt.getScreenWidth(activity), DisplayUtilKt.getScreenHeight(activity)) * 0.5f;
        int width = (int) (widthPixels);
        int height = (int) (width * 0.75f);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height).dontAnimate();
        ImageLoaderKtKt.getDrawableByLoad(activity, R.drawable.wx_interupt_bg, request -> {
            request.setRequestOptions(options);
            return null;
        }, drawable -> {
            // Set from the load callback, so the background can arrive after the panels are
            // already visible.
            rootView.setBackground(drawable);
            return null;
        });
        // An interrupted round shows the tips and hides the countdown; a normal round does the
        // reverse.
        resultTips.setVisibility(isInterrupt ? View.VISIBLE : View.GONE);
        timerView.setVisibility(isInterrupt ? View.GONE : View.VISIBLE);
        updatePkSummary();
    }

    @Override
    public void onStageTimeTick(int timeInSecond) {
        if (timerView != null) {
            Spanny countdownText = new Spanny("ICON",
                    new CenterImageSpan(activity, R.drawable.wx_countdown_icon))
                    .append(WxUtils.makeTimeString(timeInSecond),
                            new StyleSpan(Typeface.BOLD));
            timerView.setText(countdownText);
        }
    }

    /**
     * Reads entries 0 and 1 of the summary list. The entry whose group_id matches the current
     * user's group goes on the left; otherwise the list order is kept.
     */
    private void updatePkSummary() {
        //pk结果
        List<PkResult> results = activity.getPkSummaryData();

        // meMember is null when the welcome id has no user in the room. Left and right then follow
        // list order, and the viewer is handled as a participant, not an instructor.
        Room.User meMember = activity.getRoom().getUser(activity.getWelcome().getId());
        if (results == null) {
            LOG.INSTANCE.d("groups_results 为空");
            return;
        }

        PkResult leftResult;
        PkResult rightResult;
        // With the viewer's group on the left, left against right reads as the viewer's outcome.
        // For example, if the user's group equals results[1].group_id and the averages are 70 for
        // entry 0 and 80 for entry 1, then left is 80 and right is 70, so the win sound and
        // success badge are used.
        if (meMember != null && meMember.getGroup() == results.get(1).group_id) {
            leftResult = results.get(1);
            rightResult = results.get(0);
        } else {
            leftResult = results.get(0);
            rightResult = results.get(1);
        }
        if (leftResult == null || rightResult == null) {
            LOG.INSTANCE.e("leftResult or rightResult 为空");
            return;
        }
        // Participants, and viewers not found in the room, get an outcome and their own rank;
        // instructors get dashes instead.
        if (meMember == null || !meMember.isInstructor()) {
            if (leftResult.average_score > rightResult.average_score) {
                activity.playSoundOnce("wx_sounds/5.PK结果赢.mp3");
                ImageLoaderKtKt.load(pkResultView, R.drawable.wx_pk_success, request -> null);
                ImageLoaderKtKt.load(flashView, R.drawable.wx_interupt_result_flash, request -> null);
            } else if (leftResult.average_score < rightResult.average_score) {
                activity.playSoundOnce("wx_sounds/5.PK结果输.mp3");
                ImageLoaderKtKt.load(pkResultView, R.drawable.wx_pk_fail, request -> null);
                ImageLoaderKtKt.load(flashView, R.drawable.wx_interupt_result_flash2, request -> null);
            } else {
                activity.playSoundOnce("wx_sounds/5.PK结果平.mp3");
                ImageLoaderKtKt.load(pkResultView, R.drawable.wx_pk_draw, request -> null);
                ImageLoaderKtKt.load(flashView, R.drawable.wx_interupt_result_flash2, request -> null);
            }
            // Only the left group is searched, which is the viewer's own group whenever meMember
            // was found. Rank is the list position plus one, so a match at index 2 shows 第3. The
            // score is cast to long for the %d format. If there is no match, the text is left
            // unchanged.
            if (leftResult.rank != null) {
                for (PkResult.Rank rank : leftResult.rank) {
                    if (rank.user_id == activity.getWelcome().getId()) {
                        myInfoView.setText(String.format(Locale.US, "我的%s：%d       组内排名：第%d", getScoreUnit, (long) rank.score, leftResult.rank.indexOf(rank) + 1));
                        break;
                    }
                }
            }
        } else {
            myInfoView.setText(String.format(Locale.US, "我的%s：--       组内排名：--", getScoreUnit));
        }
        // The group avatar comes from the result's img, with the default icon shown while loading
        // and on failure, and the fetched source data cached on disk.
        ImageLoaderKtKt.load(groupHead1, leftResult.img, request -> {
            request.setPlaceholderResId(R.drawable.wx_default_icon);
            request.setErrorResId(R.drawable.wx_default_icon);
            request.setSkipMemoryCache(false);
            request.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        });
        groupTitle1.setText(leftResult.name);
        groupScore1.setText(String.valueOf(leftResult.average_score));
        // The top member's name is shown only if the rank list is non-empty, the group average is
        // above zero, the first entry finished the exercise and that user is in the room;
        // otherwise groupInfo1 is left as it was.
        if (leftResult.rank != null && !leftResult.rank.isEmpty() && leftResult.average_score > 0) {
            PkResult.Rank rank = leftResult.rank.get(0);
            if (rank != null && rank.finished_exercise) {
                Room.User user = activity.getRoom().getUser(rank.user_id);
                if (user != null) {
                    groupInfo1.setText(String.format(Locale.US, "%s\n获得本组第一", user.getName()));
                }
            }
        }

        ImageLoaderKtKt.load(groupHead2, rightResult.img, request -> {
            request.setPlaceholderResId(R.drawable.wx_default_icon);
            request.setErrorResId(R.drawable.wx_default_icon);
            request.setSkipMemoryCache(false);
            request.setDiskCacheStrategy(DiskCacheStrategy.DATA);
            return null;
        });
        groupTitle2.setText(rightResult.name);
        groupScore2.setText(String.valueOf(rightResult.average_score));
        // Same conditions as for the left group, applied to the right panel.
        if (rightResult.rank != null && !rightResult.rank.isEmpty() && rightResult.average_score > 0) {
            PkResult.Rank rank = rightResult.rank.get(0);
            if (rank != null && rank.finished_exercise) {
                Room.User user = activity.getRoom().getUser(rank.user_id);
                if (user != null) {
                    groupInfo2.setText(String.format(Locale.US, "%s\n获得本组第一", user.getName()));
                }
            }
        }
        // Instructors see the panels without the me tag and without the flash; everyone else gets
        // both.
        if (meMember != null && meMember.isInstructor()) {//播助
            showResultAnim(false);
        } else {
            showAnim();
        }
    }

    private void showAnim() {
        showResultAnim(true);
        rotateFlash();
    }

    /**
     * The flash grows from zero to full size in 200 ms, then turns once every 10 seconds without
     * end at a constant speed. Scale and rotation are reset first so that every call starts from
     * the same pose.
     */
    private void rotateFlash() {
        flashView.setVisibility(View.VISIBLE);
        flashView.setScaleX(0);
        flashView.setScaleY(0);
        flashView.setRotation(0);
        // Without this cancel, a second call would leave the earlier endless rotation running on
        // the same view.
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(flashView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1));
        scaleAnim.setDuration(200);
        ObjectAnimator rotateAnim = ObjectAnimator.ofPropertyValuesHolder(flashView,
                PropertyValuesHolder.ofFloat(View.ROTATION, 360));
        // A repeat count of -1 equals ValueAnimator.INFINITE, so only a cancel stops the rotation.
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setRepeatMode(ValueAnimator.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(10 * 1000);
        this.rotateAnim = rotateAnim;
        // The rotation starts only after the scale-up has ended.
        animatorSet.play(scaleAnim).before(rotateAnim);

        animatorSet.start();
        AnimaUtil.animaAttachLifecycle(animatorSet, lifecycleOwner);
    }

    /**
     * On high-level devices, beginDelayedTransition runs before the visibility changes so that
     * they are animated: left panel views slide in from the left, right panel views from the
     * right, and the info line from the bottom. On other devices the views simply appear.
     */
    private void showResultAnim(boolean showMyInfo) {
        if (activity.getConfig().isHighLevelDevice()) {
            TransitionSet set = new TransitionSet();
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupBg1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupBg2));
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupHead1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupHead2));
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupTitle1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupTitle2));
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupScoreTitle1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupScoreTitle2));
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupScore1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupScore2));
            set.addTransition(new Slide(Gravity.LEFT).addTarget(groupInfo1));
            set.addTransition(new Slide(Gravity.RIGHT).addTarget(groupInfo2));
            set.addTransition(new Slide(Gravity.BOTTOM).addTarget(myInfoView));
            // The me tag is scaled only when it is made visible below; for instructors it keeps
            // its current visibility.
            if (showMyInfo) {
                set.addTransition(new Scale().addTarget(meTagView));
            }
            TransitionManager.beginDelayedTransition(rootView, set);
        }
        groupBg1.setVisibility(View.VISIBLE);
        groupBg2.setVisibility(View.VISIBLE);
        groupHead1.setVisibility(View.VISIBLE);
        groupHead2.setVisibility(View.VISIBLE);
        groupTitle1.setVisibility(View.VISIBLE);
        groupTitle2.setVisibility(View.VISIBLE);
        groupScoreTitle1.setVisibility(View.VISIBLE);
        groupScoreTitle2.setVisibility(View.VISIBLE);
        groupScore1.setVisibility(View.VISIBLE);
        groupScore2.setVisibility(View.VISIBLE);
        groupInfo1.setVisibility(View.VISIBLE);
        groupInfo2.setVisibility(View.VISIBLE);
        if (showMyInfo) {
            meTagView.setVisibility(View.VISIBLE);
        }
        myInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is undone here, so the views and any running flash rotation stay as they are.
     */
    @Override
    public void hide() {

    }
}
