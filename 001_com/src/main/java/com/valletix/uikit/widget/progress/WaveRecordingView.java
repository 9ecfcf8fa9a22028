/*
 * Draws a recording indicator: four rounded bars whose height pulses, plus a horizontally centred
 * ring that can drain counter-clockwise during a countdown. Two 300 ms animators restart each
 * other to move the shared height value. A third animator turns elapsed time into the remaining
 * ring degrees held in progress. The progressEnd flag links them: while it is false, onDraw paints
 * the bars and the ring and the wave keeps looping; once it is true, the view is blank and the
 * loop stops after its current half. Callers use showCountDown or startCountDown to show the
 * indicator, stopCountDown to reset it, and ProgressListener to learn when the ring animator ends.
 */
package com.valletix.uikit.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valletix.utilkit.extension.ResourceKtKt;

import java.util.ArrayList;
import java.util.List;

public class WaveRecordingView extends View {

    private Paint paint;
    /**
     * Current bar amplitude in px, set by the wave animators; it is separate from the view height
     * that getHeight() returns.
     */
    private int height;
    /**
     * Degrees of ring still drawn: 360 is a full circle, and the countdown lowers it towards 0.
     */
    private int progress = 360;
    private Paint progressPaint;
    /**
     * While true, onDraw draws nothing and the wave animators stop chaining; it starts true, so
     * the view stays blank until one of the countdown methods runs.
     */
    private boolean progressEnd = true;
    private int lineWidth;
    private int lineMargin;
    private ValueAnimator animatorIncrease;
    private ValueAnimator animatorDecrease;
    private List<ValueAnimator> animList = new ArrayList<>();
    private ValueAnimator progressAnimator;
    private int progressWidth;
    private List<WaveLine> lineList;
    private RectF circleRectF;

    public WaveRecordingView(Context context) {
        this(context, null);
    }

    public WaveRecordingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WaveRecordingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#7ECC27"));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#7ECC27"));
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        lineWidth = (int) ResourceKtKt.dp2px(getContext(), 10);
        lineMargin = (int) ResourceKtKt.dp2px(getContext(), 6);
        progressWidth = (int) ResourceKtKt.dp2px(getContext(), 5);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Lays out four bars from x 0, each lineWidth wide with lineMargin gaps, giving lefts 0,
        // 32, 64 and 96 at density 2; only the third bar (i == 2) gets increase false, and top and
        // bottom are recomputed in onDraw.
        lineList = new ArrayList<>();
        int left = 0;
        for (int i = 0; i < 4; i++) {
            int right = left + lineWidth;
            int top = 0;
            int bottom = 0;
            WaveLine waveLine = new WaveLine(left, top, right, bottom, i != 2);
            lineList.add(waveLine);
            left = right + lineMargin;
        }

        final int maxHeight = (int) ResourceKtKt.dp2px(context, 15);

        // The two 300 ms animators restart each other on end while the ring shows, so height swings
        // between 30% and 100% of maxHeight, e.g. 9 to 30 px at 15 dp and density 2.
        animatorIncrease = ValueAnimator.ofFloat(.3f, 1);
        animatorIncrease.setInterpolator(new LinearInterpolator());
        animatorIncrease.setDuration(300);
        animList.add(animatorIncrease);

        animatorDecrease = ValueAnimator.ofFloat(1, .3f);
        animatorDecrease.setInterpolator(new LinearInterpolator());
        animatorDecrease.setDuration(300);
        animList.add(animatorDecrease);

        animatorDecrease.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                height = (int) (maxHeight * animatedValue);
                invalidate();
            }
        });

        animatorIncrease.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                height = (int) (maxHeight * animatedValue);
                invalidate();
            }
        });

        animatorIncrease.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!progressEnd) animatorDecrease.start();
            }
        });

        animatorDecrease.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!progressEnd) animatorIncrease.start();
            }
        });

        progressAnimator = ValueAnimator.ofFloat(0, 1);
        animList.add(progressAnimator);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the elapsed fraction to the remaining degrees, so a quarter of the way
                // through gives 360 × 0.75 = 270; setting progressEnd here keeps the view visible
                // on every frame.
                progress = (int) (360 * (1 - animation.getAnimatedFraction()));
                progressEnd = false;
                invalidate();
            }
        });

        // ValueAnimator also calls onAnimationEnd after cancel, so this hides the view and
        // notifies the listener both when the countdown runs out and when stopCountDown cancels
        // it.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressEnd = true;
                invalidate();

                if (progressListener != null) {
                    progressListener.onAnimateEnd();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the two wave animators and the ring animator, all of which were collected in
        // animList.
        for (ValueAnimator valueAnimator : animList) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        }
    }

    /**
     * Shows the pulsing bars and the ring at its current progress without starting the countdown;
     * the ring is a full 360 degrees unless a countdown was left part-way.
     */
    public void showCountDown() {
        progressEnd = false;
        startWave();
        invalidate();
    }

    private void startWave() {
        // Starts the chain only when neither half is running, so repeated calls do not stack a
        // second wave.
        if (!animatorIncrease.isRunning() && !animatorDecrease.isRunning()) {
            animatorIncrease.start();
        }
    }

    /**
     * Runs the wave and the ring countdown together; when progressAnimator ends, its end listener
     * sets progressEnd and calls progressListener.
     */
    public void startCountDown(long duration) {
        progressEnd = false;
        startWave();
        progressAnimator.start();
        progressAnimator.setDuration(duration);
    }

    /**
     * Cancelling fires the end listener, which sets progressEnd and notifies the listener; the
     * lines that follow then redraw a full ring for 500 ms before the view is hidden again.
     */
    public void stopCountDown() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progress = 360;
        progressEnd = false;
        invalidate();

        // new Handler() binds to the calling thread's Looper, so stopCountDown must be called from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressEnd = true;
                invalidate();
            }
        }, 500);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring fits a square of side h, centred horizontally and inset by half the stroke so
        // the stroke stays inside it; for example w 200, h 60 and progressWidth 10 give 75, 5,
        // 125, 55.
        int r = h;
        circleRectF = new RectF(w / 2.f - r / 2.f + progressWidth / 2.f, progressWidth / 2.f,
                w / 2.f + r / 2.f - progressWidth / 2.f, h - progressWidth / 2.f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressEnd) {
            return;
        }
        // Bars with increase true span from height to getHeight() − height, so they shrink as
        // height grows, while the other bar is centred with half-height equal to height and grows;
        // in a 60 px view, height 9 gives 9–51 against 21–39, and height 30 gives 30–30 against
        // 0–60.
        for (WaveLine waveLine : lineList) {
            waveLine.top = (int) (getHeight() / 2.f - height);
            waveLine.bottom = (int) (getHeight() / 2.f + height);
            if (waveLine.increase) {
                canvas.drawRoundRect(waveLine.left,
                        height,
                        waveLine.right,
                        getHeight() - height,
                        15,
                        15,
                        paint);
            } else {
                canvas.drawRoundRect(waveLine.left,
                        waveLine.top,
                        waveLine.right,
                        waveLine.bottom,
                        15,
                        15,
                        paint);
            }
        }

        // The arc starts at 12 o'clock and sweeps counter-clockwise by progress degrees, so the
        // ring empties as progress falls.
        canvas.drawArc(circleRectF, -90, -progress, false, progressPaint);
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Called when the ring animator ends, whether it ran to completion or was cancelled by
     * stopCountDown.
     */
    public interface ProgressListener {
        void onAnimateEnd();
    }

    /**
     * Holds each bar's geometry; onDraw rewrites top and bottom every frame, and the bars with
     * increase true use height directly instead.
     */
    public static class WaveLine {
        public int left, top, right, bottom;
        public boolean increase;

        public WaveLine(int left, int top, int right, int bottom, boolean increase) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.increase = increase;
        }
    }
}
