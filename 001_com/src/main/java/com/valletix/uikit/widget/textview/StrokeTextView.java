/*
 * Outlines text by stacking two TextViews. borderText is built from the same attributes and paints
 * the text with a STROKE paint in the stroke colour; this view then paints the normal fill on top
 * of it. Setters for text, size, lines, gravity, typeface, layout params and auto-sizing are
 * mirrored onto borderText. onMeasure, onLayout and onDraw forward to it, so both views break
 * lines and place text alike. borderText is not added to any parent here; it is only measured,
 * laid out and drawn through this view.
 */
package com.valletix.uikit.widget.textview;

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

import com.valletix.uikit.R;

/**
 * Description: 带描边效果的 TextView
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * Null while the superclass constructor runs, since init is called only after it; the null
     * checks in the overrides cover calls made during that time.
     */
    private AppCompatTextView borderText = null; // 用于描边的TextView

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing the same attrs gives the outline copy the text size, typeface, padding and text
        // declared in XML.
        borderText = new AppCompatTextView(context, attrs, defStyleAttr);

        TextPaint tp1 = borderText.getPaint();
        // 对文字描边
        tp1.setStyle(Paint.Style.STROKE);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);

        // The outline colour becomes borderText's text colour, so the STROKE style set above draws
        // outline-only glyphs in it.
        int strokeColor = a.getColor(R.styleable.StrokeTextView_strokeColor1, Color.WHITE);
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeWidth1, 0);
        borderText.setTextColor(strokeColor);
        // Gravity is read from this view, which the superclass constructor has already set from
        // the attributes.
        borderText.setGravity(getGravity());
        tp1.setStrokeWidth(strokeWidth);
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
    public void setMinLines(int minLines) {
        super.setMinLines(minLines);
        if (borderText != null) borderText.setMinLines(minLines);
        requestLayout();
        invalidate();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (borderText != null) borderText.setMaxLines(maxLines);
        requestLayout();
        invalidate();
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (borderText != null) borderText.setGravity(getGravity());
        requestLayout();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        borderText.setTextColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        // Set on borderText's paint directly; only a redraw is requested.
        borderText.getPaint().setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (borderText != null) {
            // Copies getText() rather than the argument, so borderText receives the text this view
            // actually stored.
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
        // Uses borderText without a null check, so this relies on layout params being set only
        // after construction.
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
        // 设置相同的文本
        CharSequence str = borderText.getText();
        // Re-syncs text that was set while borderText did not yet exist, such as XML text applied
        // in the superclass constructor.
        if (str == null || !str.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The same measure specs let borderText reach the same size and line breaks as this view.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same bounds as this view. draw(canvas) paints borderText at the canvas origin, which the
        // parent has already moved to this view's position, so both texts line up.
        borderText.layout(left, top, right, bottom);
    }

    /**
     * borderText draws first so the fill from super.onDraw covers the inner half of each stroke,
     * leaving only the outer rim visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制描边
        borderText.draw(canvas);
        // 绘制接下来的text
        super.onDraw(canvas);
    }

}
