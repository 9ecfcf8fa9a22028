/*
 * Draws multi-line outlined text by painting the text itself instead of calling TextView's onDraw.
 * onMeasure lets TextView measure first, then cuts the text to maxLines with a trailing "..." and
 * stores it in ellipsizedText. onDraw paints the compound drawables, then builds or reuses a
 * centred StaticLayout of ellipsizedText with mPaint. It draws that layout twice: first at the
 * stroke width in the stroke colour, then at zero stroke width in mTextColor on top. Changes to
 * size, text, text size and maxLines set textChanged, so the next onDraw rebuilds the cached
 * layout.
 */
package com.valletix.uikit.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.uikit.R;

/**
 * Description: 多行文字带描边效果
 */
public class StrokePaintTextView extends AppCompatTextView {

    /**
     * Its length is also the number of trailing characters cut from the last visible line to make
     * room for it.
     */
    private static final String ELLIPSIS = "...";
    /**
     * Paint for both drawing passes. As an instance field it is still null while the superclass
     * constructor runs, which is why the overrides below test it.
     */
    private final TextPaint mPaint = new TextPaint();
    private float mStrokeWidth;
    private int mStrokeColor;
    /**
     * Cached layout of ellipsizedText, reused across frames until textChanged is set.
     */
    private StaticLayout staticLayout;
    /**
     * Set by size, text, text size and maxLines changes; onDraw clears it after rebuilding
     * staticLayout.
     */
    private boolean textChanged;
    private int mTextColor;

    private int maxLines = Integer.MAX_VALUE;
    /**
     * Text that is actually drawn. onMeasure writes it, so a text change shows only after a
     * measure pass follows it.
     */
    private String ellipsizedText = "";

    public StrokePaintTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StrokePaintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokePaintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokePaintTextView, defStyle, 0);
        mStrokeColor = a.getColor(R.styleable.StrokePaintTextView_strokeColor, Color.BLACK);
        mStrokeWidth = a.getDimension(R.styleable.StrokePaintTextView_strokeWidth, 0);
        // Fill colour of the inner pass. It comes from its own attribute rather than the
        // TextView's text colour and defaults to white.
        mTextColor = a.getColor(R.styleable.StrokePaintTextView_strokeTextColor, Color.WHITE);
        a.recycle();

        mPaint.setAntiAlias(true);
        // FILL_AND_STROKE makes the first-pass glyphs grow outward by half the stroke width. The
        // second pass at width 0 covers the inner part, leaving only the rim in the stroke colour.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Field initializers run after the superclass constructor and reset maxLines to
        // Integer.MAX_VALUE, even if an XML maxLines already went through the setMaxLines
        // override. Reading getMaxLines() here restores the real value.
        maxLines = getMaxLines();
    }

    public void setStrokeColor(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        invalidate();
    }

    public void setStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTextColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the line breaks, so the cached layout must be rebuilt.
        textChanged = true;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textChanged = true;
        // A measure works out the new ellipsizedText even when the view's size stays the same.
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The cached StaticLayout keeps the old line breaks and heights, so onDraw must rebuild it.
        textChanged = true;
        // 父类构造期间调用时 mPaint 尚未初始化
        if (mPaint != null) {
            // The value keeps the caller's unit, but onDraw overwrites mPaint's size with
            // getTextSize(), in pixels, before building the layout.
            mPaint.setTextSize(size);
        }

    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);
        if (mPaint != null) {
            // onDraw resets only stroke width, colour and text size on mPaint, so letter spacing
            // has to be copied here to reach the drawn text.
            mPaint.setLetterSpacing(letterSpacing);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // Only marks the layout stale; ellipsizedText is recomputed by the next onMeasure.
        textChanged = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width available for text between the paddings; the widths of the compound drawables are
        // not subtracted.
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        // Empty text needs no cutting, and a non-positive maxLines would give a negative last-line
        // index below, so the full text is kept.
        if (TextUtils.isEmpty(text) || maxLines <= 0) {
            ellipsizedText = text;
            return;
        }

        // Lines are broken with TextView's own paint, not mPaint, so the line count follows the
        // TextView's measuring.
        StaticLayout layout = new StaticLayout(text, getPaint(), maxWidth,
                Layout.Alignment.ALIGN_CENTER, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        int lineCount = layout.getLineCount();
        if (lineCount > maxLines) {
            int lastVisibleLineIndex = maxLines - 1;
            int endIndex = layout.getLineEnd(lastVisibleLineIndex);
            // Example: with maxLines 2, four lines, and the second line ending at offset 20, the
            // first 17 characters are kept and "..." is added, giving 20 characters. Math.max
            // stops a negative end when the visible text is shorter than the ellipsis.
            ellipsizedText = text.substring(0, Math.max(endIndex - ELLIPSIS.length(), 0)) + ELLIPSIS;
        } else {
            ellipsizedText = text;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the drawables and the text appear only through the code
        // below.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        canvas.drawColor(Color.TRANSPARENT);

        // 重绘所有的drawable
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = width - getPaddingRight();
        int bottom = height - getPaddingBottom();

        // Array order is left, top, right, bottom. Left and right drawables sit against the
        // padding edge and are centred vertically; top and bottom drawables are centred
        // horizontally.
        Drawable[] drawables = getCompoundDrawables();
        // draw drawableLeft
        if (drawables[0] != null) {
            drawables[0].setBounds(left, (height - drawables[0].getIntrinsicHeight()) / 2,
                    left + drawables[0].getIntrinsicWidth(), (height + drawables[0].getIntrinsicHeight()) / 2);
            drawables[0].draw(canvas);
        }
        // draw drawableTop
        if (drawables[1] != null) {
            drawables[1].setBounds((width - drawables[1].getIntrinsicWidth()) / 2, top,
                    (width + drawables[1].getIntrinsicWidth()) / 2, top + drawables[1].getIntrinsicHeight());
            drawables[1].draw(canvas);
        }
        // draw drawableRight
        if (drawables[2] != null) {
            drawables[2].setBounds(right - drawables[2].getIntrinsicWidth(),
                    (height - drawables[2].getIntrinsicHeight()) / 2,
                    right, (height + drawables[2].getIntrinsicHeight()) / 2);
            drawables[2].draw(canvas);
        }
        //  draw drawableBottom
        if (drawables[3] != null) {
            drawables[3].setBounds((width - drawables[3].getIntrinsicWidth()) / 2,
                    bottom - drawables[3].getIntrinsicHeight(),
                    (width + drawables[3].getIntrinsicWidth()) / 2, bottom);
            drawables[3].draw(canvas);
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        mPaint.setTextSize(getTextSize());

        // The layout is rebuilt only when nothing is cached yet or textChanged marks a change;
        // otherwise the previous frame's layout is reused.
        if (staticLayout == null || textChanged) {
            staticLayout = new StaticLayout(ellipsizedText, mPaint, right - left,
                    Layout.Alignment.ALIGN_CENTER, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            textChanged = false;
        }
        canvas.save();
        // Centres the text block vertically: with a view height of 100 and a layout 60 tall, the
        // block starts 20 pixels down. The x offset keeps the left padding.
        canvas.translate(left, (height - staticLayout.getHeight()) / 2);
        // Outline pass in the stroke colour at mStrokeWidth, drawn first so the fill pass lands on
        // top of it.
        staticLayout.draw(canvas);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        staticLayout.draw(canvas);
        canvas.restore();

    }

}
