/*
 * Renders a page-curl effect for a page in a pager, driven by setState(foreground, percent).
 * setState reads the bitmaps from the photo views found at inflation, derives the factor multi and
 * invalidates. draw then paints one of three things: the whole page; a curling page made of its
 * visible part, a mirrored and filtered copy of the bitmaps as the back, and two shadows; or an
 * incoming page clipped from the right. dispatchTouchEvent decides per gesture whether the parent
 * may intercept, using the flag passed in through accept.
 */
package com.renvatec.sdk.bookreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.renvatec.sdk.nb_tools.DevicesUtils;
import com.renvatec.sdk.reader.databinding.PdpItemBookPageLandscapeBinding;
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding;

public class PageCurl extends FrameLayout implements Consumer<Boolean> {
    private static final String TAG = "PageCurl";
    private static final boolean DEBUG = false;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_HORIZONTAL = -1;
    private static final int STATE_VERTICAL = 1;

    /**
     * Colour matrix for the page back: each RGB channel becomes 0.55 times its value plus 80, so 0
     * maps to 80 and 255 to about 220, while alpha is scaled to 0.2.
     */
    private static final float[] pageBackColorMatrix = new float[]{
            0.55f, 0, 0, 0, 80.0f,
            0, 0.55f, 0, 0, 80.0f,
            0, 0, 0.55f, 0, 80.0f,
            0, 0, 0, 0.2f, 0
    };

    private static final int[] edgeShadowColors = {0x00CECECE, 0x804D4D4D};
    private static final int[] curlShadowColors = {0x00333333, 0x01333333, 0x03333333, 0x07FFFFFF, 0x63333333};

    /**
     * These drawables are static, so every instance shares them; draw sets their bounds, and the
     * curl shadow's alpha, right before each use.
     */
    private static final GradientDrawable shadowLeft;
    private static final GradientDrawable shadowRight;
    private static final GradientDrawable shadowCurlRight;

    static {
        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, edgeShadowColors);//线性渐变
        shadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, edgeShadowColors);//线性渐变
        shadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowCurlRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, curlShadowColors);//线性渐变
        shadowCurlRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    private final int shadowWidthLeft;
    private final int shadowWidthRight;
    private final int shadowWidthCurl;

    private final Paint paint;

    public PageCurl(@NonNull Context context) {
        this(context, null);
    }

    public PageCurl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCurl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(0xFFEEEEEE);
        paint.setTextSize(16f);
        // dp2px rounds half up, e.g. 30 dp at density 2.75 gives 82.5 + 0.5, cast to 83 px.
        shadowWidthLeft = dp2px(context, 30f);
        shadowWidthRight = dp2px(context, 30f);
        shadowWidthCurl = dp2px(context, 20f);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(pageBackColorMatrix);
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        // mPaint carries the back-of-page filter and is used only for the mirrored bitmaps, while
        // paint fills the back rectangle.
        mPaint = new Paint();
        mPaint.setColorFilter(filter);
        mBackRect = new Rect();
    }

    static int dp2px(final Context context, final float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private ClickReadPhotoView leftClickReadView;
    private ClickReadPhotoView rightClickReadView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Reset first so that a layout matching neither binding leaves both views null.
        leftClickReadView = null;
        rightClickReadView = null;

        // Each binding is tried in turn, and a failed bind is ignored. If both succeed, the
        // portrait result replaces the landscape one. On a lower device no view is looked up.
        if (!DevicesUtils.INSTANCE.isLowerDevice()) {
            try {
                final PdpItemBookPageLandscapeBinding binding = PdpItemBookPageLandscapeBinding.bind(PageCurl.this);
                leftClickReadView = binding.leftItemView.getPhotoView();
                rightClickReadView = binding.rightItemView.getPhotoView();
            } catch (Exception ignored) {
            }
            try {
                final PdpItemBookPagePortraitBinding binding = PdpItemBookPagePortraitBinding.bind(PageCurl.this);
                leftClickReadView = binding.itemView.getPhotoView();
                rightClickReadView = null;
            } catch (Exception ignored) {
            }
        }
    }

    private boolean mIsForeground;
    private float mPercent;

    private final Matrix mMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];

    private Bitmap leftBitmap, rightBitmap;
    private float multi;

    /**
     * The display rect width over the view width gives scale, forced into (0, 1]. multi maps
     * bitmap pixels to view pixels. For example, a display width of 900 in a 1000 px view with an
     * 1800 px bitmap gives scale 0.9 and multi 0.9 * 1000 / 1800 = 0.5. The same multi, taken from
     * the left bitmap, is also used for the right one.
     */
    public void setState(final boolean foreground, final float percent) {
        float scale = 1;
        if (!DevicesUtils.INSTANCE.isLowerDevice()) {
            if (null != leftClickReadView) {
                leftBitmap = leftClickReadView.getImageBitmap();

                RectF rectF = leftClickReadView.getDisplayRect();
                if (null != rectF) {
                    scale = rectF.width() / getWidth();
                } else {
                    scale = 1;
                }
                if (scale <= 0 || scale > 1) {
                    scale = 1;
                }

            }
            if (null != rightClickReadView) {
                rightBitmap = rightClickReadView.getImageBitmap();
            }
        }
        if (null != leftBitmap) {
            multi = scale * getWidth() * 1f / leftBitmap.getWidth();
        }
        mIsForeground = foreground;
        mPercent = percent;
        invalidate();
    }

    private final Rect mBackRect;
    private final Paint mPaint;

    /**
     * Percent 0 or 1 draws the page untouched; otherwise a foreground page is curling away and a
     * background page is being revealed.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        if (0 == mPercent) {
            super.draw(canvas);
        } else if (1 == mPercent) {
            super.draw(canvas);
        } else if (mIsForeground) {
            {
                int saveCount = canvas.save();
                final int right = (int) (width * mPercent);
                canvas.clipRect(0, 0, right, height);
                super.draw(canvas);
                canvas.restoreToCount(saveCount);
            }

            {
                int saveCount = canvas.save();
                final int right = (int) (width * mPercent);
                final int centerWidth = width - right;
                // The back is the turned strip mirrored left of the fold and is as wide as
                // centerWidth. With width 1000 and percent 0.7, right is 700, centerWidth 300, and
                // left 700 - 300 = 400.
                final int left = right - centerWidth;

                mBackRect.set(left, 0, right, height);
                // Filled before clipping, so the back shows as opaque light grey even when no
                // bitmap is available.
                canvas.drawRect(mBackRect, paint);
                canvas.clipRect(mBackRect);
                if (null != leftBitmap) {
                    if (null != leftClickReadView) {
                        mMatrix.reset();
                        // Negative x scale mirrors the bitmap about x = 0, so translating by width
                        // brings it back into 0..width. Because of the mirror, the photo view's
                        // horizontal image translation is subtracted while its vertical one is
                        // added. The shift by left then places the result over the back rectangle.
                        mMatrix.setScale(-multi * leftClickReadView.getScale(), multi * leftClickReadView.getScale());

                        mMatrix.postTranslate(width, leftClickReadView.getPaddingTop());
                        leftClickReadView.getImageMatrix().getValues(mMatrixValues);
                        mMatrix.postTranslate(-mMatrixValues[Matrix.MTRANS_X], mMatrixValues[Matrix.MTRANS_Y]);

                        mMatrix.postTranslate(left, this.getPaddingTop());
                    } else {
                        mMatrix.reset();
                        mMatrix.setScale(-multi, multi);
                        mMatrix.postTranslate(width, 0);
                        mMatrix.postTranslate(left, 0);
                    }
                    canvas.drawBitmap(leftBitmap, mMatrix, mPaint);
                }
                if (null != rightBitmap) {
                    if (null != rightClickReadView) {
                        mMatrix.reset();
                        mMatrix.setScale(-multi * rightClickReadView.getScale(), multi * rightClickReadView.getScale());
                        mMatrix.postTranslate(width, 0);

                        rightClickReadView.getImageMatrix().getValues(mMatrixValues);
                        mMatrix.postTranslate(-mMatrixValues[Matrix.MTRANS_X], mMatrixValues[Matrix.MTRANS_Y]);

                        // The right bitmap lands half a width further left than the left bitmap.
                        mMatrix.postTranslate(left - width / 2f, this.getPaddingTop());
                    } else {
                        mMatrix.reset();
                        mMatrix.setScale(-multi, multi);

                        mMatrix.postTranslate(width, 0);
                        mMatrix.postTranslate(left - width / 2f, 0);
                    }
                    canvas.drawBitmap(rightBitmap, mMatrix, mPaint);
                }
                canvas.restoreToCount(saveCount);
            }

            {
                final int right = (int) (width * mPercent);
                final int centerWidth = width - right;
                // The shadow ending at left widens as percent falls, e.g. at 0.7 it is 0.65 of
                // shadowWidthLeft.
                int shadowWidth = (int) (shadowWidthLeft * (0.5f + 0.5f * (1f - mPercent)));
                shadowLeft.setBounds(right - centerWidth - shadowWidth, 0, right - centerWidth, height);
                shadowLeft.draw(canvas);
            }

            {
                final int right = (int) (width * mPercent);
                final int centerWidth = width - right;

                // The curl shadow just left of the fold is at most shadowWidthCurl wide and at
                // most half the turned width, but at least 1 px. Its alpha is 255 * (1 - percent /
                // 3), which gives 195 at 0.7.
                int shadowWidth = Math.max(1, Math.min(shadowWidthCurl, centerWidth / 2));
                shadowCurlRight.setBounds(right - shadowWidth, 0, right, height);
                shadowCurlRight.setAlpha((int) (255 * (1f - mPercent / 3f)));
                shadowCurlRight.draw(canvas);
            }
        } else {
            int saveCount = canvas.save();
            // Only the right part of the page, width * percent wide, shows, e.g. left 700 for
            // width 1000 and percent 0.3. The clip and the edge shadow both start one pixel before
            // it.
            int left = width - (int) (width * mPercent);
            canvas.clipRect(left - 1, 0, width, height);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
            shadowRight.setBounds(left - 1, 0, left + shadowWidthRight, height);
            shadowRight.draw(canvas);
        }
    }

    private float startX = 0;
    private float startY = 0;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already works
     * here.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private int state = STATE_DEFAULT;
    private boolean parentCanConsumer = false;

    /**
     * Children see the event first. ACTION_DOWN is always reported as handled so this view keeps
     * receiving the gesture; other actions return the children's result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final boolean handle = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            startX = ev.getX();
            startY = ev.getY();
            state = STATE_DEFAULT;
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = Math.abs(ev.getX() - startX);
            final float y = Math.abs(ev.getY() - startY);
            if (x > touchSlop || y > touchSlop) {
                // A horizontal move is classified once per gesture. Interception stays blocked
                // only if a child handled the event and the parent cannot consume it; otherwise
                // the parent may take the swipe. A vertical move keeps interception blocked.
                if (y < x) {
                    if (STATE_DEFAULT == state) {
                        state = STATE_HORIZONTAL;
                        if (handle && !parentCanConsumer) {
                            //parent is can't consumer
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    state = STATE_VERTICAL;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return handle;
    }

    /**
     * Sets whether the parent can consume horizontal swipes, read on the first horizontal move of
     * a gesture.
     */
    @Override
    public void accept(Boolean aBoolean) {
        this.parentCanConsumer = aBoolean;
    }
}
