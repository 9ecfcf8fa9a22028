/*
 * Animates a colored streak running around a rectangle's edges: each onDraw advances a shared
 * offset, and the host keeps redrawing while isNeedInvalidate is true. A gradient strip as long as
 * width plus height and as thick as the line width is rendered once into a bitmap, then drawn
 * along all four edges with rotations, shifted by that offset. After the configured number of laps
 * the offset stops and the strip fades out by 5 alpha per frame. Changing length, width or radius
 * calls reset, which restarts the animation and makes the next draw rebuild the bitmap.
 */
package com.valletix.feature.aiclass.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.valletix.logkit.LOG;

/**
 * 线条环绕图片动画控制
 */
public class SurroundLineHelper {
    private final String TAG = "SurroundLineHelper";
    private static final int MAX_ALPHA = 255;

    private Paint mPaint;
    private Paint mBitmapPaint;

    private Bitmap mBitmap;

    /**
     * 线条宽度(线条从内向外绘制的长度)
     */
    private float mLineWidth = 10;

    /**
     * 线条长度
     **/
    private float mLineLength = 100;

    private int mRadius = 0; //线条圆角半径

    /**
     * 绘制图案的区域
     */
    private RectF mRect;

    private SurroundLineConfig mConfig;

    /**
     * Distance travelled in the current lap, in pixels; grows by mSpeed per frame and wraps to 0
     * at width plus height.
     */
    private int dx;
    /**
     * Completed laps; compared against the configured total to switch from moving to fading.
     */
    private int mCircleCount;
    /** 是否继续刷新*/
    private boolean needInvalidate;

    private int alpha = MAX_ALPHA; //从255逐渐变为0

    /**
     * When true, the next onDraw rebuilds the gradient bitmap; initShape clears it.
     */
    private boolean resetShader = true;

    public SurroundLineHelper(SurroundLineConfig mConfig) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mRect = new RectF();
        this.mConfig = mConfig;
    }

    /**
     * Also sets needInvalidate, so a host that stopped redrawing after the fade knows to start
     * again.
     */
    public void reset() {
        resetShader = true;
        mCircleCount = 0;
        dx = 0;
        alpha = MAX_ALPHA;
        needInvalidate = true;
    }

    public void setLineLength(float lineLength) {
        if (lineLength <= 0) {
            return;
        }
        if (mLineLength != lineLength) {
            mLineLength = lineLength;
            reset();
        }
    }

    public void setLineWidth(float lineWidth) {
        if (lineWidth <= 0) {
            return;
        }
        if (mLineWidth != lineWidth) {
            mLineWidth = lineWidth;
            reset();
        }
    }

    public void setRadius(int radius) {
        if (mRadius != radius) {
            mRadius = radius;
            reset();
        }
    }

    public boolean isNeedInvalidate() {
        return needInvalidate;
    }

    /**
     * 在指定区域内绘制环绕线条的当前帧
     *
     * @param left   绘制区域的left
     * @param top    绘制区域的top
     * @param width  绘制区域的宽
     * @param height 绘制区域的高
     */
    public void onDraw(Canvas canvas, float left, float top, float width, float height) {

        // An empty area returns before any state changes, so the animation does not advance while
        // there is no size.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Named perimeter but holds width plus height, the length of the strip and of one lap of
        // dx.
        final float perimeter = width + height;
        if (mCircleCount >= mConfig.mTotalCircleCount) {
            // With the start of 255 and steps of 5, alpha reaches exactly 0 after 51 frames, and
            // the next frame stops redrawing.
            if (alpha == 0) {
                needInvalidate = false;
                return;
            }
            alpha -= 5;
        } else {
            dx += mConfig.mSpeed;
        }
        // Example: width 100, height 50 and speed 3 give 150, so dx reaches 150 on the 50th frame,
        // counts a lap and restarts at 0.
        if (dx >= perimeter) {
            mCircleCount++;
            dx = 0;
        }

        initShape(width, height);

        // The start is folded into one perimeter, then moved forward or back by dx; the check
        // below keeps it between minus and plus one perimeter, which drawBitmap relies on.
        float start = mConfig.mStart % perimeter;

        start += mConfig.clockWise ? dx : -dx;

        if (start < -perimeter) {
            start = start + perimeter;
        } else if (start > perimeter) {
            start = start - perimeter;
        }

        canvas.save();
        // The clip stops strip copies that hang past the area from showing; drawing then uses
        // area-local coordinates.
        canvas.clipRect(left, top, left + width, top + height);
        canvas.translate(left, top);

        // mPaint carries only the fade alpha; the colors come from the bitmap.
        mPaint.setAlpha(alpha);

        // Each rotation by 90 degrees, together with the translate by perimeter, turns the canvas
        // so the next draw runs along the next edge, going clockwise from the top.
        drawBitmap(canvas, start, perimeter);
        canvas.rotate(90, width, 0);
        drawBitmap(canvas, start, perimeter);
        canvas.translate(perimeter, 0);
        canvas.rotate(90, 0, 0);
        drawBitmap(canvas, start, perimeter);
        canvas.rotate(90, width, 0);
        drawBitmap(canvas, start, perimeter);

        canvas.restore();
        needInvalidate = true;
    }

    private void initShape(float width, float height) {

        // The bitmap depends only on size and settings, so it is built once after each reset
        // rather than every frame.
        if (!resetShader) {
            return;
        }

        resetShader = false;

        final float mLineLength = this.mLineLength;

        float perimeter = width + height;//宽高之和


        //画刷，线性渐变
        LinearGradient mLinearGradient;
        // A streak longer than width plus height cannot fit in the strip.
        if (mLineLength > perimeter) {
            String s = "line length " + this.mLineLength + " should < " + width + " + " + height;
            throw new IllegalStateException(s);
        }

        // Sub-pixel sizes would give a zero-sized bitmap, so none is created; if mBitmap is still
        // null, drawBitmap draws nothing.
        if ((int) mLineWidth <= 0 || (int) perimeter <= 0) {
            return;
        }

        // The gradient runs from start color to end color over the first mLineLength pixels, then
        // to transparent for the rest; length 100 on a 200 strip puts the end color at position
        // 0.5.
        int[] mColors = new int[]{mConfig.mLineStartColor, mConfig.mLineEndColor, 0x00ffffff};
        float[] mPositions = new float[]{0, mLineLength * 1.0f / perimeter, 1};
        mLinearGradient = new LinearGradient(0, 0, perimeter, 0, mColors, mPositions, Shader.TileMode.REPEAT);

        mBitmapPaint.setShader(mLinearGradient);


        try {
            // ARGB_4444 keeps the transparency the gradient needs; RGB_565, the fallback, has no
            // alpha channel.
            mBitmap = Bitmap.createBitmap((int) perimeter, (int) mLineWidth, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.INSTANCE.e(TAG, "ARGB_4444 OOM  改用 RGB_565 的");
            mBitmap = Bitmap.createBitmap((int) perimeter, (int) mLineWidth, Bitmap.Config.RGB_565);
        }
        Canvas backgroundCanvas = new Canvas(mBitmap);

        // Rotating 180 degrees puts the start-color end on the right, the side the strip moves
        // toward when dx is added.
        if (mConfig.clockWise) { //翻转绘制内容
            backgroundCanvas.rotate(180, perimeter / 2f, mLineWidth / 2f);
        }

        mRect.set(0, 0, perimeter, mLineWidth);

        if (mRadius == 0) {
            backgroundCanvas.drawRect(mRect, mBitmapPaint);
        } else {
            backgroundCanvas.drawRoundRect(mRect, mRadius, mRadius, mBitmapPaint);
        }

    }

    /**
     * Draws two copies one perimeter apart, so with start anywhere from minus to plus one
     * perimeter the visible range 0 to perimeter is fully covered and the streak wraps without a
     * gap.
     */
    private void drawBitmap(Canvas canvas, float start, float perimeter) {
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(start, 0);
        if (start < 0) {
            //左移
            canvas.drawBitmap(mBitmap, 0f, 0, mPaint);
            canvas.drawBitmap(mBitmap, perimeter, 0f, mPaint);
        } else {
            //右移
            canvas.drawBitmap(mBitmap, -perimeter, 0f, mPaint);
            canvas.drawBitmap(mBitmap, 0f, 0, mPaint);
        }
        canvas.restore();
    }


    /**
     * The helper reads speed, start and lap count on every frame, but it reads colors and
     * direction only when it builds the bitmap, so changing those takes effect after the next
     * reset.
     */
    public static class SurroundLineConfig {

        /**
         * 是否顺时针
         */
        private boolean clockWise = true;
        private int mStart = 0;
        private int mSpeed = 3;
        private int mLineStartColor = 0xff8bfaf8;
        private int mLineEndColor = 0x008bfaf8;
        private int mTotalCircleCount = 3;

        public void setLineColor(int lineStartColor, int lineEndColor) {
            mLineStartColor = lineStartColor;
            mLineEndColor = lineEndColor;
        }


        public void setStart(int start) {
            mStart = start;
        }

        public void setClockWise(boolean clockWise) {
            this.clockWise = clockWise;
        }

        /**
         * Non-positive speeds are ignored, so mSpeed stays above zero.
         */
        public void setAnimSpeed(int speed) {
            if (speed <= 0) {
                return;
            }
            this.mSpeed = speed;
        }

        /**
         * A count of 0 or less sends onDraw straight into the fade.
         */
        public void setCircleCount(int count) {
            this.mTotalCircleCount = count;
        }

    }

}
