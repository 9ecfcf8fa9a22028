/*
 * Produces outlined text by pairing this view with a hidden AppCompatTextView, borderText, whose
 * paint draws only strokes in the stroke color. borderText is built from the same attributes.
 * Setters for text, size, typeface, gravity, line limits, layout params and auto-size are
 * forwarded to it, so both views lay out the same lines. Measure and layout pass the same specs
 * and size to borderText. onDraw paints it before the normal TextView draw, so the filled glyphs
 * sit over the outline.
 */
package com.valletix.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.widget.R;

// 描边的TextView
public class StrokeTextView extends AppCompatTextView {

    // 用于绘制描边的文本，绘制在正文之下
    private AppCompatTextView borderText = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same attrs and style as this view, so the XML text, size, typeface and padding are read
        // the same way before the stroke settings below.
        borderText = new AppCompatTextView(context, attrs, defStyleAttr);
        TextPaint tp = borderText.getPaint();
        // STROKE draws outlines only, so the text color set below acts as the stroke color.
        tp.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);
        int strokeColor = a.getColor(R.styleable.StrokeTextView_strokeColor1, Color.WHITE);
        // Defaults are white and 0. A stroke width of 0 makes the Paint draw hairline outlines.
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeWidth1, 0);
        borderText.setTextColor(strokeColor);
        // Copies the gravity this view already resolved from attrs.
        borderText.setGravity(getGravity());
        tp.setStrokeWidth(strokeWidth);
        a.recycle();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        borderText.setTextSize(size);
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        borderText.setTextSize(unit, size);
        requestLayout();
        invalidate();
    }

    @Override
    public void setMinLines(int minlines) {
        super.setMinLines(minlines);
        // borderText is null while the super constructor runs, and that constructor may call these
        // setters before init.
        if (borderText != null) {
            borderText.setMinLines(minlines);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (borderText != null) {
            borderText.setMaxLines(maxlines);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (borderText != null) {
            // Passes the gravity read back from this view, not the raw argument.
            borderText.setGravity(getGravity());
        }
        requestLayout();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        borderText.setTextColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (borderText != null) {
            // Copies getText() instead of the argument, so borderText gets exactly what this view
            // stored.
            borderText.setText(getText());
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (borderText != null) {
            borderText.setTypeface(tf);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        if (borderText != null) {
            borderText.setTypeface(tf, style);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The same params object is passed on, so both views read identical size rules.
        borderText.setLayoutParams(params);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        super.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
        borderText.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
    }

    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) throws IllegalArgumentException {
        super.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit);
        borderText.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tx = borderText.getText();
        // setText also copies the text; this catches any change made past it. It is copied only
        // when equals reports a difference.
        if (tx == null || !tx.equals(getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the same specs as this view, so borderText breaks lines and sizes itself the same
        // way.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives borderText the same size. View.draw paints at the canvas origin without offsetting
        // by left and top, so onDraw lines both views up.
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, then the regular fill on top, which hides the stroke's inner half.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
