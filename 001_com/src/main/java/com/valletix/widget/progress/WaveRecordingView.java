/*
 * Draws a recording indicator: four rounded bars that pulse in height, inside a ring that counts
 * down from a full circle to empty. Two 300 ms animators scale the bar half-height between 30% and
 * 100% of 15dp and start each other in turn while progressEnd is false. A third animator sweeps
 * the ring from 360 degrees to 0 over the duration given to startCountDown, then sets progressEnd
 * and notifies the ProgressListener. progressEnd is the shared switch: while true onDraw draws
 * nothing and the pulse does not restart. onSizeChanged builds the ring rectangle that onDraw
 * uses, and onDetachedFromWindow cancels all three animators.
 */
package com.valletix.widget.progress;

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

import com.valletix.extension.ResourceKtKt;
import com.valletix.extension.ValueAnimatorKtKt;

import java.util.ArrayList;
import java.util.List;

public class WaveRecordingView extends View {

    private Paint paint, progressPaint;

    private int lineWidth;// 线宽度

    private int lineMargin;//线间距

    /**
     * Half-height of the bars in px, set by the pulse animators.
     */
    private int height;//线高度


    private List<WaveLine> lineList;

    private ValueAnimator animatorIncrease;

    private ValueAnimator animatorDecrease;

    private ValueAnimator progressAnimator;

    /**
     * Ring sweep in degrees; 360 is a full circle.
     */
    private int progress = 360;

    private RectF circleRectF;

    private int progressWidth;

    /**
     * Starts true, so nothing is drawn until showCountDown or startCountDown clears it.
     */
    private boolean progressEnd = true;

    /**
     * Collected so onDetachedFromWindow can cancel each animator.
     */
    private List<ValueAnimator> animList=new ArrayList<>();

    private ProgressListener progressListener;

    public WaveRecordingView(Context context) {
        this(context,null);
    }

    public WaveRecordingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WaveRecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        paint.setColor(Color.parseColor("#7ECC27"));

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(10);


        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#7ECC27"));
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        lineWidth = (int) ResourceKtKt.dp2px(getContext(), 10f);

        lineMargin = (int) ResourceKtKt.dp2px(getContext(), 6f);

        progressWidth = (int) ResourceKtKt.dp2px(getContext(), 5f);

        progressPaint.setStrokeWidth(progressWidth);

        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        lineList = new ArrayList<>();

        int start = 0;

        // Bars are laid left to right from x = 0; at density 2 (width 20, gap 12) their left edges
        // are 0, 32, 64, 96. Only index 2 gets increase false.
        for (int index = 0; index < 4; index++) {

            lineList.add(new WaveLine(start, 0, start + lineWidth, 0, index != 2));

            start += (lineWidth + lineMargin);

        }

        int heightSize = (int) ResourceKtKt.dp2px(context, 15f);

        animatorIncrease = ValueAnimator.ofFloat(0.3F, 1F);

        animatorIncrease.setInterpolator(new LinearInterpolator());
        animatorIncrease.setDuration(300);

        animList.add(animatorIncrease);

        animatorDecrease = ValueAnimator.ofFloat(1F, 0.3F);

        animatorDecrease.setInterpolator(new LinearInterpolator());
        animatorDecrease.setDuration(300);

        animList.add(animatorDecrease);


        animatorDecrease.addUpdateListener(animation -> {

            // With heightSize 30px, value 0.3 gives a half-height of 9.
            height = (int) ((Float) animation.getAnimatedValue() * heightSize);

            invalidate();

        });

        animatorIncrease.addUpdateListener(animation -> {

            height = (int) ((Float) animation.getAnimatedValue() * heightSize);

            invalidate();

        });


        // Increase and decrease restart each other when they end, pulsing while the ring shows.
        animatorIncrease.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(!progressEnd)animatorDecrease.start();

            }
        });


        animatorDecrease.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(!progressEnd)animatorIncrease.start();

            }
        });

        progressAnimator = ValueAnimator.ofFloat(0, 1);

        ValueAnimatorKtKt.resetDurationScale(progressAnimator);

        animList.add(progressAnimator);

        progressAnimator.addUpdateListener(animation -> {

            // Counts the sweep down, e.g. fraction 0.25 gives 270 degrees.
            progress = (int) ((1 - animation.getAnimatedFraction()) * 360);

            progressEnd=false;

            invalidate();

        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Hides the view and stops the pulse from restarting; cancelling also ends the
                // animator, so this runs after stopCountDown's cancel too.
                progressEnd=true;

                invalidate();

                if(progressListener!=null)progressListener.onAnimateEnd();

            }
        });


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (ValueAnimator valueAnimator:animList) {

            if(valueAnimator!=null){

                valueAnimator.cancel();

            }

        }

    }

    /**
     * 设置准备阶段的圆环
     */
    public void showCountDown(){

        progressEnd=false;

        // Starts the pulse only when neither half is running, so repeated calls don't restart it.
        if(!animatorIncrease.isStarted()&&!animatorDecrease.isStarted())animatorIncrease.start();

        invalidate();

    }

    /**
     * 开始进行倒计时动画
     * @param duration
     */
    public void startCountDown(long duration){

        // The ring runs from full to empty over duration milliseconds.
        progressEnd=false;

        if(!animatorIncrease.isStarted()&&!animatorDecrease.isStarted())animatorIncrease.start();

        progressAnimator.start();

        progressAnimator.setDuration(duration);

    }

    /**
     * 结束倒计时动画
     */
    public void stopCountDown(){

        if(progressAnimator!=null&&progressAnimator.isRunning()){

            progressAnimator.cancel();

        }

        // The cancel above has already run the end listener, which set progressEnd true and called
        // the listener, so the full ring is reshown here.
        progress=360;

        progressEnd=false;

        invalidate();

        // 隐藏需要延迟
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the view hides and the pulse stops at its next end.
                progressEnd=true;
                invalidate();
            }
        }, 500);

    }

    public void setProgressListener(ProgressListener progressListener) {

        this.progressListener = progressListener;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The ring is a square of side h centered horizontally, inset by half the stroke; w 200, h
        // 100, progressWidth 10 gives 55, 5, 145, 95.
        circleRectF = new RectF(w / 2f - (h / 2f) + progressWidth / 2f, progressWidth / 2f, w / 2f + (h / 2f) - progressWidth / 2f, h - progressWidth / 2f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(progressEnd)return;

         for (WaveLine lint:lineList) {

             // Bars with increase false span height above and below the center.
             lint.top= (int) (getHeight() / 2f - height);

             lint.bottom= (int) (getHeight() / 2f + height);

             if (lint.increase) {

                 // These bars span from height to getHeight() - height, so they shrink as height
                 // grows: for a 100px view and height 30 they are 40px tall, while index 2 is
                 // 60px.
                 canvas.drawRoundRect(lint.left, height, lint.right, getHeight() - height, 15, 15, paint);

             } else {

                 canvas.drawRoundRect(lint.left, lint.top, lint.right, lint.bottom, 15, 15, paint);

             }

         }

        // Starts at 12 o'clock; the negative sweep runs counterclockwise and shortens as progress
        // falls to 0.
        canvas.drawArc(circleRectF, -90, -progress, false, progressPaint);

    }

    /**
     * Holds one bar's edges; top and bottom are rewritten on every draw.
     */
    public static class WaveLine {

        public int left;
        public int top;
        public int right;
        public int bottom;
        public boolean increase;

        public WaveLine(int left, int top, int right, int bottom, boolean increase) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.increase = increase;
        }


    }


    /**
     * Called when the ring animator ends, including after it is cancelled.
     */
    public interface ProgressListener{

        void onAnimateEnd();

    }


}
