/*
 * Changes the text size one step per draw until the lines just fill the view's inner height. Each
 * resulting setTextSize makes the view lay out and draw again, so the size settles over several
 * frames.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动调整文本框文字大小，防止文字被截断
 */

public class AutoSizeTextView extends AppCompatTextView {

    private int lastGap;
    private float density;
    private float originalTextSize;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        originalTextSize = getTextSize();
    }

    private void refitText() {
        float textSize = getTextSize();
        int lineCount = getLineCount();
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Line height is the font's bottom below the baseline plus the distance of its top above
        // it.
        int textHeight = (int) (fontMetrics.bottom + Math.abs(fontMetrics.top));
        int gap = getHeight() - getPaddingBottom() - getPaddingTop() - lineCount * (textHeight);
        // Growing stops once the text fits and the size is more than 2 dp over the start; with
        // density 3 and a 42 px start, it halts past 48 px.
        if (textSize - originalTextSize > 2 * density && gap >= 0)
            return;
        // A positive gap right after a negative one means the last shrink made the text fit, and
        // growing again would overflow, so fitting ends here.
        if (gap > 0 && lastGap < 0)
            return;
        lastGap = gap;
        // A 2 px dead band on each side keeps it from stepping forever. Shrinking uses 1.3 dp
        // steps and growing 1 dp.
        if (gap < -2) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - density * 1.3f);
        } else if (gap > 2) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + density);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        lastGap = 0;
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText();
    }

}
