/*
 * Drives a tap-to-record panel through three states (ready, recording and recorded) and shows
 * evaluation scores once a result arrives. Taps on the cover icon toggle the state through
 * updateRecordState. That method refreshes the score area, runs or resets the icon animations, and
 * reports start, stop or cancel to a RecordViewContainerCallback supplied by the host. The nested
 * RecordProgress draws a ring that fills over the timeout on a 100 ms main-thread tick; in this
 * view, a full ring moves the state to recorded. A result passed to onAudioScoreResult or updateUI
 * switches to recorded and fills the score widgets, and leaving that state discards the stored
 * result.
 */
package com.valletix.evaluation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.evaluation.R;
import com.valletix.extension.ExtensionUtilKt;
import com.valletix.utilkit.extension.ViewExtensionKt;
import com.valletix.logkit.LOG;
import com.valletix.widget.score.StarScoreView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class NewRecordView extends ConstraintLayout {
    private static final String TAG = "NewRecordView";

    /**
     * Unit appended after the overall score; FLUENCY_UNIT is the percent suffix used for all three
     * sub-scores, not only fluency.
     */
    private static final String SCORE_UNIT = "分";
    private static final String FLUENCY_UNIT = "%";

    /**
     * State codes held in currentRecordStatus, which starts at 2 (ready); updateRecordState()
     * compares against the literal 0, so these values must not change.
     */
    public static final int STATUS_RECORDING = 0;
    public static final int STATUS_RECORDED = 1;
    public static final int STATUS_RECORD_READY = 2;

    private AppCompatImageView recordIcon;
    private AppCompatImageView recordIconCover;
    private VoiceLineView recordVoiceLine;
    private RecordProgress recordProgress;
    private TextView tvRecordMind;
    private StarScoreView tvRecordScore;
    private RecordScoreTextView tvRecordScoreText;
    private Group tvRecordScoreGroup;
    private TextView tvRecordScoreType;
    private RecordScoreTextView tvRecordFluency;
    private RecordScoreTextView tvRecordIntegrity;
    private RecordScoreTextView tvRecordAccuracy;
    private AppCompatImageView ivRecordPlay;

    private int recordProgressWidth;
    private int recordProgressHeight;
    private int circleStrokeWidth;
    private int bgAlpha;
    private AnimatorSet animatorSet;
    private int currentRecordStatus = 2;
    private EvalResult evalResult;
    private String handingText;
    private Context context;
    private RecordViewContainerCallback containerCallback;
    /**
     * Holds whole seconds, not milliseconds, after the division in setRecordTimeoutMillis, and is
     * passed to RecordProgress.start as its maximum.
     */
    private long timeOutMillis;
    private boolean showStar = false;

    public NewRecordView(Context context) {
        this(context, null);
    }

    public NewRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates record_layout into this view itself, so the children are looked up here; initDimens
     * must run after the lookups because it configures recordProgress.
     */
    public NewRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.record_layout, this, true);
        recordIcon = view.findViewById(R.id.record_icon);
        recordIconCover = view.findViewById(R.id.record_icon_cover);
        recordVoiceLine = view.findViewById(R.id.record_voice_line);
        recordProgress = view.findViewById(R.id.record_progress);
        tvRecordMind = view.findViewById(R.id.tv_record_mind);
        tvRecordScore = view.findViewById(R.id.tv_record_score);
        tvRecordScoreText = view.findViewById(R.id.tv_record_score_text);
        tvRecordScoreType = view.findViewById(R.id.tv_record_score_type);
        tvRecordFluency = view.findViewById(R.id.tv_record_fluency);
        tvRecordIntegrity = view.findViewById(R.id.tv_record_integrity);
        tvRecordAccuracy = view.findViewById(R.id.tv_record_accuracy);
        tvRecordScoreGroup = view.findViewById(R.id.tv_record_score_group);
        ivRecordPlay = view.findViewById(R.id.img_record_play);

        setBackgroundResource(R.drawable.bg_record_view);
        setClickable(true);
        setFocusable(true);
        initDimens();
        initClickListener();
    }

    private void initDimens() {
        circleStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.record_progress_width);
        // The ring is sized from the icon height dimension; half of it becomes the ring radius in
        // onSizeChanged.
        recordProgressHeight = recordProgressWidth = context.getResources().getDimensionPixelSize(R.dimen.recording_icon_height);
        recordProgress.setCircleStrokeWidth(circleStrokeWidth);
        recordProgress.setOutCircleColor(Color.parseColor("#E1F6FF"));
        recordProgress.setProgressCircleColor(Color.parseColor("#51CFFF"));
    }

    private void initClickListener() {
        //防止快速点击
        ViewExtensionKt.throttleFirst(recordIconCover, 500, (view) -> {
            if (containerCallback != null && containerCallback.evaluationCount() >= 3) {
                ExtensionUtilKt.showToast(getResources().getString(R.string.record_over_max_count_minder));
                return null;
            }
            updateRecordState();
            return null;
        });

        //播放动作防止快速点击
        ViewExtensionKt.throttleFirst(ivRecordPlay, 500, (it) -> {
                    if (containerCallback != null) {
                        Logger.d(TAG, "isRecordPlaying :" + containerCallback.isRecordPlaying());
                        if (containerCallback.isRecordPlaying()) {
                            containerCallback.requestStopPlayRecord();
                        } else {
                            containerCallback.requestPlayRecord(evalResult.getLocalpath());
                        }
                    }
                    return null;
                }
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius must be set before setOutSize, which builds the arc bounds from it; the outer
        // size is this view's full width, so the ring is centred horizontally.
        recordProgress.setCircleRadius((int) (recordProgressHeight / 2.0F));
        recordProgress.setOutSize(w);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the host release whatever it ties to this view; skipped when no callback is set.
        if (containerCallback != null) {
            containerCallback.onViewDetached();
        }
    }

    public void setRecordViewContainerCallback(RecordViewContainerCallback containerCallback) {
        this.containerCallback = containerCallback;
    }

    /**
     * Maps a 0-1 fraction to a 0-255 alpha by truncation, for example 0.5 gives 127.
     */
    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = (int) (bgAlpha * 255);
    }

    public void setVolume(int volume) {
        // The voice line shows only while recording with a positive level, so the setVolume(0) on
        // the idle path hides it.
        recordVoiceLine.setVisibility(volume > 0 && currentRecordStatus == STATUS_RECORDING ? View.VISIBLE : View.GONE);
        recordVoiceLine.setVolume(volume);
        recordVoiceLine.run();
    }

    /**
     * 记录文字并禁用操作
     */
    public void showText(String text) {
        this.handingText = text;
        setEnabled(false);
    }

    /**
     * 设置录音最大超时时间
     */
    public void setRecordTimeoutMillis(long millis) {
        // Truncates to whole seconds: 60000 gives 60, while anything under 1000 gives 0, which
        // RecordProgress.start rejects with an IllegalArgumentException once recording begins.
        this.timeOutMillis = millis / 1000;
    }

    /**
     * Records whether the overall score is drawn as stars or as a number, then applies the result
     * as updateUI does.
     */
    public void onAudioScoreResult(EvalResult evalResult, boolean showStar) {
        this.showStar = showStar;
        updateUI(evalResult);
    }

    public void updateUI(EvalResult evalResult) {
        this.evalResult = evalResult;
        // A non-null result moves to recorded and shows its scores; null returns to ready, which
        // hides them. If the state is unchanged, only the score area is refreshed.
        updateRecordState(evalResult != null ? STATUS_RECORDED : STATUS_RECORD_READY);
    }

    public void playRecordStateChanged(boolean playing) {
        updatePlayRecordIcon(playing);
    }

    private void updatePlayRecordIcon(boolean playing) {
        if (playing) {
            ivRecordPlay.setImageResource(R.drawable.record_play_icon);
        } else {
            Glide.with(this.getContext()).asGif().load(R.drawable.record_playing_icon).into(ivRecordPlay);
        }
    }

    /**
     * GONE hides everything and also clears evalResult, so a later recorded state without a new
     * result shows no scores; any other value shows the stored result if there is one.
     */
    private void updateRecordScore(int visibility) {
        if (visibility == View.GONE) {
            evalResult = null;
            tvRecordScoreGroup.setVisibility(View.GONE);
            tvRecordScore.setVisibility(View.GONE);
            tvRecordScoreText.setVisibility(View.GONE);
        } else {
            if (evalResult != null) {
                tvRecordScoreGroup.setVisibility(View.VISIBLE);
                if (showStar) {
                    tvRecordScore.setVisibility(View.VISIBLE);
                    tvRecordScoreText.setVisibility(View.GONE);
                    // Star mode passes the score truncated to int; text mode colours the number
                    // with ScoreUtils.getScoreColor and passes a null type, so RecordScoreTextView
                    // centres it vertically.
                    tvRecordScore.setScore((int) evalResult.getScore());
                } else {
                    tvRecordScore.setVisibility(View.GONE);
                    tvRecordScoreText.setVisibility(View.VISIBLE);
                    int color = ScoreUtils.getScoreColor((int) evalResult.getScore());
                    tvRecordScoreText.setRecordScore(color, evalResult.getScore(), SCORE_UNIT, null);
                }
                tvRecordScoreType.setText(getScoreType((int) evalResult.getScore()));
                // Sub-scores use the three-argument overload, so they take the text view's own
                // default colour.
                tvRecordFluency.setRecordScore(evalResult.getFluency(), FLUENCY_UNIT, getResources().getString(R.string.record_score_type_fluency));
                tvRecordIntegrity.setRecordScore(evalResult.getIntegrity(), FLUENCY_UNIT, getResources().getString(R.string.record_score_type_integrity));
                tvRecordAccuracy.setRecordScore(evalResult.getPron(), FLUENCY_UNIT, getResources().getString(R.string.record_score_type_pron));
            } else {
                tvRecordScoreGroup.setVisibility(View.GONE);
                tvRecordScore.setVisibility(View.GONE);
                tvRecordScoreText.setVisibility(View.GONE);
            }
        }
    }

    private void updateCoverIconLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recordIconCover.getLayoutParams();
        if (layoutParams != null) {
            // The cover uses a separate top margin in the recorded state, where the score area is
            // visible; ready and recording share the other margin.
            layoutParams.topMargin = currentRecordStatus == STATUS_RECORDED ?
                    getResources().getDimensionPixelSize(R.dimen.record_icon_cover_recorded_margin_top) :
                    getResources().getDimensionPixelSize(R.dimen.record_icon_cover_margin_top);
            recordIconCover.setLayoutParams(layoutParams);
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        // Moves to recorded with the cancel flag, so a recording in progress is reported through
        // cancelRecord(false) instead of stop; if not recording, no callback fires.
        updateRecordState(STATUS_RECORDED, true);
    }

    /**
     * Tiers on the truncated score: 85 and above gets the top praise, 50 to 84 the middle line,
     * below 50 the encouragement; 84.9 becomes 84 and gets the middle tier.
     */
    private String getScoreType(int score) {
        String result;
        if (score >= 85) {
            result = "你读的真棒!";
        } else if (score >= 50) {
            result = "你读的还不错哦!";
        } else {
            result = "要继续努力呢!";
        }
        return result;
    }

    public void updateRecordState() {
        // Toggle used by the cover tap: recording goes to recorded, while ready or recorded goes
        // to recording.
        updateRecordState(currentRecordStatus == 0 ? STATUS_RECORDED : STATUS_RECORDING);
    }

    private void callOnStart() {
        //回调出来
        if (containerCallback != null) {
            containerCallback.startRecord();
        }
    }

    private void callOnStop() {
        //回调出来
        if (containerCallback != null) {
            // The sound request takes false here, whereas entering recording passes true.
            containerCallback.requestPlaySound(false);
            containerCallback.stopRecord();
        }
    }

    private void callOnCancel() {
        //回调出来
        if (containerCallback != null) {
            containerCallback.cancelRecord(false);
        }
    }

    private void resetAnimator() {
        //停止动画
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        ViewPropertyAnimator animator = recordIcon.animate();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Start sequence: the cover shrinks to 70% in 100 ms and then reveals the ring, while the icon
     * shrinks to 10% in 250 ms, swaps image, reports start and grows back in 250 ms. Only then
     * does the ring timer start, about 500 ms after the tap.
     */
    private void recordingWithAnimator() {
        //初始化动画
        float scaleTo = 0.7f;
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(recordIconCover, "scaleX", scaleTo);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(recordIconCover, "scaleY", scaleTo);
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        // Attaching the listener after start() still catches the end, because the 100 ms animation
        // cannot finish within this call.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recordProgress.setVisibility(View.VISIBLE);
            }
        });

        recordIcon.animate().scaleX(0.1f).scaleY(0.1f)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LOG.INSTANCE.d(TAG, "onAnimationEnd");

                        tvRecordMind.setText("录音中");
                        callOnStart();
                        // Re-enables the cover that updateRecordState disabled, so taps during the
                        // first 250 ms cannot stop a recording that has not been reported as
                        // started.
                        recordIconCover.setEnabled(true);
                        recordIcon.setImageResource(R.drawable.record_icon_pressed);
                        recordIcon.animate().scaleX(1f).scaleY(1f)
                                .setDuration(250)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        LOG.INSTANCE.d(TAG, " 最后一段动画结束,onAnimationEnd");
                                        super.onAnimationEnd(animation);
                                        // The ring runs for timeOutMillis seconds; when full it
                                        // moves the state to recorded, which stops the ring and
                                        // reports stop to the host.
                                        recordProgress.start(timeOutMillis, new RecordProgress.ProgressCallback() {
                                            @Override
                                            public void onRecordEnd() {
                                                updateRecordState(NewRecordView.STATUS_RECORDED);
                                            }

                                            @Override
                                            public void onRecordIng(float progress) {
                                            }
                                        });
                                    }
                                }).start();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        LOG.INSTANCE.d(TAG, "onAnimationStart");
                    }
                }).start();

    }

    public void updateRecordState(int state) {
        updateRecordState(state, false);
    }

    public void updateRecordState(int state, boolean isCancel) {
        LOG.INSTANCE.d(TAG, "updateRecordState state : " + state + "---currentRecordStatus : " + currentRecordStatus);
        // Runs before the same-state check, so a repeated state still refreshes the score area, or
        // clears it for non-recorded states.
        updateRecordScore(state == STATUS_RECORDED ? View.VISIBLE : View.GONE);
        int previousState = currentRecordStatus;
        // Stop or cancel is reported only when leaving recording; this is captured before
        // currentRecordStatus is overwritten.
        boolean shouldCallback = previousState == STATUS_RECORDING;
        if (state == currentRecordStatus) return;
        currentRecordStatus = state;

        // Must follow the assignment above, since the margin is chosen from currentRecordStatus.
        updateCoverIconLayout();

        if (currentRecordStatus == STATUS_RECORDING) {
            recordIconCover.setEnabled(false);
            // containerCallback may be unset; the sound request is skipped then.
            if (containerCallback != null) {
                containerCallback.requestPlaySound(true);
            }
            recordingWithAnimator();
        } else {
            // Any non-recording state restores the idle look: animations stopped, voice line
            // hidden, icon and label reset, cover scale back to 1, ring stopped with its pending
            // ticks cleared.
            resetAnimator();
            setVolume(0);
            recordIcon.setImageResource(R.drawable.record_icon_unpressed);
            tvRecordMind.setText("点击后录音");
            recordIconCover.setScaleX(1f);
            recordIconCover.setScaleY(1f);
            recordProgress.stop();
            if (shouldCallback) {
                if (isCancel) {
                    callOnCancel();
                } else {
                    callOnStop();
                }
            }
        }
    }

    /**
     * Ring that fills clockwise from the top over a given number of seconds, advancing on a
     * handler tick every UPDATE_INTERVAL ms and reporting a percentage each tick and once at the
     * end. setCircleRadius and setCircleStrokeWidth must be called before setOutSize, which fixes
     * the arc bounds.
     */
    public static class RecordProgress extends View {

        private static final int MSG_UPDATE_PROGRESS = 0;
        private static final long UPDATE_INTERVAL = 100;
        private Paint outPaint;
        private Paint progressPaint;
        private int outSize;
        private int circleRadius;
        private int circleStrokeWidth;

        /**
         * Bound to the main looper, so ticks run on the UI thread and may call invalidate and the
         * view callbacks.
         */
        private final RecordHandler handler = new RecordHandler(this, Looper.getMainLooper());

        /**
         * Holds the view through a WeakReference, so a queued tick does not keep it reachable;
         * once the view is collected, a tick does nothing.
         */
        public static final class RecordHandler extends Handler {

            private WeakReference<RecordProgress> weakReference;

            public RecordHandler(RecordProgress progress, Looper looper) {
                super(looper);
                this.weakReference = new WeakReference<>(progress);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RecordProgress recordProgress = weakReference.get();
                if (recordProgress != null && msg.what == MSG_UPDATE_PROGRESS) {
                    recordProgress.updateProgress();
                }
            }
        }

        private RectF rectF;
        /**
         * 当前角度
         */
        private int angle;
        /**
         * 当前进度
         */
        private float currentProgress;
        /**
         * Total duration in seconds; zero while stopped.
         */
        private float maxProgress;
        private ProgressCallback callback;

        public RecordProgress(Context context) {
            this(context, null);
        }

        public RecordProgress(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            outPaint = new Paint();
            outPaint.setAntiAlias(true);
            outPaint.setStyle(Paint.Style.STROKE);

            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Bounds match the circle drawn in onDraw, centred at (outSize/2, circleRadius) with
         * radius circleRadius - circleStrokeWidth. For outSize 200, radius 40 and stroke 4, this
         * gives (64, 4, 136, 76).
         */
        public void setOutSize(int outSize) {
            this.outSize = outSize;
            rectF = new RectF(
                    this.outSize / 2F - circleRadius + circleStrokeWidth,
                    circleStrokeWidth,
                    this.outSize / 2F + circleRadius - circleStrokeWidth,
                    circleRadius * 2 - circleStrokeWidth);
        }

        public void setOutCircleColor(int outCircleColor) {
            outPaint.setColor(outCircleColor);
        }

        public void setCircleRadius(int circleRadius) {
            this.circleRadius = circleRadius;
        }

        public void setCircleStrokeWidth(int strokeWidth) {
            this.circleStrokeWidth = strokeWidth;
            outPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
        }

        public void setProgressCircleColor(int progressCircleColor) {
            progressPaint.setColor(progressCircleColor);
        }

        /**
         * Rejects zero or negative durations, shows the ring and runs the first tick immediately;
         * each tick then schedules the next.
         */
        public void start(float maxProgress, ProgressCallback callback) {
            if (maxProgress <= 0) {
                throw new IllegalArgumentException("maxProgress must be not zero!!!");
            }
            setVisibility(View.VISIBLE);
            this.maxProgress = maxProgress;
            this.callback = callback;
            updateProgress();
        }

        /**
         * Hides the ring, drops every pending tick and zeroes the progress so the next start
         * begins empty.
         */
        public void stop() {
            setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
            this.angle = 0;
            this.currentProgress = 0;
            this.maxProgress = 0;
        }

        public void updateProgress() {
            // The increment reduces to 100 / 1000 = 0.1 for any positive maximum. Each 100 ms tick
            // therefore adds 0.1, so maxProgress counts seconds: 60 fills in 600 ticks, about 60
            // s.
            float progressIncrement = 1F * maxProgress / (1000 * maxProgress / 100);
            this.currentProgress += progressIncrement;
            // Clamping makes the final value equal maxProgress exactly, which the float equality
            // check below relies on.
            if (this.currentProgress > maxProgress)
                this.currentProgress = maxProgress;
            this.angle = (int) (currentProgress / maxProgress * 360);
            // Reports a percentage derived from the whole-degree angle; an angle of 90 gives 25.0.
            callback.onRecordIng(1F * angle / 360 * 100);
            invalidate();
            // The next tick is queued before the end check; when onRecordEnd leads to stop(), as
            // it does in NewRecordView, that queued tick is removed.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL);
            if (this.currentProgress == maxProgress) {
                callback.onRecordEnd();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(outSize / 2F, circleRadius, circleRadius - circleStrokeWidth, outPaint);
            // The arc starts at -90 degrees (the top) and sweeps clockwise by angle, without lines
            // to the centre.
            canvas.drawArc(rectF, -90, angle, false, progressPaint);
        }


        public interface ProgressCallback {

            void onRecordEnd();

            void onRecordIng(float progress);
        }
    }

}
