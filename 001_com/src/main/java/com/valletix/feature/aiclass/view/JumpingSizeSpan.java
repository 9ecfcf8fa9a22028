/*
 * Makes a span of text grow and shrink once. On its first measure or draw it starts an animator
 * that runs from 1 to the span's proportion and back over loopDuration. Each frame stores the
 * value and invalidates the TextView, and the redraw multiplies the paint's text size by it. The
 * TextView is held weakly, and the animator is torn down once the view is gone.
 */
package com.valletix.feature.aiclass.view;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 放大缩小文字
 */

public class JumpingSizeSpan extends RelativeSizeSpan implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The current scale factor, starting at 1. The base proportion is used only as the animation's
     * peak.
     */
    private float animSize;
    private final WeakReference<TextView> textView;
    private final long loopDuration;
    private ValueAnimator jumpAnimator;

    public JumpingSizeSpan(TextView textView, float proportion, long loopDuration) {
        super(proportion);
        this.textView = new WeakReference<>(textView);
        this.loopDuration = loopDuration;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        initIfNecessary();
        // Scales the size by the animated factor instead of the base span's fixed proportion.
        textPaint.setTextSize(textPaint.getTextSize() * animSize);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        initIfNecessary();
        textPaint.setTextSize(textPaint.getTextSize() * animSize);
    }

    private void initIfNecessary() {
        if (jumpAnimator == null) {
            animSize = 1;
            // No repeat is set, so it plays once. With proportion 1.5 and 600 ms it reaches 1.5×
            // at 300 ms, since the accelerate-decelerate curve is symmetric.
            jumpAnimator = ValueAnimator.ofFloat(1, getSizeChange(), 1);
            jumpAnimator.setDuration(loopDuration);
            jumpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            jumpAnimator.addUpdateListener(this);
            jumpAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView textView = this.textView.get();
        if (textView != null) {
            updateAnimationFor(animation, textView);
        } else {
            cleanupAndComplainAboutUserBeingAFool();
        }
    }

    private void updateAnimationFor(ValueAnimator animation, TextView textView) {
        // While the view is detached, frames leave the size unchanged and trigger no redraw.
        if (isAttachedToHierarchy(textView)) {
            animSize = (float) animation.getAnimatedValue();
            textView.invalidate();
        }
    }

    private static boolean isAttachedToHierarchy(View view) {
        return view.isAttachedToWindow();
    }

    private void cleanupAndComplainAboutUserBeingAFool() {
        teardown();
        Log.w("JumpingBeans", "!!! Remember to call JumpingBeans.stopJumping() when appropriate !!!");
    }

    /**
     * jumpAnimator stays non-null after teardown, so later draws don't start the animation again.
     */
    void teardown() {
        if (jumpAnimator != null) {
            jumpAnimator.cancel();
            jumpAnimator.removeAllListeners();
        }
        if (this.textView.get() != null) this.textView.clear();
    }

}
