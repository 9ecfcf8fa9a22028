/*
 * Builds and drives the on-screen views for one exercise at a time inside a host activity.
 * resetExercise clears the per-exercise state, and parseCurrentExercise then inflates the layouts
 * for the exercise type into viewsToAdd and swaps them into the exercise container, sliding them
 * in on high-level devices. V1 exercises, those with no question image, get a stem plus a choice,
 * read-aloud, fill-in or sort widget built here; the V2 types and the submit, completion and
 * reveal steps are empty hooks for subclasses. The choice, sort and fill-in answer paths share
 * userClicked as a one-shot gate, call submitExercise, scale in a right or wrong mark and then
 * call exerciseCompleted. Audio goes through the activity's player, and playStateChange starts or
 * rests whichever gif currentGif points at.
 */
package com.valletix.feature.aiclass.fragment;

import static com.valletix.extension.ResourceKtKt.dp2px;
import static com.valletix.image.ImageLoaderKtKt.getDrawableByLoad;
import static com.valletix.image.ImageLoaderKtKt.load;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.google.android.exoplayer2.Player;
import com.valletix.app.AppUtil;
import com.valletix.common.base.dialog.CommonDialog;
import com.valletix.common.data.ContentBean;
import com.valletix.common.data.Exercise;
import com.valletix.common.data.OptionsBean;
import com.valletix.common.data.QuestionBean;
import com.valletix.feature.aiclass.Constants;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.utils.AnimUtil;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.feature.aiclass.view.AudioScoreView;
import com.valletix.feature.aiclass.view.CheckedImageView;
import com.valletix.feature.aiclass.view.CheckedTextView;
import com.valletix.feature.aiclass.view.MathView;
import com.valletix.feature.aiclass.view.TextInputView;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.FileUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Subclasses hand over the container through setExerciseLayout and fill in the empty hooks:
 * finishInflate, submitExercise, exerciseCompleted, showCorrectChoice, submitAudioScore and the
 * four V2 inflaters. activity and handler are used here but not declared here, so they come from
 * BaseFragment, as does the player callback that playStateChange overrides.
 */
public abstract class BaseExerciseFragment extends BaseFragment {

    private static final String TAG = "BaseExerciseFragment";
    /**
     * Speaker animation on the reference-audio icon. It is reassigned by inflateQuestion1,
     * inflateTextSort and inflateImgSort, so it always belongs to the most recently inflated stem.
     */
    private GifDrawable gifDrawable;//音频播放的图片
    /**
     * Speaker animation on the attachment icon, used only when the stem's attachment is audio.
     */
    private GifDrawable attachGifDrawable;//附件音频播放的图片
    /**
     * Gif that playStateChange animates. playReference, playAttach, playSortAudio and
     * playAudioScore point it at their own drawable just before playback, so only the icon that
     * started the current audio moves.
     */
    private GifDrawable currentGif;
    protected GifDrawable audioScoreGif;
    private ViewGroup exerciseLayout;
    /**
     * Slot in the sort answer row that the next picked choice fills. The update*SortViews methods
     * highlight this slot, and focusNextEmptyIndex advances it.
     */
    private int currentSortIndex;
    /**
     * Answer slots for a sort exercise, one per destination item. Slot i holds the chosen
     * ContentBean or null. clickedSortNext counts an answer as right only when every slot's item
     * has getIndex() equal to its slot position.
     */
    protected ContentBean[] selectChoices;
    /**
     * Image choice buttons for an image sort, in destination_sequence order. Array positions match
     * the sort_choice1..6 ids.
     */
    protected CheckedImageView[] sortImageItems;
    /**
     * Text choice buttons for a text sort, in destination_sequence order. Checked buttons are
     * dimmed to 0.5 alpha to show they are already placed in a slot.
     */
    protected CheckedTextView[] sortTextItems;
    /**
     * True between startAudioScore and stopAudioScore. While it is set, playAudio and
     * playAudioList do nothing, so prompts cannot play over a recording.
     */
    private boolean isAudioScore;
    /**
     * Cleared on each audio-score inflate. It becomes true at once if the record permission is
     * already granted, otherwise when the request's callback runs. The long-press handlers check
     * it.
     */
    private boolean hasPermission;
    private TextView audioScoreInfoView;
    /**
     * Index passed to playAudioScore, so it picks which saved recording
     * (audio_score_<id>_<index>.wav) plays back. resetExercise does not touch it.
     */
    protected int evaluationIndex;//评测次数
    /**
     * Answer slot image views for an image sort, six fixed ids. Only slots up to the destination
     * size are made visible.
     */
    private ImageView[] sortImageViews;
    private CheckedTextView[] sortTextViews;
    /**
     * Ordered playback queue for sort exercises, filled while inflating and handed to
     * playAudioList as a single queue.
     */
    private List<String> audioList = new ArrayList<>();
    private TextInputView textInputView;
    private MathView mathView;
    private View correctChoiceLayout;//正确选项的布局
    private ImageView correctChoiceView;
    /**
     * Letter keyboard layout. resetExercise leaves it set, so after the first letter or text
     * fill-in every later one reuses the same inflated keyboard.
     */
    private ViewGroup keyboardView;//输入界面中的键盘view
    private VoiceLineView audioScoreVoiceLine;//音频评测中的声波图
    private TextView audioScoreTipsView;//提示语
    private AudioScoreView audioScoreBtn;//语音按钮
    private View audioScorePlayView;
    private View audioScoreResultView;
    private TextView audioScoreResultTxtView;
    private TextView audioScoreSubmitView;
    /**
     * Sort layouts hold six slots and six choices. This caps how many number-prefix audios are
     * queued, one per item up to six.
     */
    private static final int MAX_CHOICE = 6;//排序题最多的选项数
    /**
     * One-shot gate set by the first answer action of an exercise. Repeat taps are ignored until
     * resetExercise clears it.
     */
    protected boolean userClicked;//禁止多次点击
    /**
     * Built only on high-level devices and discarded by resetExercise. It holds the slide-out
     * targets of the old views and the slide-in targets of the new ones.
     */
    private TransitionSet transitionSet;//题目切换的过渡动画
    /**
     * Views inflated for the exercise now being built, in display order. parseCurrentExercise adds
     * them to the container only after everything is inflated.
     */
    private List<ViewGroup> viewsToAdd = new ArrayList<>();//加载的孩子View
    /**
     * Key characters in the same order as the keys array in inflateKeyboard, so key i types
     * CHARS[i]. The last three are apostrophe, dash and space.
     */
    private static final char[] CHARS = {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a',
            's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm', '\'', '-', ' '};
    /**
     * Uppercase twin of CHARS at the same positions. It is used when caps is checked, and the
     * punctuation and space entries are unchanged.
     */
    private static final char[] CHARS_UPPER = {'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', 'A',
            'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 'Z', 'X', 'C', 'V', 'B', 'N', 'M', '\'', '-', ' '};
    /**
     * Digit typed by math key i for i from 0 to 9, matching key_0..key_9 in inflateMathInput.
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * The order of this list is the index space for selectIndex. Each inflater appends its
     * selectable views in the order the remote's number keys should reach them.
     */
    private List<View> choiceViews = new ArrayList<>();//可供遥控器选择的选项View,按顺序存放
    protected boolean scrollBottom;
    /**
     * When false, the inflaters still make items focusable but do not pull focus to a default
     * item.
     */
    protected boolean shouldRequestFocus = true;//是否请求焦点

    /**
     * Must be called before parseCurrentExercise, which does nothing while the container is null.
     * addExerciseView also needs it for the inflation context.
     */
    protected void setExerciseLayout(ViewGroup exerciseLayout) {
        this.exerciseLayout = exerciseLayout;
    }

    protected ViewGroup getExerciseLayout() {
        return exerciseLayout;
    }

    public AudioScoreView getAudioScoreBtn() {
        return audioScoreBtn;
    }

    public TextView getAudioScoreTipsView() {
        return audioScoreTipsView;
    }

    public TextView getAudioScoreInfoView() {
        return audioScoreInfoView;
    }

    public TextView getAudioScoreResultTxtView() {
        return audioScoreResultTxtView;
    }

    public View getAudioScorePlayView() {
        return audioScorePlayView;
    }

    public TextView getAudioScoreSubmitView() {
        return audioScoreSubmitView;
    }

    public View getAudioScoreResultView() {
        return audioScoreResultView;
    }

    public VoiceLineView getAudioScoreVoiceLine() {
        return audioScoreVoiceLine;
    }

    /**
     * Inflates against the container so the root gets matching layout params, but does not attach
     * it. The view waits in viewsToAdd until parseCurrentExercise swaps it in, so views appear in
     * the order this is called.
     */
    protected ViewGroup addExerciseView(@LayoutRes int layout) {
        ViewGroup exerciseView = (ViewGroup) LayoutInflater.from(exerciseLayout.getContext())
                .inflate(layout, exerciseLayout, false);
        viewsToAdd.add(exerciseView);
        return exerciseView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the activity's player whenever the fragment pauses, so prompt or recording
        // playback does not carry on in the background.
        activity.stopAudioPlayer();
    }

    /**
     * Must run between exercises. Otherwise click gates, sort slots, gifs, the audio queue and the
     * remote-selectable views of the previous exercise would carry into the next one.
     * keyboardView, evaluationIndex and the audio-score view fields are not cleared here.
     */
    protected void resetExercise() {
        correctChoiceView = null;
        textInputView = null;
        mathView = null;
        isAudioScore = false;
        userClicked = false;
        transitionSet = null;
        viewsToAdd.clear();
        gifDrawable = null;
        attachGifDrawable = null;
        audioScoreGif = null;
        currentGif = null;
        currentSortIndex = 0;
        selectChoices = null;
        sortImageViews = null;
        sortTextViews = null;
        sortTextItems = null;
        sortImageItems = null;
        audioList.clear();
        choiceViews.clear();
        scrollBottom = false;
    }

    /**
     * 解析习题
     *
     * @param reverse true侧滑左边
     */
    protected void parseCurrentExercise(Exercise currentExercise, boolean reverse) {
        // Without a container there is nothing to inflate into, so the whole exercise is skipped.
        if (getExerciseLayout() == null) return;
        // The transition targets are the children still showing the previous exercise, so this
        // must run before the new views replace them. With reverse false, old views slide out
        // toward the right edge; with reverse true, toward the left.
        if (activity.getConfig().isHighLevelDevice()) {
            transitionSet = new TransitionSet();
            for (int i = 0; i < getExerciseLayout().getChildCount(); i++) {
                if (reverse) {
                    transitionSet.addTransition(
                            new Slide(Gravity.LEFT).addTarget(getExerciseLayout().getChildAt(i)));
                } else {
                    transitionSet.addTransition(
                            new Slide(Gravity.RIGHT).addTarget(getExerciseLayout().getChildAt(i)));
                }
            }
        }
        // An empty question_image marks a V1 exercise built by this class. Anything else is V2 and
        // routes to the subclass hooks.
        if (TextUtils.isEmpty(currentExercise.getQuestion_image())) {
            inflateExercise(currentExercise);
        } else {
            inflateExerciseV2(currentExercise);
        }
        // New views get the opposite edge from the outgoing ones. With reverse false they enter
        // from the left while the old ones leave to the right, so both move the same way on
        // screen.
        if (activity.getConfig().isHighLevelDevice()) {
            for (ViewGroup view : viewsToAdd) {
                if (reverse) {
                    transitionSet.addTransition(new Slide(Gravity.RIGHT).addTarget(view));
                } else {
                    transitionSet.addTransition(new Slide(Gravity.LEFT).addTarget(view));
                }
            }
            // 400 ms at a linear rate. finishInflate is deferred until the whole set ends, so
            // subclass work that runs there sees the settled layout.
            transitionSet.setDuration(400);
            transitionSet.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    finishInflate();
                }
            });
            transitionSet.setInterpolator(new LinearInterpolator());
            // beginDelayedTransition records the current scene, and the removeAllViews and addView
            // calls below become the animated change. It has to come before them, or the swap
            // would happen with no slide.
            TransitionManager.beginDelayedTransition(getExerciseLayout(), transitionSet);
        } else {
            // On devices that are not high-level, finishInflate runs at once, before the new views
            // are added to the container below.
            finishInflate();
        }
        // Replaces the whole container content with the views queued during inflation, in the
        // order they were queued.
        getExerciseLayout().removeAllViews();
        for (ViewGroup view : viewsToAdd) {
            getExerciseLayout().addView(view);
        }
    }

    protected void finishInflate() {

    }

    /**
     * 解析V1版本的习题
     */
    protected void inflateExercise(Exercise currentExercise) {
        // Matches the exercise type string exactly. A type not listed adds no views, so the
        // container ends up empty after the swap.
        switch (currentExercise.getType()) {
            case "选择题":
                // The number passed as the stem type means 0 for a choice, 1 for read-aloud and 2
                // for fill-in. It changes the minimum height and which text shows in
                // inflateQuestion1.
                inflateQuestion1(currentExercise, 0);
                inflateOptions(currentExercise);
                break;
            case "朗读题":
                inflateQuestion1(currentExercise, 1);
                inflateAudioScore(currentExercise);
                break;
            case "填空题":
                inflateQuestion1(currentExercise, 2);
                inflateInput(currentExercise);
                break;
            case "排序题":
                // Sort exercises carry their own title and reference icon inside the sort layout,
                // so no separate stem view is added.
                inflateQuestion2(currentExercise);
                break;
        }
    }

    /**
     * 解析V2版本的习题
     */
    protected void inflateExerciseV2(Exercise currentExercise) {
        // Every branch here is an empty hook in this class. A subclass must override the one for
        // its type, or the exercise shows nothing.
        switch (currentExercise.getType()) {
            case "拖拽题":
                inflateDragQuestion(currentExercise);
                break;
            case "选择题":
                inflateSelectQuestion(currentExercise);
                break;
            case "朗读题":
                inflateAudioQuestion(currentExercise);
                break;
            case "连线题":
                inflateConnectQuestion(currentExercise);
                break;
        }
    }

    /**
     * 显示正确答案
     */
    protected void showAnswer(Exercise currentExercise) {
        // The choice branch relies on correctChoiceView set by the option inflaters, the fill-in
        // branch on whichever input view was inflated, and the sort branch on selectChoices and
        // the choice buttons. Each is a no-op when its view was never built.
        switch (currentExercise.getType()) {
            case "选择题":
                if (correctChoiceView != null) {
                    correctChoiceView.setImageResource(R.drawable.wx_exercise_right);
                    correctChoiceView.setVisibility(View.VISIBLE);
                }
                break;
            case "填空题":
                switch (currentExercise.getSub_type()) {
                    case "数字":
                        if (mathView != null) {
                            mathView.showResult();
                        }
                        break;
                    case "字母":
                    case "文字":
                        if (textInputView != null) {
                            textInputView.showResult();
                        }
                        break;
                }
                break;
            case "排序题":
                switch (currentExercise.getSub_type()) {
                    case "回填":
                    case "文字":
                        showCorrectTextChoice(currentExercise);
                        break;
                    case "图片":
                        showCorrectImgChoice(currentExercise);
                        break;
                }
                break;
        }
    }

    /**
     * 解析选择题或朗读、填空题题干
     */
    protected ViewGroup inflateQuestion1(Exercise currentExercise, int type) {
        // Builds the stem card. hasInput records whether some text was placed under the title,
        // either the input text or a text attachment. For read-aloud stems with no such text, the
        // correct answer is shown instead, as the text to read.
        boolean hasInput = false;
        QuestionBean question = currentExercise.getQuestion();
        ViewGroup layout = addExerciseView(R.layout.layout_wx_question1);
        if (type == 0 || type == 1) {
            // Only choice and read-aloud stems get a floor height of 120 dp on tablets or 40 dp on
            // phones. Fill-in stems are left to wrap their content.
            layout.setMinimumHeight((int) dp2px(requireContext(), AppUtil.isTablet() ? 120 : 40));
        }
        View titleLayout = layout.findViewById(R.id.title_layout);
        TextView questionTitle = layout.findViewById(R.id.question_title);
        ImageView reference = layout.findViewById(R.id.question_reference);
        View referenceSpace = layout.findViewById(R.id.question_reference_space);
        ImageView attachImage = layout.findViewById(R.id.question_attach_image);
        TextView attachText = layout.findViewById(R.id.question_attach_text);
        View attachTextBg = layout.findViewById(R.id.question_attach_text_bg);
        attachTextBg.setFocusable(false);
        TextView questionText = layout.findViewById(R.id.question_text);
        questionTitle.setText(Html.fromHtml(question.getText()));
        // Posted so that getLineCount reflects a finished layout. The activity null check covers
        // the fragment having detached before the post runs.
        questionTitle.post(() -> {
            if (activity == null) return;
            int lines = questionTitle.getLineCount();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            //根据行数调整Text比例
            if (TextUtils.isEmpty(question.getText())) {
                LOG.INSTANCE.e(TAG, " text 为空 lines = " + lines);
                // With no title text the card uses a fixed 20:1 ratio.
                params.dimensionRatio = String.format(Locale.US, "%d:1", 20);
            } else {
                // More lines give a narrower ratio and so a taller card. For example, 3 lines
                // gives "12:1" and 9 lines gives "6:1", while 0 lines or 10 and over fall back to
                // "15:1".
                params.dimensionRatio = String.format(Locale.US, "%d:1",
                        (lines > 0 && lines < 10) ? (15 - lines) : 15);
            }
            titleLayout.setLayoutParams(params);
            //根据设置调整文字大小
            adjustTextSize(questionTitle);
        });
        // Fill-in stems skip this because the input text is handed to the input widget instead.
        // Newlines become <br> because Html.fromHtml would otherwise collapse them.
        if (type != 2 && !TextUtils.isEmpty(question.getInput())) {
            questionText.setText(Html.fromHtml(
                    question.getInput().replaceAll("\n", "<br>")));
            questionText.setVisibility(View.VISIBLE);
            questionText.post(() -> adjustTextSize(questionText));
            hasInput = true;
        }
        if (!TextUtils.isEmpty(question.getReference())) {
            reference.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);
            // On remote-driven devices the icon gets a focus ring with 4 dp padding and becomes
            // focusable, so the remote can reach it and press it to replay.
            if (activity.getConfig().isSupportRequestFocus()) {
                int padding = (int) dp2px(activity, 4);
                reference.setBackgroundResource(R.drawable.wx_circle_focus_bg);
                reference.setPadding(padding, padding, padding, padding);
                reference.setFocusable(true);
                if (shouldRequestFocus) {
                    reference.requestFocus();
                }
            }
            // If the gif cannot be decoded, the icon falls back to a static image of the same
            // resource.
            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                reference.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                reference.setImageResource(R.drawable.wx_interupt_audio_play);
            }
            // Parks the animation on its first frame. playStateChange starts it while audio plays
            // and returns it to frame 0 afterwards.
            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            reference.setOnClickListener(v -> playReference(question));
            //如果设置为非自动播放,则不播放音频
            if (!currentExercise.getNonautomaticPlay()) {
                playReference(question);
            }
        }
        //显示提示图片或文字
        if (!TextUtils.isEmpty(question.getAttach())) {
            // An image attachment replaces the text box, and the stem text is re-anchored under
            // the image so it does not overlap.
            if (TextUtils.equals(question.getAttach_type(), "图片")) {//ImageView显示图片
                //刷新题干
                attachImage.setVisibility(View.VISIBLE);
                attachTextBg.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) questionText.getLayoutParams();
                params.topToBottom = R.id.question_attach_image;
                questionText.setLayoutParams(params);
                //显示图片
                getDrawableByLoad(activity, question.getAttach(),
                        builder -> {
                            builder.setPlaceholderResId(R.drawable.wx_default_icon);
                            builder.setErrorResId(R.drawable.wx_default_icon);
                            // The image is not kept in memory, but the downloaded data is cached
                            // on disk.
                            builder.setSkipMemoryCache(true);
                            builder.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                            return null;
                        },
                        drawable -> {
                            if (activity == null || drawable == null) return null;
                            ViewGroup.LayoutParams param = attachImage.getLayoutParams();
                            // The drawable's intrinsic pixel height is treated as dp. For example,
                            // a 100 px tall image on a density-2 screen gets a 200 px tall view.
                            param.height = (int) dp2px(activity, drawable.getIntrinsicHeight());
                            attachImage.setLayoutParams(param);
                            attachImage.setImageDrawable(drawable);
                            return null;
                        });
            } else if (TextUtils.equals(question.getAttach_type(), "文字")) {//TextView显示文字
                // A text attachment is shown unless this is a fill-in stem with no input text. In
                // that case inflateTextInput or inflateMathInput use the attachment itself as the
                // template to fill.
                if (type != 2 || !TextUtils.isEmpty(question.getInput())) {
                    //刷新题干
                    attachImage.setVisibility(View.GONE);
                    attachTextBg.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) questionText.getLayoutParams();
                    params.topToBottom = R.id.question_attach_text_bg;
                    questionText.setLayoutParams(params);
                    //显示文字
                    attachText.setText(Html.fromHtml(question.getAttach().replaceAll("\n", "<br>")));
                    hasInput = true;
                }
            } else if (TextUtils.equals(question.getAttach_type(), "语音")) {//ImageView显示语音gif
                //刷新题干
                attachImage.setVisibility(View.VISIBLE);
                if (activity.getConfig().isSupportRequestFocus()) {
                    attachImage.setBackgroundResource(R.drawable.wx_circle_focus_bg);
                    int padding = (int) dp2px(activity, 4);
                    attachImage.setPadding(padding, padding, padding, padding);
                    attachImage.setFocusable(true);
                    if (shouldRequestFocus) {
                        attachImage.requestFocus();
                    }
                }
                attachTextBg.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) questionText.getLayoutParams();
                params.topToBottom = R.id.question_attach_image;
                questionText.setLayoutParams(params);
                //显示图片
                try {
                    attachGifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                    attachImage.setImageDrawable(attachGifDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    attachImage.setImageResource(R.drawable.wx_interupt_audio_play);
                }
                attachGifDrawable.seekToFrame(0);
                attachGifDrawable.stop();
                attachImage.setOnClickListener(v -> playAttach(question));
                //如果设置为非自动播放,则不播放音频
                if (!currentExercise.getNonautomaticPlay()) {
                    playAttach(question);
                }
            }
        }
        // Read-aloud with no text shown yet. If some non-text attachment exists, the correct
        // answer goes into questionText below it; otherwise it goes into the attachment text box.
        if (type == 1 && !hasInput) {
            if (!TextUtils.isEmpty(question.getAttach())) {
                questionText.setText(Html.fromHtml(
                        currentExercise.getCorrect_answer()));
                questionText.setVisibility(View.VISIBLE);
                questionText.post(() -> adjustTextSize(questionText));
            } else {
                //刷新题干
                attachImage.setVisibility(View.GONE);
                attachTextBg.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) questionText.getLayoutParams();
                params.topToBottom = R.id.question_attach_text_bg;
                questionText.setLayoutParams(params);
                //显示文字
                attachText.setText(Html.fromHtml(
                        currentExercise.getCorrect_answer()));
            }
        }

        // Two nested posts are used: the first resizes the text after layout, and the second reads
        // the line count after that resize has been laid out again. For example, 2 lines on a
        // phone gives "16:1", and 4 lines on a tablet gives "12:1".
        if (attachText.getVisibility() == View.VISIBLE) {
            //根据设置调整文字大小
            attachText.post(() -> {
                adjustTextSize(attachText);
                //根据行数调整Text比例
                attachText.post(() -> {
                    if (activity == null) return;
                    int lines = attachText.getLineCount();
                    int ratio = 10;
                    if (lines == 1 || lines == 2) {
                        ratio = AppUtil.isTablet() ? 18 : 16;
                    } else {
                        ratio = AppUtil.isTablet() ? 12 : 10;
                    }
                    ConstraintLayout.LayoutParams params
                            = (ConstraintLayout.LayoutParams) attachTextBg.getLayoutParams();
                    params.dimensionRatio = String.format(Locale.US, "%d:1", ratio);
                    attachTextBg.setLayoutParams(params);
                });
            });
        }
        return layout;
    }

    /**
     * Chooses the size from the current line count, so it must run after layout. 1 line gives 21
     * or 18 sp, 2 lines gives 19 or 16 sp, and any other count, including 0, gives 17 or 14 sp,
     * with the larger values in text mode 1.
     */
    private void adjustTextSize(TextView tv) {
        if (activity == null) {
            return;
        }
        int exerciseTextMode = activity.getConfig().getExerciseTextMode();
        if (tv.getLineCount() == 1) {
            if (exerciseTextMode == 1) {
                tv.setTextSize(21);
            } else {
                tv.setTextSize(18);
            }
        } else if (tv.getLineCount() == 2) {
            if (exerciseTextMode == 1) {
                tv.setTextSize(19);
            } else {
                tv.setTextSize(16);
            }
        } else {
            if (exerciseTextMode == 1) {
                tv.setTextSize(17);
            } else {
                tv.setTextSize(14);
            }
        }
    }

    /**
     * 播放参考音频
     */
    protected void playReference(QuestionBean question) {
        // Points currentGif at the reference icon before starting playback, so the player state
        // callback animates that icon and not another.
        currentGif = gifDrawable;
        playAudio(question.getReference());
    }

    /**
     * 播放附件音频
     */
    protected void playAttach(QuestionBean question) {
        currentGif = attachGifDrawable;
        playAudio(question.getAttach());
    }

    /**
     * 解析选择题选项
     */
    private void inflateOptions(Exercise currentExercise) {
        // The first option's content type decides the layout for all options. A list whose first
        // option has another type gets no option view.
        switch (currentExercise.getOptions().get(0).getContent_type()) {
            case "图片":
                inflateImgAnswer(currentExercise);
                break;
            case "文字":
                // Exactly two text options, each under two characters long, get the two-button
                // judge layout. Longer or more options use the regular text list.
                if (currentExercise.getOptions().size() == 2
                        && currentExercise.getOptions().get(0).getContent().length() < 2
                        && currentExercise.getOptions().get(1).getContent().length() < 2) {
                    inflateJudgeAnswer(currentExercise);
                } else {
                    inflateTextAnswer(currentExercise);
                }
                break;
        }
    }

    /**
     * 显示正确的文字选项
     */
    private void showCorrectTextChoice(Exercise currentExercise) {
        // Marks each placed choice as used and drops every destination item into its own getIndex
        // slot, so the slot row shows the correct order. It stops at six buttons.
        for (int i = 0; i < currentExercise.getDestination_sequence().size()
                && i < sortTextItems.length; i++) {
            ContentBean item = currentExercise.getDestination_sequence().get(i);
            sortTextItems[i].setChecked(true);
            sortTextItems[i].setAlpha(0.5f);
            selectChoices[item.getIndex()] = item;
        }
        updateTextSortViews();
    }

    /**
     * 选择题
     */
    protected void inflateSelectQuestion(Exercise currentExercise) {
    }

    /**
     * 拖拽题
     */
    protected void inflateDragQuestion(Exercise currentExercise) {
    }

    /**
     * 连线题
     */
    protected void inflateConnectQuestion(Exercise currentExercise) {
    }

    /**
     * 音频朗读题
     */
    protected void inflateAudioQuestion(Exercise currentExercise) {
    }

    /**
     * 解析填空题选项
     */
    private void inflateInput(Exercise currentExercise) {
        // 字母 and 文字 share the letter keyboard. Only 字母 passes isLetter true to the input view.
        switch (currentExercise.getSub_type()) {
            case "数字":
                inflateMathInput(currentExercise);
                break;
            case "文字":
                inflateTextInput(currentExercise, false);
                break;
            case "字母":
                inflateTextInput(currentExercise, true);
                break;
        }
    }

    /**
     * 已完成该习题
     */
    protected void exerciseCompleted() {

    }

    /**
     * 提交习题结果
     */
    protected void submitExercise(boolean isCorrect, String answer) {

    }

    /**
     * 判断题
     */
    protected ViewGroup inflateJudgeAnswer(Exercise currentExercise) {
        // The judge layout has two fixed text buttons. The option loop indexes them directly,
        // which inflateOptions keeps within bounds by routing only two-option lists here.
        List<OptionsBean> options = currentExercise.getOptions();
        ViewGroup layout = addExerciseView(R.layout.layout_wx_judge_answer);
        TextView[] texts = new TextView[]{
                layout.findViewById(R.id.choice1),
                layout.findViewById(R.id.choice2),
        };

        // Text mode 2 enlarges both judge buttons to 32 sp.
        if (activity.getConfig().getExerciseTextMode() == 2) {
            texts[0].setTextSize(32);
            texts[1].setTextSize(32);
        }

        // The judge buttons take remote indexes 0 and 1, appended before any other selectable view
        // of this exercise.
        choiceViews.add(texts[0]);
        choiceViews.add(texts[1]);
        ImageView[] results = new ImageView[]{
                layout.findViewById(R.id.choice1_result),
                layout.findViewById(R.id.choice2_result),
        };
        for (int i = 0; i < options.size(); i++) {
            final OptionsBean option = options.get(i);
            final View layoutChoice = texts[i];
            final ImageView imgResult = results[i];
            // If several options are flagged correct, the last one wins as the view revealed
            // afterwards.
            if (option.is_correct()) {
                correctChoiceView = imgResult;
                correctChoiceLayout = layoutChoice;
            }
            texts[i].setText(option.getContent());
            //点击之后只会出现当前用户选中的正误提示,correctChoiceView和correctChoiceLayout存储正确答案对应的View
            texts[i].setOnClickListener(v -> clickedChoice(option, layoutChoice, imgResult, 1));
        }
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            texts[0].requestFocus();
        }
        return layout;
    }

    /**
     * 图片选择题
     */
    protected ViewGroup inflateImgAnswer(Exercise currentExercise) {
        List<OptionsBean> options = currentExercise.getOptions();
        // The layout has four fixed slots. Only those up to the option count are made visible, and
        // each one is added to choiceViews in option order.
        ViewGroup layout = addExerciseView(R.layout.layout_wx_img_answer);
        View[] layouts = new View[]{
                layout.findViewById(R.id.choice1),
                layout.findViewById(R.id.choice2),
                layout.findViewById(R.id.choice3),
                layout.findViewById(R.id.choice4),
        };
        ImageView[] images = new ImageView[]{
                layout.findViewById(R.id.choice_img1),
                layout.findViewById(R.id.choice_img2),
                layout.findViewById(R.id.choice_img3),
                layout.findViewById(R.id.choice_img4),
        };
        ImageView[] results = new ImageView[]{
                layout.findViewById(R.id.choice1_result),
                layout.findViewById(R.id.choice2_result),
                layout.findViewById(R.id.choice3_result),
                layout.findViewById(R.id.choice4_result),
        };

        for (int i = 0; i < options.size(); i++) {
            choiceViews.add(layouts[i]);
            final OptionsBean option = options.get(i);
            final View layoutChoice = layouts[i];
            final ImageView imgResult = results[i];
            if (option.is_correct()) {
                correctChoiceView = imgResult;
                correctChoiceLayout = layoutChoice;
            }
            layouts[i].setVisibility(View.VISIBLE);
            load(images[i], option.getContent(), builder -> {
                builder.setPlaceholderResId(R.drawable.wx_default_icon);
                builder.setErrorResId(R.drawable.wx_default_icon);
                builder.setSkipMemoryCache(true);
                builder.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                return null;
            });
            layouts[i].setOnClickListener(v -> clickedChoice(option, layoutChoice, imgResult, 2));
        }
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            layouts[0].requestFocus();
        }
        return layout;
    }

    /**
     * 文本选择题
     */
    protected ViewGroup inflateTextAnswer(Exercise currentExercise) {
        List<OptionsBean> options = currentExercise.getOptions();
        // Any option longer than 20 characters on a tablet, or 16 on a phone, switches the whole
        // list to the second text layout. For example, a 17-character option on a phone selects
        // layout_wx_text_answer2.
        int maxCount = AppUtil.isTablet() ? 20 : 16;
        int layoutId = R.layout.layout_wx_text_answer;
        for (OptionsBean option : options) {
            if (option.getContent().length() > maxCount) {
                layoutId = R.layout.layout_wx_text_answer2;
                break;
            }
        }
        ViewGroup layout = addExerciseView(layoutId);
        View[] layouts = new View[]{
                layout.findViewById(R.id.choice1),
                layout.findViewById(R.id.choice2),
                layout.findViewById(R.id.choice3),
                layout.findViewById(R.id.choice4),
        };
        TextView[] texts = new TextView[]{
                layout.findViewById(R.id.choice_text1),
                layout.findViewById(R.id.choice_text2),
                layout.findViewById(R.id.choice_text3),
                layout.findViewById(R.id.choice_text4),
        };
        ImageView[] results = new ImageView[]{
                layout.findViewById(R.id.choice1_result),
                layout.findViewById(R.id.choice2_result),
                layout.findViewById(R.id.choice3_result),
                layout.findViewById(R.id.choice4_result),
        };

        for (int i = 0; i < options.size(); i++) {
            choiceViews.add(layouts[i]);
            final OptionsBean option = options.get(i);
            final View layoutChoice = layouts[i];
            final ImageView imgResult = results[i];
            if (option.is_correct()) {
                correctChoiceView = imgResult;
                correctChoiceLayout = layoutChoice;
            }
            layouts[i].setVisibility(View.VISIBLE);
            texts[i].setText(Html.fromHtml(option.getContent()));
            layouts[i].setOnClickListener(v -> clickedChoice(option, layoutChoice, imgResult, 0));
        }
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            layouts[0].requestFocus();
        }
        return layout;
    }

    /**
     * 选择了某个答案
     */
    protected void clickedChoice(OptionsBean option, View layoutChoice, ImageView imgResult, int type) {
        // Once any option has been picked, later taps on this exercise are ignored until
        // resetExercise.
        if (userClicked) {
            return;
        }
        userClicked = true;
        // The result is submitted before any feedback is drawn, using the option's content as the
        // answer string.
        submitExercise(option.is_correct(), option.getContent());
        if (option.is_correct()) {
            // The correct sound is posted 200 ms later, while the wrong sound plays at once.
            handler.postDelayed(() -> activity.playSoundOnce("wx_sounds/03热身PK-正确_1.mp3"), 200);
            imgResult.setImageResource(R.drawable.wx_exercise_right);
            imgResult.setVisibility(View.VISIBLE);

            // Type 0 is a text option, 1 a judge button and 2 an image option. Only text and judge
            // options are recolored by showSelect, and judge buttons use their own right and wrong
            // backgrounds.
            if (type == 0) {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_right_bg);
                showSelect(layoutChoice);
            } else if (type == 1) {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_right_bg2);
                showSelect(layoutChoice);
            } else {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_right_bg);
            }
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3");
            imgResult.setImageResource(R.drawable.wx_exercise_wrong);
            imgResult.setVisibility(View.VISIBLE);

            if (type == 0) {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_wrong_bg);
                showSelect(layoutChoice);
            } else if (type == 1) {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_wrong_bg2);
                showSelect(layoutChoice);
            } else {
                layoutChoice.setBackgroundResource(R.drawable.wx_choice_wrong_bg);
            }
        }
        //动画结束后显示正确的答案
        AnimUtil.animScale(imgResult, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
                if (correctChoiceView != null) {
                    showCorrectChoice(correctChoiceLayout,
                            correctChoiceView, type, option.is_correct());
                }
            }
        });
    }

    protected void showCorrectChoice(View choiceLayout, ImageView resultView, int type, boolean isCorrect) {
    }

    protected void showSelect(View view) {
        // A lone TextView only has its text turned white. In a container, text children turn white
        // and other non-image children get a white background, while images are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) view;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.WHITE);
                } else if (!(child instanceof ImageView)) {
                    child.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 音频评测题
     */
    protected void inflateAudioScore(Exercise currentExercise) {
        // Stores the recording widgets in fields so subclasses can update them through the getters
        // while recording and evaluating.
        ViewGroup layout = addExerciseView(R.layout.layout_wx_audio_score);
        audioScoreTipsView = layout.findViewById(R.id.audio_score_tips);
        audioScoreInfoView = layout.findViewById(R.id.audio_score_info);
        audioScoreBtn = layout.findViewById(R.id.audio_socre_btn);
        audioScoreVoiceLine = layout.findViewById(R.id.audio_score_voice_line);
        audioScorePlayView = layout.findViewById(R.id.audio_socre_play_bg);
        ImageView audioScorePlayImg = layout.findViewById(R.id.audio_socre_play_img);
        try {
            audioScoreGif = new GifDrawable(getResources(), R.drawable.wx_audio_score_play);
            audioScorePlayImg.setImageDrawable(audioScoreGif);
        } catch (Exception e) {
            e.printStackTrace();
            audioScorePlayImg.setImageResource(R.drawable.wx_audio_score_play);
        }
        // The score gif rests on its last frame, which is also where playStateChange returns it
        // when playback stops.
        audioScoreGif.seekToFrame(audioScoreGif.getNumberOfFrames() - 1);
        audioScoreGif.stop();
        audioScoreResultView = layout.findViewById(R.id.audio_socre_result_bg);
        audioScoreResultTxtView = layout.findViewById(R.id.audio_socre_result_text);
        audioScoreSubmitView = layout.findViewById(R.id.audio_score_submit);

        // Replays the recording whose file name uses the current evaluationIndex, if that file
        // exists.
        audioScorePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudioScore(currentExercise, evaluationIndex);
            }
        });
        audioScoreSubmitView.setOnClickListener(v -> submitAudioScore());

        hasPermission = false;
        if (!PermissionUtil.INSTANCE.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.INSTANCE.requestPermission(activity, Manifest.permission.RECORD_AUDIO,
                    aBoolean -> hasPermission = true);
        } else {
            hasPermission = true;
        }

        // Low storage takes priority and keeps the mic disabled. Next, an initialised engine
        // enables it. Otherwise it stays disabled, with an initialising message only when the
        // config supports the engine.
        if (activity.getSpaceNotEnough()) {
            audioScoreTipsView.setText("手机存储空间不足，为不影响评测，请及时清理");
            audioScoreBtn.setEnabled(false);
        } else if (activity.getEngineInited()) {
            audioScoreTipsView.setText("长按话筒，开始录音");
            audioScoreBtn.setEnabled(true);
        } else {
            audioScoreTipsView.setText(activity.getConfig().isSupportEngine() ? "引擎初始化中..." : "");
            audioScoreBtn.setEnabled(false);
        }

        // Recording runs for as long as the mic is held. Without permission, the start shows a
        // prompt dialog and the stop is ignored, so stopAudioScore is never reached.
        audioScoreBtn.setLongPressCallback(new AudioScoreView.OnLongPressCallback() {
            @Override
            public void onLongPressStart() {
                if (!hasPermission) {
                    activity.showPromptDialog(new CommonDialog.Builder(activity)
                            .setTitle("提示")
                            .setContent("请检查录音权限是否开启，或是否有其它应用正在占用麦克风功能")
                            .setFirstButton("确定", null)
                            .setCanceledOnTouchOutside(false));
                    return;
                }
                startAudioScore(currentExercise);
            }


            @Override
            public void onLongPressStop() {
                if (!hasPermission) {
                    return;
                }
                stopAudioScore();
            }
        });
    }

    /**
     * Sets isAudioScore first so that no prompt audio can start during the recording, then
     * vibrates for 50 ms. Subclasses that override this are expected to call it for that state.
     */
    protected void startAudioScore(Exercise currentExercise) {
        isAudioScore = true;
        audioScoreTipsView.setText("松开手指，停止录音");
        WxUtils.INSTANCE.vibrator(50, requireContext());
    }

    protected void submitAudioScore() {

    }

    /**
     * Leaves the mic disabled after release. Whatever handles the evaluation result has to enable
     * it again.
     */
    protected void stopAudioScore() {
        isAudioScore = false;
        audioScoreTipsView.setText("正在评测...");
        audioScoreBtn.setEnabled(false);
    }

    /**
     * 缓存目录下第index次评测的wav录音文件
     */
    public File getAudioScoreFileByIndex(Exercise currentExercise, int index) {
        // One file per exercise and attempt in the app cache directory. For example, exercise id
        // 42 with index 3 maps to audio_score_42_3.wav.
        File file = new File(
                FileUtil.INSTANCE.getFileCacheDir(activity),
                "audio_score_" + currentExercise.getId() + "_" + index + ".wav");
        return file;
    }

    protected void playAudioScore(Exercise currentExercise, int index) {
        currentGif = audioScoreGif;
        File audio = getAudioScoreFileByIndex(currentExercise, index);
        // A missing recording is a silent no-op, but currentGif has already been switched to the
        // score gif.
        if (audio.exists()) {//播放已记录的音频
            playAudio(audio.getAbsolutePath());
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //排序题
    private void inflateQuestion2(Exercise currentExercise) {
        // 回填 builds the text sort with the part stub and 文字 with the full stub. 图片 builds the
        // image sort.
        switch (currentExercise.getSub_type()) {
            case "图片":
                inflateImgSort(currentExercise);
                break;
            case "回填":
                inflateTextSort(currentExercise, true);
                break;
            case "文字":
                inflateTextSort(currentExercise, false);
                break;
        }
    }

    protected ViewGroup inflateTextSort(Exercise currentExercise, boolean isPart) {
        ViewGroup layout = addExerciseView(R.layout.layout_wx_text_sort);
        // Only one stub is inflated. space_middle is then re-anchored below the inflated
        // text_sort_part or text_sort_full view so the slot row sits under it.
        if (isPart) {
            ((ViewStub) layout.findViewById(R.id.part_stub)).inflate();
            View spaceMiddle = layout.findViewById(R.id.space_middle);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) spaceMiddle.getLayoutParams();
            params.topToBottom = R.id.text_sort_part;
            spaceMiddle.setLayoutParams(params);
        } else {
            ((ViewStub) layout.findViewById(R.id.full_stub)).inflate();
            View spaceMiddle = layout.findViewById(R.id.space_middle);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) spaceMiddle.getLayoutParams();
            params.topToBottom = R.id.text_sort_full;
            spaceMiddle.setLayoutParams(params);
        }
        TextView questionTitle = layout.findViewById(R.id.question_title);
        // Title size follows text mode: 16 sp for mode 0, 20 sp for mode 1 and 25 sp for any other
        // mode.
        int exerciseTextMode = activity.getConfig().getExerciseTextMode();
        if (exerciseTextMode == 0) {
            questionTitle.setTextSize(16);
        } else if (exerciseTextMode == 1) {
            questionTitle.setTextSize(20);
        } else {
            questionTitle.setTextSize(25);
        }

        ImageView reference = layout.findViewById(R.id.question_reference);
        View referenceSpace = layout.findViewById(R.id.question_reference_space);
        TextView next = layout.findViewById(R.id.sort_next);
        ImageView result = layout.findViewById(R.id.sort_result);

        next.setOnClickListener(v -> clickedSortNext(currentExercise, result));
        TextView[] indexTexts = new TextView[]{
                layout.findViewById(R.id.sort_index1),
                layout.findViewById(R.id.sort_index2),
                layout.findViewById(R.id.sort_index3),
                layout.findViewById(R.id.sort_index4),
                layout.findViewById(R.id.sort_index5),
                layout.findViewById(R.id.sort_index6),
        };
        sortTextViews = new CheckedTextView[]{
                layout.findViewById(R.id.sort_content1),
                layout.findViewById(R.id.sort_content2),
                layout.findViewById(R.id.sort_content3),
                layout.findViewById(R.id.sort_content4),
                layout.findViewById(R.id.sort_content5),
                layout.findViewById(R.id.sort_content6),
        };

        // The first source item's content type decides whether the whole source list is audio.
        boolean isAudio = TextUtils.equals(
                currentExercise.getSource_sequence().get(0).getContent_type(), "语音");
        boolean hasReference = !TextUtils.isEmpty(currentExercise.getQuestion().getReference());
        if (hasReference) {
            audioList.add(currentExercise.getQuestion().getReference());
        }

        // The queue is the reference, then for each item a number audio (when there are two or
        // more items and the index is under six) followed by the item's content. For example,
        // three items give ref, NUM[0], c0, NUM[1], c1, NUM[2], c2.
        if (isAudio) {
            for (int i = 0; i < currentExercise.getSource_sequence().size(); i++) {
                if (currentExercise.getSource_sequence().size() > 1 &&
                        i < MAX_CHOICE) {
                    audioList.add(Constants.Companion.getNUM_AUDIO_FILE()[i]);
                }
                if (!TextUtils.isEmpty(currentExercise.getSource_sequence().get(i).getContent())) {
                    audioList.add(currentExercise.getSource_sequence().get(i).getContent());
                }
            }
        } else {
            // For text sources each source item becomes the hint text of its slot, enlarged to 22
            // sp in text mode 2.
            for (int i = 0; i < currentExercise.getSource_sequence().size(); i++) {
                final ContentBean item = currentExercise.getSource_sequence().get(i);
                if (exerciseTextMode == 2) {
                    indexTexts[i].setTextSize(22);
                    sortTextViews[i].setTextSize(22);
                }
                sortTextViews[i].setHintText(item.getContent());
            }
        }

        // Unlike the stem card, this starts the queue as soon as the layout is built and does not
        // check getNonautomaticPlay.
        if (hasReference || isAudio) {
            //设置焦点
            if (activity.getConfig().isSupportRequestFocus()) {
                int padding = (int) dp2px(activity, 4);
                reference.setBackgroundResource(R.drawable.wx_circle_focus_bg);
                reference.setPadding(padding, padding, padding, padding);
                reference.setFocusable(true);
                if (shouldRequestFocus) {
                    reference.requestFocus();
                }
            }
            reference.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);
            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                reference.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                reference.setImageResource(R.drawable.wx_interupt_audio_play);
            }
            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            reference.setOnClickListener(v -> {//播放音频
                playSortAudio();
            });
            playSortAudio();
        }

        sortTextItems = new CheckedTextView[]{
                layout.findViewById(R.id.sort_choice1),
                layout.findViewById(R.id.sort_choice2),
                layout.findViewById(R.id.sort_choice3),
                layout.findViewById(R.id.sort_choice4),
                layout.findViewById(R.id.sort_choice5),
                layout.findViewById(R.id.sort_choice6),
        };

        questionTitle.setText(currentExercise.getQuestion().getText());
        // One slot per destination item, all empty at the start.
        selectChoices = new ContentBean[currentExercise.getDestination_sequence().size()];
        // Capped at the six buttons in the layout, and each shown button is added to choiceViews
        // in destination order.
        for (int i = 0; i < currentExercise.getDestination_sequence().size() && i < sortTextItems.length; i++) {
            final ContentBean choice = currentExercise.getDestination_sequence().get(i);
            choiceViews.add(sortTextItems[i]);
            sortTextItems[i].setVisibility(View.VISIBLE);
            sortTextItems[i].setText(choice.getContent());
            sortTextItems[i].setOnClickListener(v -> clickSortChoice((CheckedTextView) v, choice));
            sortTextViews[i].setDraw(true, true);
            sortTextViews[i].setOldDevice(activity.getConfig().isLowLevelDevice());
            indexTexts[i].setVisibility(View.VISIBLE);
            sortTextViews[i].setVisibility(View.VISIBLE);
            // Tapping a slot makes it current and takes its item back out.
            sortTextViews[i].setOnClickListener(v -> clickTextSortView(v, currentExercise));
            if (exerciseTextMode == 2) {
                sortTextItems[i].setTextSize(22);
            }
        }

        //设置第一个焦点
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            sortTextItems[0].requestFocus();
        }
        // Draws the empty slots with slot 0 highlighted, since currentSortIndex starts at 0 after
        // reset.
        updateTextSortViews();
        return layout;
    }

    /**
     * The loop finds which slot view was tapped and makes it current. If v matches none, the
     * previous current slot is emptied instead.
     */
    protected void clickTextSortView(View v, Exercise currentExercise) {
        for (int i = 0; i < sortTextViews.length; i++) {
            if (sortTextViews[i] == v) {
                currentSortIndex = i;
            }
        }
        // Takes the item out of the current slot, leaving it null.
        ContentBean value = selectChoices[currentSortIndex]; // 取值并删除
        selectChoices[currentSortIndex] = null;
        // Destination items are matched by getIndex to find the choice button that placed the
        // item. That button is unchecked and restored to full opacity so it can be picked again.
        for (int i = 0; i < currentExercise.getDestination_sequence().size(); i++) {
            ContentBean item = value;
            if (item != null && currentExercise.getDestination_sequence().get(i).getIndex() == item.getIndex()) {
                sortTextItems[i].setChecked(false);
                sortTextItems[i].setAlpha(1);
            }
        }
        updateTextSortViews();
    }

    //点击选项
    protected void clickSortChoice(CheckedTextView textView, ContentBean item) {
        // Toggles a choice. Checking puts it in the current slot, and unchecking removes it from
        // whichever slot holds it.
        if (textView.isChecked()) {
            textView.setChecked(false);
            textView.setAlpha(1);
            selectFocusItem(item, false);
        } else {
            textView.setChecked(true);
            textView.setAlpha(0.5f);
            selectFocusItem(item, true);
        }
        // Afterwards focus jumps to the first empty slot. For example, with slots [A, null, C] and
        // slot 1 current, placing B fills slot 1; every slot is then full, so the index stays at
        // 1.
        focusNextEmptyIndex();
        updateTextSortViews();
    }

    /**
     * Redraws the visible slots from selectChoices, treating slots beyond its length as empty, and
     * checks only the slot at currentSortIndex.
     */
    protected void updateTextSortViews() {
        if (sortTextViews == null) {
            return;
        }
        for (int i = 0; i < sortTextViews.length; i++) {
            if (sortTextViews[i].getVisibility() != View.VISIBLE) {
                continue;
            }
            ContentBean item = (selectChoices != null && selectChoices.length > i)
                    ? selectChoices[i] : null;
            if (item != null) {
                sortTextViews[i].setDisplayText(item.getContent());
            } else {
                sortTextViews[i].setDisplayText(null);
            }
            sortTextViews[i].setChecked(i == currentSortIndex);
        }
    }

    /**
     * Comparisons are by reference, so an item appears in at most one slot. Placing it in the
     * current slot clears any other slot that held that same object.
     */
    private void selectFocusItem(ContentBean item, boolean isFocus) {
        if (selectChoices == null) {
            return;
        }
        if (isFocus) {
            for (int i = 0; i < selectChoices.length; i++) {
                if (i == currentSortIndex) {
                    selectChoices[i] = item;
                } else if (selectChoices[i] == item) {
                    selectChoices[i] = null;
                }
            }
        } else {
            for (int i = 0; i < selectChoices.length; i++) {
                if (selectChoices[i] == item) {
                    selectChoices[i] = null;
                }
            }
        }
    }

    /**
     * Leaves currentSortIndex unchanged when no slot is empty.
     */
    private void focusNextEmptyIndex() {
        if (selectChoices == null) {
            return;
        }
        for (int i = 0; i < selectChoices.length; i++) {
            if (selectChoices[i] == null) {
                currentSortIndex = i;
                break;
            }
        }
    }

    /**
     * Submits whatever is in the slots, including empty ones, once per exercise.
     */
    protected void clickedSortNext(Exercise currentExercise, ImageView result) {
        if (userClicked) {
            return;
        }
        userClicked = true;

        boolean includeCorrect = true;
        // Empty slots are written as -1. For example, slots holding indexes 1, 0 and 2 give the
        // answer [1,0,2], and the answer is wrong because slot 0 holds index 1.
        int[] answer = new int[selectChoices.length];
        for (int i = 0; i < selectChoices.length; i++) {
            answer[i] = selectChoices[i] == null ? -1 : selectChoices[i].getIndex();
            if (selectChoices[i] == null || selectChoices[i].getIndex() != i) {
                includeCorrect = false;
            }
        }
        // The answer is serialised as a JSON int array for submitExercise.
        String answerValue = MoshiUtil.toJsonWithType(answer, int[].class);
        submitExercise(includeCorrect, answerValue);
        if (includeCorrect) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3");
            result.setImageResource(R.drawable.wx_exercise_right);
            result.setVisibility(View.VISIBLE);
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3");
            result.setImageResource(R.drawable.wx_exercise_wrong);
            result.setVisibility(View.VISIBLE);
        }
        AnimUtil.animScale(result, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    /**
     * Replays the whole queue built at inflate time, animating the reference icon.
     */
    private void playSortAudio() {
        currentGif = gifDrawable;
        playAudioList(audioList);
    }

    /**
     * Image counterpart of showCorrectTextChoice: it marks every shown choice as used and puts
     * each destination item into its getIndex slot.
     */
    private void showCorrectImgChoice(Exercise currentExercise) {
        for (int i = 0; i < currentExercise.getDestination_sequence().size() && i < sortImageItems.length; i++) {
            ContentBean item = currentExercise.getDestination_sequence().get(i);
            sortImageItems[i].setChecked(true);
            sortImageItems[i].setAlpha(0.5f);
            selectChoices[item.getIndex()] = item;
        }
        updateImageSortViews();
    }

    /**
     * Returns true as soon as any item's content length is at least maxLength. For example, with
     * 15, a 15-character item already counts as beyond.
     */
    private boolean beyondMaxLength(List<ContentBean> select_sequence, int maxLength) {
        boolean beyond = false;
        for (int i = 0; i < select_sequence.size(); i++) {
            LOG.INSTANCE.i(TAG, "content.length =  " + select_sequence.get(i).getContent().length());
            if (select_sequence.get(i).getContent().length() >= maxLength) {
                beyond = true;
                break;
            }
        }
        return beyond;
    }

    /**
     * Layout and side padding depend on the destination count. 3 items get img_sort with 40 or 30
     * dp, 2 items img_sort with 75 or 50 dp, and 4 or fewer others img_sort with 20 or 15 dp
     * unless a source item reaches 15 characters, which picks img_sort3 with 75 or 50 dp. More
     * than 4 items get img_sort2 with 40 or 30 dp, the larger values on tablets.
     */
    protected ViewGroup inflateImgSort(Exercise currentExercise) {
        ViewGroup layout = null;
        int padding = 0;
        if (currentExercise.getDestination_sequence().size() <= 4) {
            if (currentExercise.getDestination_sequence().size() == 3) {
                layout = addExerciseView(R.layout.layout_wx_img_sort);
                padding = (int) (AppUtil.isTablet() ? dp2px(requireContext(), 40) : dp2px(requireContext(), 30));
            } else if (currentExercise.getDestination_sequence().size() == 2) {
                padding = (int) (AppUtil.isTablet() ? dp2px(requireContext(), 75) : dp2px(requireContext(), 50));
                layout = addExerciseView(R.layout.layout_wx_img_sort);
            } else {
                if (!beyondMaxLength(currentExercise.getSource_sequence(), 15)) {
                    padding = (int) (AppUtil.isTablet()
                            ? dp2px(requireContext(), 20) : dp2px(requireContext(), 15));
                    layout = addExerciseView(R.layout.layout_wx_img_sort);
                } else {
                    layout = addExerciseView(R.layout.layout_wx_img_sort3);
                    padding = (int) (AppUtil.isTablet() ? dp2px(requireContext(), 75) : dp2px(requireContext(), 50));
                }
            }
        } else {
            layout = addExerciseView(R.layout.layout_wx_img_sort2);
            padding = (int) (AppUtil.isTablet() ? dp2px(requireContext(), 40) : dp2px(requireContext(), 30));
        }
        TextView questionTitle = layout.findViewById(R.id.question_title);
        ImageView reference = layout.findViewById(R.id.question_reference);
        View referenceSpace = layout.findViewById(R.id.question_reference_space);
        TextView next = layout.findViewById(R.id.sort_next);
        ImageView result = layout.findViewById(R.id.sort_result);

        next.setOnClickListener(v -> clickedSortNext(currentExercise, result));
        TextView[] texts = new TextView[]{
                layout.findViewById(R.id.sort_text1),
                layout.findViewById(R.id.sort_text2),
                layout.findViewById(R.id.sort_text3),
                layout.findViewById(R.id.sort_text4),
                layout.findViewById(R.id.sort_text5),
                layout.findViewById(R.id.sort_text6),
        };
        sortImageViews = new ImageView[]{
                layout.findViewById(R.id.sort_content1),
                layout.findViewById(R.id.sort_content2),
                layout.findViewById(R.id.sort_content3),
                layout.findViewById(R.id.sort_content4),
                layout.findViewById(R.id.sort_content5),
                layout.findViewById(R.id.sort_content6),
        };
        LinearLayout firstLineLayout = layout.findViewById(R.id.first_text_line_layout);
        LinearLayout secondLineLayout = layout.findViewById(R.id.second_text_line_layout);
        firstLineLayout.setPadding(padding, 0, padding, 0);
        // Some of these layouts have no second caption row, so it may be null.
        if (secondLineLayout != null) secondLineLayout.setPadding(padding, 0, padding, 0);
        boolean isAudio = TextUtils.equals(
                currentExercise.getSource_sequence().get(0)
                        .getContent_type(), "语音");

        // For non-audio sources, each source item's content becomes a visible caption.
        if (!isAudio) {
            for (int i = 0; i < currentExercise.getSource_sequence().size(); i++) {
                final ContentBean item = currentExercise.getSource_sequence().get(i);
                texts[i].setText(item.getContent());
                texts[i].setVisibility(View.VISIBLE);
            }
        } else {
            // Audio sources queue a number audio plus the content per item, like the text sort,
            // but the reference is not added to the queue here. Captions show only for items with
            // content.
            for (int i = 0; i < currentExercise.getSource_sequence().size(); i++) {
                if (currentExercise.getSource_sequence().size() > 1
                        && i < MAX_CHOICE) {
                    audioList.add(Constants.Companion.getNUM_AUDIO_FILE()[i]);//针对朗读类型的需要额外添加朗读序号音频
                }
                if (!TextUtils.isEmpty(currentExercise.getSource_sequence().get(i).getContent())) {
                    audioList.add(currentExercise.getSource_sequence().get(i).getContent());
                    texts[i].setVisibility(View.VISIBLE);
                }
            }

            reference.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);

            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                reference.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                reference.setImageResource(R.drawable.wx_interupt_audio_play);
            }
            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            reference.setOnClickListener(v -> {//播放音频
                playSortAudio();
            });
            // Starts the queue immediately, with the same autoplay behaviour as the text sort.
            playSortAudio();
        }


        sortImageItems = new CheckedImageView[]{
                layout.findViewById(R.id.sort_choice1),
                layout.findViewById(R.id.sort_choice2),
                layout.findViewById(R.id.sort_choice3),
                layout.findViewById(R.id.sort_choice4),
                layout.findViewById(R.id.sort_choice5),
                layout.findViewById(R.id.sort_choice6),
        };

        questionTitle.setText(currentExercise.getQuestion().getText());
        selectChoices = new ContentBean[currentExercise.getDestination_sequence().size()];


        // With two or fewer items, choice 2 is set to GONE. With more than four, choices 4 and 5
        // start INVISIBLE and the loop below shows only those in range, so with five items choice
        // 5 keeps its space but stays hidden.
        if (currentExercise.getDestination_sequence().size() <= 2) {
            sortImageItems[2].setVisibility(View.GONE);//如果不设置gone,则导致两个图片中间有一个大空隙
        } else if (currentExercise.getDestination_sequence().size() > 4) {
            sortImageItems[4].setVisibility(View.INVISIBLE);
            sortImageItems[5].setVisibility(View.INVISIBLE);
        }

        // Capped at the six choice buttons, and each shown choice is added to choiceViews in
        // destination order.
        for (int i = 0; i < currentExercise.getDestination_sequence().size() && i < sortImageItems.length; i++) {
            choiceViews.add(sortImageItems[i]);
            final ContentBean choice = currentExercise.getDestination_sequence().get(i);
            sortImageItems[i].setVisibility(View.VISIBLE);
            load(sortImageItems[i], choice.getContent(), builder -> {
                builder.setPlaceholderResId(R.drawable.wx_default_icon);
                builder.setErrorResId(R.drawable.wx_default_icon);
                builder.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                builder.setSkipMemoryCache(true);
                return null;
            });
            sortImageItems[i].setOnClickListener(v -> clickSortChoice((CheckedImageView) v, choice));
            sortImageViews[i].setVisibility(View.VISIBLE);
            sortImageViews[i].setOnClickListener(v -> clickImageSortView(v, currentExercise));
        }
        updateImageSortViews();
        return layout;
    }

    protected void updateImageSortViews() {
        if (sortImageViews == null) {
            return;
        }
        LOG.INSTANCE.i("sortImageViews 长度 :" + sortImageViews.length);
        for (int i = 0; i < sortImageViews.length; i++) {
            if (sortImageViews[i] == null) continue;
            // A slot shows its item's image only when the slot view is visible and filled.
            // Otherwise its image is cleared, and it is outlined as selected only when it is the
            // current slot.
            if ((sortImageViews[i].getVisibility()) == View.VISIBLE && selectChoices != null
                    && (selectChoices[i] != null)) {
                load(sortImageViews[i], selectChoices[i].getContent(), builder -> {
                    builder.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                    builder.setSkipMemoryCache(false);
                    return null;
                });
            } else {
                sortImageViews[i].setImageDrawable(null);
            }
            if (i == currentSortIndex) {
                sortImageViews[i].setBackgroundResource(R.drawable.wx_sort_img_select_bg);
            } else {
                sortImageViews[i].setBackgroundResource(R.drawable.wx_sort_img_normal_bg);
            }
        }
    }

    /**
     * Unlike the text version, the current slot only moves when the tapped view is found, and the
     * item is taken out inside the same loop.
     */
    protected void clickImageSortView(View v, Exercise currentExercise) {
        ContentBean value = null;
        for (int i = 0; i < sortImageViews.length; i++) {
            if (sortImageViews[i] == v) {
                currentSortIndex = i;
                value = selectChoices[i]; // 取值并删除
                selectChoices[i] = null;
            }
        }
        for (int i = 0; i < currentExercise.getDestination_sequence().size(); i++) {
            ContentBean item = value;
            if (item != null && currentExercise.getDestination_sequence().get(i).getIndex() == item.getIndex()) {
                sortImageItems[i].setChecked(false);
                sortImageItems[i].setAlpha(1);
            }
        }
        updateImageSortViews();
    }

    /**
     * Image counterpart of the text clickSortChoice, with the same slot bookkeeping but redrawing
     * the image slots.
     */
    protected void clickSortChoice(CheckedImageView imageView, ContentBean item) {
        if (imageView.isChecked()) {
            imageView.setChecked(false);
            imageView.setAlpha(1);
            selectFocusItem(item, false);
        } else {
            imageView.setChecked(true);
            imageView.setAlpha(0.5f);
            selectFocusItem(item, true);
        }
        focusNextEmptyIndex();
        updateImageSortViews();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //填空题
    protected void inflateTextInput(Exercise currentExercise, boolean isLetter) {
        ViewGroup layout = addExerciseView(R.layout.layout_wx_input2);
        textInputView = layout.findViewById(R.id.question_text_input);
        // Text mode 2 is passed to the input view through setOtt.
        textInputView.setOtt(activity.getConfig().getExerciseTextMode() == 2);
        ImageView result = layout.findViewById(R.id.input_result);
        // The input view's template comes from the input text, or else from a text attachment.
        // With neither, setText is not called.
        if (!TextUtils.isEmpty(currentExercise.getQuestion().getInput())) {
            LOG.INSTANCE.d("textInputView input: " + currentExercise.getQuestion().getInput());
            textInputView.setText(currentExercise.getQuestion().getInput(), isLetter);
        } else if (!TextUtils.isEmpty(currentExercise.getQuestion().getAttach())
                && TextUtils.equals(currentExercise.getQuestion().getAttach_type(), "文字")) {
            LOG.INSTANCE.d(TAG, "textInputView attach: " + currentExercise.getQuestion().getAttach());
            textInputView.setText(currentExercise.getQuestion().getAttach(), isLetter);
        }
        inflateKeyboard(result);
    }

    protected void inflateKeyboard(ImageView result) {
        // The first call inflates and queues the keyboard. Later calls re-queue the same instance,
        // so it is added below the new input view again.
        if (keyboardView == null) {
            keyboardView = addExerciseView(R.layout.layout_wx_input2_keyboard);
        } else {
            viewsToAdd.add(keyboardView);
        }
        ViewGroup keyboard = keyboardView;
        TextView next = keyboard.findViewById(R.id.input_next);
        TextView[] keys = new TextView[]{
                keyboard.findViewById(R.id.key_q),
                keyboard.findViewById(R.id.key_w),
                keyboard.findViewById(R.id.key_e),
                keyboard.findViewById(R.id.key_r),
                keyboard.findViewById(R.id.key_t),
                keyboard.findViewById(R.id.key_y),
                keyboard.findViewById(R.id.key_u),
                keyboard.findViewById(R.id.key_i),
                keyboard.findViewById(R.id.key_o),
                keyboard.findViewById(R.id.key_p),
                keyboard.findViewById(R.id.key_a),
                keyboard.findViewById(R.id.key_s),
                keyboard.findViewById(R.id.key_d),
                keyboard.findViewById(R.id.key_f),
                keyboard.findViewById(R.id.key_g),
                keyboard.findViewById(R.id.key_h),
                keyboard.findViewById(R.id.key_j),
                keyboard.findViewById(R.id.key_k),
                keyboard.findViewById(R.id.key_l),
                keyboard.findViewById(R.id.key_z),
                keyboard.findViewById(R.id.key_x),
                keyboard.findViewById(R.id.key_c),
                keyboard.findViewById(R.id.key_v),
                keyboard.findViewById(R.id.key_b),
                keyboard.findViewById(R.id.key_n),
                keyboard.findViewById(R.id.key_m),
                keyboard.findViewById(R.id.key_quot),
                keyboard.findViewById(R.id.key_dash),
                keyboard.findViewById(R.id.key_space),
        };
        CheckedImageView caps = keyboard.findViewById(R.id.key_caps);
        TextView del = keyboard.findViewById(R.id.key_del);

        // Listeners are set again on each call, so on a reused keyboard they point at this
        // exercise's result view. The key lambdas read the textInputView field at click time.
        next.setOnClickListener(v -> clickedTextInputNext(result));
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            // Key i types CHARS[i], or CHARS_UPPER[i] while caps is checked.
            keys[i].setOnClickListener(v -> {
                activity.playSoundOnce("wx_sounds/键盘按键.ogg");
                textInputView.input(caps.isChecked() ? CHARS_UPPER[index] : CHARS[index]);
            });
        }
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            // Index 14 is key_g, the default focus on remote devices.
            keys[14].requestFocus();
        }
        // Toggling caps relabels every key so the labels match what will be typed.
        caps.setOnClickListener(v -> {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg");
            caps.setChecked(!caps.isChecked());
            changeKeyboard(caps.isChecked(), keys);
        });
        del.setOnClickListener(v -> {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg");
            textInputView.delete();
        });
    }

    /**
     * Uses the length of CHARS, which equals the 29 keys built in inflateKeyboard.
     */
    private void changeKeyboard(boolean caps, TextView[] keys) {
        for (int i = 0; i < CHARS.length; i++) {
            keys[i].setText(String.valueOf(caps ? CHARS_UPPER[i] : CHARS[i]));
        }
    }

    /**
     * Unlike the choice path, the mark is set before submitting, and the typed text is sent as the
     * answer.
     */
    protected void clickedTextInputNext(ImageView result) {
        if (userClicked) {
            return;
        }
        userClicked = true;

        boolean includeCorrect = textInputView.checkCorrect();
        if (includeCorrect) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3");
            result.setImageResource(R.drawable.wx_exercise_right);
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3");
            result.setImageResource(R.drawable.wx_exercise_wrong);
        }
        result.setVisibility(View.VISIBLE);
        submitExercise(includeCorrect, textInputView.getInputText());
        AnimUtil.animScale(result, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    protected ViewGroup inflateMathInput(Exercise currentExercise) {
        ViewGroup layout = addExerciseView(R.layout.layout_wx_input1);
        mathView = layout.findViewById(R.id.question_math_input);
        ImageView result = layout.findViewById(R.id.input_result);
        // Positions 0 to 9 are the digits, position 10 the dot and position 11 delete. The loop
        // below tells them apart only by position.
        TextView[] keys = new TextView[]{
                layout.findViewById(R.id.key_0),
                layout.findViewById(R.id.key_1),
                layout.findViewById(R.id.key_2),
                layout.findViewById(R.id.key_3),
                layout.findViewById(R.id.key_4),
                layout.findViewById(R.id.key_5),
                layout.findViewById(R.id.key_6),
                layout.findViewById(R.id.key_7),
                layout.findViewById(R.id.key_8),
                layout.findViewById(R.id.key_9),
                layout.findViewById(R.id.key_dot),
                layout.findViewById(R.id.key_del),
        };
        TextView next = layout.findViewById(R.id.input_next);

        next.setOnClickListener(v -> {
            activity.playSoundOnce("wx_sounds/键盘按键.ogg");
            clickedMathInputNext(result);
        });

        // Same template choice as the text input. The math view is made visible only when a
        // template exists.
        if (!TextUtils.isEmpty(currentExercise.getQuestion().getInput())) {
            LOG.INSTANCE.d("mathView input: " + currentExercise.getQuestion().getInput());
            mathView.setText(currentExercise.getQuestion().getInput());
            mathView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(currentExercise.getQuestion().getAttach())
                && TextUtils.equals(currentExercise.getQuestion().getAttach_type(), "文字")) {
            LOG.INSTANCE.d("mathView attach: " + currentExercise.getQuestion().getAttach());
            mathView.setText(currentExercise.getQuestion().getAttach());
            mathView.setVisibility(View.VISIBLE);
        }

        //数字键1-9按顺序加入选项列表,小数点和删除键单独处理
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            // Only positions 1 to 9 are added here, so remote indexes 0 to 8 press digits 1 to 9.
            if (i > 0 && i < keys.length - 2) {
                choiceViews.add(keys[i]);
            }
            // The second-to-last key types a dot and the last one deletes. Every other key types
            // DIGITS at its own position.
            if (i == keys.length - 2) {
                keys[i].setOnClickListener(v -> {
                    activity.playSoundOnce("wx_sounds/键盘按键.ogg");
                    mathView.input('.');
                });
            } else if (i == keys.length - 1) {
                keys[i].setOnClickListener(v -> {
                    activity.playSoundOnce("wx_sounds/键盘按键.ogg");
                    mathView.delete();
                });
            } else {
                keys[i].setOnClickListener(v -> {
                    activity.playSoundOnce("wx_sounds/键盘按键.ogg");
                    mathView.input(DIGITS[index]);
                });
            }

        }
        if (activity.getConfig().isSupportRequestFocus() && shouldRequestFocus) {
            // keys[6] is the digit 6 key, the default focus on remote devices.
            keys[6].requestFocus();
        }
        // Digit 0 is appended last, so remote index 9 presses 0, as on a phone keypad.
        choiceViews.add(keys[0]);
        return layout;
    }

    /**
     * The typed text is read before checkCorrect, and the result is submitted before the sound and
     * mark.
     */
    protected void clickedMathInputNext(ImageView result) {
        if (userClicked) {
            return;
        }
        userClicked = true;

        String answer = mathView.getInputText();
        boolean includeCorrect = mathView.checkCorrect();
        submitExercise(includeCorrect, answer);
        if (includeCorrect) {
            activity.playSoundOnce("wx_sounds/03热身PK-正确.mp3");
            result.setImageResource(R.drawable.wx_exercise_right);
        } else {
            activity.playSoundOnce("wx_sounds/03热身PK-错误.mp3");
            result.setImageResource(R.drawable.wx_exercise_wrong);
        }
        result.setVisibility(View.VISIBLE);
        AnimUtil.animScale(result, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    /**
     * 播放音频
     *
     * @param url 音频的url
     */
    public void playAudio(String url) {
        // Does nothing while the fragment is detached, while recording, or while the activity is
        // paused.
        if (activity != null && !isAudioScore) {
            if (!activity.isPaused()) {
                LOG.INSTANCE.d(TAG, "playAudio: " + url);
                // A cached local copy of the URL is preferred, and the raw URL is streamed when
                // none exists.
                File dest = FileUtil.getCachedFile(activity, url);
                activity.playAudio(dest.exists() ? Uri.fromFile(dest) : Uri.parse(url));
            }
        }
    }

    /**
     * 播放一段音频队列
     *
     * @param urls 音频列表
     */
    private void playAudioList(List<String> urls) {
        // An empty queue is skipped. Each URL is resolved to a cached file when one exists, and
        // the activity plays the whole array as a single queue.
        if (activity != null && !isAudioScore) {
            if (!activity.isPaused() && !urls.isEmpty()) {
                final int size = urls.size();
                final Uri[] uris = new Uri[size];
                for (int i = 0; i < size; i++) {
                    final String url = urls.get(i);
                    LOG.INSTANCE.d(TAG, "playAudioList: " + url);
                    File dest = FileUtil.getCachedFile(activity, url);
                    uris[i] = dest.exists() ? Uri.fromFile(dest) : Uri.parse(url);
                }
                activity.playAudio(uris);
            }
        }
    }

    @Override
    public void playStateChange(boolean isPlaying, int state) {
        super.playStateChange(isPlaying, state);
        // The gif runs only while the player is ready and playing. Any other state or pause stops
        // it and returns it to its rest frame.
        if (state == Player.STATE_READY && isPlaying) {
            if (currentGif != null) {
                currentGif.start();
            }
        } else {
            if (currentGif != null) {
                currentGif.stop();
                //测评中gif的停止和播放与之不同
                if (currentGif == audioScoreGif) {
                    // Rest frames match those set at inflate: the last frame for the score gif and
                    // the first frame for every other gif.
                    currentGif.seekToFrame(currentGif.getNumberOfFrames() - 1);
                } else {
                    currentGif.seekToFrame(0);
                }
            }
        }
    }

    /**
     * 按遥控器的相应的位置选择答案
     */
    @Override
    public void selectIndex(int index) {
        // The index must fall inside choiceViews and point at a non-null view. The view is focused
        // before performClick so remote focus follows the selection.
        if (choiceViews.size() > 0 && index < choiceViews.size()
                && index >= 0 && choiceViews.get(index) != null) {
            choiceViews.get(index).requestFocus();
            choiceViews.get(index).performClick();
        }
    }
}
