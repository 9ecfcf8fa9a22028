/*
 * Shows a read-only review of a list of answered exercises: a horizontal strip of numbered tabs
 * coloured by correctness, and a body area redrawn for the selected exercise. Tab clicks, focus
 * landing on a tab, the left and right arrows and swipes on the scroll view all go through
 * IndexAdapter.updateSelectIndex, which calls setIndex and then nextExercise. nextExercise stops
 * audio, resets the base class state and passes the current entry's content to the base class to
 * draw. The overrides below turn the base class's question layouts into result views: choices
 * become unfocusable and are marked right or wrong against the stored answer, and click hooks are
 * emptied. Audio button icons and flags are shared fields that playStateChange resets when
 * playback ends, so the list must be set before the view is created.
 */
package com.valletix.feature.aiclass.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.valletix.app.AppUtil;
import com.valletix.common.data.Analyse;
import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.ContentBean;
import com.valletix.common.data.Exercise;
import com.valletix.common.data.OptionsBean;
import com.valletix.common.extension.CommandExtensionsKt;
import com.valletix.extension.ResourceKtKt;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.VideoPlayerActivity;
import com.valletix.feature.aiclass.adapter.WordAdapter;
import com.valletix.feature.aiclass.data.AudioEvaluateData;
import com.valletix.feature.aiclass.data.ExerciseReviewBean;
import com.valletix.feature.aiclass.helper.ConnectQuestionReviewHelper;
import com.valletix.feature.aiclass.helper.DragQuestionReviewHelper;
import com.valletix.feature.aiclass.preference.WXPreference;
import com.valletix.feature.aiclass.utils.TextViewUtil;
import com.valletix.feature.aiclass.view.AudioScoreView;
import com.valletix.feature.aiclass.view.CheckedImageView;
import com.valletix.feature.aiclass.view.CheckedTextView;
import com.valletix.feature.aiclass.view.GestureScrollView;
import com.valletix.feature.aiclass.view.MathView;
import com.valletix.feature.aiclass.view.SquareTextView;
import com.valletix.feature.aiclass.view.TextInputView;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.json.MoshiUtil;
import com.valletix.logkit.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Reuses the question layouts of BaseExerciseFragment but fills them from a stored answer
 * (ExerciseReviewBean) instead of collecting new input.
 */
public class ExerciseReviewFragment extends BaseExerciseFragment {

    private static final String TAG = "ExerciseReviewFragment";
    /**
     * Each entry carries the exercise content, the user's answer string (getMy_answer) and a
     * correctness flag; the adapter's item count and tab colours come from this list, so replacing
     * it does not redraw anything by itself.
     */
    private List<ExerciseReviewBean> exerciseList;

    /**
     * Only swaps the list; the tabs and body change on the next nextExercise call or adapter bind.
     */
    public void setExerciseList(List<ExerciseReviewBean> exerciseList) {
        this.exerciseList = exerciseList;
    }

    /**
     * isVerifyExercise becomes true only when the inherited activity field is still null at call
     * time. That flag later hides the user-answer rows of image questions.
     */
    public void setExerciseList(List<ExerciseReviewBean> exerciseList, int index,
                                boolean isAnswerRecord) {
        this.exerciseList = exerciseList;
        this.index = index;
        this.isAnswerRecord = isAnswerRecord;
        this.isVerifyExercise = activity == null;
    }

    /**
     * Called from IndexAdapter.updateSelectIndex with b true when moving to a higher index; b is
     * passed on as nextExercise's animation flag.
     */
    public void setIndex(int index, boolean b) {
        this.index = index;
        nextExercise(b);
    }

    /**
     * Position in exerciseList of the exercise being shown; a value past the end makes
     * nextExercise clear the body instead of drawing.
     */
    private int index;
    /**
     * The inflate overrides read the user's answer and correctness from this entry, while question
     * data comes from their Exercise argument.
     */
    private ExerciseReviewBean currentExercise;
    private GestureScrollView exercise_scroll_view;
    private RecyclerView recyclerView;
    /**
     * One timestamp shared by the swipe callback and both arrows, so the 400 ms debounce applies
     * across all three.
     */
    private long clickTime;
    /**
     * Set by parseCurrentAnalyse for the analysis audio button and updated by playStateChange; it
     * stays pointing at the last analysis view built.
     */
    private ImageView audioPlayImg;
    /**
     * Toggled by the analysis audio button; nextExercise and STATE_ENDED clear it so the next tap
     * starts playback again.
     */
    private boolean isPlaying;
    //当前解析是否为音频解析
    private boolean isAudio;
    /**
     * Buttons of an audio question, for the reference/original audio and the user's own recording;
     * playStateChange puts both back to the default icon when playback ends.
     */
    private ImageView ivOriginalAudioPlay;
    private ImageView ivSelfAudioPlay;
    boolean isAnswerRecord;
    boolean isVerifyExercise;
    private int exerciseIndex;
    /**
     * Toggle flags for the two audio-question buttons: true means the next tap stops playback
     * instead of starting it.
     */
    private boolean isPlayQuestionAudio;
    private boolean isPlayMyAudio;
    private TextView audioNoticeTv;

    /**
     * Registered on the strip's ViewTreeObserver, so it fires for focus changes anywhere in the
     * window's view tree but acts only when the new focus is a tab (SquareTextView). performClick
     * runs the IndexHolder listener, which plays the tap sound and selects that exercise, so
     * moving focus with a remote or keyboard changes the question.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener =
            (oldFocus, newFocus) -> {
                if (newFocus instanceof SquareTextView) {
                    newFocus.performClick();
                }
            };

    private IndexAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_review, container, false);
    }

    /**
     * Order matters: the adapter must exist before the callbacks that use it, and contentView is
     * handed to the base class before nextExercise draws the first exercise.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //讲解的答案解析里不允许自动请求焦点
        shouldRequestFocus = false;

        ViewGroup contentView = view.findViewById(R.id.exercise_frame);
        recyclerView = view.findViewById(R.id.index_scroll_view);
        // Horizontal and not reversed, so tab 1 is on the left and adapter position equals the
        // exercise index.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        //焦点移到题号上时自动选中该题
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener);
        exercise_scroll_view = view.findViewById(R.id.exercise_scroll_view);

        // The gesture flag is inverted before use: isNext true calls adjustSelectIndex(false) and
        // moves to the lower index, and isNext false moves to the higher one.
        exercise_scroll_view.setCallback(isNext -> {
            if (adapter != null) {
                //防止短时间内重复切换上下题
                if (System.currentTimeMillis() - clickTime < 400) {
                    return null;
                }
                clickTime = System.currentTimeMillis();
                adapter.adjustSelectIndex(!isNext);
            }
            return null;
        });
        ImageView indexLeft = view.findViewById(R.id.index_left);
        ImageView indexRight = view.findViewById(R.id.index_right);

        // Left arrow steps to the previous exercise and right arrow to the next; at either end
        // adjustSelectIndex clamps and nothing changes.
        indexLeft.setOnClickListener(v -> {
            //防止短时间内重复切换上下题
            if (System.currentTimeMillis() - clickTime < 400) {
                return;
            }
            clickTime = System.currentTimeMillis();
            adapter.adjustSelectIndex(false);
        });
        indexRight.setOnClickListener(v -> {
            //防止短时间内重复切换上下题
            if (System.currentTimeMillis() - clickTime < 400) {
                return;
            }
            clickTime = System.currentTimeMillis();
            adapter.adjustSelectIndex(true);
        });

        // The base class must have the container before nextExercise, because nextExercise draws
        // into it or clears it through getExerciseLayout.
        setExerciseLayout(contentView);
        nextExercise(true);
        //选中初始题号
        if (adapter != null && index > 0) {
            adapter.updateSelectIndex(index);
        }
    }

    /**
     * Removes the focus listener from the same observer it was added to, so focus changes stop
     * reaching this fragment's tabs once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver()
                    .removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        }
    }

    /**
     * Draws exerciseList[index] or clears the body. Any audio still playing is stopped first so
     * sound from the previous exercise does not carry over. Example: with 5 entries, index 5 fails
     * 5 > 4 and the body is emptied; index 3 resets the base state and draws entry 3.
     */
    private void nextExercise(boolean isShowAnimator) {
        //停止所有正在播放的音频
        if (activity != null) activity.stopAudioPlayer();
        if (exerciseList == null) {
            return;
        }
        if (index > exerciseList.size() - 1) {
            getExerciseLayout().removeAllViews();
            return;
        }
        resetExercise();
        // Clears the analysis audio state of the previous exercise; playStateChange updates the
        // analysis button only while isAudio is true, and parseCurrentAnalyse sets it again for
        // audio analyses.
        isPlaying = false;
        isAudio = false;
        currentExercise = exerciseList.get(index);

        parseCurrentExercise(currentExercise.getContent(), isShowAnimator);
    }

    /**
     * The analysis section is built after the base class draws the question, so it is added after
     * the question views.
     */
    @Override
    protected void inflateExercise(Exercise exercise) {
        super.inflateExercise(exercise);
        parseCurrentAnalyse(exercise.getAnalyse());
    }

    /**
     * Builds its own layout instead of calling super. It shows the question image, the user's
     * answer (red when missing or wrong), the text of the correct option and the analysis text.
     */
    @Override
    protected void inflateSelectQuestion(Exercise exercise) {
        ViewGroup rootView = addExerciseView(R.layout.layout_wx_select_question);
        //图片题
        ImageView iv_question_image = rootView.findViewById(R.id.iv_question_image);
        ImageLoaderKtKt.load(iv_question_image, exercise.getQuestion_image(),
                request -> null);
        //我的答案
        TextView tvMyAnswer = rootView.findViewById(R.id.tv_my_answer);
        TextView tv_my_answer_label = rootView.findViewById(R.id.tv_my_answer_label);
        LinearLayout ll_user_answer = rootView.findViewById(R.id.ll_user_answer);
        // An empty answer hides the label and shows a red placeholder instead of the answer text.
        if (TextUtils.isEmpty(currentExercise.getMy_answer())) {
            tv_my_answer_label.setVisibility(View.GONE);
            tvMyAnswer.setText("未作答");
            tvMyAnswer.setTextColor(0xfffd555b);
        } else {
            // A wrong answer is shown in the same red; a correct one keeps the layout's colour.
            if (!currentExercise.getCorrect()) {
                tvMyAnswer.setTextColor(0xfffd555b);
            }
            tvMyAnswer.setText(currentExercise.getMy_answer());
            tv_my_answer_label.setVisibility(View.VISIBLE);
        }
        // In verify mode an image question hides the whole user-answer row, whatever was answered.
        if (!TextUtils.isEmpty(exercise.getQuestion_image()) && isVerifyExercise) {
            ll_user_answer.setVisibility(View.GONE);
        }
        //正确答案
        TextView tvCorrectAnswer = rootView.findViewById(R.id.tv_correct_answer);
        // Takes the first option that is correct and has content. Example: options [A wrong, B
        // correct "cat", C correct "dog"] shows "cat"; if none qualify the layout's default text
        // stays.
        for (OptionsBean bean : exercise.getOptions()) {
            if (bean.is_correct() && !TextUtils.isEmpty(bean.getContent())) {
                tvCorrectAnswer.setText(bean.getContent());
                break;
            }
        }
        //解析
        TextView tvAnalysis = rootView.findViewById(R.id.tv_analysis);
        // Passing "" when there is no simple text makes showTextWithTextLength fall back to the
        // hint string.
        showTextWithTextLength("本题暂无解析内容", exercise.getAnalyse() != null && !TextUtils.isEmpty(
                exercise.getAnalyse()
                        .getSimple_text()) ? exercise.getAnalyse().getSimple_text() : "",
                tvAnalysis);
    }

    /**
     * The text is applied inside a global layout listener so that textView.getWidth() is already
     * known when the width check runs. The listener removes itself on its first call, so the text
     * and gravity are set once. The hint is shown only when content is empty. If both
     * strings are empty, the listener returns without changing the text.
     */
    private void showTextWithTextLength(final String contentHint, final String content,
                                        final TextView textView) {
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String c = contentHint;
            TextPaint paint = textView.getPaint();
            // Gives the view's own paint the view's current text size so measureText below returns
            // the width the text would take in this view.
            paint.setTextSize(textView.getTextSize());

            if (!TextUtils.isEmpty(content)) {
                c = content;
            }
            if (TextUtils.isEmpty(c)) {
                return;
            }
            // Renames every " size=" attribute to " size1=" before HTML parsing, so the parser
            // never sees an attribute named size. Example: <font size="5"> becomes <font
            // size1="5">.
            c = c.replace(" size=", " size1=");
            ArrayList<String> italicTexts = new ArrayList<>();
            // Collects the inner text of each <i>…</i> pair, non-greedy so "<i>a</i><i>b</i>"
            // yields a and b separately; '.' does not match line breaks, so a pair split across
            // lines is not collected, and empty pairs are skipped.
            Pattern p = Pattern.compile("<i>(.*?)</i>");
            Matcher m = p.matcher(c);
            while (m.find()) {
                String t = m.group(1);
                if (!TextUtils.isEmpty(t)) {
                    italicTexts.add(t);
                }
            }
            // Holds the single-line pixel width of the final text, compared below with the view
            // width.
            int measureLineByLine = 0;
            Spanned s = TextViewUtil.handleHtml(c);

            try {
                SpannableString spannableString = new SpannableString(s);
                String text = spannableString.toString();
                for (int i = 0; i < italicTexts.size(); i++) {
                    // Each collected string is matched at its first occurrence in the plain text.
                    // For "<i>x</i> + <i>y</i>", italicTexts is [x, y] and the plain text is "x + y", so x
                    // gets 0..1 and y gets 4..5. A string that repeats only ever styles its first
                    // occurrence.
                    int start = text.indexOf(italicTexts.get(i));
                    // end is computed even when indexOf returns -1; it is used only when start >
                    // -1. Inner text that still contained tags does not appear in the plain text
                    // and is skipped.
                    int end = italicTexts.get(i).length() + start;
                    if (start > -1) {
                        // Two spans on the same range: italic style and the serif family.
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TypefaceSpan("serif"), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Lets links produced by the HTML conversion respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString);
                measureLineByLine = (int) paint.measureText(spannableString.toString());
                textView.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
                textView.setText(c);
                measureLineByLine = (int) paint.measureText(c);
                textView.setText(c);
            }
            // Text wider than the view wraps, so it keeps natural alignment; shorter text is
            // centred. Example: 300 px of text in a 500 px view is centred, 700 px uses
            // NO_GRAVITY.
            if (measureLineByLine > textView.getWidth()) {
                textView.setGravity(Gravity.NO_GRAVITY);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            }
        });
    }

    /**
     * Walks the configs in list order and returns the description of the first whose min_score is
     * at most score. Example: configs ordered [90 "A", 60 "B", 0 "C"] with score 75 skip 90 and
     * return "B". With no exercise, no configs or no match, the score itself is returned as text,
     * e.g. "75".
     */
    private String getScoreLevel(Exercise exercise, int score) {
        if (exercise != null) {
            List<ClassScoreConfig> scoreConfigs = exercise.getClassScoreConfig(true);
            ClassScoreConfig classScoreConfig;
            if (scoreConfigs != null) {
                for (int i = 0; i < scoreConfigs.size(); i++) {
                    classScoreConfig = scoreConfigs.get(i);
                    if (score >= classScoreConfig.getMin_score()) {
                        return classScoreConfig.getDescription();
                    }
                }
            }
        }
        return score + "";
    }

    /**
     * Builds an audio-answer review with three parts: playback of the user's recording, the
     * word-level evaluation result, and a reference-answer area whose content depends on the
     * question's reference, attach type and image.
     */
    @Override
    protected void inflateAudioQuestion(Exercise exercise) {
        ViewGroup rootView = addExerciseView(R.layout.layout_wx_audio_question);
        //图片题
        ImageView iv_question_image = rootView.findViewById(R.id.iv_question_image);
        ImageLoaderKtKt.load(iv_question_image, exercise.getQuestion_image(),
                request -> null);

        //自身语音播放
        ivSelfAudioPlay = rootView.findViewById(R.id.iv_audio_play);
        // Maps an exercise id, as a string, to a recording index stored as a string;
        // getAudioScoreFileByIndex turns that index into the local recording file.
        Map audioMap = WXPreference.INSTANCE.getAudioIndexToMap();

        ConstraintLayout cl_answer = rootView.findViewById(R.id.cl_answer);
        LinearLayout ll_no_answer = rootView.findViewById(R.id.ll_no_answer);
        AudioEvaluateData audioEvaluateData = null;
        // An answer containing "{" is treated as an evaluation JSON. Its details fill the
        // horizontal word list and its score picks the level text; any other answer shows the
        // no-answer row.
        if (!TextUtils.isEmpty(currentExercise.getMy_answer()) && currentExercise.getMy_answer()
                .contains("{")) {
            //语音评测
            audioEvaluateData =
                    MoshiUtil.fromJsonWithType(currentExercise.getMy_answer(),
                            AudioEvaluateData.class);
            RecyclerView rv_audio = rootView.findViewById(R.id.rv_audio);
            rv_audio.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL,
                    false));
            rv_audio.setAdapter(new WordAdapter(audioEvaluateData.details));
            TextView tv_audio_level = rootView.findViewById(R.id.tv_audio_level);
            // A score of 0 or below is handled like a missing answer: the result block is hidden
            // and the no-answer row shown.
            if (audioEvaluateData.score > 0) {
                tv_audio_level.setText(getScoreLevel(exercise, audioEvaluateData.score));
            } else {
                cl_answer.setVisibility(View.GONE);
                ll_no_answer.setVisibility(View.VISIBLE);
            }
        } else {
            cl_answer.setVisibility(View.GONE);
            ll_no_answer.setVisibility(View.VISIBLE);
        }

        // Verify mode with a question image hides the no-answer row as well.
        if (!TextUtils.isEmpty(exercise.getQuestion_image()) && isVerifyExercise) {
            ll_no_answer.setVisibility(View.GONE);
        }

        // A local recording is preferred over the evaluation's audio_url. The stored index must
        // parse as an int and the file must exist, both here and again when the button is tapped.
        if (audioMap != null && audioMap.get(exercise.getId() + "") != null &&
                getAudioScoreFileByIndex(exercise,
                        Integer.parseInt((String) audioMap.get(exercise.getId() + ""))).exists()) {
            ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            ivSelfAudioPlay.setOnClickListener(v -> {
                // Second tap stops: the flag clears, the static icon returns and the player is
                // told not to play when ready. The first tap shows the animated icon and starts
                // playback.
                if (isPlayMyAudio) {
                    isPlayMyAudio = false;
                    ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    activity.setAudioPlayWhenReady(false);
                    return;
                }
                isPlayMyAudio = true;
                Glide.with(activity).asGif().load(R.drawable.wx_evaluation_ai_read)
                        .into(ivSelfAudioPlay);
                File file = getAudioScoreFileByIndex(exercise,
                        Integer.parseInt((String) audioMap.get(exercise.getId() + "")));
                if (file.exists()) {
                    playAudio(file.getAbsolutePath());
                }
            });
        } else {
            // Without a local file the remote audio_url is used; with neither, the button shows
            // the no-audio icon and gets no click listener.
            if (audioEvaluateData != null && !TextUtils.isEmpty(audioEvaluateData.audio_url)) {
                ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                // Copied to an effectively final local so the lambda can capture it, since
                // audioEvaluateData is reassigned above.
                AudioEvaluateData finalAudioEvaluateData = audioEvaluateData;
                ivSelfAudioPlay.setOnClickListener(v -> {
                    if (isPlayMyAudio) {
                        isPlayMyAudio = false;
                        ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                        activity.setAudioPlayWhenReady(false);
                        return;
                    }
                    isPlayMyAudio = true;
                    Glide.with(activity).asGif().load(R.drawable.wx_evaluation_ai_read)
                            .into(ivSelfAudioPlay);
                    playAudio(finalAudioEvaluateData.audio_url);
                });
            } else {
                ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_no_audio);
            }
        }

        //解析
        TextView tvAnalysis = rootView.findViewById(R.id.tv_analysis);
        showTextWithTextLength("本题暂无解析内容", exercise.getAnalyse() != null && !TextUtils.isEmpty(
                exercise.getAnalyse().getSimple_text()) ? exercise.getAnalyse().getSimple_text() :
                "", tvAnalysis);

        AppCompatTextView tv_answer_label = rootView.findViewById(R.id.tv_answer_label);
        ImageView iv_question = rootView.findViewById(R.id.iv_question);
        // The title image is set to 70% of the constraint width by default; the reading-question
        // branch below widens it to 74% to fit its longer label.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) iv_question.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = 0.7f;
        iv_question.setLayoutParams(layoutParams);
        //正确答案
        TextView tvCorrectAnswer = rootView.findViewById(R.id.tv_correct_answer);
        showTextWithTextLength("", "", tvCorrectAnswer);
        iv_question.setImageResource(R.drawable.wx_bg_analysis_title);
        tv_answer_label.setText("答 案");
        // The original-audio button starts visible. Branch priority: a reference string plays the
        // reference, else a voice attachment ("语音") plays the attachment, else an image question
        // of type "朗读题" shows the correct answer text, else the whole correct-answer group is
        // hidden.
        ivOriginalAudioPlay = rootView.findViewById(R.id.iv_audio_original);
        ivOriginalAudioPlay.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(exercise.getQuestion().getReference())) {
            ivOriginalAudioPlay.setOnClickListener(v -> {
                if (isPlayQuestionAudio) {
                    isPlayQuestionAudio = false;
                    ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    activity.setAudioPlayWhenReady(false);
                    return;
                }
                isPlayQuestionAudio = true;
                Glide.with(activity).asGif().load(R.drawable.wx_evaluation_ai_read)
                        .into(ivOriginalAudioPlay);
                playReference(exercise.getQuestion());
            });
        }else if (TextUtils.equals(exercise.getQuestion().getAttach_type(), "语音")) {
            ivOriginalAudioPlay.setOnClickListener(v -> {
                if (isPlayQuestionAudio) {
                    isPlayQuestionAudio = false;
                    ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    activity.setAudioPlayWhenReady(false);
                    return;
                }
                isPlayQuestionAudio = true;
                Glide.with(activity).asGif().load(R.drawable.wx_evaluation_ai_read)
                        .into(ivOriginalAudioPlay);
                playAttach(exercise.getQuestion());
            });
        } else if (!TextUtils.isEmpty(exercise.getQuestion_image()) && TextUtils.equals(
                exercise.getType(), "朗读题")) {
            ivOriginalAudioPlay.setVisibility(View.GONE);
            showTextWithTextLength("", exercise.getCorrect_answer(), tvCorrectAnswer);
            tv_answer_label.setText("评测内容");
            iv_question.setImageResource(R.drawable.wx_bg_analysis_title_v2);
            layoutParams.matchConstraintPercentWidth = 0.74f;
            iv_question.setLayoutParams(layoutParams);
        } else {
            rootView.findViewById(R.id.group_correct_answer).setVisibility(View.GONE);
            ivOriginalAudioPlay.setVisibility(View.GONE);
        }
    }

    /**
     * The connect-question review is drawn entirely by ConnectQuestionReviewHelper from the user's
     * raw answer string.
     */
    @Override
    protected void inflateConnectQuestion(Exercise exercise) {
        ViewGroup rootView = addExerciseView(R.layout.layout_wx_review_connect_question);
        new ConnectQuestionReviewHelper().inflate(currentExercise.getMy_answer(), exercise,
                rootView);
    }

    /**
     * Unlike the connect case, super runs first, and then the review layout filled by
     * DragQuestionReviewHelper is added.
     */
    @Override
    protected void inflateDragQuestion(Exercise exercise) {
        super.inflateDragQuestion(exercise);
        ViewGroup rootView = addExerciseView(R.layout.layout_wx_review_drag_question);
        new DragQuestionReviewHelper().inflate(currentExercise.getMy_answer(), exercise, rootView);
    }

    /**
     * Adds the analysis section. Exactly one branch applies: the text view is hidden first and
     * shown again only for the plain-text and no-analysis fallbacks.
     */
    private void parseCurrentAnalyse(Analyse analyse) {
        ViewGroup analyseView = addExerciseView(R.layout.layout_exercise_review_analyse);
        TextView tvAnalyse = analyseView.findViewById(R.id.exercise_analyse);
        ConstraintLayout rich_text_audio_layout =
                analyseView.findViewById(R.id.rich_text_audio_layout);
        ImageView rich_text_img = analyseView.findViewById(R.id.rich_text_img);
        LinearLayout audio_layout = analyseView.findViewById(R.id.audio_layout);
        audioPlayImg = analyseView.findViewById(R.id.audio_play_img);
        audioNoticeTv = analyseView.findViewById(R.id.audio_notice);
        ImageView video_play_img = analyseView.findViewById(R.id.video_play_img);
        // 题目解析返回数据后的优先级为：
        //  1.打开文档，2.播放音频，3.播放视频，4.正常文本
        if (analyse != null) {
            tvAnalyse.setVisibility(View.GONE);
            // Tapping the document icon passes a JSON object {"url": rich_text_url} to
            // nativeAction; a JSONException is only printed.
            if (!TextUtils.isEmpty(analyse.getRich_text_url())) {
                rich_text_audio_layout.setVisibility(View.VISIBLE);
                rich_text_img.setVisibility(View.VISIBLE);
                rich_text_img.setOnClickListener(v -> {
                    try {
                        JSONObject params = new JSONObject();
                        params.putOpt("url", analyse.getRich_text_url());
                        CommandExtensionsKt.nativeAction(requireContext(), params, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            } else if (!TextUtils.isEmpty(analyse.getAudio_url())) {
                isAudio = true;
                ViewGroup.LayoutParams params = audioPlayImg.getLayoutParams();
                if (AppUtil.INSTANCE.isTablet()) {
                    params.height = params.width = (int) ResourceKtKt.dp2px(requireContext(), 60.0f);
                }

                rich_text_audio_layout.setVisibility(View.VISIBLE);
                audio_layout.setVisibility(View.VISIBLE);
                audioPlayImg.setVisibility(View.VISIBLE);
                audioNoticeTv.setVisibility(View.VISIBLE);
                audioPlayImg.setOnClickListener(v -> {
                    // isPlaying is cleared on pause, when playback reaches its end state, or when
                    // the exercise changes.
                    if (isPlaying) {
                        isPlaying = false;
                        activity.pauseAudio();
                    } else {//start
                        isPlaying = true;
                        playAudio(analyse.getAudio_url());
                    }
                });
            } else if (!TextUtils.isEmpty(analyse.getVideo_url())) {
                rich_text_audio_layout.setVisibility(View.GONE);
                video_play_img.setVisibility(View.VISIBLE);

                video_play_img.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("video_uri", analyse.getVideo_url());
                    intent.putExtra("auto_play", true);
                    activity.startActivity(intent);
                });
            } else if (!TextUtils.isEmpty(analyse.getSimple_text())) {
                tvAnalyse.setVisibility(View.VISIBLE);
                tvAnalyse.setText(analyse.getSimple_text());
            } else {
                tvAnalyse.setVisibility(View.VISIBLE);
                tvAnalyse.setText("本题暂无解析内容");
            }
        } else {
            tvAnalyse.setVisibility(View.VISIBLE);
            tvAnalyse.setText("本题暂无解析内容");
        }
    }

    /**
     * Same question view as the base class, with the top spacer removed.
     */
    @Override
    protected ViewGroup inflateQuestion1(Exercise exercise, int index) {
        ViewGroup questionView = super.inflateQuestion1(exercise, index);
        questionView.findViewById(R.id.top_padding_space).setVisibility(View.GONE);
        return questionView;
    }

    @Override
    protected void clickedChoice(OptionsBean item, View v, ImageView imageView, int position) {
        //重写父类的方法，去掉点击事件

    }

    /**
     * Marks the up to four text choices. Option i is drawn in slot i: a correct option gets the
     * right icon and green background, an option whose content equals the user's answer gets the
     * wrong icon, and the rest stay neutral. Example: C correct and answer "A" marks C right and A
     * wrong; answer "C" marks only C.
     */
    @Override
    protected ViewGroup inflateTextAnswer(Exercise exercise) {
        ViewGroup rootView = super.inflateTextAnswer(exercise);
        View[] choices =
                {rootView.findViewById(R.id.choice1), rootView.findViewById(R.id.choice2),
                        rootView.findViewById(R.id.choice3), rootView.findViewById(R.id.choice4)};
        ImageView[] results = {(ImageView) rootView.findViewById(R.id.choice1_result),
                (ImageView) rootView.findViewById(R.id.choice2_result),
                (ImageView) rootView.findViewById(R.id.choice3_result),
                (ImageView) rootView.findViewById(R.id.choice4_result)};

        List<OptionsBean> items = exercise.getOptions();
        for (int i = 0; i < items.size(); i++) {
            OptionsBean item = items.get(i);
            if (item.is_correct()) {
                results[i].setImageResource(R.drawable.wx_exercise_right);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_right_bg);
                showSelect(choices[i]);
            } else if (item.getContent() != null &&
                    TextUtils.equals(item.getContent(), currentExercise.getMy_answer())) {
                results[i].setImageResource(R.drawable.wx_exercise_wrong);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_wrong_bg);
                showSelect(choices[i]);
            } else {
                choices[i].setBackgroundResource(R.drawable.wx_text_choice_bg);
            }
            // Choices are made unfocusable so focus skips the read-only options.
            choices[i].setFocusable(false);
        }
        return rootView;
    }

    /**
     * Same marking rules as text choices, with the judge backgrounds and two choice views.
     */
    @Override
    protected ViewGroup inflateJudgeAnswer(Exercise exercise) {
        ViewGroup rootView = super.inflateJudgeAnswer(exercise);
        List<OptionsBean> items = exercise.getOptions();
        TextView[] choices = {(TextView) rootView.findViewById(R.id.choice1),
                (TextView) rootView.findViewById(R.id.choice2)};

        ImageView[] results = new ImageView[4];
        results[0] = rootView.findViewById(R.id.choice1_result);
        results[1] = rootView.findViewById(R.id.choice2_result);
        for (int i = 0; i < items.size(); i++) {
            OptionsBean item = items.get(i);
            if (item.is_correct()) {
                results[i].setImageResource(R.drawable.wx_exercise_right);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_right_bg2);
                showSelect(choices[i]);
            } else if (item.getContent() != null &&
                    TextUtils.equals(item.getContent(), currentExercise.getMy_answer())) {
                results[i].setImageResource(R.drawable.wx_exercise_wrong);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_wrong_bg2);
                showSelect(choices[i]);
            } else {
                choices[i].setBackgroundResource(R.drawable.wx_text_choice_judge_bg);
            }
            choices[i].setFocusable(false);
        }

        return rootView;
    }

    /**
     * Same marking rules for image choices, but without showSelect.
     */
    @Override
    protected ViewGroup inflateImgAnswer(Exercise exercise) {
        ViewGroup rootView = super.inflateImgAnswer(exercise);
        List<OptionsBean> items = exercise.getOptions();
        View[] choices =
                {rootView.findViewById(R.id.choice1), rootView.findViewById(R.id.choice2),
                        rootView.findViewById(R.id.choice3), rootView.findViewById(R.id.choice4)};
        ImageView[] results = {(ImageView) rootView.findViewById(R.id.choice1_result),
                (ImageView) rootView.findViewById(R.id.choice2_result),
                (ImageView) rootView.findViewById(R.id.choice3_result),
                (ImageView) rootView.findViewById(R.id.choice4_result)};

        for (int i = 0; i < items.size(); i++) {
            OptionsBean item = items.get(i);
            if (item.is_correct()) {
                results[i].setImageResource(R.drawable.wx_exercise_right);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_right_bg);
            } else if (item.getContent() != null &&
                    TextUtils.equals(item.getContent(), currentExercise.getMy_answer())) {
                results[i].setImageResource(R.drawable.wx_exercise_wrong);
                results[i].setVisibility(View.VISIBLE);
                choices[i].setBackgroundResource(R.drawable.wx_choice_wrong_bg);
            } else {
                choices[i].setBackgroundResource(R.drawable.wx_text_choice_bg);
            }
            choices[i].setFocusable(false);
        }
        return rootView;
    }

    /**
     * Left empty: during review these hooks do nothing.
     */
    @Override
    protected void clickedSortNext(Exercise exercise, ImageView result) {
    }

    @Override
    protected void clickedTextInputNext(ImageView result) {
    }

    @Override
    protected void clickedMathInputNext(ImageView result) {
    }

    /**
     * Shows a saved spoken-score result with recording disabled. Playback is wired only when the
     * local recording file exists (gray circle otherwise), the animation is frozen on its last
     * frame, and the result text and colour come from the stored answer and correctness flag.
     */
    @Override
    protected void inflateAudioScore(Exercise exercise) {
        ViewGroup rootView = addExerciseView(R.layout.layout_wx_audio_score);
        AudioScoreView audioScoreView = rootView.findViewById(R.id.audio_socre_btn);
        View audioScorePlayBg = rootView.findViewById(R.id.audio_socre_play_bg);
        View resultBg = rootView.findViewById(R.id.audio_socre_result_bg);
        ImageView audioScorePlayImg = rootView.findViewById(R.id.audio_socre_play_img);
        rootView.findViewById(R.id.audio_score_voice_line).setVisibility(View.GONE);
        audioScorePlayBg.setVisibility(View.VISIBLE);
        resultBg.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.audio_score_submit).setVisibility(View.GONE);
        rootView.findViewById(R.id.audio_score_tips).setVisibility(View.GONE);
        Map audioMap = WXPreference.INSTANCE.getAudioIndexToMap();
        if (audioMap != null && audioMap.get(exercise.getId() + "") != null &&
                getAudioScoreFileByIndex(exercise,
                        Integer.parseInt((String) audioMap.get(exercise.getId() + ""))).exists()) {
            audioScorePlayBg.setBackgroundResource(R.drawable.wx_audio_score_circle_bg);
            audioScorePlayBg.setOnClickListener(v -> playAudioScore(exercise,
                    Integer.parseInt((String) audioMap.get(exercise.getId() + ""))));
        } else {
            audioScorePlayBg.setBackgroundResource(R.drawable.wx_audio_score_circle_gray_bg);
        }
        try {
            // Loads the animation as a GifDrawable; if that throws, a static image from the same
            // resource is used instead.
            audioScoreGif = new GifDrawable(getResources(), R.drawable.wx_audio_score_play);
            audioScorePlayImg.setImageDrawable(audioScoreGif);
        } catch (Exception e) {
            e.printStackTrace();
            audioScorePlayImg.setImageResource(R.drawable.wx_audio_score_play);
        }

        // Seeking to the last frame and stopping leaves a still end frame instead of a running
        // animation.
        audioScoreGif.seekToFrame(audioScoreGif.getNumberOfFrames() - 1);
        audioScoreGif.stop();
        //回顾时禁用评分按钮
        audioScoreView.setEnabled(false);
        TextView audioSocreResultText =
                (TextView) rootView.findViewById(R.id.audio_socre_result_text);
        // The stored answer is shown as the score text, or "0" when empty.
        audioSocreResultText.setText(
                TextUtils.isEmpty(currentExercise.getMy_answer()) ? "0" :
                        currentExercise.getMy_answer());
        resultBg.setBackgroundResource(
                currentExercise.getCorrect() ? R.drawable.wx_audio_score_circle_green_bg :
                        R.drawable.wx_audio_score_circle_red_bg);
    }

    /**
     * Empty: sort choices cannot be picked during review.
     */
    @Override
    protected void clickSortChoice(CheckedTextView imageView, ContentBean contentBean) {

    }

    @Override
    protected void clickSortChoice(CheckedImageView imageView, ContentBean contentBean) {

    }

    /**
     * Shows the user's text ordering. The next button is hidden, direct children are unfocusable,
     * and the right/wrong icon follows the stored correctness. The answer is parsed as a JSON
     * integer list, and each value is resolved to a destination item to fill selectChoices before
     * the views are refreshed.
     */
    @Override
    protected ViewGroup inflateTextSort(Exercise exercise, boolean isDrop) {
        ViewGroup rootView = super.inflateTextSort(exercise, isDrop);
        ImageView sort_result = rootView.findViewById(R.id.sort_result);
        View sort_next = rootView.findViewById(R.id.sort_next);
        sort_next.setVisibility(View.GONE);

        //禁止子控件获取焦点
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setFocusable(false);
        }

        if (currentExercise.getCorrect()) {
            sort_result.setImageResource(R.drawable.wx_exercise_right);
            sort_result.setVisibility(View.VISIBLE);
        } else {
            sort_result.setImageResource(R.drawable.wx_exercise_wrong);
            sort_result.setVisibility(View.VISIBLE);
        }

        //解析作答的顺序
        List<Integer> correctSequence =
                MoshiUtil.INSTANCE.fromJsonList(currentExercise.getMy_answer(), Integer.class);
        //根据order确定选择题的值
        if (correctSequence != null) {
            // Example: answer "[2,0,1]" puts the item whose index is 2 in slot 0, index 0 in slot
            // 1 and index 1 in slot 2. Null entries leave their slot unchanged, an unknown index
            // stores null, and entries past the array length are dropped.
            for (int i = 0; i < correctSequence.size(); i++) {
                Integer integer = correctSequence.get(i);
                if (integer == null) continue;
                ContentBean bean = getContentFromAnswer(exercise, integer);
                //防止数组越界
                if (i < selectChoices.length) {
                    selectChoices[i] = bean;
                }
            }
        }
        updateTextSortViews();

        return rootView;
    }

    /**
     * Matches on each item's own index value, not its list position, with a linear search; returns
     * null when no item has that index.
     */
    private ContentBean getContentFromAnswer(Exercise exercise, int result) {
        for (int j = 0; j < exercise.getDestination_sequence().size(); j++) {
            ContentBean item = exercise.getDestination_sequence().get(j);
            if (item.getIndex() == result) {
                return item;
            }
        }
        return null;
    }

    /**
     * Empty: sort views ignore clicks during review.
     */
    @Override
    protected void clickTextSortView(View v, Exercise exercise) {
    }

    @Override
    protected void clickImageSortView(View v, Exercise exercise) {
    }

    /**
     * Same steps as inflateTextSort, but refreshes the image sort views at the end.
     */
    @Override
    protected ViewGroup inflateImgSort(Exercise exercise) {
        ViewGroup rootView = super.inflateImgSort(exercise);
        ImageView sort_result = rootView.findViewById(R.id.sort_result);
        View sort_next = rootView.findViewById(R.id.sort_next);
        sort_next.setVisibility(View.GONE);

        //禁止子控件获取焦点
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setFocusable(false);
        }

        if (currentExercise.getCorrect()) {
            sort_result.setImageResource(R.drawable.wx_exercise_right);
            sort_result.setVisibility(View.VISIBLE);
        } else {
            sort_result.setImageResource(R.drawable.wx_exercise_wrong);
            sort_result.setVisibility(View.VISIBLE);
        }

        //解析作答的顺序
        List<Integer> correctSequence =
                MoshiUtil.INSTANCE.fromJsonList(currentExercise.getMy_answer(), Integer.class);
        //根据order确定选择题的值
        if (correctSequence != null) {
            for (int i = 0; i < correctSequence.size(); i++) {
                Integer integer = correctSequence.get(i);
                if (integer == null) continue;
                ContentBean bean = getContentFromAnswer(exercise, integer);
                //防止数组越界
                if (i < selectChoices.length) {
                    selectChoices[i] = bean;
                }
            }
        }

        updateImageSortViews();

        return rootView;
    }

    /**
     * Uses its own input layout instead of calling super. Content priority: the user's answer
     * shown as a result, else the question's input text, else a text attachment ("文字").
     */
    @Override
    protected void inflateTextInput(Exercise exercise, boolean isDrag) {
        ViewGroup view = addExerciseView(R.layout.layout_wx_input2);
        TextInputView questionInput = view.findViewById(R.id.question_text_input);
        ImageView input_result = view.findViewById(R.id.input_result);

        if (currentExercise.getCorrect()) {
            input_result.setImageResource(R.drawable.wx_exercise_right);
            input_result.setVisibility(View.VISIBLE);
        } else {
            input_result.setImageResource(R.drawable.wx_exercise_wrong);
            input_result.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(currentExercise.getMy_answer())) {
            questionInput.showUserResult(currentExercise.getMy_answer(), isDrag);
        } else if (!TextUtils.isEmpty(exercise.getQuestion().getInput())) {
            questionInput.setText(exercise.getQuestion().getInput(), isDrag);
        } else if (!TextUtils.isEmpty(exercise.getQuestion().getAttach()) &&
                TextUtils.equals(exercise.getQuestion().getAttach_type(), "文字")) {
            questionInput.setText(exercise.getQuestion().getAttach(), isDrag);
        }
    }

    /**
     * Keeps the base math view but hides its keyboard, and shows the user's answer as a result
     * only when one exists.
     */
    @Override
    protected ViewGroup inflateMathInput(Exercise exercise) {
        ViewGroup view = super.inflateMathInput(exercise);
        view.findViewById(R.id.keyboard_layout).setVisibility(View.GONE);
        MathView questionInput = view.findViewById(R.id.question_math_input);
        ImageView input_result = view.findViewById(R.id.input_result);

        if (currentExercise.getCorrect()) {
            input_result.setImageResource(R.drawable.wx_exercise_right);
            input_result.setVisibility(View.VISIBLE);
        } else {
            input_result.setImageResource(R.drawable.wx_exercise_wrong);
            input_result.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(currentExercise.getMy_answer())) {
            questionInput.setText(currentExercise.getMy_answer());
            questionInput.showResult();
        }
        return view;
    }

    /**
     * On STATE_READY only the analysis audio button changes: pause look while playing, play look
     * while paused. On STATE_ENDED the analysis button and both audio-question buttons are reset,
     * along with their flags.
     */
    @Override
    public void playStateChange(boolean playWhenReady, int playbackState) {
        super.playStateChange(playWhenReady, playbackState);
        LOG.INSTANCE.d(TAG, "playbackState = " + playbackState + " playWhenReady = " + playWhenReady);
        // 3: 准备就绪
        if (playbackState == Player.STATE_READY) {
            if (audioPlayImg != null && audioNoticeTv != null && isAudio) {
                if (playWhenReady) {
                    audioNoticeTv.setText("点击暂停播放音频解析");
                    audioPlayImg.setBackgroundResource(
                            R.drawable.wx_review_analyse_audio_pause_selector);
                } else {
                    audioNoticeTv.setText("点击播放音频解析");
                    audioPlayImg.setBackgroundResource(
                            R.drawable.wx_review_analyse_audio_play_selector);
                }
            }
        // 4: 播放结束
        } else if (playbackState == Player.STATE_ENDED) {
            // isPlaying is cleared here so the next tap on the analysis button starts playback
            // again.
            if (audioPlayImg != null && audioNoticeTv != null && isAudio) {
                isPlaying = false;
                audioNoticeTv.setText("点击播放音频解析");
                audioPlayImg.setBackgroundResource(
                        R.drawable.wx_review_analyse_audio_play_selector);
            }

            // Both buttons are reset because the end event does not say which one started
            // playback.
            if (ivOriginalAudioPlay != null) {
                ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            }
            if (ivSelfAudioPlay != null) {
                ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            }
            isPlayMyAudio = false;
            isPlayQuestionAudio = false;
        }
    }

    /**
     * One tab per exercise. selectExerciseIndex is the selected position, starting at 0, and every
     * selection change goes through updateSelectIndex so the tab highlight and the drawn exercise
     * stay in step.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexHolder> {

        int selectExerciseIndex;

        @NonNull
        @Override
        public IndexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_wx_tab_index_item, parent, false);
            return new IndexHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@NonNull IndexHolder viewHolder, int position) {
            viewHolder.checkedTextView.setText(String.valueOf(position + 1));
            // A tab is green or red by the entry's correctness and checked when it is the selected
            // position.
            setIndexBackground(viewHolder.checkedTextView, position == selectExerciseIndex,
                    exerciseList.get(position).getCorrect());
        }

        @Override
        public int getItemCount() {
            return exerciseList == null ? 0 : exerciseList.size();
        }

        /**
         * Plays the tab sound before selecting; a tap on the tab that is already selected plays
         * the sound but does not redraw.
         */
        private void clickItem(IndexHolder holder) {
            activity.playSoundOnce("wx_sounds/08公布结果-答案解析点题.mp3");
            updateSelectIndex(holder.getAdapterPosition());
        }

        /**
         * A repeated position returns early, so focus or clicks on the current tab do not redraw.
         * Otherwise both the old and new tabs are rebound, and the direction passed on is forward
         * when the new position is higher. Example: 2 → 5 passes true, 5 → 2 passes false.
         */
        private void updateSelectIndex(int position) {
            if (selectExerciseIndex == position) {
                return;
            }
            int preSelect = selectExerciseIndex;
            selectExerciseIndex = position;
            notifyItemChanged(preSelect);
            notifyItemChanged(selectExerciseIndex);

            ExerciseReviewFragment.this.setIndex(position, position > preSelect);
        }

        /**
         * Clamps to the list bounds. Example: with 5 entries at position 4, next gives min(5, 4) =
         * 4, and at 0, previous gives max(-1, 0) = 0; both are no-ops in updateSelectIndex. The
         * strip is then scrolled so the selected tab is visible.
         */
        private void adjustSelectIndex(boolean next) {
            if (exerciseList != null && !exerciseList.isEmpty()) {
                if (next) {
                    updateSelectIndex(Math.min(selectExerciseIndex + 1, exerciseList.size() - 1));
                } else {
                    updateSelectIndex(Math.max(selectExerciseIndex - 1, 0));
                }

                recyclerView.scrollToPosition(selectExerciseIndex);
            }
        }

        /**
         * Both branches set the checked state the same way; correctness only picks the green or
         * red background.
         */
        private void setIndexBackground(SquareTextView tv_index, boolean isSelect,
                                        boolean isCorrect) {
            if (isCorrect) {
                tv_index.setChecked(isSelect);
                tv_index.setBackgroundResource(R.drawable.wx_image_index_green);
            } else {
                tv_index.setChecked(isSelect);
                tv_index.setBackgroundResource(R.drawable.wx_image_index_red);
            }
        }

    }

    /**
     * A static holder cannot reach the enclosing fragment, so it keeps the adapter to route clicks
     * to clickItem.
     */
    private static class IndexHolder extends RecyclerView.ViewHolder {

        SquareTextView checkedTextView;
        IndexAdapter adapter;

        IndexHolder(@NonNull View itemView, IndexAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkedTextView = itemView.findViewById(R.id.text);
            // Forwards the holder itself, so clickItem reads the current adapter position at tap
            // time rather than the position at bind time.
            checkedTextView.setOnClickListener(v -> adapter.clickItem(this));
        }

    }


}
