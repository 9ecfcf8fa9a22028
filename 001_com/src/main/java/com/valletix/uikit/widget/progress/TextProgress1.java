/*
 * Paints a horizontal rounded progress bar with a centred label. Each frame draws four layers in
 * order: a darker gradient track, a lighter gradient fill whose width follows progress, the label,
 * and a light outline on top. onMeasure stores the view size that every draw reads. setProgress
 * and setFractionProgress only store state and invalidate. One shared Paint is reconfigured for
 * every layer, so the order in which its shader, colour and style are set matters. A styled
 * boolean attribute chooses whether the label shows progress% or a caller-supplied fraction
 * string.
 */
package com.valletix.uikit.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valletix.uikit.R;
import com.valletix.utilkit.app.AppUtil;
import com.valletix.utilkit.extension.ResourceKtKt;

public class TextProgress1 extends View {

    private static final String TAG = "CoolDownloading";

    /**
     * Each insideColor pair forms the fill gradient and each outsideColor pair forms the track
     * gradient; the "1" colour sits at the top and the plain one at the bottom, because both
     * gradients run from y 0 to vHeight.
     */
    private int insideColor = Color.parseColor("#F6C344");
    private int insideColor1 = Color.parseColor("#FAE04B");
    private int outsideColor = Color.parseColor("#BE682A");
    private int outsideColor1 = Color.parseColor("#E0A154");
    private int strokeColor = Color.parseColor("#FFF4D5");
    private int textColor = Color.WHITE;
    //圆角半径
    private int cornerRadios;
    //边框宽度
    private int strokeWidth;

    private Paint innerPaint;

    private RectF mRectF;

    private Path cornerRectPath;
    private Path progressRectPath;

    //进度 0-100
    private int progress = 0;

    //view的高度 宽度
    private int vHeight, vWidth;
    private boolean progressFractionStyle;
    /**
     * Label used in fraction style, set only by setFractionProgress; a null value is drawn as an
     * empty label.
     */
    private String fraction;

    public TextProgress1(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextProgress1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextProgress1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With null attrs this still returns the default values, so the code-only constructor
        // leaves progressFractionStyle false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextProgress, defStyleAttr, 0);
        progressFractionStyle = typedArray.getBoolean(R.styleable.TextProgress_progress_fraction_style, false);
        typedArray.recycle();
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        cornerRectPath = new Path();
        progressRectPath = new Path();
        //调整适配平板
        cornerRadios = (int) (AppUtil.INSTANCE.isTablet() ? ResourceKtKt.dp2px(context, 7) : ResourceKtKt.dp2px(context, 5));
        // The cast applies to the dp2px result before the integer division, so at density 2 this
        // is 6 / 2 = 3 px; the same value is later used as the outline's stroke width.
        strokeWidth = (int) ResourceKtKt.dp2px(context, 3) / 2;
        mRectF = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLoadingBar(canvas);
    }

    private void drawLoadingBar(Canvas canvas) {
        //预留点空隙
        // 为了不与进度条重合
        int subMargin = (strokeWidth / 2) + 2;
        int marginStart = subMargin;
        int bottom = vHeight;
        innerPaint.setStyle(Paint.Style.FILL);
        // Text size is 60% of the view height, for example 21.6 px in a 36 px bar; it is set early
        // but only matters when the label is measured and drawn.
        float size = vHeight * 0.6f;
        innerPaint.setTextSize(size);
        // The gradient is rebuilt on every draw because it depends on vWidth and vHeight; the
        // track is drawn first so the fill and the label cover it.
        LinearGradient gradient = new LinearGradient(vWidth / 2, 0, vWidth / 2, vHeight, outsideColor1, outsideColor, Shader.TileMode.CLAMP);
        innerPaint.setShader(gradient);
        mRectF.set(marginStart, marginStart, vWidth - subMargin, bottom - subMargin);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);
        String progressTxt;
        float progressBarWidth;
        if (progressFractionStyle) {
            progressTxt = this.fraction != null ? this.fraction : "";
        } else {
            progressTxt = this.progress + "%";
        }
        //进度条宽度
        progressBarWidth = vWidth - marginStart - subMargin;
        innerPaint.setStyle(Paint.Style.FILL);
        gradient = new LinearGradient(vWidth / 2, 0, vWidth / 2, vHeight, insideColor1, insideColor, Shader.TileMode.CLAMP);
        innerPaint.setShader(gradient);
        // The fill never drops below 15%, so a short rounded stub shows even at 0. With vWidth 200
        // and strokeWidth 3, progress 50 puts the right edge at 3 + 194 × 0.5 = 100.
        int innerProgress = Math.max(this.progress, 15);
        mRectF.set((strokeWidth / 2) + 3, marginStart, marginStart + progressBarWidth * innerProgress * 0.01f, bottom - subMargin);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);
        // The shader is cleared before the label is drawn, since otherwise the shared Paint would
        // paint the text with the fill gradient instead of textColor.
        innerPaint.setShader(null);
        innerPaint.setColor(textColor);
        innerPaint.setPathEffect(null);
        // The label is centred by subtracting half its measured width, and its baseline sits at
        // 13/18 of the height, for example 26 px in a 36 px bar.
        float pro_val_len = innerPaint.measureText(progressTxt);
        //文字长度的一半
        canvas.drawText(progressTxt, vWidth / 2f - pro_val_len / 2, bottom * 13f / 18f, innerPaint);

        innerPaint.setShader(null);
        // The outline goes last so it sits over the track, fill and label; this leaves the Paint
        // in STROKE mode, which is why drawLoadingBar sets FILL again at its start.
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(strokeWidth);
        innerPaint.setColor(strokeColor);
        mRectF.set(marginStart, marginStart, vWidth - subMargin, bottom - subMargin);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both values stay 0 until the first measure pass, and drawLoadingBar derives all its
        // geometry from them.
        vHeight = getMeasuredHeight();
        vWidth = getMeasuredWidth();
        Log.i(TAG, "drawLoadingBar: " + vHeight);
    }

    /**
     * The value is stored without clamping and the view is redrawn; the fill width grows with it,
     * while values under 15 still show the minimum stub.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Sets the bar position and the label together; the fraction is only displayed when
     * progressFractionStyle is true, otherwise the label stays progress%.
     */
    public void setFractionProgress(int progress, String fraction) {
        this.progress = progress;
        this.fraction = fraction;
        invalidate();
    }

}
