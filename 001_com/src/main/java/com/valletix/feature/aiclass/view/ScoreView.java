/*
 * Draws a single row of equally wide score cells, each with an optional text and colour, separated
 * by a gap that is a share of the cell width. XML attributes set the column count, gap share,
 * direction, text size and colour. onSizeChanged works out the cell and gap sizes from the width.
 * onDraw places each text centred in its cell, either left to right or right to left.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.feature.aiclass.R;

public class ScoreView extends View {

    private int columns;
    /**
     * Gap between cells as a share of one cell's width.
     */
    private float h_space_percent;
    private float itemSize;
    private float h_space;
    private Paint paint = new Paint();
    private String[] texts;
    private int[] colors;
    /**
     * When true, cell 0 sits at the right edge and later cells go leftwards.
     */
    private boolean revert;
    private float mTextSize; // textSize
    private int mTextColor; // textColor

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreView);
        h_space_percent = typedArray.getFloat(R.styleable.ScoreView_sv_h_space_percent, 0.1f);
        columns = typedArray.getInteger(R.styleable.ScoreView_sv_colums, 5);
        revert = typedArray.getBoolean(R.styleable.ScoreView_sv_revert, false);
        mTextSize = typedArray.getDimension(R.styleable.ScoreView_android_textSize, 12);
        mTextColor = typedArray.getColor(R.styleable.ScoreView_android_textColor, 0xff333333);
        typedArray.recycle();

        init();
    }

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(){
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        texts = new String[columns];
        colors = new int[columns];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The width holds columns cells and columns-1 gaps, e.g. 500 px, 5 columns and 0.1 give
        // about 92.6 px cells (500/5.4) and 9.26 px gaps.
        itemSize = (w - getPaddingLeft() - getPaddingRight())
                / (columns + (columns - 1) * h_space_percent);
        // With a share of 0 or less the gap keeps its earlier value, 0 at first.
        if(h_space_percent > 0)
            h_space = itemSize * h_space_percent;
    }

    /**
     * Reallocates the arrays, so any shown scores are cleared, and recomputes sizes at the current
     * width.
     */
    public void setSize(int size){
        columns = size;
        init();
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
    }

    public void showScoreAtIndex(int index, String score, int color){
        // An index at or beyond columns is ignored; postInvalidate lets this be called off the UI
        // thread.
        if(index >= columns)
            return;
        texts[index] = score;
        colors[index] = color;
        postInvalidate();
    }

    @SuppressWarnings("all")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the font box vertically: top is negative, so this is half the height minus half
        // of top plus bottom.
        float baseline = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        for (int i = 0; i < columns; i++) {
            float start = 0;
            if(revert){
                start = getWidth() - getPaddingRight() -
                        (i % columns) * (itemSize + h_space) - itemSize;
            }else {
                start = i % columns * (itemSize + h_space)
                        + getPaddingLeft();
            }
            float center = start + itemSize / 2;
            if(isInEditMode()){
                // In the layout editor a placeholder score and the gap areas are drawn instead.
                canvas.drawText("x分", center, baseline, paint);
                canvas.drawRect(start + itemSize, 0, start + itemSize + h_space, getBottom(), paint);
            }else {
                // Colour 0 means none was set, so the default text colour is used; that default is
                // restored after each cell.
                if (colors[i] != 0)
                    paint.setColor(colors[i]);
                String score = texts[i];
                if (score == null)
                    score = "";
                canvas.drawText(score, center, baseline, paint);
                paint.setColor(mTextColor);
            }
        }
    }
}
