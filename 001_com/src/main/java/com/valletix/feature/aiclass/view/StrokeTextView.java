/*
 * Draws outlined text by keeping a second, private text view built from the same attributes but
 * painted with a stroke style, then drawing it under the normal filled text. Setters for text,
 * size, typeface, layout params and auto-size are forwarded to that inner view so both glyph runs
 * line up, and measure and layout are mirrored too. onMeasure also resyncs the outline's text if
 * it has drifted from this view's. Some forwarders check for null because the base constructor can
 * call them before init has created the inner view.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.feature.aiclass.R;

/**
 * 描边textView
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * 用于绘制描边的TextView
     */
    private AppCompatTextView borderText = null;

    /**
     * The two shorter constructors chain here, so init runs once, after the base text view is
     * fully built.
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化描边画笔
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Built from the same attributes and style so it starts with the same text size, font and
        // padding as this view; only its paint style, color and stroke width are changed below.
        borderText = new AppCompatTextView(context, attrs, defStyle);
        TextPaint tp = borderText.getPaint();
        tp.setStyle(Paint.Style.STROKE);
        // A missing strokeColor falls back to -1, which as an ARGB int is opaque white, and a
        // missing strokeWidth to 0.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView,defStyle,0);
        int strokeColor = t.getColor(R.styleable.StrokeTextView_strokeColor,-1);
        float strokeWidth = t.getDimension(R.styleable.StrokeTextView_strokeWidth,0);
        borderText.setTextColor(strokeColor);
        // Gravity is copied once here; later gravity changes on this view are not forwarded.
        borderText.setGravity(getGravity());

        tp.setStrokeWidth(strokeWidth);
        t.recycle();
    }

    /**
     * Only the outline color changes; the fill color stays whatever setTextColor gave this view.
     */
    public void setStrokeColor(int color) {
        borderText.setTextColor(color);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // getText() rather than the argument is copied, so the outline receives the value this
        // view actually stored.
        super.setText(text, type);
        // Null while the base constructor runs, since init has not been called yet.
        if (borderText != null) {
            borderText.setText(getText());
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (borderText != null) {
            borderText.setTextSize(unit, size);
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
        borderText.setLayoutParams(params);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        super.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
        borderText.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
    }

    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) throws IllegalArgumentException {
        super.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize,autoSizeMaxTextSize,autoSizeStepGranularity,unit);
        borderText.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize,autoSizeMaxTextSize,autoSizeStepGranularity,unit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text can reach this view without passing through the override above, so before each
        // measure the outline is resynced if it differs and a redraw is posted.
        CharSequence tt = borderText.getText();
        if (tt == null || !tt.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so both views wrap lines identically.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the size from these bounds matters, because draw() below paints the inner view into
        // this view's canvas without offsetting by its position.
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first so the filled glyphs from super.onDraw cover the inner half of the stroke,
        // leaving only the outer edge visible.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
