/*
 * Draws its text twice with its own TextPaint: first with FILL_AND_STROKE at mStrokeWidth in
 * mStrokeColor, then with a zero stroke in mTextColor on top, which leaves an outline around each
 * glyph. onDraw never calls the TextView draw, so the compound drawables are placed by hand, each
 * centered along its side inside the padding. onMeasure works out ellipsizedText, cut to maxLines.
 * onDraw lays that string out in a cached, centered StaticLayout, which is rebuilt when
 * textChanged is set by a change of text, size, text size or max lines. Both passes share one
 * layout, and color and stroke width are swapped on mPaint between them.
 */
package com.valletix.widget.textview;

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

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.widget.R;

// 描边的TextView
public class StrokePaintTextView extends AppCompatTextView {
    /**
     * Kept apart from getPaint(), so its style, color and stroke never affect the TextView's own
     * measuring.
     */
    private final TextPaint mPaint = new TextPaint();
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mTextColor;
    private StaticLayout staticLayout;
    /**
     * Set by any change that alters line breaks; onDraw clears it after rebuilding staticLayout.
     */
    private boolean textChanged;
    private static final String ELLIPSIS = "...";
    /**
     * Own copy of the max lines, because onMeasure truncates the text by hand.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Truncated text that onDraw lays out, recomputed on each onMeasure.
     */
    private String ellipsizedText = "";

    public StrokePaintTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StrokePaintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokePaintTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokePaintTextView, defStyle, 0);
        mStrokeColor = a.getColor(R.styleable.StrokePaintTextView_strokeColor, Color.BLACK);
        mStrokeWidth = a.getDimension(R.styleable.StrokePaintTextView_strokeWidth, 0);
        // Fill color of the glyphs. The TextView's own text drawing is never reached, so only this
        // color shows.
        mTextColor = a.getColor(R.styleable.StrokePaintTextView_strokeTextColor, Color.WHITE);
        a.recycle();

        mPaint.setAntiAlias(true);
        // On the first pass FILL_AND_STROKE widens each glyph by the stroke, and round joins and
        // caps keep the outline corners smooth.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Read again here because a setMaxLines made inside the super constructor is overwritten
        // when the field initializer runs afterwards.
        maxLines = getMaxLines();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps the fill color in step, since drawing uses only mTextColor.
        mTextColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout width comes from the measured width, so a new size needs a rebuilt layout.
        textChanged = true;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Marks the cached layout stale, and asks for a measure so that onMeasure works out the new
        // ellipsizedText even when the view's size stays the same. onDraw then rebuilds from it.
        textChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The cached StaticLayout keeps the old line breaks and heights, so onDraw must rebuild it.
        textChanged = true;
        // 父类构造期间可能回调，此时 mPaint 尚未初始化
        if (mPaint != null) {
            // Raw size in whatever unit was passed. onDraw sets getTextSize() in pixels before it
            // builds the layout, so this value is replaced before drawing.
            mPaint.setTextSize(size);
        }
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);
        if (mPaint != null) {
            // Keeps letter spacing in step, so onDraw breaks lines the same way onMeasure does.
            mPaint.setLetterSpacing(letterSpacing);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        // Stored here too, because onMeasure truncates using this field.
        this.maxLines = maxLines;
        textChanged = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Line breaks are measured with the TextView's own paint inside the padding, where onDraw
        // also lays out with mPaint.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();

        // Empty text or a maxLines of zero or less skips truncation, and the text is drawn as it
        // is.
        if (!TextUtils.isEmpty(text) && maxLines > 0) {
            StaticLayout layout = new StaticLayout(text, getPaint(), availableWidth, Layout.Alignment.ALIGN_CENTER, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            int lines = layout.getLineCount();

            // 如果文本行数超过最大行数，则截取文本并添加省略号
            if (lines > maxLines) {
                int endPosition = layout.getLineEnd(maxLines - 1) - ELLIPSIS.length();
                ellipsizedText = text.substring(0, Math.max(endPosition, 0)) + ELLIPSIS;
            } else {
                ellipsizedText = text;
            }
        } else {
            ellipsizedText = text;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Measured size, not the canvas size, drives every position below.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        canvas.drawColor(Color.TRANSPARENT);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        Drawable[] drawables = getCompoundDrawables();
        // Index 0 is left and 2 is right, both vertically centered against their padding. 1 is top
        // and 3 is bottom, both horizontally centered. They use intrinsic sizes, and the text
        // layout below is offset only by padding, not by them.
        if (drawables[0] != null) {
            drawables[0].setBounds(paddingLeft, (height - drawables[0].getIntrinsicHeight()) / 2, paddingLeft + drawables[0].getIntrinsicWidth(), (height + drawables[0].getIntrinsicHeight()) / 2);
            drawables[0].draw(canvas);
        }
        if (drawables[1] != null) {
            drawables[1].setBounds((width - drawables[1].getIntrinsicWidth()) / 2, paddingTop, (width + drawables[1].getIntrinsicWidth()) / 2, paddingTop + drawables[1].getIntrinsicHeight());
            drawables[1].draw(canvas);
        }
        if (drawables[2] != null) {
            drawables[2].setBounds(width - paddingRight - drawables[2].getIntrinsicWidth(), (height - drawables[2].getIntrinsicHeight()) / 2, width - paddingRight, (height + drawables[2].getIntrinsicHeight()) / 2);
            drawables[2].draw(canvas);
        }
        if (drawables[3] != null) {
            drawables[3].setBounds((width - drawables[3].getIntrinsicWidth()) / 2, height - paddingBottom - drawables[3].getIntrinsicHeight(), (width + drawables[3].getIntrinsicWidth()) / 2, height - paddingBottom);
            drawables[3].draw(canvas);
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        mPaint.setTextSize(getTextSize());
        // Rebuilt only after a change of text, size or text size. The layout keeps using mPaint, so
        // color and width set afterward still take effect.
        if (staticLayout == null || textChanged) {
            staticLayout = new StaticLayout(ellipsizedText, mPaint, width - paddingLeft - paddingRight, Layout.Alignment.ALIGN_CENTER, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            textChanged = false;
        }
        canvas.save();
        // Integer division centers the layout vertically. A layout taller than the view gets a
        // negative offset and overflows top and bottom equally.
        canvas.translate(paddingLeft, (height - staticLayout.getHeight()) / 2);
        // Stroke pass first, so the fill drawn next covers the stroke's inner part and only the
        // outline shows outside the glyphs.
        staticLayout.draw(canvas);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor); // 设置填充字体颜色
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
