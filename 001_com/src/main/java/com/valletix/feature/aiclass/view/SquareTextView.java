/*
 * Draws a square checked text view whose side follows an exact height, with its own white string
 * centered over whatever the base view draws. A String passed to setText is kept in a field rather
 * than handed to the base text, and each change calls invalidate so onDraw paints it on the next
 * frame.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class SquareTextView extends AppCompatCheckedTextView {

    /**
     * White, anti-aliased, center-aligned paint built in init; its text size is reset from the
     * current height on every draw.
     */
    Paint paint;
    String text = "";

    public SquareTextView(Context context) {
        super(context);
        init();
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side length comes from the height spec: with an exact height of 120 the view measures
        // 120 by 120 whatever width is offered, otherwise normal text measuring applies.
        int width = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Java picks this overload for String arguments, so such text is stored here for onDraw
     * instead of becoming the base text.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size is a third of the height, e.g. 30 for a 90-pixel view.
        paint.setTextSize(getHeight() / 3f);
        // Font metrics top is negative and bottom positive, so this baseline centers the glyph box
        // vertically.
        float baseline = (getHeight() - paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
