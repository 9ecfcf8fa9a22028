// Stand-in for com.yy.mobile.rollingtextview.RollingTextView (RollingText library): text whose changed characters roll up.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CharSequence> charOrders = new ArrayList<>();
    private CharSequence text = "";
    private CharSequence oldText = "";
    private float progress = 1f;
    private long animationDuration = 750L;
    private Interpolator animationInterpolator = new LinearInterpolator();
    private Strategy charStrategy = Strategy.SameDirectionAnimation(Direction.SCROLL_UP);
    private ValueAnimator animator;

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int[] wanted = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};
        TypedArray a = context.obtainStyledAttributes(attrs, wanted, defStyleAttr, defStyleRes);
        textPaint.setTextSize(a.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity));
        ColorStateList color = a.getColorStateList(1);
        textPaint.setColor(color != null ? color.getDefaultColor() : 0xFF000000);
        CharSequence initial = a.getText(2);
        a.recycle();
        if (initial != null) setText(initial, false);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        setText(text, !TextUtils.isEmpty(this.text));
    }

    public void setText(CharSequence newText, boolean animate) {
        if (animator != null) animator.cancel();
        oldText = text;
        text = newText == null ? "" : newText;
        requestLayout();
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(animationInterpolator);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public void setTextSize(int unit, float size) {
        textPaint.setTextSize(android.util.TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public Interpolator getAnimationInterpolator() {
        return animationInterpolator;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animationInterpolator = interpolator;
    }

    public Strategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(Strategy strategy) {
        // Stored but never read when drawing, so every change rolls upward; in the library the
        // strategy decides how each character rolls.
        charStrategy = strategy;
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order);
    }

    /** Characters shown while rolling from one character to another: the run of a char order between them, else both. */
    private String rollOf(char from, char to) {
        for (CharSequence order : charOrders) {
            String s = order.toString();
            int i = s.indexOf(from), j = s.indexOf(to);
            if (i >= 0 && j >= 0 && i <= j) return s.substring(i, j + 1);
        }
        return from == to ? String.valueOf(to) : "" + from + to;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float w = Math.max(textPaint.measureText(text.toString()), textPaint.measureText(oldText.toString()));
        int width = (int) Math.ceil(w) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2f - fm.ascent;
        String now = text.toString(), before = oldText.toString();
        int n = Math.max(now.length(), before.length());
        float x = getWidth() - getPaddingRight() - textPaint.measureText(now);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int k = n - now.length(); k < n; k++) {
            int i = k - (n - now.length()), j = k - (n - before.length());
            char to = now.charAt(i);
            String roll = progress >= 1f ? String.valueOf(to) : rollOf(j >= 0 ? before.charAt(j) : ' ', to);
            float pos = progress * (roll.length() - 1);
            int step = (int) pos;
            float offset = (pos - step) * lineHeight;
            canvas.drawText(roll, step, step + 1, x, baseline - offset, textPaint);
            if (step + 1 < roll.length()) canvas.drawText(roll, step + 1, step + 2, x, baseline + lineHeight - offset, textPaint);
            x += textPaint.measureText(now, i, i + 1);
        }
        canvas.restore();
    }

}
