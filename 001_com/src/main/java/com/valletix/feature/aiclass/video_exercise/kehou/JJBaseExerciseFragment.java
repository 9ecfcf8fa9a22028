/*
 * Builds and drives the exercise panels of a practice screen. parseCurrentExercise picks a builder
 * from the exercise's version and type, and each builder queues panels through addExerciseView.
 * Those panels then replace the exercise layout's children, with a slide transition on devices not
 * flagged as low-end. The choice, sorting, letter-input and number-input handlers share the
 * userClicked guard: each calls submitExercise, plays a right or wrong sound, scales the result
 * icon and then calls exerciseCompleted. Audio goes through the helper's player, and currentGif
 * names the button animation that playStateChange starts and stops. exerciseLayout and
 * exerciseHelper must be set before parsing, and resetExercise clears per-exercise state between
 * exercises.
 */
package com.valletix.feature.aiclass.video_exercise.kehou;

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
import com.valletix.common.data.Stage;
import com.valletix.extension.ResourceKtKt;
import com.valletix.feature.aiclass.Constants;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.ExerciseReviewBean;
import com.valletix.feature.aiclass.fragment.BaseFragment;
import com.valletix.feature.aiclass.utils.AnimUtil;
import com.valletix.feature.aiclass.utils.WxUtils;
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper;
import com.valletix.feature.aiclass.view.AudioScoreView;
import com.valletix.feature.aiclass.view.CheckedImageView;
import com.valletix.feature.aiclass.view.CheckedTextView;
import com.valletix.feature.aiclass.view.MathView;
import com.valletix.feature.aiclass.view.TextInputView;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.json.MoshiUtil;
import com.valletix.utils.FileUtil;
import com.valletix.logkit.LOG;
import com.valletix.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

import pl.droidsonroids.gif.GifDrawable;

//jj课后练习
abstract public class JJBaseExerciseFragment extends BaseFragment {
    private static final String TAG = "BaseExerciseFragment";

    /**
     * Assigned in inflateQuestion1 when the question has reference audio or a voice attachment and
     * auto-play is not turned off. This class only assigns it and never runs it. A voice
     * attachment is handled after the reference, so its function replaces the reference one when
     * both exist. resetExercise does not clear it.
     */
    protected Function0 automaticPlayFunction;  //默认自动播放的方法

    /**
     * Shared by every automaticPlayFunction. Once it is true, later auto-play calls do nothing,
     * and nothing in this class sets it back to false.
     */
    protected boolean automaticPlayed = false;                   //默认自动播放的有没有播放过

    protected boolean shouldRequestFocus = true;

    /**
     * Answer slots of a sorting question, indexed by target position, with one entry per
     * destination item; a null entry is an empty slot. selectFocusItem and the showCorrect methods
     * fill it. clickedSortNext treats slot i as right only when the ContentBean in it has
     * getIndex() == i.
     */
    protected ContentBean[] selectChoices; //当前选择的选项
    /**
     * Source tiles the user taps to place text items. A tile is checked and drawn at half alpha
     * while its item is placed.
     */
    protected CheckedTextView[] sortTextItems;
    /**
     * Source tiles for image sorting, handled the same way as the text tiles.
     */
    protected CheckedImageView[] sortImageItems;
    /**
     * The six text slots that show placed items; position i matches selectChoices[i].
     */
    private CheckedTextView[] sortTextViews; //选项上的View
    /**
     * The six image slots that show placed images; position i matches selectChoices[i].
     */
    private ImageView[] sortImageViews; //选项上的View
    /**
     * Container that parseCurrentExercise empties and refills. While it is null, parsing returns
     * before building anything.
     */
    private ViewGroup exerciseLayout; //习题显示的父布局
    /**
     * Record-audio permission state read by the long-press callbacks. While it is false, a press
     * shows a dialog instead of starting a recording.
     */
    private boolean hasPermission;
    //当前正在播放动画的gif
    private GifDrawable currentGif;
    /**
     * Animation on the reference or sort-audio button. inflateQuestion1 and both sort builders
     * overwrite it, so the panel built last owns it.
     */
    private GifDrawable gifDrawable; //播放音频的动画的drawable
    /**
     * Animation on the play button of a voice attachment. playAttach makes it the current GIF.
     */
    private GifDrawable attachGifDrawable;
    /**
     * Animation of the recording replay button. Unlike the other animations, it rests on its last
     * frame (see playStateChange).
     */
    protected GifDrawable audioScoreGif;
    /**
     * Number-input view. showAnswer reveals its result only if a number question set it.
     */
    private MathView mathView;
    /**
     * Letter or word input view, read by showAnswer and by clickedTextInputNext.
     */
    private TextInputView textInputView;
    /**
     * Result icon of the correct option. showAnswer and clickedChoice test it against null to tell
     * whether a choice panel was built.
     */
    private ImageView correctChoiceView;
    /**
     * Container of the correct option, passed to showCorrectChoice with correctChoiceView.
     */
    private View correctChoiceLayout;
    /**
     * Keyboard panel, inflated once and then reused. resetExercise leaves it set, so later letter
     * questions queue the same view again.
     */
    private ViewGroup keyboardView;
    /**
     * Built fresh in each parseCurrentExercise call; on low-end devices it stays null.
     */
    private TransitionSet transitionSet;
    /**
     * One-answer guard. Every submit handler returns at once while it is true, so only the first
     * answer of an exercise counts.
     */
    protected boolean userClicked; //用户是否点击了答案
    /**
     * True between startAudioScore and stopAudioScore. playAudio and playAudioList return early
     * while it is set, so no audio starts during a recording.
     */
    private boolean isAudioScore; //是否是语音评测
    /**
     * Playlist for sorting questions: an optional reference clip first, then a number cue and a
     * voice clip for each item.
     */
    private List<String> audioList = new ArrayList<>();
    /**
     * Slot that receives the next tapped tile. It also decides which slot is drawn as focused.
     */
    private int currentSortIndex; //当前的排序项的索引
    /**
     * Panels in the order they were inflated. parseCurrentExercise adds them to the layout in this
     * order, so the order builders call addExerciseView fixes the top-to-bottom layout.
     */
    private List<ViewGroup> viewsToAdd = new ArrayList<>();


    /**
     * Views of the recording panel, bound by inflateAudioScore. resetExercise does not clear them.
     */
    private AudioScoreView audioScoreBtn;
    private TextView audioScoreTipsView;
    private TextView audioScoreInfoView;
    private VoiceLineView audioScoreVoiceLine;
    private View audioScorePlayView;
    private View audioScoreResultView;
    private TextView audioScoreResultTxtView;
    private TextView audioScoreSubmitView;

    /**
     * Supplies the audio player, sound effects, pause state and engine state. It must be set
     * before any builder or click handler runs, because those call it without a null check.
     */
    protected ExerciseHelper exerciseHelper;

    /**
     * Index of the recording file that the replay button plays. It is read at click time, not when
     * the panel is built.
     */
    protected int evaluationIndex; //跟跟读之前评测的文件同步  0
    /**
     * Set back to false in resetExercise; nothing else in this class reads or writes it.
     */
    protected boolean scrollBottom;  //要不要滚到底部
    //习题里所有显示题目的View
    private List<View> choiceViews = new ArrayList<>();

    /**
     * Key characters in the same order as keyTxtViews in inflateKeyboard: 26 letters, then
     * apostrophe, dash and space, 29 entries in all. Index i of both arrays must stay the same
     * key.
     */
    private static final char[] CHARS = {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd',
            'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm', '\'', '-', ' '};

    /**
     * Uppercase counterparts at the same positions as CHARS; the last three entries are the same
     * in both.
     */
    private static final char[] CHARS_UPPER = {'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', 'A', 'S', 'D',
            'F', 'G', 'H', 'J', 'K', 'L', 'Z', 'X', 'C', 'V', 'B', 'N', 'M', '\'', '-', ' '};

    /**
     * Position equals digit value, which matches key_0 to key_9 in inflateMathInput.
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private static final int MAX_CHOICE = 6; //选项的最大个数

    /**
     * Must be called before parseCurrentExercise or addExerciseView, since both read this
     * container.
     */
    protected void setExerciseLayout(ViewGroup exerciseLayout) {
        this.exerciseLayout = exerciseLayout;
    }

    /**
     * Returns the container set by setExerciseLayout, or null if none has been set.
     */
    protected ViewGroup getExerciseLayout() {
        return exerciseLayout;
    }

    /**
     * Inflates a panel with attachToRoot false, so it is not shown yet, and queues it in
     * viewsToAdd. parseCurrentExercise can then clear the old children and add all new panels
     * after the transition is set up. Uses the container's context, so exerciseLayout must be set.
     */
    protected ViewGroup addExerciseView(int layoutId){
        ViewGroup view = (ViewGroup) LayoutInflater.from(exerciseLayout.getContext()).inflate(layoutId, exerciseLayout, false);
        viewsToAdd.add(view);

        return view;
    }

    /**
     * Stops any reference, sort or replay audio when the page leaves the foreground. The null
     * check covers a pause that comes before a helper is assigned.
     */
    @Override
    public void onPause() {
        super.onPause();
        //页面切换停止播放音频
        if (exerciseHelper != null)
            exerciseHelper.getAudioPlayerManger().stop();

    }

    /**
     * Clears the state one exercise leaves behind: the queued panels, the choice registry, the
     * sort slots and focus, the playlist, the GIF handles and the guards. keyboardView,
     * automaticPlayFunction, automaticPlayed, hasPermission, evaluationIndex and the recording
     * views are left untouched.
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

    //解析习题，区分题目类型显示不同View
    protected void parseCurrentExercise(ExerciseReviewBean bean, boolean next) {
        Exercise exercise = bean.getContent();
        // With no container there is nothing to show, so no builder runs and finishInflate is
        // never called.
        if (getExerciseLayout() == null) return;

        //添加转场动画 构建TransitionSet 对象
        if (!AppUtil.INSTANCE.isLowerDevice()){
            // The first half of the transition targets the children about to be removed. With next
            // true, they slide out toward the left and the new panels (targeted below) come in
            // from the right. With next false, both directions are mirrored.
            transitionSet = new TransitionSet();
            for (int i = 0; i < getExerciseLayout().getChildCount(); i++) {
                if (next)
                    transitionSet.addTransition(new Slide(Gravity.LEFT).addTarget(getExerciseLayout().getChildAt(i)));
                else
                    transitionSet.addTransition(new Slide(Gravity.RIGHT).addTarget(getExerciseLayout().getChildAt(i)));
            }
        }


        //判断习题所属类型
        if (Stage.isVersion21(bean.getVersion())) {
            // The version 2.1 check comes first, whatever the content holds. Otherwise an empty
            // question image selects the v2.0 text builders and a non-empty one selects the image
            // builders.
            inflateV21Question(bean); //习题显示 V2.1版本 习题图片化
        } else if (TextUtils.isEmpty(exercise.getQuestion_image())) {
            inflateExercise(exercise);
        } else {
            inflateExerciseV2(exercise);
        }

        // The new panels can only be targeted here, after the builders have filled viewsToAdd,
        // which is why the set is built in two passes.
        if(!AppUtil.INSTANCE.isLowerDevice()){
            for (ViewGroup viewGroup : viewsToAdd) {
                if (next)
                    transitionSet.addTransition(new Slide(Gravity.RIGHT).addTarget(viewGroup));
                else
                    transitionSet.addTransition(new Slide(Gravity.LEFT).addTarget(viewGroup));
            }

            //延时整个布局的显示
            transitionSet.setDuration(400L);
            // Exercise logic waits for the 400 ms slide to end. On the low-end branch,
            // finishInflate runs at once, before the old children are removed and the new ones
            // added, so overrides cannot count on the panels being attached there.
            transitionSet.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    finishInflate();//习题的逻辑触发
                }
            });
            // Linear timing keeps both slides moving at a constant speed.
            transitionSet.setInterpolator(new LinearInterpolator()); //设置插值器
            // Must come before the removeAllViews and addView calls below: it records the current
            // scene and animates the changes made next.
            TransitionManager.beginDelayedTransition(getExerciseLayout(), transitionSet); //开始延迟过渡动画
        }else{
            finishInflate();//习题的逻辑触发
        }
        //丢进去show
        getExerciseLayout().removeAllViews();
        // Adds the panels in inflation order; an empty viewsToAdd leaves the container empty.
        for (ViewGroup viewGroup : viewsToAdd) {
            getExerciseLayout().addView(viewGroup);
        }

    }

    /**
     * Hook run after the new panels are in place, or right away on low-end devices; empty here.
     */
    protected void finishInflate() {
    }

    //v2.1版本， 所有题目图片化
    protected void inflateV21Question(ExerciseReviewBean exerciseReviewBean) {

    }


    /**
     * 显示v2.0习题
     *
     * @param exercise
     */
    protected void inflateExercise(Exercise exercise) {
        // The part argument picks the question panel variant: 0 for choice, 1 for reading, 2 for
        // fill-in. Sorting uses its own panel, which has a title. Any other type string builds
        // nothing.
        switch (exercise.getType()) {
            case "选择题":
                inflateQuestion1(exercise, 0);
                inflateOptions(exercise);
                break;
            case "朗读题":
                inflateQuestion1(exercise, 1);
                inflateAudioScore(exercise);
                break;
            case "填空题":
                inflateQuestion1(exercise, 2);
                inflateInput(exercise);
                break;
            case "排序题":
                inflateQuestion2(exercise);
                break;
        }
    }

    /**
     * 显示v2.1习题
     *
     * @param exercise
     */
    protected void inflateExerciseV2(Exercise exercise) {
        // All four builders called here are empty in this class. Unknown type strings build
        // nothing, so the container ends up empty after parsing.
        switch (exercise.getType()) {
            case "选择题":
                inflateSelectQuestion(exercise);
                break;
            case "朗读题":
                inflateAudioQuestion(exercise);
                break;
            case "拖拽题":
                inflateDragQuestion(exercise);
                break;
            case "连线题":
                inflateConnectQuestion(exercise);
                break;
        }
    }

    /**
     * Empty hook for image-based choice questions.
     */
    protected void inflateSelectQuestion(Exercise exercise) {

    }

    /**
     * Empty hook for image-based reading questions.
     */
    protected void inflateAudioQuestion(Exercise exercise) {

    }

    /**
     * Empty hook for drag questions.
     */
    protected void inflateDragQuestion(Exercise exercise) {

    }

    /**
     * Empty hook for connect questions.
     */
    protected void inflateConnectQuestion(Exercise exercise) {

    }

    //蒙版中的正解答案
    protected void showAnswer(Exercise exercise) {
        // Shows the right answer for the current type. Fill-in reveals its result through the
        // input view, sorting places every item in its correct slot, and choice puts a tick on the
        // correct option. Each branch does nothing when the view it needs was not built for this
        // exercise.
        switch (exercise.getType()) {
            case "填空题":
                switch (exercise.getSub_type()) {
                    case "文字":
                    case "字母":
                        if (textInputView != null)
                            textInputView.showResult();
                        break;
                    case "数字":
                        if (mathView != null)
                            mathView.showResult();
                        break;
                }
                break;
            case "排序题":
                switch (exercise.getSub_type()) {
                    case "图片":
                        showCorrectImgChoice(exercise);
                        break;
                    case "文字":
                    case "回填":
                        showCorrectTextChoice(exercise);
                        break;
                }
                break;
            case "选择题":
                if (correctChoiceView != null) {
                    correctChoiceView.setImageResource(R.drawable.wx_exercise_right);
                    correctChoiceView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //选择题的总栏
    private void inflateOptions(Exercise exercise) {
        // The content type of the first option decides the layout for every option, so the options
        // list must not be empty; unknown content types build no options.
        switch (exercise.getOptions().get(0).getContent_type()) {
            case "图片":
                inflateImgAnswer(exercise);
                break;
            case "文字":
                // Two options that are both under two characters, for example "√" and "×", use the
                // two-button judge layout. An option such as "Yes", three characters long, sends
                // the question to the text layout.
                if (exercise.getOptions().size() == 2 && (exercise.getOptions().get(0).getContent().length() < 2 && exercise.getOptions().get(1).getContent().length() < 2)) {
                    inflateJudgeAnswer(exercise);
                } else {
                    inflateTextAnswer(exercise);
                }
                break;
        }
    }

    //显示问题面板
    protected ViewGroup inflateQuestion1(Exercise exercise, int part) {
        // Builds the question panel: title, optional input text, optional reference audio, an
        // optional attachment, and for reading questions the text to read.
        QuestionBean question = exercise.getQuestion();

        ViewGroup view = addExerciseView(R.layout.layout_wx_question1);

        //不同类型的题目顶部高度不一样  修改minheight
        if (part == 0 || part == 1) {
            // Choice and reading panels get a minimum height of 120dp on tablets and 40dp on
            // phones. Fill-in panels keep the height set in the layout.
            view.setMinimumHeight((int) ResourceKtKt.dp2px(requireContext(), AppUtil.INSTANCE.isTablet() ? 120: 40));
        }

        // Views of the panel; R.id.question_text is re-anchored below whichever attachment ends up
        // visible.
        View titleBg = view.findViewById(R.id.title_layout); //标题view
        TextView title = view.findViewById(R.id.question_title); //标题文字view
        ImageView referenceView = view.findViewById(R.id.question_reference); //参考音频按钮
        View referenceSpace = view.findViewById(R.id.question_reference_space);//参考音频 空白占位
        ImageView attachImg = view.findViewById(R.id.question_attach_image); //图片类型的面板中的图片
        TextView attachTxt = view.findViewById(R.id.question_attach_text); //文字类型的面板中的文字
        View attachTxtBg = view.findViewById(R.id.question_attach_text_bg); //文字类型面板背景
        // Keeps the text background out of the focus order, so key navigation reaches only
        // interactive views.
        attachTxtBg.setFocusable(false); //去掉文字Bg的获取焦点能力
        TextView textView = view.findViewById(R.id.question_text); //问题View

        //设置标题
        title.setText(Html.fromHtml(question.getText()));
        // Posted because the line count is known only after layout. The activity check skips the
        // work if the fragment has already left. Empty text gives a 20:1 background. Otherwise the
        // ratio is (15 - lines):1 for 1 to 9 lines, so 1 line gives 14:1 and 3 lines give 12:1 (a
        // taller box), while 0 or 10 and more lines fall back to 15:1. The font size is set
        // afterwards, and the ratio is not computed again.
        title.post(() -> {
            if (getActivity() == null) return;
            int lines = title.getLineCount();
            ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) titleBg.getLayoutParams();
            //根据行数改变文字背景高度
            if (TextUtils.isEmpty(question.getText())) {
                LOG.INSTANCE.e(TAG, " text 为空 lines = " + lines);
                bgParams.dimensionRatio = String.format(Locale.US, "%d:1", 20);
            } else {
                //1 - 9 行  设置宽高比根据（15-行数）
                bgParams.dimensionRatio = String.format(Locale.US, "%d:1", lines>0&&lines<10 ? (15 - lines):15);
            }
            titleBg.setLayoutParams(bgParams);
            adjustTextSize(title); //设置字体大小
        });


        //是否含有可填写内容
        boolean hasInput = false;

        //根据类型显示内容 选项（part=2） input > attach > correct
        if (part != 2 && !TextUtils.isEmpty(question.getInput())) {
            // Fill-in panels (part 2) skip this, because the input text goes to the input view as
            // its template. Raw newlines become <br> since Html.fromHtml ignores plain line
            // breaks. hasInput later tells a reading question that its text is already on screen.
            hasInput = true;
            textView.setText(Html.fromHtml(question.getInput().replaceAll("\n", "<br>")));
            textView.setVisibility(View.VISIBLE);
            textView.post(() -> adjustTextSize(textView));
        }

        //参考音频
        if (!TextUtils.isEmpty(question.getReference())) {
            // The speaker button and its spacer appear only when a reference clip exists.
            referenceView.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);

            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                referenceView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                referenceView.setImageResource(R.drawable.wx_interupt_audio_play);
            }

            // The animation is parked on its first frame and stopped, so it moves only while
            // playStateChange reports playback.
            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            // A tap goes through playReference, which points currentGif at this button before
            // playing.
            referenceView.setOnClickListener(v -> {
                playReference(question);
            });

            //自动播放
            if (!exercise.getNonautomaticPlay()) {
                //默认自动播放
                automaticPlayFunction =  (Function0) () -> {
                    // Auto-play happens at most once: the first call plays and sets
                    // automaticPlayed, and later calls return null without playing.
                    if(!automaticPlayed){
                        playReference(question);
                        automaticPlayed = true;
                    }
                    return null;
                };
            }
        }

        // The attachment type decides the layout: an image, a text box, or a play button for a
        // voice clip. Any other type shows nothing and leaves the question text where the layout
        // puts it.
        if (!TextUtils.isEmpty(question.getAttach())) { //选项 > input > attach > correct
            // For an image attachment, the question text is anchored below the image.
            if(TextUtils.equals(question.getAttach_type(),"图片")){
                attachImg.setVisibility(View.VISIBLE);
                attachTxtBg.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                textParams.topToBottom = R.id.question_attach_image;
                textView.setLayoutParams(textParams);

                // Loads the attachment, skipping the memory cache and keeping the source data on
                // disk. The drawable's intrinsic height is passed to dp2px, so a drawable 100
                // units tall gets a view 100dp high.
                ImageLoaderKtKt.getDrawableByLoad(
                        requireContext(),
                        question.getAttach(),
                        img ->{
                            img.setPlaceholderResId(R.drawable.wx_default_icon);
                            img.setErrorResId(R.drawable.wx_default_icon);
                            img.setSkipMemoryCache(true);
                            img.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                            return null;
                        },drawable  -> {
                            // The callback can arrive after the fragment has left its activity. A
                            // null drawable leaves the placeholder in place.
                            if (getActivity() == null)  return null;
                            if (drawable == null) return null;
                            ViewGroup.LayoutParams paramsImg = attachImg.getLayoutParams();
                            paramsImg.height = (int) ResourceKtKt.dp2px(requireContext(), drawable.getIntrinsicHeight());
                            attachImg.setLayoutParams(paramsImg);
                            attachImg.setImageDrawable(drawable);
                            return null;
                        });

            }else if (TextUtils.equals(question.getAttach_type(),"文字")) {
                // A text attachment is skipped only for a fill-in question that has no input text.
                // In that case inflateTextInput or inflateMathInput uses the attachment as the
                // input template instead.
                if (part != 2 || !TextUtils.isEmpty(question.getInput())) {
                    hasInput = true;
                    attachImg.setVisibility(View.GONE);
                    attachTxtBg.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                    textParams.topToBottom = R.id.question_attach_text_bg;
                    textView.setLayoutParams(textParams);
                    attachTxt.setText(Html.fromHtml(question.getAttach().replaceAll("\n", "<br>")));
                }

            }else if (TextUtils.equals(question.getAttach_type(),"语音")) {
                // A voice attachment uses the image slot as its play button.
                attachImg.setVisibility(View.VISIBLE);
                attachTxtBg.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                textParams.topToBottom = R.id.question_attach_image;
                textView.setLayoutParams(textParams);

                // Same GIF setup as the reference button, but kept in attachGifDrawable so the two
                // buttons animate separately.
                try {
                    attachGifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                    attachImg.setImageDrawable(attachGifDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    attachImg.setImageResource(R.drawable.wx_interupt_audio_play);
                }

                // Parked on its first frame until playback starts.
                attachGifDrawable.seekToFrame(0);
                attachGifDrawable.stop();
                attachImg.setOnClickListener(v -> {
                    playAttach(question);
                });
                //自动播放
                if (!exercise.getNonautomaticPlay()) {
                    //默认自动播放
                    automaticPlayFunction =  (Function0) () -> {
                        // Replaces any reference auto-play set above, so a voice attachment is
                        // what plays automatically.
                        if(!automaticPlayed){
                            playAttach(question);
                            automaticPlayed = true;
                        }
                        return null;
                    };
                }

            }


        }

        // A reading question with no input or text attachment on screen shows the correct answer
        // as the text to read. It goes under the image or voice attachment when one exists, and
        // into the text box otherwise.
        if (part == 1) { //朗读题
            if (!hasInput) {
                if (!TextUtils.isEmpty(question.getAttach())) { //选项 > input > attach > correct
                    textView.setText(Html.fromHtml(exercise.getCorrect_answer()));
                    textView.setVisibility(View.VISIBLE);
                    textView.post(() -> adjustTextSize(textView));
                } else {
                    //朗读题的正解文本信息放置在标题下方
                    attachImg.setVisibility(View.GONE);
                    attachTxtBg.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                    textParams.topToBottom = R.id.question_attach_text_bg;
                    textView.setLayoutParams(textParams);
                    attachTxt.setText(Html.fromHtml(exercise.getCorrect_answer()));
                }
            }
        }

        // Text box sizing needs two posts: the first sets the font size, and the second reads the
        // line count after the new size has been laid out.
        if (attachTxt.getVisibility() == View.VISIBLE) { //选项 > input > attach > correct
            // adjustTextSize runs once layout has given the text a line count.
            attachTxt.post(() -> {
                adjustTextSize(attachTxt);  //初始尺寸调整
                //调整字号后再次post，根据行数调整背景比例
                attachTxt.post(() -> {
                    // Skips the ratio change if the fragment has left its activity while the post
                    // was queued.
                    if (getActivity() == null) return;
                    int lines = attachTxt.getLineCount(); //获取文字行数
                    int xRatio = 10;
                    //根据文字行数调整控件高度，文字行数较少，高度变小，文字行数变多，高度加大
                    if (lines == 1 || lines == 2) {
                        // One or two lines give 18:1 on tablets and 16:1 on phones. Three or more
                        // lines (or 0) give 12:1 and 10:1, so longer text gets a taller box.
                        xRatio = AppUtil.INSTANCE.isTablet()?18:16;
                    }else{
                        xRatio = AppUtil.INSTANCE.isTablet()?12:10;
                    }


                    // The ratio applies to the attachment background, not to the title.
                    ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) attachTxtBg.getLayoutParams(); //标题View
                    bgParams.dimensionRatio = String.format(Locale.US, "%d:1", xRatio);
                    attachTxtBg.setLayoutParams(bgParams);

                });
            });
        }

        return view;
    }

    //动态调整字体大小
    private void adjustTextSize(TextView textView) {
        //根据行数调整文字大小
        if (textView.getLineCount() == 1) {
            // Sizes in sp by line count: 1 line gives 21 on tablets and 18 on phones, 2 lines give
            // 19 and 16, and anything else gives 17 and 14. Called before layout, getLineCount
            // returns 0, which lands in the smallest size, so callers post it.
            if(AppUtil.INSTANCE.isTablet()){
                textView.setTextSize(21);
            }else{
                textView.setTextSize(18);
            }
        } else if (textView.getLineCount() == 2) {
            if(AppUtil.INSTANCE.isTablet()){
                textView.setTextSize(19);
            }else{
                textView.setTextSize(16);
            }
        } else {
            if(AppUtil.INSTANCE.isTablet()){
                textView.setTextSize(17);
            }else{
                textView.setTextSize(14);
            }
        }
    }

    /**
     * Sets currentGif before playing, so playStateChange animates the reference button and not
     * another one.
     */
    protected void playReference(QuestionBean question) {
        currentGif = gifDrawable;
        playAudio(question.getReference());
    }

    /**
     * Same as playReference, but for the voice attachment and its own animation.
     */
    protected void playAttach(QuestionBean question) {
        currentGif = attachGifDrawable;
        playAudio(question.getAttach());
    }

    //文字选择题选项面板
    protected ViewGroup inflateTextAnswer(Exercise exercise) {
        // If any option is longer than 20 characters on a tablet or 16 on a phone, every option
        // uses the taller layout; an option of 17 characters on a phone is enough to switch.
        List<OptionsBean> options = exercise.getOptions();

        //平板最多显示20个字，手机端最多显示16个字, 超出选择竖向显示
        int count;
        // Character limit for the single-row layout.
        count = AppUtil.INSTANCE.isTablet() ? 20 : 16;
        int layoutId = R.layout.layout_wx_text_answer;
        for (OptionsBean option : options) {
            if (option.getContent().length() > count) {
                layoutId = R.layout.layout_wx_text_answer2;
                break;
            }
        }

        // Both layouts provide four option slots, used by option position.
        ViewGroup view = addExerciseView(layoutId);

        View[] choices = new View[]{
                view.findViewById(R.id.choice1),
                view.findViewById(R.id.choice2),
                view.findViewById(R.id.choice3),
                view.findViewById(R.id.choice4)
        };
        TextView[] choiceTexts = new TextView[]{
                view.findViewById(R.id.choice_text1),
                view.findViewById(R.id.choice_text2),
                view.findViewById(R.id.choice_text3),
                view.findViewById(R.id.choice_text4)
        };
        ImageView[] choiceResults = new ImageView[]{
                view.findViewById(R.id.choice1_result),
                view.findViewById(R.id.choice2_result),
                view.findViewById(R.id.choice3_result),
                view.findViewById(R.id.choice4_result)
        };
        // Options are registered in list order, so selectIndex(0) taps the first option. If more
        // than one option is marked correct, the last one becomes correctChoiceView.
        for (int i = 0; i < options.size(); i++) {
            choiceViews.add(choices[i]);//习题注册
            OptionsBean optionsBean = options.get(i);
            View choice = choices[i];
            ImageView result = choiceResults[i];
            if (optionsBean.is_correct()) {
                correctChoiceView = result;
                correctChoiceLayout = choice;
            }
            choices[i].setVisibility(View.VISIBLE);
            choiceTexts[i].setText(Html.fromHtml(optionsBean.getContent()));
            // Type 0 marks a text option for clickedChoice.
            choices[i].setOnClickListener(v -> clickedChoice(optionsBean, choice, result, 0));
        }

        return view;
    }

    //判断题选项
    protected ViewGroup inflateJudgeAnswer(Exercise exercise) {
        // Two-button layout for short answers; its choice views are the TextViews themselves.
        List<OptionsBean> options = exercise.getOptions();
        ViewGroup view = addExerciseView(R.layout.layout_wx_judge_answer);

        TextView[] choices = new TextView[]{
                view.findViewById(R.id.choice1),
                view.findViewById(R.id.choice2)
        };
        // Both buttons are registered even if the options list is shorter.
        choiceViews.add(choices[0]);
        choiceViews.add(choices[1]);
        ImageView[] choiceResults = new ImageView[]{
                view.findViewById(R.id.choice1_result),
                view.findViewById(R.id.choice2_result)
        };
        // Binds each option to its button and result icon; the correct option is tracked for
        // showAnswer.
        for (int i = 0; i < options.size(); i++) {
            OptionsBean optionsBean = options.get(i);
            View choice = choices[i];
            ImageView result = choiceResults[i];
            if (optionsBean.is_correct()) {
                correctChoiceView = result;
                correctChoiceLayout = choice;
            }
            choices[i].setText(optionsBean.getContent());
            // Type 1 picks the judge backgrounds in clickedChoice.
            choices[i].setOnClickListener(v -> clickedChoice(optionsBean, choice, result, 1));
        }

        return view;
    }

    //图片选择题选项
    protected ViewGroup inflateImgAnswer(Exercise exercise) {
        // Image options use a four-slot grid, filled by option position.
        List<OptionsBean> options = exercise.getOptions();
        ViewGroup view = addExerciseView(R.layout.layout_wx_img_answer);

        View[] choices = new View[]{
                view.findViewById(R.id.choice1),
                view.findViewById(R.id.choice2),
                view.findViewById(R.id.choice3),
                view.findViewById(R.id.choice4)
        };
        ImageView[] choiceImgs = new ImageView[]{
                view.findViewById(R.id.choice_img1),
                view.findViewById(R.id.choice_img2),
                view.findViewById(R.id.choice_img3),
                view.findViewById(R.id.choice_img4)
        };
        ImageView[] choiceResults = new ImageView[]{
                view.findViewById(R.id.choice1_result),
                view.findViewById(R.id.choice2_result),
                view.findViewById(R.id.choice3_result),
                view.findViewById(R.id.choice4_result)
        };
        // Registered in option order for selectIndex.
        for (int i = 0; i < options.size(); i++) {
            choiceViews.add(choices[i]);//add到选项View中
            OptionsBean optionsBean = options.get(i);
            View choice = choices[i];
            ImageView result = choiceResults[i];
            if (optionsBean.is_correct()) {
                correctChoiceView = result;
                correctChoiceLayout = choice;
            }
            choices[i].setVisibility(View.VISIBLE);
            // Each option's content is loaded as an image, with a placeholder and error icon,
            // skipping the memory cache.
            ImageLoaderKtKt.load(choiceImgs[i],optionsBean.getContent(),request -> {
                request.setPlaceholderResId(R.drawable.wx_default_icon);
                request.setErrorResId(R.drawable.wx_default_icon);
                request.setSkipMemoryCache(true);
                request.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                return null;
            });
            // Type 2 marks an image option: it gets a background change but no text highlight.
            choices[i].setOnClickListener(v -> {
                clickedChoice(optionsBean, choice, result, 2);
            });
        }

        return view;
    }

    //选择题面板 点击选项后的处理
    protected void clickedChoice(OptionsBean optionsBean, View choiceView, ImageView resultView, int type) {
        // Only the first tap of an exercise counts; later taps, including ones from selectIndex,
        // return here.
        if (userClicked)
            return;

        // Set before any feedback, so a second tap during the animation is ignored.
        userClicked = true;

        // Submits before the visual feedback. The answer string is the option content, which for
        // image options is the image address.
        submitExercise(optionsBean.is_correct(), optionsBean.getContent());

        if (optionsBean.is_correct()) {
            //延迟播放正确音效
            handler.postDelayed(() -> exerciseHelper.playSound("wx_sounds/03热身PK-正确_1.mp3", 0),200);
            resultView.setImageResource(R.drawable.wx_exercise_right);
            resultView.setVisibility(View.VISIBLE);
            // Text (0) and judge (1) options also get white text through showSelect; image options
            // (2) change only their background.
            if (type == 0) {
                choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg);
                showSelect(choiceView);
            } else if (type == 1) {
                choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg2);
                showSelect(choiceView);
            } else {
                choiceView.setBackgroundResource(R.drawable.wx_choice_right_bg);
            }
        } else {
            exerciseHelper.playSound("wx_sounds/03热身PK-错误.mp3",0);
            resultView.setImageResource(R.drawable.wx_exercise_wrong);
            resultView.setVisibility(View.VISIBLE);
            if (type == 0) {
                choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg);
                showSelect(choiceView);
            } else if (type == 1) {
                choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg2);
                showSelect(choiceView);
            } else {
                choiceView.setBackgroundResource(R.drawable.wx_choice_wrong_bg);
            }
        }

        // After the 300 ms scale of the result icon, completion is reported. Then, if a correct
        // option was found, showCorrectChoice receives it along with whether the tapped option was
        // right.
        AnimUtil.animScale(resultView, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
                if (correctChoiceView != null)
                    showCorrectChoice(correctChoiceLayout, correctChoiceView, type, optionsBean.is_correct());
            }
        });
    }


    //选择题选中选项的高亮显示
    protected void showSelect(View choiceView) {
        // 文字类型的选项高亮显示
        if (choiceView instanceof TextView) {
            ((TextView) choiceView).setTextColor(Color.WHITE);
        } else if (choiceView instanceof ViewGroup) { // 图片类型的选项
            // For an option container, text children turn white and other non-image children get a
            // white background; images are left as they are.
            ViewGroup choiceViewGp = (ViewGroup) choiceView;
            for (int i = 0; i < choiceViewGp.getChildCount(); i++) {
                View childAt = choiceViewGp.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(Color.WHITE);
                } else if (!(childAt instanceof ImageView)) {
                    childAt.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    //显示语音评测的布局
    protected void inflateAudioScore(Exercise exercise) {
        // Binds the recording panel and wires replay, submit and long-press recording. The widgets
        // are kept in fields for startAudioScore and stopAudioScore.
        ViewGroup view = addExerciseView(R.layout.layout_wx_audio_score);
        audioScoreTipsView = view.findViewById(R.id.audio_score_tips);
        audioScoreInfoView = view.findViewById(R.id.audio_score_info);
        audioScoreBtn = view.findViewById(R.id.audio_socre_btn);
        audioScoreVoiceLine = view.findViewById(R.id.audio_score_voice_line);

        // Replay button for the user's recording, animated by audioScoreGif.
        audioScorePlayView = view.findViewById(R.id.audio_socre_play_bg);
        ImageView audioScorePlayImgView = view.findViewById(R.id.audio_socre_play_img);
        try {
            audioScoreGif = new GifDrawable(getResources(), R.drawable.wx_audio_score_play);
            audioScorePlayImgView.setImageDrawable(audioScoreGif);
        } catch (Exception e) {
            e.printStackTrace();
            audioScorePlayImgView.setImageResource(R.drawable.wx_audio_score_play);
        }

        // Parked on its last frame; playStateChange returns it there whenever playback stops.
        audioScoreGif.seekToFrame(audioScoreGif.getNumberOfFrames() - 1);
        audioScoreGif.stop();
        audioScoreResultView = view.findViewById(R.id.audio_socre_result_bg);
        audioScoreResultTxtView = view.findViewById(R.id.audio_socre_result_text);
        audioScoreSubmitView = view.findViewById(R.id.audio_score_submit);

        // Replays the recording for evaluationIndex as it is when tapped.
        audioScorePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudioScore(exercise, evaluationIndex);
            }
        });

        //呼出评分  非跟读原文 就可以调这个接口 跟读之前就做了 跟做原文的评分
        audioScoreSubmitView.setOnClickListener(v -> submitAudioScore());

        //检查录音权限
        hasPermission = false;
        // Until a granted request calls back, hasPermission stays false and a long press shows the
        // permission dialog.
        if (!PermissionUtil.INSTANCE.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.INSTANCE.requestPermission(requireActivity(),Manifest.permission.RECORD_AUDIO,(b) -> hasPermission = true);
        } else {
            hasPermission = true;
        }

        // Low storage is checked first, then engine readiness. The button stays disabled unless
        // the engine is ready and space is enough, and nothing in this class enables it later.
        if (exerciseHelper.getVoiceSpaceNotEnough()) {
            audioScoreTipsView.setText("手机存储空间不足，为不影响评测，请及时清理");
            audioScoreBtn.setEnabled(false);
        } else if (exerciseHelper.getEngineInit()) {
            audioScoreTipsView.setText("长按话筒，开始录音");
            audioScoreBtn.setEnabled(true);
        } else {
            audioScoreTipsView.setText("引擎初始化中...");
            audioScoreBtn.setEnabled(false);
        }

        // Press start begins scoring and release ends it.
        audioScoreBtn.setLongPressCallback(new AudioScoreView.OnLongPressCallback() {
            @Override
            public void onLongPressStart() {
                // Without permission, the press shows a dialog that can only be dismissed with its
                // button.
                if (!hasPermission) {
                    new CommonDialog.Builder(requireContext())
                            .setTitle("提示")
                            .setContent("请检查录音权限是否开启，或是否有其它应用正在占用麦克风功能")
                            .setFirstButton("确定", null)
                            .setCanceledOnTouchOutside(false)
                            .show();
                }else{
                    startAudioScore(exercise);
                }
            }

            @Override
            public void onLongPressStop() {
                // A release without permission is ignored, since no recording was started.
                if (!hasPermission) return;
                stopAudioScore();
            }
        });
    }


    /**
     * Looks up the recording file for this exercise id and index through ExerciseHelper.
     */
    public File getAudioScoreFileByIndex(Exercise exercise,int index) {
        return ExerciseHelper.getAudioScoreFileByIndex(exercise.getId(), index);
    }

    //播放语音评测的音频
    protected void playAudioScore(Exercise exercise, int index) {
        // currentGif moves to the replay button even when no file exists, in which case nothing
        // plays.
        currentGif = audioScoreGif;
        File file = getAudioScoreFileByIndex(exercise, index);
        if (file.exists()) {
            playAudio(file.getAbsolutePath());
        }
    }

    //根据本地存储地址播放语音评测音频
    protected void playAudioScoreByExerciseId(int exerciseId) {
        // Unlike playAudioScore, the helper may return null here, so both null and a missing file
        // are skipped.
        currentGif = audioScoreGif;
        File file = ExerciseHelper.getPlayAudioScoreFileByExerciseId(exerciseId);
        if (file != null && file.exists()) {
            playAudio(file.getAbsolutePath());
        }
    }

    //正式开始评测
    protected void startAudioScore(Exercise exercise) {
        // Marks recording in progress, which blocks playAudio and playAudioList, changes the tip
        // and vibrates for 50 ms.
        isAudioScore = true;
        audioScoreTipsView.setText("松开手指，停止录音");
        WxUtils.INSTANCE.vibrator(50L, requireContext());
    }

    //停止评测
    protected void stopAudioScore() {
        // Clears the recording flag and disables the button; nothing in this class enables it
        // again.
        isAudioScore = false;
        audioScoreTipsView.setText("正在评测...");
        audioScoreBtn.setEnabled(false);
    }

    /**
     * 呼出评分  非跟读原文 就可以调这个接口 跟读之前就做了 跟做原文的评分
     */
    protected void submitAudioScore() {
    }

    //提交评测
    protected void submitExercise(boolean correct, String myAnswer) {
    }


    //-------------排序题部分-------------
    private void inflateQuestion2(Exercise exercise) {
        // The sub-type picks full text sorting, fill-back text sorting, or image sorting. Any
        // other sub-type builds nothing.
        switch (exercise.getSub_type()) {
            case "文字":
                inflateTextSort(exercise, false);
                break;
            case "回填":
                inflateTextSort(exercise, true);
                break;
            case "图片":
                inflateImgSort(exercise);
                break;
        }
    }

    //文字排序题
    protected ViewGroup inflateTextSort(Exercise exercise, boolean back) {
        // Fill-back inflates the partial stub and full sorting inflates the full stub. The middle
        // spacer is then anchored below whichever part was inflated.
        ViewGroup view = addExerciseView(R.layout.layout_wx_text_sort);
        // The unused stub stays uninflated, so only one part exists in the panel.
        if (back) {
            ((ViewStub) view.findViewById(R.id.part_stub)).inflate();
            //修改隔断的anchor
            View middleSpace = view.findViewById(R.id.space_middle);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) middleSpace.getLayoutParams();
            params.topToBottom = R.id.text_sort_part;
            middleSpace.setLayoutParams(params);
        } else {
            ((ViewStub) view.findViewById(R.id.full_stub)).inflate();
            //修改隔断的anchor
            View middleSpace = view.findViewById(R.id.space_middle);
            // Anchors the spacer below the full part.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)     middleSpace.getLayoutParams();
            params.topToBottom = R.id.text_sort_full;
            middleSpace.setLayoutParams(params);

        }

        TextView questionTitle = view.findViewById(R.id.question_title);
        // Title is 20sp on tablets and 16sp on phones.
        if(AppUtil.INSTANCE.isTablet())
            questionTitle.setTextSize(20);
        else
            questionTitle.setTextSize(16);
        ImageView referenceView = view.findViewById(R.id.question_reference);
        View referenceSpace = view.findViewById(R.id.question_reference_space);
        TextView nextTxtView = view.findViewById(R.id.sort_next);
        ImageView resultView = view.findViewById(R.id.sort_result);

        // The submit button checks the slot order in clickedSortNext.
        nextTxtView.setOnClickListener(v -> {
            clickedSortNext(exercise, resultView);
        });


        // Position labels, shown only for slots in use.
        TextView[] indexes = new TextView[]{
                view.findViewById(R.id.sort_index1),
                view.findViewById(R.id.sort_index2),
                view.findViewById(R.id.sort_index3),
                view.findViewById(R.id.sort_index4),
                view.findViewById(R.id.sort_index5),
                view.findViewById(R.id.sort_index6)
        };
        sortTextViews = new CheckedTextView[]{
                view.findViewById(R.id.sort_content1),
                view.findViewById(R.id.sort_content2),
                view.findViewById(R.id.sort_content3),
                view.findViewById(R.id.sort_content4),
                view.findViewById(R.id.sort_content5),
                view.findViewById(R.id.sort_content6)
        };
        //判断内容是语音还是文字
        boolean sequenceAudio = TextUtils.equals(exercise.getSource_sequence().get(0).getContent_type(), "语音");
        // The content type of the first source item decides voice or text for all of them, so the
        // source sequence must not be empty.
        boolean referenceAudio = !(TextUtils.isEmpty(exercise.getQuestion().getReference()));
        //设置参考音频
        if (referenceAudio) {
            // The reference clip is always first in the playlist.
            audioList.add(exercise.getQuestion().getReference());//参考音放在第一位
        }
        // Example: reference R and voice items A, B, C give [R, num0, A, num1, B, num2, C]. Number
        // cues appear only for the first six items and only when there is more than one item. An
        // item with empty content keeps its cue but adds no clip.
        if (sequenceAudio) {
            //需要播放内容的顺序，音频的顺序先放 数字编号 后面再放 各个排序选项的语音
            for (int i = 0; i < exercise.getSource_sequence().size(); i++) {
                // Picks the number cue for position i from the shared cue list.
                if (exercise.getSource_sequence().size() > 1 && (i < 6)) {
                    audioList.add(Constants.Companion.getNUM_AUDIO_FILE()[i]);
                }
                if (!TextUtils.isEmpty(exercise.getSource_sequence().get(i).getContent())) {
                    audioList.add(exercise.getSource_sequence().get(i).getContent());
                }
            }
        } else {
            // Text items are shown as hint text in the slots, by source position.
            for (int i = 0; i < exercise.getSource_sequence().size(); i++) {
                ContentBean contentBean = exercise.getSource_sequence().get(i);
                sortTextViews[i].setHintText(contentBean.getContent());
            }
        }

        // With any audio, the speaker button appears and the playlist starts during building,
        // before the panel is attached.
        if (referenceAudio || sequenceAudio) {
            //设置语音
            referenceView.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);

            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                referenceView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                referenceView.setImageResource(R.drawable.wx_interupt_audio_play);
            }

            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            referenceView.setOnClickListener(v -> {
                playSortAudio();
            });

            // Auto-plays the playlist; playAudioList skips it while recording, while paused, or
            // when the list is empty.
            playSortAudio();
        }
        sortTextItems = new CheckedTextView[]{
                view.findViewById(R.id.sort_choice1),
                view.findViewById(R.id.sort_choice2),
                view.findViewById(R.id.sort_choice3),
                view.findViewById(R.id.sort_choice4),
                view.findViewById(R.id.sort_choice5),
                view.findViewById(R.id.sort_choice6)
        };

        questionTitle.setText(exercise.getQuestion().getText());
        // One empty slot for each destination item.
        selectChoices = new ContentBean[exercise.getDestination_sequence().size()];
        // The loop stops at the smaller of the destination size and six, the number of tiles.
        for (int i = 0; i < (exercise.getDestination_sequence().size() > sortTextItems.length ? sortTextItems.length : exercise.getDestination_sequence().size()); i++) {
            ContentBean contentBean = exercise.getDestination_sequence().get(i);
            choiceViews.add(sortTextItems[i]);
            sortTextItems[i].setVisibility(View.VISIBLE);
            sortTextItems[i].setText(contentBean.getContent());
            sortTextItems[i].setOnClickListener(v -> clickSortChoice((CheckedTextView) v, contentBean));

            // Slot drawing options, set from the low-end device flag.
            sortTextViews[i].setDraw(true, true);
            sortTextViews[i].setOldDevice(AppUtil.INSTANCE.isLowerDevice());
            indexes[i].setVisibility(View.VISIBLE);
            sortTextViews[i].setVisibility(View.VISIBLE);
            sortTextViews[i].setOnClickListener(v -> clickTextSortView(v, exercise));
        }

        // First render: all slots empty and slot 0 focused.
        updateTextSortViews();

        return view;
    }

    /**
     * Places each destination item in the slot given by its index, which is the slot
     * clickedSortNext accepts as right, and marks every tile as used.
     */
    private void showCorrectTextChoice(Exercise exercise) {
        for (int i = 0; i < (exercise.getDestination_sequence().size() > sortTextItems.length ? sortTextItems.length : exercise.getDestination_sequence().size()); i++) {
            ContentBean contentBean = exercise.getDestination_sequence().get(i);
            sortTextItems[i].setChecked(true);
            sortTextItems[i].setAlpha(0.5f);
            selectChoices[contentBean.getIndex()] = contentBean;
        }

        updateTextSortViews();
    }

    //排序题面板 点击进入下一题
    protected void clickedSortNext(Exercise exercise, ImageView resultView) {
        // Guarded like clickedChoice; the order is judged only on the first press.
        if (userClicked)
            return;

        userClicked = true;

        // Example: slots holding items with index 1, 0 and an empty third slot give [1, 0, -1],
        // which is wrong because slot 0 holds index 1. An empty slot always makes the answer
        // wrong.
        int[] answer = new int[selectChoices.length];
        boolean correct = true;
        for (int i = 0; i < selectChoices.length; i++) {
            answer[i] = selectChoices[i] == null ? -1 : selectChoices[i].getIndex();
            if (selectChoices[i] == null || selectChoices[i].getIndex() != i) {
                correct = false;
            }
        }

        // The position array goes to submitExercise as JSON, for example "[1,0,-1]".
        submitExercise(correct, MoshiUtil.toJsonWithType(answer,int[].class));
        if (correct) {
            exerciseHelper.playSound("wx_sounds/03热身PK-正确.mp3",0);

            resultView.setImageResource(R.drawable.wx_exercise_right);
            resultView.setVisibility(View.VISIBLE);
        } else {
            exerciseHelper.playSound("wx_sounds/03热身PK-错误.mp3",0);

            resultView.setImageResource(R.drawable.wx_exercise_wrong);
            resultView.setVisibility(View.VISIBLE);
        }

        // Only exerciseCompleted follows the animation; sorting questions do not call
        // showCorrectChoice.
        AnimUtil.animScale(resultView, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    /**
     * Points currentGif at the speaker button and plays the whole playlist.
     */
    private void playSortAudio() {
        currentGif = gifDrawable;
        playAudioList(audioList);
    }

    //更新排序面板
    protected void updateTextSortViews() {
        // Returns while no text sort is built, for example when an image sort updates.
        if (sortTextViews == null)
            return;
        for (int i = 0; i < sortTextViews.length; i++) {
            // Hidden slots are skipped. A visible slot shows its placed item's content, or nothing
            // when empty or outside selectChoices.
            if (sortTextViews[i].getVisibility() == View.VISIBLE) {
                if (selectChoices == null || selectChoices.length <= i || selectChoices[i] == null) {
                    sortTextViews[i].setDisplayText(null);
                } else {
                    sortTextViews[i].setDisplayText(selectChoices[i].getContent());
                }
                // Exactly one visible slot, the focused one, is drawn checked.
                sortTextViews[i].setChecked(i == currentSortIndex);
            }

        }
    }

    //点击排序结果中的项
    protected void clickTextSortView(View view, Exercise exercise) {
        // Tapping a slot focuses it and empties it. The tile whose item index matches the removed
        // item is unchecked and restored to full opacity. Tapping an empty slot only moves the
        // focus.
        for (int i = 0; i < sortTextViews.length; i++) {
            if (sortTextViews[i] == view) {
                currentSortIndex = i;
            }
        }

        // The removed item is kept so its tile can be found below.
        ContentBean save = selectChoices[currentSortIndex];
        selectChoices[currentSortIndex] = null;
        for (int j = 0; j < exercise.getDestination_sequence().size(); j++) {
            if (save != null && exercise.getDestination_sequence().get(j).getIndex() == save.getIndex()) {
                sortTextItems[j].setChecked(false);
                sortTextItems[j].setAlpha(1f);
            }
        }

        updateTextSortViews();
    }

    //点击其他项
    protected void clickSortChoice(CheckedTextView choice, ContentBean contentBean) {
        // A checked tile is taken out of every slot. An unchecked tile is put into the focused
        // slot.
        if (choice.isChecked()) {
            choice.setChecked(false);
            choice.setAlpha(1f);
            selectFocusItem(contentBean, false);
        } else {
            choice.setChecked(true);
            choice.setAlpha(0.5f);
            selectFocusItem(contentBean, true);
        }

        // After each tap, focus moves to the first empty slot: [A, empty, B] focuses slot 1. When
        // every slot is full, focus stays where it was.
        focusNextEmptyIndex();
        updateTextSortViews();
    }

    //焦点移到第一个空位，没有空位时保持不变
    private void focusNextEmptyIndex() {
        // Moves focus to the lowest empty slot; with no empty slot, or with no slots, focus stays.
        if (selectChoices == null)
            return;
        for (int i = 0; i < selectChoices.length; i++) {
            if (selectChoices[i] == null) {
                currentSortIndex = i;
                return;
            }
        }
    }

    /**
     * Selecting puts the item in the focused slot and clears it from any other slot, so an item
     * sits in at most one slot; slots are compared by reference. Deselecting clears the item
     * wherever it is.
     */
    private void selectFocusItem(ContentBean contentBean, boolean select) {
        if (selectChoices == null)
            return;

        // Overwrites the focused slot whatever it held before.
        if (select) {
            for (int i = 0; i < selectChoices.length; i++) {
                if (i == currentSortIndex) {
                    selectChoices[i] = contentBean;
                } else if (selectChoices[i] == contentBean) {
                    selectChoices[i] = null;
                }
            }
        } else {
            for (int i = 0; i < selectChoices.length; i++) {
                if (selectChoices[i] == contentBean) {
                    selectChoices[i] = null;
                }
            }
        }
    }


    /**
     * Picks a layout and side padding from the item count. More than 4 items give layout 2 with
     * 40dp/30dp padding (tablet/phone), 3 give 40/30, and 2 give 75/50. Other counts use 20/15, or
     * layout 3 with 75/50 when any source text has 15 or more characters. Then it wires voice or
     * text labels, the tiles and the slots.
     */
    protected ViewGroup inflateImgSort(Exercise exercise) {
        ViewGroup view;
        int padding;
        // The first value in each pair is for tablets, the second for phones.
        if (exercise.getDestination_sequence().size() > 4) { //6个选项
            padding = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(requireContext(), 40) : ResourceKtKt.dp2px(requireContext(), 30));
            view = addExerciseView(R.layout.layout_wx_img_sort2);
        }else if (exercise.getDestination_sequence().size() == 3){
            view = addExerciseView(R.layout.layout_wx_img_sort);
            padding = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(requireContext(), 40) : ResourceKtKt.dp2px(requireContext(), 30));
        }else if (exercise.getDestination_sequence().size() == 2){
            padding = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(requireContext(), 75) : ResourceKtKt.dp2px(requireContext(), 50));
            view = addExerciseView(R.layout.layout_wx_img_sort);
        }else {//4个及以下选项
            // 文字太长超出最大长度时换用选项更高的布局
            if (!beyondMaxLength(exercise.getSource_sequence(),15)){
                // Short labels keep the standard layout with narrow padding.
                padding = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(requireContext(), 20) : ResourceKtKt.dp2px(requireContext(), 15));
                view = addExerciseView(R.layout.layout_wx_img_sort);
            }else {
                padding = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(requireContext(), 75) : ResourceKtKt.dp2px(requireContext(), 50));
                view = addExerciseView(R.layout.layout_wx_img_sort3);
            }

        }

        TextView questionTitle = view.findViewById(R.id.question_title);
        ImageView referenceView = view.findViewById(R.id.question_reference);
        View referenceSpace = view.findViewById(R.id.question_reference_space);
        TextView nextTxtView = view.findViewById(R.id.sort_next);
        ImageView resultView = view.findViewById(R.id.sort_result);

        nextTxtView.setOnClickListener(v -> {
            clickedSortNext(exercise, resultView);
        });

        TextView[] choiceTexts = new TextView[]{
                view.findViewById(R.id.sort_text1),
                view.findViewById(R.id.sort_text2),
                view.findViewById(R.id.sort_text3),
                view.findViewById(R.id.sort_text4),
                view.findViewById(R.id.sort_text5),
                view.findViewById(R.id.sort_text6)
        };
        sortImageViews = new ImageView[]{
                view.findViewById(R.id.sort_content1),
                view.findViewById(R.id.sort_content2),
                view.findViewById(R.id.sort_content3),
                view.findViewById(R.id.sort_content4),
                view.findViewById(R.id.sort_content5),
                view.findViewById(R.id.sort_content6)
        };
        // The padding narrows the label rows; the second row exists only in some layouts.
        LinearLayout firstLine = view.findViewById(R.id.first_text_line_layout);
        LinearLayout secondLine = view.findViewById(R.id.second_text_line_layout);
        firstLine.setPadding(padding, 0, padding, 0);
        if (secondLine != null)
            secondLine.setPadding(padding, 0, padding, 0);

        // Voice items get number cues and a speaker button; there is no reference clip in image
        // sorting, and the playlist starts during building.
        boolean sequenceAudio = TextUtils.equals(exercise.getSource_sequence().get(0).getContent_type(), "语音");
        if (sequenceAudio) {
            for (int i = 0; i < exercise.getSource_sequence().size(); i++) {
                // Cues come only for the first six positions and only when there is more than one
                // item; a label appears only for items with a clip.
                if (exercise.getSource_sequence().size() > 1 && (i < 6))
                    audioList.add(Constants.Companion.getNUM_AUDIO_FILE()[i]);
                if (!TextUtils.isEmpty(exercise.getSource_sequence().get(i).getContent())) {
                    audioList.add(exercise.getSource_sequence().get(i).getContent());
                    choiceTexts[i].setVisibility(View.VISIBLE);
                }
            }

            referenceView.setVisibility(View.VISIBLE);
            referenceSpace.setVisibility(View.VISIBLE);

            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.wx_interupt_audio_play);
                referenceView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                referenceView.setImageResource(R.drawable.wx_interupt_audio_play);
            }

            gifDrawable.seekToFrame(0);
            gifDrawable.stop();
            referenceView.setOnClickListener(v -> {
                playSortAudio();
            });

            playSortAudio();
        } else {
            //显示文字内容
            for (int i = 0; i < exercise.getSource_sequence().size(); i++) {
                // Text items fill the labels by source position.
                choiceTexts[i].setText(exercise.getSource_sequence().get(i).getContent());
                choiceTexts[i].setVisibility(View.VISIBLE);
            }
        }


        sortImageItems = new CheckedImageView[]{
                view.findViewById(R.id.sort_choice1),
                view.findViewById(R.id.sort_choice2),
                view.findViewById(R.id.sort_choice3),
                view.findViewById(R.id.sort_choice4),
                view.findViewById(R.id.sort_choice5),
                view.findViewById(R.id.sort_choice6)
        };

        questionTitle.setText(exercise.getQuestion().getText());
        selectChoices = new ContentBean[exercise.getDestination_sequence().size()];

        // Two or fewer items remove the third tile from the layout. More than four make tiles five
        // and six invisible first, and the loop then shows those in use: with 5 items the fifth
        // reappears and the sixth keeps its space empty.
        if (exercise.getDestination_sequence().size() <= 2) {
            sortImageItems[2].setVisibility(View.GONE);
        }else if (exercise.getDestination_sequence().size() > 4){
            sortImageItems[4].setVisibility(View.INVISIBLE);
            sortImageItems[5].setVisibility(View.INVISIBLE);
        }

        // The loop stops at the smaller of the destination size and six.
        for (int i = 0; i < (exercise.getDestination_sequence().size() > sortImageItems.length ? sortImageItems.length : exercise.getDestination_sequence().size()); i++) {
            choiceViews.add(sortImageItems[i]);
            ContentBean contentBean = exercise.getDestination_sequence().get(i);
            sortImageItems[i].setVisibility(View.VISIBLE);
            //加载图片
            ImageLoaderKtKt.load(sortImageItems[i],contentBean.getContent(),request -> {
                // Tiles load with placeholders, skipping the memory cache.
                request.setPlaceholderResId(R.drawable.wx_default_icon);
                request.setErrorResId(R.drawable.wx_default_icon);
                request.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                request.setSkipMemoryCache(true);
                return null;
            });
            // The CheckedImageView cast picks the image overload of clickSortChoice.
            sortImageItems[i].setOnClickListener(v -> clickSortChoice((CheckedImageView) v, contentBean));

            sortImageViews[i].setVisibility(View.VISIBLE);
            sortImageViews[i].setOnClickListener(v -> clickImageSortView(v, exercise));
        }


        // First render with slot 0 focused.
        updateImageSortViews();

        return view;
    }

    /**
     * 判断排序题的选项是否超过最大长度
     * 如果为true 则切换一个布局 扩大排序题选项的高度
     * @param contentBean 排序题的选项
     * @param length 每个选项范围内的最大长度
     * @return 是否有选项超过最大长度
     */
    private boolean beyondMaxLength(List<ContentBean> contentBean, int length) {
        // Reports true on the first item whose content length is at least the limit: with a limit
        // of 15, a 15-character label already counts as too long.
        for (int i = 0; i < contentBean.size(); i++) {
            LOG.INSTANCE.i(TAG, "content.length =  " + contentBean.get(i).getContent().length());
            // At least the limit counts as beyond it.
            if (contentBean.get(i).getContent().length() >= length) {
                return true;
            }
        }
        return false;
    }

    //选择正确的答案

    private void showCorrectImgChoice(Exercise exercise) {
        // Same as showCorrectTextChoice, for the image tiles and slots.
        for (int i = 0; i < (exercise.getDestination_sequence().size() > sortImageItems.length ? sortImageItems.length : exercise.getDestination_sequence().size()); i++) {
            ContentBean contentBean = exercise.getDestination_sequence().get(i);
            sortImageItems[i].setChecked(true);
            sortImageItems[i].setAlpha(0.5f);
            selectChoices[contentBean.getIndex()] = contentBean;
        }
        updateImageSortViews();
    }

    /**
     * Redraws the image slots: a visible slot with a placed item loads that image (memory cache
     * allowed, unlike the tiles), and any other slot is cleared. The focused slot gets the
     * selected background.
     */
    protected void updateImageSortViews() {
        if (sortImageViews == null)
            return;
        // Logs how many slot views exist.
        LOG.INSTANCE.i("sortImageViews 长度 :"+sortImageViews.length);
        for (int i = 0; i < sortImageViews.length; i++) {
            if (sortImageViews[i] != null) {
                // Loads only for visible slots that hold an item.
                if (sortImageViews[i].getVisibility() == View.VISIBLE && selectChoices != null && selectChoices[i] != null) {

                    ImageLoaderKtKt.load(sortImageViews[i],selectChoices[i].getContent(),request -> {
                        request.setDiskCacheStrategy(DiskCacheStrategy.DATA);
                        request.setSkipMemoryCache(false);
                        return null;
                    });

                } else {
                    sortImageViews[i].setImageDrawable(null);
                }

                // The focused slot is highlighted even when it is empty.
                if (i == currentSortIndex)
                    sortImageViews[i].setBackgroundResource(R.drawable.wx_sort_img_select_bg);
                else
                    sortImageViews[i].setBackgroundResource(R.drawable.wx_sort_img_normal_bg);
            }
        }
    }

    //点击图片排序的选中状态
    protected void clickImageSortView(View view, Exercise exercise) {
        // Tapping a slot focuses it, empties it, and restores the tile of the item removed, just
        // like clickTextSortView.
        ContentBean restore = null;
        for (int i = 0; i < sortImageViews.length; i++) {
            if (sortImageViews[i] == view) {
                currentSortIndex = i;
                restore = selectChoices[i];
                selectChoices[i] = null;
            }
        }

        // Finds the tile by item index, not by reference.
        for (int j = 0; j < exercise.getDestination_sequence().size(); j++) {
            if (restore != null && exercise.getDestination_sequence().get(j).getIndex() == restore.getIndex()) {
                sortImageItems[j].setChecked(false);
                sortImageItems[j].setAlpha(1f);
            }
        }

        updateImageSortViews();
    }

    //点击图片排序的正常选项
    protected void clickSortChoice(CheckedImageView choice, ContentBean contentBean) {
        // Same toggle as the text overload, ending with an image redraw.
        if (choice.isChecked()) {
            choice.setChecked(false);
            choice.setAlpha(1f);
            selectFocusItem(contentBean, false);
        } else {
            choice.setChecked(true);
            choice.setAlpha(0.5f);
            selectFocusItem(contentBean, true);
        }

        // Moves focus to the first empty slot before redrawing.
        focusNextEmptyIndex();
        updateImageSortViews();
    }

    //----------处理文字输入------------

    private void inflateInput(Exercise exercise) {
        // Letters and words share the on-screen keyboard, with the letter flag telling them apart;
        // numbers use the keypad. Any other sub-type builds nothing.
        switch (exercise.getSub_type()) {
            case "字母":
                inflateTextInput(exercise, true);
                break;
            case "文字":
                inflateTextInput(exercise, false);
                break;
            case "数字":
                inflateMathInput(exercise);
                break;
        }
    }

    //文字输入
    protected void inflateTextInput(Exercise exercise, boolean letter) {
        // The input panel comes first, then the keyboard, so the keyboard sits below it.
        ViewGroup view = addExerciseView(R.layout.layout_wx_input2);

        textInputView = view.findViewById(R.id.question_text_input);
        textInputView.setOtt(false);
        ImageView resultView = view.findViewById(R.id.input_result);
        // Template comes from the question's input text, or else from a text attachment; with
        // neither, no text is set.
        if (!TextUtils.isEmpty(exercise.getQuestion().getInput())) {
            LOG.INSTANCE.d("textInputView input: " + exercise.getQuestion().getInput());
            textInputView.setText(exercise.getQuestion().getInput(),letter);
        } else if (!TextUtils.isEmpty(exercise.getQuestion().getAttach()) && TextUtils.equals(exercise.getQuestion().getAttach_type(), "文字")) {
            LOG.INSTANCE.d(TAG, "textInputView attach: " + exercise.getQuestion().getAttach());
            textInputView.setText(exercise.getQuestion().getAttach(), letter);
        }

        // The input panel's result icon goes to the keyboard's submit button.
        inflateKeyboard(resultView);
    }

    //打开键盘的文本View
    protected void inflateKeyboard(ImageView resultView) {
        // Inflated on the first letter question and queued again on later ones.
        if (keyboardView == null) {
            keyboardView = addExerciseView(R.layout.layout_wx_input2_keyboard);
        } else {
            viewsToAdd.add(keyboardView);
        }

        TextView nextTxtView = keyboardView.findViewById(R.id.input_next);
        // Must stay in the same order as CHARS, since keys are bound by matching index.
        TextView[] keyTxtViews = new TextView[]{
                keyboardView.findViewById(R.id.key_q),
                keyboardView.findViewById(R.id.key_w),
                keyboardView.findViewById(R.id.key_e),
                keyboardView.findViewById(R.id.key_r),
                keyboardView.findViewById(R.id.key_t),
                keyboardView.findViewById(R.id.key_y),
                keyboardView.findViewById(R.id.key_u),
                keyboardView.findViewById(R.id.key_i),
                keyboardView.findViewById(R.id.key_o),
                keyboardView.findViewById(R.id.key_p),
                keyboardView.findViewById(R.id.key_a),
                keyboardView.findViewById(R.id.key_s),
                keyboardView.findViewById(R.id.key_d),
                keyboardView.findViewById(R.id.key_f),
                keyboardView.findViewById(R.id.key_g),
                keyboardView.findViewById(R.id.key_h),
                keyboardView.findViewById(R.id.key_j),
                keyboardView.findViewById(R.id.key_k),
                keyboardView.findViewById(R.id.key_l),
                keyboardView.findViewById(R.id.key_z),
                keyboardView.findViewById(R.id.key_x),
                keyboardView.findViewById(R.id.key_c),
                keyboardView.findViewById(R.id.key_v),
                keyboardView.findViewById(R.id.key_b),
                keyboardView.findViewById(R.id.key_n),
                keyboardView.findViewById(R.id.key_m),
                keyboardView.findViewById(R.id.key_quot),
                keyboardView.findViewById(R.id.key_dash),
                keyboardView.findViewById(R.id.key_space)
        };
        CheckedImageView capsView = keyboardView.findViewById(R.id.key_caps);
        TextView delView = keyboardView.findViewById(R.id.key_del);

        //等同于回车
        nextTxtView.setOnClickListener(v -> {
            // The submit key checks the answer in clickedTextInputNext.
            clickedTextInputNext(resultView);
        });


        // Each key keeps its index and reads the caps state when pressed, so relabelling and input
        // always agree.
        for (int i = 0; i < CHARS.length; i++) {
            int finalI = i;
            // Plays the key sound, then types the lowercase or uppercase character.
            keyTxtViews[i].setOnClickListener(v -> {
                exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);   //键盘按键音效
                textInputView.input(capsView.isChecked() ? CHARS_UPPER[finalI] : CHARS[finalI]);
            });
        }

        //大写切换
        capsView.setOnClickListener(v -> {
            exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
            // Toggles caps, then relabels every key to match.
            capsView.setChecked(!capsView.isChecked());
            changeKeyboard(capsView.isChecked(), keyTxtViews);
        });

        delView.setOnClickListener(v -> {
            exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
            textInputView.delete();
        });
    }

    /**
     * Relabels the 29 keys from CHARS or CHARS_UPPER by index.
     */
    private void changeKeyboard(boolean uppercase, TextView[] keyTxtViews) {
        for (int i = 0; i < CHARS.length; i++) {
            keyTxtViews[i].setText(String.valueOf(uppercase ? CHARS_UPPER[i] : CHARS[i]));
        }
    }

    //点击文字输入面板的下一题
    protected void clickedTextInputNext(ImageView resultView) {
        // Guarded like the other submit handlers.
        if (userClicked)
            return;

        userClicked = true;
        // The input view decides correctness. The typed text is submitted after the icon is shown.
        boolean correct = textInputView.checkCorrect();
        if (correct) {
            exerciseHelper.playSound("wx_sounds/03热身PK-正确.mp3",0);
            resultView.setImageResource(R.drawable.wx_exercise_right);
        } else {
            exerciseHelper.playSound("wx_sounds/03热身PK-错误.mp3",0);
            resultView.setImageResource(R.drawable.wx_exercise_wrong);
        }
        resultView.setVisibility(View.VISIBLE);
        submitExercise(correct, textInputView.getInputText());

        AnimUtil.animScale(resultView, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    //填写数字
    protected ViewGroup inflateMathInput(Exercise exercise) {
        // Builds the number-input panel and its keypad: ten digits, then dot and delete.
        ViewGroup view = addExerciseView(R.layout.layout_wx_input1);

        mathView = view.findViewById(R.id.question_math_input);
        ImageView resultView = view.findViewById(R.id.input_result);
        // Indexes 0 to 9 are digits, 10 is dot and 11 is delete, matching DIGITS and the branches
        // below.
        TextView[] keyTxtViews = new TextView[]{
                view.findViewById(R.id.key_0),
                view.findViewById(R.id.key_1),
                view.findViewById(R.id.key_2),
                view.findViewById(R.id.key_3),
                view.findViewById(R.id.key_4),
                view.findViewById(R.id.key_5),
                view.findViewById(R.id.key_6),
                view.findViewById(R.id.key_7),
                view.findViewById(R.id.key_8),
                view.findViewById(R.id.key_9),
                view.findViewById(R.id.key_dot),
                view.findViewById(R.id.key_del)
        };
        // 提交并进入下一题的按钮
        TextView nextTxtView = view.findViewById(R.id.input_next);

        //等同于回车
        nextTxtView.setOnClickListener(v -> {
            exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
            clickedMathInputNext(resultView);
        });

        // Template comes from the question's input text, or else from a text attachment. With
        // neither, the view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(exercise.getQuestion().getInput())) {
            LOG.INSTANCE.d("mathView input: " + exercise.getQuestion().getInput());
            mathView.setText(exercise.getQuestion().getInput());
            mathView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(exercise.getQuestion().getAttach()) && TextUtils.equals(exercise.getQuestion().getAttach_type(), "文字")) {
            LOG.INSTANCE.d("mathView attach: " + exercise.getQuestion().getAttach());
            mathView.setText(exercise.getQuestion().getAttach());
            mathView.setVisibility(View.VISIBLE);
        }

        // Runs 12 times (10 digits plus dot and delete). Keys 1 to 9 are registered here and key 0
        // after the loop, so selectIndex(0) presses "1" and selectIndex(9) presses "0". Dot and
        // delete are not registered.
        for (int i = 0; (i < DIGITS.length + 2); i++) {
            if (i > 0 && i <= 9)
                choiceViews.add(keyTxtViews[i]);
            if (i == 10) {
                keyTxtViews[i].setOnClickListener(v -> {
                    exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
                    mathView.input('.');
                });
            } else if (i == 11) {
                keyTxtViews[i].setOnClickListener(v -> {
                    exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
                    mathView.delete();
                });
            } else {
                int finalI = i;
                keyTxtViews[i].setOnClickListener(v -> {
                    exerciseHelper.playSound("wx_sounds/键盘按键.ogg",0);
                    mathView.input(DIGITS[finalI]);
                });
            }
        }
        // Appends the zero key last, after 1 to 9.
        choiceViews.add(keyTxtViews[0]);

        return view;
    }

    //点击数字输入面板的下一题
    protected void clickedMathInputNext(ImageView resultView) {
        // Guarded like the other submit handlers.
        if (userClicked)
            return;

        userClicked = true;
        // The answer is read before checking and submitted before the feedback.
        String myAnswer = mathView.getInputText();
        boolean correct = mathView.checkCorrect();
        submitExercise(correct, myAnswer);
        if (correct) {
            exerciseHelper.playSound("wx_sounds/03热身PK-正确.mp3",0);
            resultView.setImageResource(R.drawable.wx_exercise_right);
        } else {
            exerciseHelper.playSound("wx_sounds/03热身PK-错误.mp3",0);
            resultView.setImageResource(R.drawable.wx_exercise_wrong);
        }
        resultView.setVisibility(View.VISIBLE);


        AnimUtil.animScale(resultView, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exerciseCompleted();
            }
        });
    }

    /**
     * 播放音频
     *
     * @param url
     */
    public void playAudio(String url) {
        // Does nothing while recording or while the helper is paused. Otherwise a cached local
        // copy is played when one exists, and the address is played as given when not.
        if (isAudioScore)
            return;
        if (exerciseHelper.isPause())
            return;
        LOG.INSTANCE.d(TAG, "playAudio: " + url);
        // Looks up a local copy of the clip address; its existence decides which one is played.
        File file = FileUtil.getCachedFile(getContext(), url);
        exerciseHelper.getAudioPlayerManger().play(file.exists() ? Uri.fromFile(file) : Uri.parse(url));
    }

    /**
     * 播放多个音频
     *
     * @param paths
     */
    private void playAudioList(List<String> paths) {
        // Also returns on an empty list, so sort questions with no audio start nothing.
        if (isAudioScore)
            return;
        if (exerciseHelper.isPause())
            return;
        if (paths.isEmpty())
            return;
        // Each entry is resolved like playAudio and passed in order as one playlist.
        Uri[] uris = new Uri[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            String url = paths.get(i);
            LOG.INSTANCE.d(TAG, "playAudioList: " + url);
            File file = FileUtil.getCachedFile(getContext(), url);
            uris[i] = (file.exists() ? Uri.fromFile(file) : Uri.parse(url));
        }
        exerciseHelper.getAudioPlayerManger().play(uris);
    }
    //需要重写的方法
    protected void exerciseCompleted() {
    }

    /**
     * Hook called after a choice answer with the correct option's container and icon, the option
     * type, and whether the tapped option was right; empty here.
     */
    protected void showCorrectChoice(View correctChoiceLayout, ImageView correctChoiceView, int type, boolean correct) {
    }

    /**
     * Drives currentGif from the player state. It runs while playback is active and the player is
     * ready (Player.STATE_READY). Any other state stops it and parks it: on the last frame for the
     * recording replay animation, on the first frame for all others.
     */
    @Override
    public void playStateChange(boolean playOrPause, int playbackState) {
        // The base class handles the state change first.
        super.playStateChange(playOrPause, playbackState);
        // 3: 播放器已就绪
        if (playbackState == Player.STATE_READY && playOrPause) {
            // With no current animation, playback simply runs without one.
            if (currentGif != null) {
                currentGif.start();
            }
        } else {
            // Pausing, buffering or ending all count as stopped here.
            if (currentGif != null) {
                currentGif.stop();
                if (currentGif == audioScoreGif)
                    currentGif.seekToFrame(audioScoreGif.getNumberOfFrames() - 1);
                else
                    currentGif.seekToFrame(0);
            }
        }
    }


    @Override
    public void selectIndex(int index) {
        // Focuses and then clicks the view registered at that index, so the click goes through the
        // same listener and guards as a tap. Out-of-range indexes and null entries are ignored.
        if (choiceViews.size() > 0) {
            if (index < choiceViews.size() && index >= 0) {
                if (choiceViews.get(index) == null)
                    return;
                choiceViews.get(index).requestFocus();
                choiceViews.get(index).performClick();
            }
        }
    }
}
