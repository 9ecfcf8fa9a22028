/*
 * Turns a FrameLayout into a page that draws itself as a curling or revealed sheet, driven by the
 * percent and direction that setState receives. In foreground mode draw clips the children to the
 * left part, paints a flat back-face rectangle beside it and adds two gradient shadows; otherwise
 * it shows only a right-hand strip with a shadow at its left edge. dispatchTouchEvent runs in
 * parallel: it classifies each drag as horizontal or vertical once it passes the touch slop, and
 * tells the parent whether it may intercept. The Consumer callback only stores a flag.
 */
package com.valletix.playlist.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.jalrorix.exoplayer.video.component.AiPicBookMediaController;

/**
 * Every page must be this type, because PageCurlTransformer casts each page to it.
 */
public class PageCurl extends FrameLayout implements Consumer<Boolean> {
    private static final boolean DEBUG = false;
    private static final float[] array = {0.55f, 0, 0, 0, 80f,
            0, 0.55f, 0, 0, 80f,
            0, 0, 0.55f, 0, 80f,
            0, 0, 0, 0.2f, 0};
    private static final String TAG = "PageCurl";
    /**
     * Fills the back face of the curling page; its text size is set but draw never draws text.
     */
    private final Paint paint = new Paint();

    private final Matrix mMatrix = new Matrix();
    private boolean mIsForeground;
    /**
     * Fraction of the page still visible: 0 and 1 both draw the page normally, and values between
     * give a partial curl or reveal.
     */
    private float mPercent;
    private float startX = 0;
    private float startY = 0;
    private final int touchSlop;
    /**
     * Drag classification, reset to STATE_DEFAULT on every down, up and cancel.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_HORIZONTAL = -1;
    private static final int STATE_VERTICAL = 1;
    private int state = STATE_DEFAULT;
    private float multi;
    private boolean parentCanConsumer = false;

    private static final int[] gradientColors1 = { 0x00CECECE
            , 0x804D4D4D
    };
    private static final int[] gradientColors2 = { 0x00333333
            , 0x01333333
            , 0x03333333
            , 0x07FFFFFF
            , 0x63333333
    };

    /**
     * These drawables are static and so shared by every PageCurl; draw sets bounds and alpha just
     * before each use, so one page's values never leak into another's output.
     */
    private static final GradientDrawable shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors1);
    private static final GradientDrawable shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColors1);
    private static final GradientDrawable shadowCurlRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors2);

    static {
        shadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowCurlRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    private final int shadowWidthLeft;
    private final int shadowWidthRight;
    private final int shadowWidthCurl;

    {
        paint.setColor(0xFFEEEEEE);
        paint.setTextSize(16);

        // The instance initializer runs right after the super constructor, so getContext() already
        // returns the context here.
        shadowWidthLeft = dp2px(getContext(), 30);
        shadowWidthRight = dp2px(getContext(), 30);
        shadowWidthCurl = dp2px(getContext(), 20);
    }

    /**
     * Rounds half up, e.g. 30dp at density 2.75 gives 82.5 + 0.5, truncated to 83 px.
     */
    static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private final Paint mPaint;
    private final Rect mBackRect;

    public PageCurl(@NonNull Context context) {
        this(context, null);
    }

    public PageCurl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCurl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(array);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        mPaint = new Paint();
        mPaint.setColorFilter(colorFilter);

        mBackRect = new Rect();
    }

    public void setState(boolean isForeground, float percent) {
        mIsForeground = isForeground;
        this.mPercent = percent;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();

        // At the rest positions the page draws with no clipping and no shadows.
        if (mPercent == 0) {
            super.draw(canvas);
            return;
        }

        if (mPercent == 1) {
            super.draw(canvas);
            return;
        }

        if (mIsForeground) {
            int count = canvas.save();
            // With width 1000 and percent 0.7 this gives scrollX 700 and anotherX 300, so the
            // front shows x 0..700.
            int scrollX = (int) (viewWidth * mPercent);
            int anotherX = viewWidth - scrollX;

            canvas.clipRect(0, 0, scrollX, viewHeight);
            super.draw(canvas);
            canvas.restoreToCount(count);

            count = canvas.save();
            // The back face mirrors the curled-away width to the left of the fold, e.g. 700 - 300
            // = 400, so the back rect spans 400..700.
            int scrollBackX = scrollX - anotherX;
            mBackRect.set(scrollBackX, 0, scrollX, viewHeight);
            canvas.drawRect(mBackRect, paint); //背面
            canvas.clipRect(mBackRect);
            canvas.restoreToCount(count);

            // The shadow grows as the page curls: at percent 0.7 it is 0.65 of shadowWidthLeft,
            // and it nears the full width as percent nears 0. It sits left of scrollBackX, darkest
            // at that edge.
            int shadowLeftWidth = (int) (shadowWidthLeft * (0.5f + (1 - mPercent) / 2));
            shadowLeft.setBounds(scrollBackX - shadowLeftWidth, 0, scrollBackX, viewHeight);
            shadowLeft.draw(canvas);

            // Alpha falls from near 1 toward 2/3 as percent rises, e.g. 0.7 gives about 0.767, or
            // 195 of 255.
            float alpha = 1 - mPercent / 3f;
            // Capped at half the curled width so it cannot cover the whole back face; Math.max
            // keeps at least 1 px when anotherX is below 2.
            int shadowCurlWidth = Math.min(shadowWidthCurl, anotherX / 2);
            shadowCurlRight.setBounds(scrollX - Math.max(1, shadowCurlWidth), 0, scrollX, viewHeight);
            shadowCurlRight.setAlpha((int) (alpha * 255));
            shadowCurlRight.draw(canvas);

        } else {
            int count = canvas.save();
            // The visible strip is the right-hand percent of the width, e.g. percent 0.3 of 1000
            // starts at x 700; the clip starts 1 px earlier so the shadow edge lines up.
            int scrollX = viewWidth - (int) (viewWidth * mPercent);
            int shadowLeft = scrollX - 1;

            canvas.clipRect(shadowLeft, 0, viewWidth, viewHeight);
            super.draw(canvas);
            canvas.restoreToCount(count);

            // RIGHT_LEFT puts the dark colour at the strip's left edge, fading right across
            // shadowWidthRight of revealed content.
            shadowRight.setBounds(shadowLeft, 0, scrollX + shadowWidthRight, viewHeight);
            shadowRight.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("dispatchTouchEvent", "ACTION_DOWN");
            startX = ev.getX();
            startY = ev.getY();
            state = STATE_DEFAULT;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Offsets are measured from the ACTION_DOWN point, not from the previous move.
            float offsetX = Math.abs(ev.getX() - startX);
            float offsetY = Math.abs(ev.getY() - startY);
            if (offsetX > touchSlop || offsetY > touchSlop) {
                // Horizontal is chosen only from the default state, while vertical can replace it
                // on any later move, so once vertical the gesture stays vertical until the next
                // down.
                if (offsetY < offsetX){
                    if(state == STATE_DEFAULT){
                        state = STATE_HORIZONTAL;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else {
                    state = STATE_VERTICAL;
                    // Blocks the parent from intercepting so a vertical drag reaches the children
                    // instead of turning pages.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            state = STATE_DEFAULT;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Classification only changes parent interception; every event still goes to the normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private void findConsumerContainer(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View itemView = viewGroup.getChildAt(i);
            if (itemView instanceof AiPicBookMediaController) {
                AiPicBookMediaController audioPlayer = (AiPicBookMediaController) itemView;
                audioPlayer.consumerList.clear();
                audioPlayer.consumerList.add(this);
            } else if (itemView instanceof ViewGroup) {
                findConsumerContainer((ViewGroup) itemView);
            }
        }
    }

    @Override
    public void accept(Boolean aBoolean) {
        parentCanConsumer = aBoolean;
    }
}
