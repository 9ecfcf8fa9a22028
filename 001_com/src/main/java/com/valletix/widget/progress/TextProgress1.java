/*
 * Draws a horizontal progress bar as a custom view: a rounded background with a vertical gradient,
 * an inner rounded bar with a second gradient whose width follows the progress, centered text, and
 * a rounded outline on top. init reads the fraction-style flag and sizes the corners and border
 * from dp values. onMeasure records the size that every drawing step uses. setProgress and
 * setFractionProgress store values and call invalidate to redraw. One Paint is reused for every
 * layer, so its style, shader and color are switched between steps.
 */
package com.valletix.widget.progress;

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

import com.valletix.app.AppUtil;
import com.valletix.extension.ResourceKtKt;
import com.valletix.widget.R;

public class TextProgress1 extends View {
    private static final String TAG = "CoolDownloading";

    /**
     * Set in onMeasure and read by drawLoadingBar for all geometry.
     */
    private int vWidth;//整个views的宽度
    private int vHeight;//整个views的高度

    private int insideColor = Color.parseColor("#F6C344");
    private int insideColor1 = Color.parseColor("#FAE04B");
    private int outsideColor = Color.parseColor("#BE682A");
    private int outsideColor1 = Color.parseColor("#E0A154");
    private int strokeColor = Color.parseColor("#FFF4D5");
    private int textColor = Color.WHITE;


    /**
     * Treated as a percentage; below 15 the bar is still drawn at 15.
     */
    private int progress = 0;
    /**
     * Shown only when fraction style is on; null is shown as empty text.
     */
    private String fraction;
    private boolean progressFractionStyle;

    private int cornerRadios;
    private int strokeWidth;


    private Paint innerPaint;


    private Path cornerRectPath;
    private Path progressRectPath;
    private RectF mRectF;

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
        // progress_fraction_style defaults to false when the attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextProgress, defStyleAttr, 0);
        progressFractionStyle = a.getBoolean(R.styleable.TextProgress_progress_fraction_style, false);

        a.recycle();
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);//抗锯齿

        cornerRectPath = new Path();
        progressRectPath = new Path();

        cornerRadios = (int) (AppUtil.isTablet() ? ResourceKtKt.dp2px(context, 7.0f) : ResourceKtKt.dp2px(context, 5.0f));
        // Half of 3dp, truncated twice: at density 2 that is 6px stored as 3; at density 1.5 it is
        // 4.5, cast to 4, stored as 2.
        strokeWidth = ((int) ResourceKtKt.dp2px(context, 3.0f))/2;
        mRectF = new RectF();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLoadingBar(canvas);
    }

    /**
     * 加载进度条
     *
     * @param canvas
     */
    private void drawLoadingBar(Canvas canvas) {
        // 绘制进度条背景
        innerPaint.setStyle(Paint.Style.FILL);//内部为实心

        // Insets the background and outline by half the border plus 2px; with strokeWidth 3 that
        // is 1 + 2 = 3.
        int offset = strokeWidth / 2 + 2;

        // 文字大小

        innerPaint.setTextSize(0.6f * vHeight);

        // Gradient runs top to bottom with x fixed at the center, so color changes only
        // vertically.
        LinearGradient lg1 = new LinearGradient(vWidth / 2, 0, vWidth / 2, vHeight, outsideColor1, outsideColor, Shader.TileMode.CLAMP);

        innerPaint.setShader(lg1);

        mRectF.set(offset, offset, vWidth - offset, vHeight - offset);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);

        String showProgress;
        if (progressFractionStyle) {
            showProgress = fraction != null ? fraction : "";
        } else {
            showProgress = progress + "%";
        }

        // 进度条的最大长度
        float textLength = vWidth - 2 * offset;


        innerPaint.setStyle(Paint.Style.FILL);//内部为实心
        LinearGradient lg = new LinearGradient(vWidth / 2, 0, vWidth / 2, vHeight, insideColor1, insideColor, Shader.TileMode.CLAMP);

        innerPaint.setShader(lg);

        // 进度最短按15%绘制
        int min = Math.max(progress, 15);

        // Left edge of the fill is i + 3, e.g. strokeWidth 3 gives i = 1 and left 4.
        int i = strokeWidth / 2;
        // Right edge is max(progress, 15) percent of (vWidth - 2 * offset), plus offset. With
        // vWidth 200, offset 3 and progress 50: 0.5 * 194 + 3 = 100. Below 15 it
        // is always drawn as 15.
        mRectF.set(i + 3, offset, (min) * 0.01f * textLength + offset, vHeight - offset);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);
        // The shader must be cleared before drawing text, otherwise it would paint the text
        // instead of textColor.
        innerPaint.setShader(null);

        innerPaint.setColor(textColor);//设置画笔颜色为文字颜色
        innerPaint.setPathEffect(null);
        float fractionWidth = innerPaint.measureText(showProgress);
        // Text baseline at 13/18 of the height, e.g. 26 for a 36px view.
        float indicatorY = vHeight * 13 / 18f;
        // Centered horizontally by subtracting half the measured text width.
        canvas.drawText(showProgress, vWidth / 2f - fractionWidth / 2f, indicatorY, innerPaint);

        innerPaint.setShader(null);//用完后记得要清空他,不然会影响到其他的paint

        // 进度条的边框
        innerPaint.setStyle(Paint.Style.STROKE);//空心
        innerPaint.setStrokeWidth(strokeWidth);                   //画笔宽度为边框厚度
        innerPaint.setColor(strokeColor);               //边框颜色

        // The outline reuses the background rectangle and is drawn last so it sits over both
        // fills.
        mRectF.set(offset, offset, vWidth - offset, vHeight - offset);
        canvas.drawRoundRect(mRectF, cornerRadios, cornerRadios, innerPaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        vHeight = getMeasuredHeight();

        vWidth = getMeasuredWidth();
        Log.i(TAG, "drawLoadingBar: " + vHeight);
    }

    /**
     * Stores the percentage and schedules a redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }


    /**
     * progress still sets the bar width; fraction becomes the text only when fraction style is on.
     */
    public void setFractionProgress(int progress, String fraction) {
        this.progress = progress;
        this.fraction = fraction;
        this.invalidate();
    }

}
