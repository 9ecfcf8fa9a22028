/*
 * Renders a read-only review of a list of finished exercises, one at a time, with the learner's
 * answer, the correct answer and an analysis section. A horizontal strip of numbered tiles picks
 * the exercise. Tile taps, the left and right arrows, gestures on the scroll view and focus
 * changes all go through IndexAdapter.updateSelectIndex. That calls setIndex, which calls
 * nextExercise. nextExercise stops playback, resets the layout and hands the selected
 * ExerciseReviewBean to the inherited parser, which calls back into the inflate overrides here.
 * Audio and video state is shared across these callbacks in flags that playStateChange resets when
 * playback ends.
 */
package com.valletix.feature.aiclass.video_exercise.kehou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.valletix.app.AppUtil;
import com.valletix.common.data.Analyse;
import com.valletix.common.data.AttachExtend;
import com.valletix.common.data.ClassScoreConfig;
import com.valletix.common.data.ContentBean;
import com.valletix.common.data.Exercise;
import com.valletix.common.data.MinaInfo;
import com.valletix.common.data.OptionsBean;
import com.valletix.common.data.QuestionBean;
import com.valletix.common.event.ReleaseVideoPlayEvent;
import com.valletix.common.extension.CommandExtensionsKt;
import com.valletix.evaluatekit.data.Detail;
import com.valletix.extension.ResourceKtKt;
import com.valletix.utilkit.extension.ViewExtensionKt;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.VideoPlayerActivity;
import com.valletix.feature.aiclass.adapter.WordAdapter;
import com.valletix.feature.aiclass.data.AudioEvaluateData;
import com.valletix.feature.aiclass.data.ExerciseReviewBean;
import com.valletix.feature.aiclass.data.MyAnswer;
import com.valletix.feature.aiclass.helper.ConnectQuestionReviewHelper;
import com.valletix.feature.aiclass.helper.DragQuestionReviewHelper;
import com.valletix.feature.aiclass.preference.WXPreference;
import com.valletix.feature.aiclass.utils.TextViewUtil;
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper;
import com.valletix.feature.aiclass.view.AudioScoreView;
import com.valletix.feature.aiclass.view.CheckedImageView;
import com.valletix.feature.aiclass.view.CheckedTextView;
import com.valletix.feature.aiclass.view.GestureScrollView;
import com.valletix.feature.aiclass.view.MathView;
import com.valletix.feature.aiclass.view.SquareTextView;
import com.valletix.feature.aiclass.view.TextInputView;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.json.MoshiUtil;
import com.valletix.media.core.TinyPlayer;
import com.valletix.media.event.PlayerStyle;
import com.valletix.media.player.PlayerListener;
import com.valletix.media.ui.TinyPlayerView;
import com.valletix.logkit.LOG;
import com.valletix.widget.textview.SpannableHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited interactive inflaters are reused, then their results are marked right or wrong.
 * Click hooks for answering are overridden with empty bodies, so nothing can be changed in review.
 */
public class JJExerciseReviewFragment extends JJBaseExerciseFragment {
    /**
     * Log tag used by LOG calls in setQuestionTextViewSize, parseDetail and playStateChange.
     */
    private static final String TAG = "ExerciseReviewFragment";
    /**
     * The bean for the exercise now shown. Set in nextExercise before parsing, and read by every
     * inflate override for my_answer and correctness.
     */
    private ExerciseReviewBean currentExercise;
    /**
     * Video player for question attachments. It is created lazily on the first V21 question and
     * then reused for every later exercise, so its single listener is installed only once.
     */
    private TinyPlayer tinyPlayer;
    /**
     * Replaced each time a video is started. The player listener runs whichever action was stored
     * last when playback ends or goes idle.
     */
    private Runnable videoEndAction;
    /**
     * Review-only flag. When it is true and the question has an image, the learner-answer rows of
     * the select and audio layouts are hidden.
     */
    boolean isVerifyExercise = false;

    public JJExerciseReviewFragment() {
    }

    /**
     * Stores the helper in the inherited exerciseHelper field. nextExercise tolerates a null
     * helper, but stopVideoAndAudio and the playback click handlers dereference it directly.
     */
    public JJExerciseReviewFragment(ExerciseHelper exerciseHelper) {
        this.exerciseHelper = exerciseHelper;
    }

    /**
     * Source of both the exercise content and the tile count. A null list renders nothing and
     * gives the adapter zero items.
     */
    private List<ExerciseReviewBean> exerciseList;//所有的练习题
    /**
     * Position of the exercise to show in exerciseList. An index past the end clears the exercise
     * layout instead of throwing.
     */
    private int index;
    /**
     * Time in milliseconds of the last accepted arrow or gesture navigation. It is used to drop
     * repeats that arrive within 400 ms.
     */
    private long clickTime;
    private int exerciseIndex;
    private IndexAdapter adapter;
    /**
     * Play/pause toggle state for the learner's own recording in the audio question. It is reset
     * when playback reaches STATE_ENDED.
     */
    private boolean isPlayMyAudio;
    /**
     * Kept as a field so playStateChange can restore its idle icon after playback ends.
     */
    private ImageView ivSelfAudioPlay;
    /**
     * 答案记录
     */
    boolean isAnswerRecord;

    /**
     * Only stores the list. Nothing is rendered until onViewCreated or setIndex runs nextExercise.
     */
    public void setExerciseList(List<ExerciseReviewBean> exerciseList) {
        this.exerciseList = exerciseList;
    }

    /**
     * onViewCreated reads index, so setting it before the view exists makes the first render start
     * at that exercise.
     */
    public void setExerciseList(List<ExerciseReviewBean> exerciseList, int index, boolean isAnswerRecord) {
        this.exerciseList = exerciseList;
        this.index = index;
        this.isAnswerRecord = isAnswerRecord;
    }

    /**
     * Entry point from the adapter. forward tells the inherited parser which direction the learner
     * moved.
     */
    public void setIndex(int index, boolean forward) {
        this.index = index;
        nextExercise(forward);
    }

    /**
     * Inflates the review layout. Views are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_review, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The rest of the setup wires the index strip and the navigation controls, then renders
        // the exercise at index.
        super.onViewCreated(view, savedInstanceState);
        // Inherited flag, cleared here so the base class doesn't request focus on the review
        // views.
        shouldRequestFocus = false;
        ViewGroup exerciseFrame = view.findViewById(R.id.exercise_frame);
        recyclerView = view.findViewById(R.id.index_scroll_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        // Focus moving onto an index tile clicks it (see globalFocusChangeListener), so
        // focus-driven navigation also switches exercises. It is removed in onDestroyView.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener);
        exercise_scroll_view = view.findViewById(R.id.exercise_scroll_view);
        // The gesture callback passes a boolean. true moves to the previous exercise and false to
        // the next, through adjustSelectIndex with the flag negated.
        exercise_scroll_view.setCallback(o -> {
            if (adapter != null) {
                // Debounce: with an accepted move at 1000 ms, a move at 1300 ms is dropped and one
                // at 1450 ms passes. A dropped move doesn't update clickTime.
                if (System.currentTimeMillis() - clickTime < 400) {
                    return null;
                }
                clickTime = System.currentTimeMillis();
                adapter.adjustSelectIndex(!(boolean) o);
            }
            return null;
        });

        ImageView index_left = view.findViewById(R.id.index_left);
        ImageView index_right = view.findViewById(R.id.index_right);
        // Same 400 ms debounce as the gesture callback, shared through clickTime, so arrows and
        // gestures throttle each other.
        index_left.setOnClickListener(v -> {
            if (System.currentTimeMillis() - clickTime < 400) {
                return;
            }
            clickTime = System.currentTimeMillis();
            adapter.adjustSelectIndex(false);
        });
        index_right.setOnClickListener(v -> {
            if (System.currentTimeMillis() - clickTime < 400) {
                return;
            }
            clickTime = System.currentTimeMillis();
            adapter.adjustSelectIndex(true);
        });

        // The frame must be registered with the base class before nextExercise, since the inflate
        // methods add their views into it.
        setExerciseLayout(exerciseFrame);
        nextExercise(true);
        // The adapter starts with tile 0 selected. For a non-zero start index this moves the
        // highlight and, through setIndex, runs nextExercise again for the same index.
        if (adapter != null && index > 0) {
            adapter.updateSelectIndex(index);
        }
    }

    /**
     * Assigned in onViewCreated before nextExercise runs.
     */
    private GestureScrollView exercise_scroll_view;
    private RecyclerView recyclerView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Uses the same listener instance that onViewCreated added, so the observer doesn't
            // keep this fragment after its view is gone.
            recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        }
    }

    /**
     * Stops all playback before switching. It returns early on a null list and clears the layout
     * when index is out of range.
     */
    private void nextExercise(boolean forward) {
        if (exerciseHelper != null) {
            exerciseHelper.getAudioPlayerManger().stop();
        }
        if (tinyPlayer != null) {
            tinyPlayer.stop();
        }
        if (exerciseList == null) {
            return;
        }
        if (index > exerciseList.size() - 1) {
            // Leaves an empty exercise area rather than showing the previous exercise.
            getExerciseLayout().removeAllViews();
            return;
        }
        resetExercise();

        // Both flags are cleared before parsing because parseCurrentAnalyse may set isAudio to
        // true again for an audio analysis. That later value must survive.
        isPlaying = false;
        isAudio = false;
        currentExercise = exerciseList.get(index);
        parseCurrentExercise(currentExercise, forward);
    }

    @Override
    protected void inflateExercise(Exercise content) {
        // The analysis section is added after the inherited inflate has built the question views.
        super.inflateExercise(content);
        parseCurrentAnalyse(content.getAnalyse());
    }

    /**
     * Text next to the analysis audio button. playStateChange rewrites it as playback starts,
     * pauses and ends.
     */
    private TextView audioNoticeTv;
    private boolean isAudio;  //是否解析为一条音频
    /**
     * Play/pause toggle for the analysis audio, also cleared by stopVideoAndAudio and by
     * STATE_ENDED.
     */
    private boolean isPlaying;
    private ImageView audioPlayImg;

    @Override
    protected void inflateV21Question(ExerciseReviewBean bean) {
        // Builds the V21 audio question review: a question area chosen by attachment type, then
        // the learner's score and per-word colouring when an answer exists.
        super.inflateV21Question(bean);
        Context context = getContext();
        if (context == null) return;
        Exercise mExerciseInfo = bean.getContent();
        if (mExerciseInfo == null) return;
        ViewGroup viewGroup = addExerciseView(R.layout.layout_v21_audio_question);
        //问题区域的layout
        ViewGroup clQuestionImage = viewGroup.findViewById(R.id.cl_question_image);
        //答案区域的layout
        ViewGroup clAnswer = viewGroup.findViewById(R.id.cl_answer);
        TextView question_title = viewGroup.findViewById(R.id.question_title);
        ImageView question_img = viewGroup.findViewById(R.id.question_img);
        TinyPlayerView playerView = viewGroup.findViewById(R.id.player_view);
        ImageView icPlay = viewGroup.findViewById(R.id.ic_play);
        TextView questionContent = viewGroup.findViewById(R.id.question_content);
        // Kept in a field so stopVideoAndAudio and playStateChange can reset its icon, whichever
        // exercise set it.
        ivOriginalAudioPlay = viewGroup.findViewById(R.id.iv_audio);
        View spaceAudio = viewGroup.findViewById(R.id.space_audio);
        ViewExtensionKt.expandTouchArea(ivOriginalAudioPlay, ivOriginalAudioPlay.getContext().getResources().getDimensionPixelSize(com.valletix.widget.R.dimen.dp_10));
        TextView tvScore = viewGroup.findViewById(R.id.tv_score);
        TextView tvContent = viewGroup.findViewById(R.id.tv_content);
        TextView unit = viewGroup.findViewById(R.id.unit);
        ViewGroup bg_voice = viewGroup.findViewById(R.id.bg_voice);
        ImageView iv_my_voice = viewGroup.findViewById(R.id.iv_my_voice);
        TextView tv_noanswer = viewGroup.findViewById(R.id.tv_noanswer);
        ViewGroup cl_score_bg = viewGroup.findViewById(R.id.cl_score);
        // Created once per fragment. The listener closes over the videoEndAction field rather than
        // a local, so later questions swap in their own end action.
        if (tinyPlayer == null) {
            tinyPlayer = new TinyPlayer(this);
            tinyPlayer.addListener(new PlayerListener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    PlayerListener.super.onPlaybackStateChanged(playbackState);
                    //播放结束(4)或者异常退出(1)
                    if ((playbackState == 4 || playbackState == 1) && videoEndAction != null) {
                        // Restores the cover image and play icon and hides the player once a video
                        // finishes or stops.
                        videoEndAction.run();
                    }
                }
            });
        }
        // Bound on every inflate, since each exercise inflates a new TinyPlayerView for the shared
        // player.
        playerView.setPlayer(tinyPlayer, PlayerStyle.PlayerStyleNormal);

        QuestionBean question = mExerciseInfo.getQuestion();
        if (question != null) {
            MinaInfo minaInfo = question.getMina_info();
            // The title is only overwritten when there is non-empty text, so otherwise the
            // layout's default title stays.
            if (minaInfo != null && !TextUtils.isEmpty(minaInfo.getText())) question_title.setText(minaInfo.getText());
            questionContent.setText(question.getInput());
            // Every attachment view starts hidden. Each branch below makes visible only what its
            // type needs.
            ViewExtensionKt.gone(playerView);
            ViewExtensionKt.gone(question_img);
            ViewExtensionKt.gone(icPlay);
            ViewExtensionKt.gone(ivOriginalAudioPlay);
            // Video attachments show the cover with a play icon. The player appears only after the
            // icon is tapped.
            if (TextUtils.equals("视频", question.getAttach_type())) {
                ViewExtensionKt.visible(icPlay);
                ViewExtensionKt.visible(question_img);

                final AttachExtend attachExtend = question.getAttach_extend();
                if (attachExtend != null) {
                    //加载视频封面
                    ImageLoaderKtKt.load(question_img, attachExtend.getThumb_url(), request -> null);
                }
                icPlay.setOnClickListener(view -> {
                    //通知释放其他视频播放
                    EventBus.getDefault().post(new ReleaseVideoPlayEvent());
                    // Once the cover bitmap loads, the player is resized to the cover's aspect
                    // ratio at its current height. For example, a 1280×720 cover at 300 px height
                    // gives a width of about 533 px. It is skipped when either height is 0.
                    if (attachExtend != null && !TextUtils.isEmpty(attachExtend.getThumb_url()))
                        ImageLoaderKtKt.getBitmapByLoad(context, attachExtend.getThumb_url(), request -> null, bitmap -> {
                            if (bitmap.getHeight() > 0 && playerView.getHeight() > 0) {
                                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                                layoutParams.width = (int) (playerView.getHeight() * ratio);
                                playerView.setLayoutParams(layoutParams);
                            }
                            return null;
                        });

                    ViewExtensionKt.visible(playerView);
                    ViewExtensionKt.invisible(question_img);
                    ViewExtensionKt.invisible(icPlay);
                    // A null attach URL becomes an empty string before it is passed to the player.
                    final String attach = question.getAttach() == null ? "" : question.getAttach();
                    tinyPlayer.playVideo(attach);
                    videoEndAction = () -> {
                        ViewExtensionKt.visible(question_img);
                        ViewExtensionKt.visible(icPlay);
                        ViewExtensionKt.gone(playerView);
                    };
                    // Called with false so the video just started keeps playing. Only other audio
                    // is stopped and the original-audio icon reset.
                    stopVideoAndAudio(false);
                });
            } else if (TextUtils.equals("图片", question.getAttach_type())) {
                // Image attachments show the picture. A separate reference audio button appears
                // only when a reference is set.
                if (!TextUtils.isEmpty(question.getAttach())) {
                    ViewExtensionKt.visible(question_img);
                    ImageLoaderKtKt.load(question_img, question.getAttach(), request -> null);
                }
                if (!TextUtils.isEmpty(question.getReference())) {
                    ViewExtensionKt.visible(ivOriginalAudioPlay);
                    spaceAudio.setOnClickListener(v -> {
                        // The stop runs first because it resets ivOriginalAudioPlay to its idle
                        // image. Loading the GIF before it would be overwritten at once.
                        stopVideoAndAudio(true);
                        Glide.with(ivOriginalAudioPlay.getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivOriginalAudioPlay);
                        playReference(question);
                    });
                }
            } else if (TextUtils.equals("语音", question.getAttach_type())) {
                // Voice attachments play the attachment itself, not the reference.
                if (!TextUtils.isEmpty(question.getAttach())) {
                    ViewExtensionKt.visible(ivOriginalAudioPlay);
                    spaceAudio.setOnClickListener(v -> {
                        stopVideoAndAudio(true);
                        Glide.with(ivOriginalAudioPlay.getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivOriginalAudioPlay);
                        playAttach(question);
                    });
                }
            } else if (TextUtils.equals("文字", question.getAttach_type())) {
                if (!TextUtils.isEmpty(question.getAttach())) {
                    // Text attachments are rendered as HTML, with newlines turned into br tags so
                    // line breaks survive the HTML parsing.
                    questionContent.setText(Html.fromHtml(question.getAttach().replace("\n", "<br>")));
                    //裁切的背景
                    setQuestionTextViewSize(clQuestionImage, questionContent, getResources().getDimension(com.valletix.widget.R.dimen.dp_17));

                }
                // Text questions can also carry a reference recording, played the same way as for
                // image questions.
                if (!TextUtils.isEmpty(question.getReference())) {
                    ViewExtensionKt.visible(ivOriginalAudioPlay);
                    spaceAudio.setOnClickListener(v -> {
                        stopVideoAndAudio(true);
                        Glide.with(ivOriginalAudioPlay.getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivOriginalAudioPlay);
                        playReference(question);
                    });
                }
            }
        }
        //这个是作答没有的时候
        boolean isEmpty = TextUtils.isEmpty(bean.getMy_answer());
        // Without an answer, only the no-answer label shows. The voice button, score and word text
        // are hidden.
        ViewExtensionKt.show(tv_noanswer, isEmpty);
        ViewExtensionKt.show(bg_voice, !isEmpty);
        ViewExtensionKt.show(cl_score_bg, !isEmpty);
        ViewExtensionKt.show(tvContent, !isEmpty);
        if (!isEmpty) {
            tvScore.setTypeface(ResourcesCompat.getFont(tvScore.getContext(), com.valletix.widget.R.font.han));
            unit.setTypeface(ResourcesCompat.getFont(unit.getContext(), com.valletix.widget.R.font.han));
            // my_answer holds JSON for a MyAnswer with an overall score and per-word details. A
            // null parse result leaves the score and text unset.
            MyAnswer myAnswer = MoshiUtil.fromJsonWithType(bean.getMy_answer(), MyAnswer.class);
            if (myAnswer != null) {
                // The same score-derived colour is used for the number and its unit.
                String textColorByScore = TextViewUtil.getTextColorByScore(myAnswer.getScore());
                tvScore.setTextColor(Color.parseColor(textColorByScore));
                unit.setTextColor(Color.parseColor(textColorByScore));
                tvScore.setText("" + myAnswer.getScore());
                List<Detail> details = myAnswer.getDetails();
                if (details != null) {
                    parseDetail(tvContent, details);
                }
            }
            //裁切＊2 在处理头像撑开问题
            setQuestionTextViewSize(clAnswer, tvContent, getResources().getDimension(com.valletix.widget.R.dimen.dp_20) * 2);

            // Shows the play GIF frozen on its last frame. Tapping the voice area stops other
            // media and plays the stored recording for this exercise id.
            setAudioScoreGif(iv_my_voice);
            bg_voice.setOnClickListener(view -> {

                stopVideoAndAudio(true);
                playAudioScoreByExerciseId(mExerciseInfo.getId());
            });
        }

    }

    /**
     * 单行文字时按可用宽度放大字号
     *
     * @param root      载体
     * @param view      被处理的文字
     * @param lastWidth 排除其他的长度
     */
    private void setQuestionTextViewSize(ViewGroup root, TextView view, float lastWidth) {
        // Runs after layout so the line count and widths are known. Example: root width 1000 px,
        // 20 px padding on each side and lastWidth 40 give 920 px available. A 460 px line gives
        // ratio 0.5, so the text grows by 25%. A 700 px line gives 0.38 and is only logged. Text
        // is enlarged only when it is at most 60% of the space, and by at most 1.3×.
        root.post(() -> {
            if (view.getLineCount() == 1 && root.getWidth() > 0) {
                //当一行不换行的情况 检测一下能不能放的下
                float allWidth = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight() - lastWidth;
                float lastLength = view.getPaint().measureText(view.getText().toString());
                float ratio = 1.0f * (lastLength / allWidth);
                float curr = ratio * 0.5f;
                // Negative results come from a non-positive available width. Results over 0.3
                // would enlarge text past 1.3×. Both are logged and the size is left alone.
                if (curr < 0 || curr > 0.3) {
                    LOG.INSTANCE.e(TAG, "setQuestionTextViewSize 计算错误");
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * (1 + curr));
                    view.setText(view.getText());
                }
            }
        });
    }

    /**
     * 停止多媒体状态
     *
     * @param stopVideo 是否同时停止视频
     */
    private void stopVideoAndAudio(boolean stopVideo) {
        // The video stops only on request. Callers starting a new video pass false so it isn't
        // stopped.
        if (tinyPlayer != null && stopVideo) {
            tinyPlayer.stop();
        }
        // Assumes exerciseHelper is set. This and the flag reset end any analysis or question
        // audio.
        exerciseHelper.getAudioPlayerManger().stop();
        isPlaying = false;
        if (ivOriginalAudioPlay != null) {
            ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
        }
    }

    /**
     * Joins the non-empty words with trailing spaces and colours each by its parsed score. A
     * missing score counts as 0, and an unparseable one is logged and also counts as 0.
     */
    private void parseDetail(TextView tvContent, List<Detail> details) {
        StringBuilder sb = new StringBuilder();
        // Keyed by word, so a repeated word gets one entry. The entry keeps its first position,
        // and the colour comes from its last score.
        Map<String, String> colors = new LinkedHashMap<>();
        for (Detail detail : details) {
            String word = detail.getWord();
            if (TextUtils.isEmpty(word)) continue;
            sb.append(word + " ");
            float score = 0;
            try {
                String s = detail.getScore() == null ? "0" : detail.getScore();
                score = Float.parseFloat(s);
            } catch (Exception e) {
                LOG.INSTANCE.e(TAG, "detail.getScore()-> " + e);
                e.printStackTrace();
            }
            colors.put(word, TextViewUtil.getTextColorByScore(score));
        }
        // SpannableHelper applies one colour span per distinct word over the built text, then
        // build() sets the result on tvContent.
        SpannableHelper init = SpannableHelper.init(tvContent, sb.toString());
        for (String key : colors.keySet()) {
            init.setSpan(key, Color.parseColor(colors.get(key)));
        }
        init.build();
    }

    /**
     * Doesn't call the inherited inflater. It shows the learner's answer, the first correct option
     * and the analysis text.
     */
    @Override
    protected void inflateSelectQuestion(Exercise content) {
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_select_question);
        ImageView questionImg = viewGroup.findViewById(R.id.iv_question_image);
        ImageLoaderKtKt.load(questionImg, content.getQuestion_image(), request -> null);
        TextView myAnswerTv = viewGroup.findViewById(R.id.tv_my_answer);
        TextView myAnswerLabelTv = viewGroup.findViewById(R.id.tv_my_answer_label);
        LinearLayout llUserAnswer = viewGroup.findViewById(R.id.ll_user_answer);
        // An empty answer hides the label and shows the not-answered text in red (0xFFFD555B). A
        // wrong answer is also drawn in red.
        if (TextUtils.isEmpty(currentExercise.getMy_answer())) {
            myAnswerLabelTv.setVisibility(View.GONE);
            myAnswerTv.setText("未作答");
            myAnswerTv.setTextColor(0xFFFD555B);

        } else {
            if (!currentExercise.getCorrect()) {
                myAnswerTv.setTextColor(0xFFFD555B);
            }
            myAnswerTv.setText(currentExercise.getMy_answer());
            myAnswerLabelTv.setVisibility(View.VISIBLE);
        }

        // In verify mode, a question with an image hides the learner-answer row.
        if (!TextUtils.isEmpty(content.getQuestion_image()) && isVerifyExercise) {

            llUserAnswer.setVisibility(View.GONE);
        }
        TextView correctAnswerTv = viewGroup.findViewById(R.id.tv_correct_answer);
        // Takes the first option marked correct that also has content. If none qualifies, the
        // correct-answer view keeps its layout text.
        for (OptionsBean option : content.getOptions()) {
            if (option.is_correct() && !TextUtils.isEmpty(option.getContent())) {
                correctAnswerTv.setText(option.getContent());
                break;
            }
        }
        TextView tvAnalyse = viewGroup.findViewById(R.id.tv_analysis);
        // Uses the analysis simple_text when present, otherwise the placeholder string.
        showTextWithTextLength("本题暂无解析内容", content.getAnalyse() != null && !TextUtils.isEmpty(content.getAnalyse().getSimple_text()) ? content.getAnalyse().getSimple_text() : "", tvAnalyse);
    }

    /**
     * The original/reference audio button of the current question. It is shared by the V21 and
     * audio question paths and reset in stopVideoAndAudio and playStateChange.
     */
    private ImageView ivOriginalAudioPlay;
    /**
     * Play/pause toggle for the question's original audio, cleared on STATE_ENDED.
     */
    private boolean isPlayQuestionAudio;

    /**
     * The listener runs on the first global layout pass of the tree, then removes itself.
     */
    private void showTextWithTextLength(String defaultStr, String str, TextView tvAnalyse) {
        // The work waits for layout because the final gravity depends on the measured TextView
        // width. It uses str when non-empty, otherwise defaultStr. When both are empty it returns
        // without changing the view.
        ViewTreeObserver vto = tvAnalyse.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            tvAnalyse.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String content = defaultStr;
            TextPaint paint = tvAnalyse.getPaint();
            paint.setTextSize(tvAnalyse.getTextSize());
            if (!TextUtils.isEmpty(str)) {
                content = str;
            }

            if (TextUtils.isEmpty(content)) return;
            // Renames every size attribute before HTML handling, so TextViewUtil.handleHtml sees
            // size1 instead.
            content = content.replace(" size=", " size1=");
            int allWidth = 0;
            List<String> matcher = new ArrayList<>();
            //获取斜体文字索引
            Pattern p = Pattern.compile("<i>(.*?)</i>");
            // Collects the inner text of each i tag from the raw markup. After handleHtml, each is
            // looked up again in the plain text to apply italic and serif spans.
            Matcher m = p.matcher(content);
            while (m.find()) {
                String string = m.group(1);
                if (!TextUtils.isEmpty(string)) {
                    matcher.add(string);
                }
            }
            //获取处理过的数据
            Spanned spanned = TextViewUtil.handleHtml(content);
            try {
                SpannableString ssb = new SpannableString(spanned);
                //获取斜体文字，并分别设置样式
                String stringB = ssb.toString();
                for (int i = 0; i < matcher.size(); i++) {
                    String itemStr = matcher.get(i);
                    // indexOf finds the first occurrence only. Inner text that differs once
                    // rendered, for example because it holds tags or entities, yields -1 and is
                    // skipped.
                    int start = stringB.indexOf(itemStr);
                    int end = itemStr.length() + start;
                    if (start > -1) {
                        ssb.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new TypefaceSpan("serif"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvAnalyse.setMovementMethod(LinkMovementMethod.getInstance());
                tvAnalyse.setText(ssb);
                // The measured width is of the whole text on one line and is compared with the
                // view width below.
                allWidth = (int) paint.measureText(ssb.toString());
                tvAnalyse.setText(ssb);
            } catch (Exception e) {
                e.printStackTrace();
                // If building spans throws, the raw content string is shown unstyled and measured
                // instead.
                tvAnalyse.setText(content);
                allWidth = (int) paint.measureText(content);
                tvAnalyse.setText(content);
            }
            // Text wider than the view on one line loses gravity and starts from the left. Shorter
            // text is centred. For example, a 450 px text in a 600 px view is centred.
            if (allWidth > tvAnalyse.getWidth()) {
                tvAnalyse.setGravity(Gravity.NO_GRAVITY);
            } else {
                tvAnalyse.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            }
        });
    }

    /**
     * Returns the description of the first config whose min_score is at most score, so list order
     * decides the level. With minimums [90, 60, 0], a score of 75 gives the 60 entry. With no
     * question, no list or no match it returns the score as text, for example "75".
     */
    private String getScoreLevel(Exercise question, int score) {
        if (question != null) {
            List<ClassScoreConfig> scoreConfigList = question.getClassScoreConfig(true);
            if (scoreConfigList != null) {
                for (int i = 0; i < scoreConfigList.size(); i++) {
                    ClassScoreConfig config = scoreConfigList.get(i);
                    if (score >= config.getMin_score()) {
                        return config.getDescription();
                    }
                }
            }
        }
        return score + "";
    }

    @Override
    protected void inflateAudioQuestion(Exercise content) {
        // Builds the read-aloud review: the word-by-word result, the learner's recording (local
        // first, then remote), the analysis and a correct-answer block that depends on the
        // question's audio.
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_audio_question);
        ImageView questionImg = viewGroup.findViewById(R.id.iv_question_image);
        ImageLoaderKtKt.load(questionImg, content.getQuestion_image(), request -> null);

        ivSelfAudioPlay = viewGroup.findViewById(R.id.iv_audio_play);
        Map<String, String> map = WXPreference.INSTANCE.getAudioIndexToMap();
        ConstraintLayout clAnswer = viewGroup.findViewById(R.id.cl_answer);
        LinearLayout llNoAnswer = viewGroup.findViewById(R.id.ll_no_answer);

        AudioEvaluateData audioEvaluateData = null;
        // my_answer is treated as JSON only when it contains a brace. Anything else counts as no
        // answer.
        if (!TextUtils.isEmpty(currentExercise.getMy_answer()) && currentExercise.getMy_answer().contains("{")) {
            audioEvaluateData = MoshiUtil.fromJsonWithType(currentExercise.getMy_answer(), AudioEvaluateData.class);
            RecyclerView rvAudio = viewGroup.findViewById(R.id.rv_audio);
            rvAudio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvAudio.setAdapter(new WordAdapter(audioEvaluateData.details));
            TextView tvAudioLevel = viewGroup.findViewById(R.id.tv_audio_level);
            // A score of 0 or less counts as not answered, so the answer block is swapped for the
            // no-answer row.
            if (audioEvaluateData.score > 0) {
                tvAudioLevel.setText(getScoreLevel(content, audioEvaluateData.score));
            } else {
                clAnswer.setVisibility(View.GONE);
                llNoAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            clAnswer.setVisibility(View.GONE);
            llNoAnswer.setVisibility(View.VISIBLE);
        }

        // In verify mode, a question with an image also hides the no-answer row.
        if (!TextUtils.isEmpty(content.getQuestion_image()) && isVerifyExercise) {

            llNoAnswer.setVisibility(View.GONE);
        }

        // The local recording takes priority. WXPreference maps the exercise id string to a
        // numeric recording index, and the file must exist on disk. A non-numeric stored value
        // throws NumberFormatException from parseInt.
        if (map != null && map.get(String.valueOf(content.getId())) != null
                && getAudioScoreFileByIndex(content, Integer.parseInt(map.get(String.valueOf(content.getId())))).exists()) {
            //课中交互学生答案为本地音频数据
            int index = Integer.parseInt(map.get(String.valueOf(content.getId())));
            ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            ivSelfAudioPlay.setOnClickListener(view -> {
                // A tap while playing pauses and resets the icon. Otherwise it starts the animated
                // GIF and plays the file, if it still exists when tapped.
                if (isPlayMyAudio) {
                    isPlayMyAudio = false;
                    ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    exerciseHelper.getAudioPlayerManger().pause();
                    return;
                } else {
                    isPlayMyAudio = true;
                }
                Glide.with(getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivSelfAudioPlay);
                File file = getAudioScoreFileByIndex(content, index);
                if (file.exists()) {
                    playAudio(file.getAbsolutePath());
                }
            });
        } else if (audioEvaluateData != null && !TextUtils.isEmpty(audioEvaluateData.audio_url)) {
            //网络音频播放
            ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            // Copied into an effectively-final local so the click lambda can capture the parsed
            // answer.
            AudioEvaluateData finalAudioEvaluateData = audioEvaluateData;
            ivSelfAudioPlay.setOnClickListener(view -> {
                if (isPlayMyAudio) {
                    isPlayMyAudio = false;
                    ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    exerciseHelper.getAudioPlayerManger().pause();
                    return;
                } else {
                    isPlayMyAudio = true;
                }
                Glide.with(getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivSelfAudioPlay);
                playAudio(finalAudioEvaluateData.audio_url);
            });

        } else {
            // With neither a local file nor an answer audio URL, the no-audio icon is shown and no
            // click handler is set.
            ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_no_audio);
        }
        TextView tvAnalysis = viewGroup.findViewById(R.id.tv_analysis);
        showTextWithTextLength("本题暂无解析内容", content.getAnalyse() != null && !TextUtils.isEmpty(content.getAnalyse().getSimple_text()) ? content.getAnalyse().getSimple_text() : "", tvAnalysis);
        AppCompatTextView tv_answer_label = viewGroup.findViewById(R.id.tv_answer_label);
        ImageView iv_question = viewGroup.findViewById(R.id.iv_question);
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) iv_question.getLayoutParams());
        //图片影响的地方
        params.matchConstraintPercentWidth = 0.7f;
        iv_question.setLayoutParams(params);
        TextView correctAnswer = viewGroup.findViewById(R.id.tv_correct_answer);

        // Both strings are empty, so this call returns without touching the correct-answer text.
        showTextWithTextLength("", "", correctAnswer);
        iv_question.setImageResource(R.drawable.wx_bg_analysis_title);
        tv_answer_label.setText("答 案");
        // Overwrites the field set by any earlier V21 question, so the playback resets target this
        // layout's button.
        ivOriginalAudioPlay = viewGroup.findViewById(R.id.iv_audio_original);

        ivOriginalAudioPlay.setVisibility(View.VISIBLE);
        // The reference recording wins over a voice attachment. Both use the same pause/play
        // toggle on isPlayQuestionAudio.
        if (!TextUtils.isEmpty(content.getQuestion().getReference())) {
            ivOriginalAudioPlay.setOnClickListener(view -> {
                if (isPlayQuestionAudio) {
                    isPlayQuestionAudio = false;
                    ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    exerciseHelper.getAudioPlayerManger().pause();
                    return;
                } else {
                    isPlayQuestionAudio = true;
                }
                Glide.with(getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivOriginalAudioPlay);
                playReference(content.getQuestion());
            });
        } else if (TextUtils.equals(content.getQuestion().getAttach_type(), "语音")) {
            ivOriginalAudioPlay.setOnClickListener(view -> {
                if (isPlayQuestionAudio) {
                    isPlayQuestionAudio = false;
                    ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
                    exerciseHelper.getAudioPlayerManger().pause();
                    return;
                } else {
                    isPlayQuestionAudio = true;
                }
                Glide.with(getContext()).asGif().load(R.drawable.wx_evaluation_ai_read).into(ivOriginalAudioPlay);
                playAttach(content.getQuestion());
            });
        } else if (!TextUtils.isEmpty(content.getQuestion_image()) && TextUtils.equals(content.getType(), "朗读题")) {
            // Read-aloud questions with an image show the text to be read instead of an audio
            // button, with a different label, title art and a 0.74 width.
            ivOriginalAudioPlay.setVisibility(View.GONE);

            showTextWithTextLength("", content.getCorrect_answer(), correctAnswer);
            tv_answer_label.setText("评测内容");
            iv_question.setImageResource(R.drawable.wx_bg_analysis_title_v2);
            params.matchConstraintPercentWidth = 0.74f;
            iv_question.setLayoutParams(params);


        } else {
            // With no audio and no read-aloud text, the whole correct-answer group is hidden.
            viewGroup.findViewById(R.id.group_correct_answer).setVisibility(View.GONE);
            ivOriginalAudioPlay.setVisibility(View.GONE);
        }


    }

    @Override
    protected void inflateConnectQuestion(Exercise content) {
        // Doesn't call the inherited inflater. ConnectQuestionReviewHelper draws the review from
        // the raw my_answer string.
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_review_connect_question);
        new ConnectQuestionReviewHelper().inflate(currentExercise.getMy_answer(), content, viewGroup);
    }

    @Override
    protected void inflateDragQuestion(Exercise content) {
        // Unlike the connect review, this keeps the inherited drag inflate and adds the review
        // layout after it.
        super.inflateDragQuestion(content);
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_review_drag_question);
        new DragQuestionReviewHelper().inflate(currentExercise.getMy_answer(), content, viewGroup);
    }

    /**
     * Only the first available analysis form is shown, in this order: rich-text URL, audio, video,
     * plain text, then the placeholder. A null analysis also gets the placeholder.
     */
    private void parseCurrentAnalyse(Analyse analyse) {
        ViewGroup viewGroup = addExerciseView(R.layout.layout_exercise_review_analyse);
        TextView textView = viewGroup.findViewById(R.id.exercise_analyse);
        ConstraintLayout richTextAudioLayout = viewGroup.findViewById(R.id.rich_text_audio_layout);
        ImageView richTextImg = viewGroup.findViewById(R.id.rich_text_img);
        LinearLayout audioLayout = viewGroup.findViewById(R.id.audio_layout);
        audioPlayImg = viewGroup.findViewById(R.id.audio_play_img);

        audioNoticeTv = viewGroup.findViewById(R.id.audio_notice);
        ImageView videoPlayImg = viewGroup.findViewById(R.id.video_play_img);
        if (analyse != null) {
            textView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(analyse.getRich_text_url())) {
                richTextAudioLayout.setVisibility(View.VISIBLE);
                richTextImg.setVisibility(View.VISIBLE);
                // Opens the rich-text URL by sending a JSON object with a single url key to
                // nativeAction. A JSONException is only printed.
                richTextImg.setOnClickListener(v -> {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("url", analyse.getRich_text_url());
                        CommandExtensionsKt.nativeAction(requireContext(), jsonObject, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
            } else if (!TextUtils.isEmpty(analyse.getAudio_url())) {
                // Marks this exercise's analysis as audio, so playStateChange updates the button
                // and notice text for it.
                isAudio = true;
                ViewGroup.LayoutParams layoutParams = audioPlayImg.getLayoutParams();
                // Tablets get a fixed 60 dp square play button, and other devices keep the layout
                // size.
                if (AppUtil.INSTANCE.isTablet()) {
                    int widthAndHeight = (int) ResourceKtKt.dp2px(requireContext(), 60);
                    layoutParams.height = layoutParams.width = widthAndHeight;

                }
                richTextAudioLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                audioPlayImg.setVisibility(View.VISIBLE);
                audioNoticeTv.setVisibility(View.VISIBLE);
                audioPlayImg.setOnClickListener(v -> {
                    // isPlaying is set here and cleared on pause, stop or when playback ends.
                    if (isPlaying) {
                        // Pauses rather than stops, so a later tap calls playAudio again with the
                        // same URL.
                        isPlaying = false;
                        exerciseHelper.getAudioPlayerManger().pause();
                    } else {
                        isPlaying = true;
                        playAudio(analyse.getAudio_url());
                    }
                });
            } else if (!TextUtils.isEmpty(analyse.getVideo_url())) {
                richTextAudioLayout.setVisibility(View.GONE);
                videoPlayImg.setVisibility(View.VISIBLE);
                // Plays the video in VideoPlayerActivity, passing the URI and an auto-play flag as
                // extras.
                videoPlayImg.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                    intent.putExtra("video_uri", analyse.getVideo_url());
                    intent.putExtra("auto_play", true);
                    getContext().startActivity(intent);
                });
            } else if (!TextUtils.isEmpty(analyse.getSimple_text())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(analyse.getSimple_text());
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText("本题暂无解析内容");
            }
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("本题暂无解析内容");
        }
    }

    /**
     * Keeps the inherited question view but hides its top padding space.
     */
    @Override
    protected ViewGroup inflateQuestion1(Exercise content, int index) {
        ViewGroup viewGroup = super.inflateQuestion1(content, index);
        viewGroup.findViewById(R.id.top_padding_space).setVisibility(View.GONE);
        return viewGroup;
    }

    @Override
    protected ViewGroup inflateTextAnswer(Exercise content) {
        // Marks the inherited choice views for review. The correct option gets a right icon and
        // background. A non-correct option whose content equals my_answer is marked wrong, and the
        // rest stay neutral.
        ViewGroup viewGroup = super.inflateTextAnswer(content);
        View[] choices = new View[]{
                viewGroup.findViewById(R.id.choice1),
                viewGroup.findViewById(R.id.choice2),
                viewGroup.findViewById(R.id.choice3),
                viewGroup.findViewById(R.id.choice4)
        };
        ImageView[] results = new ImageView[]{
                viewGroup.findViewById(R.id.choice1_result),
                viewGroup.findViewById(R.id.choice2_result),
                viewGroup.findViewById(R.id.choice3_result),
                viewGroup.findViewById(R.id.choice4_result)
        };
        // The four slot arrays assume at most four options. A fifth option would index past the
        // arrays.
        List<OptionsBean> options = content.getOptions();
        for (int index = 0; index < options.size(); index++) {
            OptionsBean optionsBean = options.get(index);
            // Correct is checked first, so picking the right option shows only the right mark.
            if (optionsBean.is_correct()) {
                results[index].setImageResource(R.drawable.wx_exercise_right);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_right_bg);
                showSelect(choices[index]);
            } else if (null != optionsBean.getContent() && TextUtils.equals(optionsBean.getContent(), currentExercise.getMy_answer())) {
                results[index].setImageResource(R.drawable.wx_exercise_wrong);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_wrong_bg);
                showSelect(choices[index]);
            } else {
                choices[index].setBackgroundResource(R.drawable.wx_text_choice_bg);
            }
            // Choices can't take focus, so focus navigation can't land on them in review.
            choices[index].setFocusable(false);
        }
        return viewGroup;
    }

    @Override
    protected ViewGroup inflateJudgeAnswer(Exercise content) {
        // Same marking as inflateTextAnswer, but with two slots and judge-specific backgrounds, so
        // at most two options fit.
        ViewGroup viewGroup = super.inflateJudgeAnswer(content);
        List<OptionsBean> options = content.getOptions();
        TextView[] choices = new TextView[]{
                viewGroup.findViewById(R.id.choice1),
                viewGroup.findViewById(R.id.choice2),
        };
        ImageView[] results = new ImageView[]{
                viewGroup.findViewById(R.id.choice1_result),
                viewGroup.findViewById(R.id.choice2_result),
        };
        for (int index = 0; index < options.size(); index++) {
            OptionsBean optionsBean = options.get(index);
            if (optionsBean.is_correct()) {
                results[index].setImageResource(R.drawable.wx_exercise_right);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_right_bg2);
                showSelect(choices[index]);

            } else if (null != optionsBean.getContent() && TextUtils.equals(optionsBean.getContent(), currentExercise.getMy_answer())) {
                results[index].setImageResource(R.drawable.wx_exercise_wrong);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_wrong_bg2);
                showSelect(choices[index]);

            } else {
                choices[index].setBackgroundResource(R.drawable.wx_text_choice_judge_bg);
            }
            choices[index].setFocusable(false);
        }
        return viewGroup;
    }

    @Override
    protected ViewGroup inflateImgAnswer(Exercise content) {
        // Same marking as inflateTextAnswer over four image slots, without the showSelect call.
        ViewGroup viewGroup = super.inflateImgAnswer(content);
        List<OptionsBean> options = content.getOptions();
        View[] choices = new View[]{
                viewGroup.findViewById(R.id.choice1),
                viewGroup.findViewById(R.id.choice2),
                viewGroup.findViewById(R.id.choice3),
                viewGroup.findViewById(R.id.choice4)
        };
        ImageView[] results = new ImageView[]{
                viewGroup.findViewById(R.id.choice1_result),
                viewGroup.findViewById(R.id.choice2_result),
                viewGroup.findViewById(R.id.choice3_result),
                viewGroup.findViewById(R.id.choice4_result)
        };
        for (int index = 0; index < options.size(); index++) {
            OptionsBean optionsBean = options.get(index);
            if (optionsBean.is_correct()) {
                results[index].setImageResource(R.drawable.wx_exercise_right);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_right_bg);
            } else if (null != optionsBean.getContent() && TextUtils.equals(optionsBean.getContent(), currentExercise.getMy_answer())) {
                results[index].setImageResource(R.drawable.wx_exercise_wrong);
                results[index].setVisibility(View.VISIBLE);
                choices[index].setBackgroundResource(R.drawable.wx_choice_wrong_bg);
            } else {
                choices[index].setBackgroundResource(R.drawable.wx_text_choice_bg);
            }
            choices[index].setFocusable(false);
        }
        return viewGroup;
    }

    @Override
    protected void inflateAudioScore(Exercise content) {
        // Builds the score review: recording, submit and tips controls are hidden, and the
        // playback and result circles are shown instead.
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_audio_score);
        AudioScoreView audio_socre_btn = viewGroup.findViewById(R.id.audio_socre_btn);
        View audio_socre_play_bg = viewGroup.findViewById(R.id.audio_socre_play_bg);
        View audio_socre_result_bg = viewGroup.findViewById(R.id.audio_socre_result_bg);
        ImageView audio_socre_play_img = viewGroup.findViewById(R.id.audio_socre_play_img);
        viewGroup.findViewById(R.id.audio_score_voice_line).setVisibility(View.GONE);
        audio_socre_play_bg.setVisibility(View.VISIBLE);
        audio_socre_result_bg.setVisibility(View.VISIBLE);
        viewGroup.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.audio_score_submit).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.audio_score_tips).setVisibility(View.GONE);
        Map<String, String> map = WXPreference.INSTANCE.getAudioIndexToMap();
        // The playback circle is active only when the locally recorded file for this exercise
        // exists. Otherwise it is grey with no click handler.
        if (map != null && map.get(String.valueOf(content.getId())) != null) {
            int index = Integer.parseInt(map.get(String.valueOf(content.getId())));
            File file = getAudioScoreFileByIndex(content, index);
            if (file.exists()) {
                audio_socre_play_bg.setBackgroundResource(R.drawable.wx_audio_score_circle_bg);
                audio_socre_play_bg.setOnClickListener((v) -> {
                    playAudioScore(content, Integer.parseInt(map.get(String.valueOf(content.getId()))));
                });
            } else {
                audio_socre_play_bg.setBackgroundResource(R.drawable.wx_audio_score_circle_gray_bg);
            }
        } else {
            audio_socre_play_bg.setBackgroundResource(R.drawable.wx_audio_score_circle_gray_bg);
        }
        setAudioScoreGif(audio_socre_play_img);
        audio_socre_btn.setEnabled(false);
        TextView result = viewGroup.findViewById(R.id.audio_socre_result_text);
        try {
            // A JSON answer shows its score field, and a missing field shows 0. For example,
            // {"score":85} shows 85. A non-JSON answer such as 85 throws and is shown as-is, and
            // an empty one shows 0.
            JSONObject object = new JSONObject(currentExercise.getMy_answer());
            result.setText(String.valueOf(object.optInt("score")));
        } catch (Exception e) {
            e.printStackTrace();
            result.setText(TextUtils.isEmpty(currentExercise.getMy_answer()) ? "0" : currentExercise.getMy_answer());
        }
        // Green or red follows the stored correctness, not the displayed score.
        audio_socre_result_bg.setBackgroundResource(currentExercise.getCorrect() ? R.drawable.wx_audio_score_circle_green_bg : R.drawable.wx_audio_score_circle_red_bg);
    }

    /**
     * Shows the play GIF stopped on its last frame, as a static idle image. If the GIF can't be
     * built, the static resource is used. audioScoreGif is an inherited field and keeps its
     * previous value when construction throws.
     */
    private void setAudioScoreGif(ImageView audio_socre_play_img) {
        try {
            audioScoreGif = new pl.droidsonroids.gif.GifDrawable(getResources(), R.drawable.wx_audio_score_play);
            audio_socre_play_img.setImageDrawable(audioScoreGif);
        } catch (Exception e) {
            e.printStackTrace();
            audio_socre_play_img.setImageResource(R.drawable.wx_audio_score_play);
        }
        if (audioScoreGif == null) return;
        audioScoreGif.seekToFrame(audioScoreGif.getNumberOfFrames() - 1);
        audioScoreGif.stop();
    }

    @Override
    protected ViewGroup inflateTextSort(Exercise content, boolean speak) {
        // Replays the learner's text order into the inherited sort views with the next button
        // hidden and the children unfocusable.
        ViewGroup viewGroup = super.inflateTextSort(content, speak);
        ImageView sortResult = viewGroup.findViewById(R.id.sort_result);
        viewGroup.findViewById(R.id.sort_next).setVisibility(View.GONE);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setFocusable(false);
        }
        if (currentExercise.getCorrect()) {
            sortResult.setImageResource(R.drawable.wx_exercise_right);
            sortResult.setVisibility(View.VISIBLE);
        } else {
            sortResult.setImageResource(R.drawable.wx_exercise_wrong);
            sortResult.setVisibility(View.VISIBLE);
        }
        // my_answer is a JSON list of content indexes. For [3,1,2], slot 0 gets the bean whose
        // index is 3, and so on. Entries past selectChoices.length are ignored, and unmatched
        // indexes leave null in their slot.
        List<Integer> integers = MoshiUtil.INSTANCE.fromJsonList(currentExercise.getMy_answer(), Integer.class);
        if (integers != null) {
            for (int i = 0; i < integers.size(); i++) {
                Integer integer = integers.get(i);
                if (integer != null) {
                    ContentBean contentBean = getContentFromAnswer(content, integer);
                    if (i < selectChoices.length) {
                        selectChoices[i] = contentBean;
                    }
                }
            }
        }
        updateTextSortViews();
        return viewGroup;
    }

    /**
     * Matches by each bean's index field, not its list position. Returns null when no bean has
     * that index.
     */
    private ContentBean getContentFromAnswer(Exercise content, int integer) {
        for (int i = 0; i < content.getDestination_sequence().size(); i++) {
            ContentBean bean = content.getDestination_sequence().get(i);
            if (bean.getIndex() == integer) {
                return bean;
            }
        }
        return null;
    }

    @Override
    protected ViewGroup inflateImgSort(Exercise content) {
        // Same replay as inflateTextSort for image pieces. It skips parsing when my_answer is
        // empty.
        ViewGroup viewGroup = super.inflateImgSort(content);
        ImageView sortResult = viewGroup.findViewById(R.id.sort_result);
        viewGroup.findViewById(R.id.sort_next).setVisibility(View.GONE);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setFocusable(false);
        }
        if (currentExercise.getCorrect()) {
            sortResult.setImageResource(R.drawable.wx_exercise_right);
            sortResult.setVisibility(View.VISIBLE);
        } else {
            sortResult.setImageResource(R.drawable.wx_exercise_wrong);
            sortResult.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(currentExercise.getMy_answer())) {
            List<Integer> integers = MoshiUtil.INSTANCE.fromJsonList(currentExercise.getMy_answer(), Integer.class);
            if (integers != null) {
                for (int i = 0; i < integers.size(); i++) {
                    Integer integer = integers.get(i);
                    if (integer != null) {
                        ContentBean contentBean = getContentFromAnswer(content, integer);
                        if (i < selectChoices.length) {
                            selectChoices[i] = contentBean;
                        }
                    }
                }
            }
        }
        updateImageSortViews();
        return viewGroup;
    }

    /**
     * This override and the ones below are empty, so the inherited answering handlers never run in
     * review.
     */
    @Override
    protected void clickSortChoice(CheckedTextView textView, ContentBean choice) {
    }

    @Override
    protected void clickTextSortView(View sortView, Exercise question) {
    }

    @Override
    protected void clickSortChoice(CheckedImageView imageView, ContentBean choice) {

    }

    @Override
    protected void clickImageSortView(View sortView, Exercise question) {
    }

    @Override
    protected void inflateTextInput(Exercise content, boolean control) {
        // Doesn't call the inherited inflater. It shows the right/wrong icon and then the best
        // available text.
        ViewGroup viewGroup = addExerciseView(R.layout.layout_wx_input2);
        TextInputView textInputView = viewGroup.findViewById(R.id.question_text_input);
        ImageView input_result = viewGroup.findViewById(R.id.input_result);
        if (currentExercise.getCorrect()) {
            input_result.setImageResource(R.drawable.wx_exercise_right);
            input_result.setVisibility(View.VISIBLE);
        } else {
            input_result.setImageResource(R.drawable.wx_exercise_wrong);
            input_result.setVisibility(View.VISIBLE);
        }
        // Shows the learner's answer first. Otherwise it shows the question's input, or the text
        // attachment when the type is text.
        if (!TextUtils.isEmpty(currentExercise.getMy_answer())) {
            textInputView.showUserResult(currentExercise.getMy_answer(), control);
        } else if (!TextUtils.isEmpty(content.getQuestion().getInput())) {
            textInputView.setText(content.getQuestion().getInput(), control);
        } else if (!TextUtils.isEmpty(content.getQuestion().getAttach()) && TextUtils.equals(content.getQuestion().getAttach_type(), "文字")) {
            textInputView.setText(content.getQuestion().getAttach(), control);
        }
    }

    /**
     * Turns focus arrival on an index tile into a click, so moving focus selects that exercise.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener = (oldFocus, newFocus) -> {
        if (newFocus instanceof SquareTextView) {
            newFocus.performClick();
        }
    };

    @Override
    protected void clickedTextInputNext(ImageView nextStepView) {
    }

    @Override
    protected ViewGroup inflateMathInput(Exercise content) {
        // Hides the inherited keyboard and shows the learner's math answer with its result, when
        // one exists.
        ViewGroup viewGroup = super.inflateMathInput(content);
        viewGroup.findViewById(R.id.keyboard_layout).setVisibility(View.GONE);
        MathView mathView = viewGroup.findViewById(R.id.question_math_input);
        ImageView input_result = viewGroup.findViewById(R.id.input_result);
        if (currentExercise.getCorrect()) {
            input_result.setImageResource(R.drawable.wx_exercise_right);
            input_result.setVisibility(View.VISIBLE);
        } else {
            input_result.setImageResource(R.drawable.wx_exercise_wrong);
            input_result.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(currentExercise.getMy_answer())) {
            mathView.setText(currentExercise.getMy_answer());
            mathView.showResult();
        }
        return viewGroup;
    }

    @Override
    protected void clickedSortNext(Exercise question, ImageView nextStepView) {
    }

    @Override
    protected void clickedMathInputNext(ImageView nextStepView) {
    }

    @Override
    protected void clickedChoice(OptionsBean optionsBean, View currentChoice, ImageView resultView, int index) {
    }

    /**
     * Keeps the analysis audio button and notice text in step with the player, and on completion
     * resets every audio icon and toggle flag.
     */
    @Override
    public void playStateChange(boolean playWhenReady, int playbackState) {
        super.playStateChange(playWhenReady, playbackState);
        LOG.INSTANCE.d(TAG, "playbackState = " + playbackState + " playWhenReady = " + playWhenReady);
        //3: 准备就绪
        if (playbackState == Player.STATE_READY) {
            // Only analysis audio (isAudio) changes its button here. playWhenReady separates
            // playing from paused while the player is ready.
            if (audioPlayImg != null && audioNoticeTv != null && isAudio) {
                if (playWhenReady) {
                    audioNoticeTv.setText("点击暂停播放音频解析");
                    audioPlayImg.setBackgroundResource(R.drawable.wx_review_analyse_audio_pause_selector);
                } else {
                    audioNoticeTv.setText("点击播放音频解析");
                    audioPlayImg.setBackgroundResource(R.drawable.wx_review_analyse_audio_play_selector);
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            //4: 播放结束
            if (audioPlayImg != null && audioNoticeTv != null && isAudio) {
                // Clearing isPlaying lets the next tap start playback again rather than pause.
                isPlaying = false;
                audioNoticeTv.setText("点击播放音频解析");
                audioPlayImg.setBackgroundResource(R.drawable.wx_review_analyse_audio_play_selector);
            }
            if (ivOriginalAudioPlay != null) {
                ivOriginalAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);
            }
            if (ivSelfAudioPlay != null) ivSelfAudioPlay.setImageResource(R.drawable.wx_evaluation_ai_default);

            // Both toggles are cleared so the next tap on either button starts playback again.
            isPlayMyAudio = false;
            isPlayQuestionAudio = false;
        }
    }

    /**
     * Owns the selected tile position and drives exercise switching through setIndex. Tile colours
     * come from each exercise's correctness.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexHolder> {
        /**
         * Starts at 0, and onViewCreated moves it when the fragment opens at a later index.
         */
        int selectExerciseIndex;

        @NonNull
        @Override
        public IndexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wx_tab_index_item, parent, false);
            return new IndexHolder(itemView, this);
        }

        @Override
        public void onBindViewHolder(@NonNull IndexHolder holder, int position) {
            holder.checkedTextView.setText(String.valueOf(position + 1));
            // Assumes exerciseList is non-null whenever items are bound, which getItemCount
            // ensures by reporting 0 for a null list.
            setIndexBackground(holder.checkedTextView, position == selectExerciseIndex, exerciseList.get(position).getCorrect());
        }

        @Override
        public int getItemCount() {
            return exerciseList == null ? 0 : exerciseList.size();
        }

        private void clickItem(IndexHolder indexHolder) {
            // Plays the tile-tap sound, then selects the tapped tile.
            exerciseHelper.playSound("wx_sounds/08公布结果-答案解析点题.mp3", 0);
            updateSelectIndex(indexHolder.getAdapterPosition());
        }

        private void updateSelectIndex(int adapterPosition) {
            // Selecting the current tile is a no-op, so repeated taps don't reload the exercise.
            if (selectExerciseIndex == adapterPosition) return;
            int oldSelectIndex = selectExerciseIndex;
            selectExerciseIndex = adapterPosition;
            // Both the old and new tiles are rebound so only one shows as checked.
            notifyItemChanged(oldSelectIndex);
            notifyItemChanged(selectExerciseIndex);
            // forward is true when moving to a higher position. For example, going from 2 to 5
            // passes true.
            setIndex(adapterPosition, adapterPosition > oldSelectIndex);
        }

        private void adjustSelectIndex(boolean next) {
            if (exerciseList == null || exerciseList.isEmpty()) return;
            if (next) {
                // Clamped to the list ends. At the last of 5 items, next computes min(5, 4) = 4
                // and nothing changes.
                updateSelectIndex(Math.min(selectExerciseIndex + 1, exerciseList.size() - 1));
            } else {
                updateSelectIndex(Math.max(selectExerciseIndex - 1, 0));
            }
            // Scrolls the strip so the selected tile is visible, even when the move was clamped.
            recyclerView.scrollToPosition(selectExerciseIndex);
        }

        /**
         * Green means correct and red means wrong. Selection is shown through the checked state on
         * top of either colour.
         */
        private void setIndexBackground(SquareTextView textView, boolean select, boolean isCorrect) {
            if (isCorrect) {
                textView.setChecked(select);
                textView.setBackgroundResource(R.drawable.wx_image_index_green);
            } else {
                textView.setChecked(select);
                textView.setBackgroundResource(R.drawable.wx_image_index_red);
            }
        }
    }

    private static class IndexHolder extends RecyclerView.ViewHolder {
        SquareTextView checkedTextView;
        IndexAdapter adapter;

        /**
         * The click passes the holder itself, so the adapter reads the current position at tap
         * time rather than a bound value.
         */
        IndexHolder(@NonNull View itemView, IndexAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            checkedTextView = itemView.findViewById(R.id.text);
            checkedTextView.setOnClickListener(v -> {
                adapter.clickItem(this);
            });
        }
    }
}
