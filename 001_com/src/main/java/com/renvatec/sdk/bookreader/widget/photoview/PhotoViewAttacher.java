/*
 * Handles pinch zoom and drag for an ImageView with three matrices. The base matrix fits the
 * drawable into the padded view according to the scale type, the supplementary matrix holds
 * gesture scale and translation, and the draw matrix is the base followed by the supplementary.
 * Touch events feed a ScaleGestureDetector and a GestureDetector. Each gesture change goes through
 * checkAndDisplayMatrix, which shifts the supplementary matrix to keep the image aligned or
 * edge-filled, then applies the draw matrix and notifies the matrix listener. Layout changes, zoom
 * toggling and scale-type changes call update, which rebuilds the base matrix.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩放与拖动：baseMatrix 按 scaleType 适配视图，suppMatrix 记录手势缩放和平移
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    final ImageView mImageView;
    View.OnClickListener mOnClickListener;
    /**
     * PhotoView adds and removes entries here directly.
     */
    final List<OnViewTapListener> mViewTapListenerList = new ArrayList<>();
    OnPhotoTapListener mPhotoTapListener;
    OnOutsidePhotoTapListener mOutsidePhotoTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDrawMatrix, so the reference it returns is overwritten by the
     * next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer for Matrix.getValues in getScale.
     */
    private final float[] mValues = new float[9];

    /**
     * Gesture scale limits on top of the base fit; pinch zoom is clamped to the range from
     * mMinScale to mMaxScale.
     */
    private float mMinScale = 1f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3f;
    private boolean mZoomEnabled = true;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener set on the view earlier.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor is skipped so it never enters the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                // Clamps the new scale and turns it back into a factor. At scale 2.8 with factor
                // 1.2, the target 3.36 is clamped to 3, so the applied factor is 3 / 2.8 ≈ 1.07.
                float target = Math.max(mMinScale, Math.min(mMaxScale, getScale() * factor));
                factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drag pans only when the image is zoomed past the minimum and no pinch is
                // running.
                if (mScaleDetector.isInProgress() || getScale() <= mMinScale) return false;
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                return true;
            }
        });
        mGestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, the event is not consumed at all.
        if (mImageView.getDrawable() == null) return false;
        // Consuming ACTION_DOWN makes sure the rest of the gesture is delivered here, even with
        // zoom off.
        boolean handled = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (mZoomEnabled) {
            mScaleDetector.onTouchEvent(event);
            if (getScale() > mMinScale || mScaleDetector.isInProgress()) {
                // While zoomed in or pinching, the parent may not intercept, so a scrolling parent
                // cannot take over the drag.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            handled = true;
        }
        if (mGestureDetector.onTouchEvent(event)) handled = true;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real bounds change rebuilds the base matrix.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    public boolean isZoomable() {
        return mZoomEnabled;
    }

    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        // update also discards gesture zoom when zoom is being turned off.
        update();
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Scale is the length of the first matrix column (scale x and skew y), so it stays right
        // under rotation; for example, values 0.6 and 0.8 give 1.0.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X] + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    public void setScale(float scale, boolean animate) {
        // The focal point is half of getRight() and getBottom(), for example (200, 300) for a
        // 400x600 view at the origin.
        setScale(scale, mImageView.getRight() / 2f, mImageView.getBottom() / 2f, animate);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Replaces the whole supplementary matrix, so any earlier pan or zoom is dropped before
        // the bounds shift is applied.
        mSuppMatrix.setScale(scale, scale, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public void setScaleType(ScaleType scaleType) {
        // MATRIX, null and the current type are ignored, so the attacher always keeps one of the
        // other scale types.
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public RectF getDisplayRect() {
        // Bounds are shifted first so the rectangle matches what is shown. The result is the
        // shared mDisplayRect, which the next call overwrites.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // The supplementary matrix is applied after the fit, so gesture translation is in view
        // pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void update() {
        // With zoom disabled, gesture scale and pan are discarded on every update.
        if (!mZoomEnabled) mSuppMatrix.reset();
        updateBaseMatrix(mImageView.getDrawable());
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = mImageView.getDrawable();
        if (d == null) return null;
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through the matrix. For example, a 100x50 drawable
        // scaled by 2 and then shifted right by 10 maps to (10, 0, 210, 100).
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        // Nothing is applied while there is no drawable.
        if (checkMatrixBounds()) {
            Matrix matrix = getDrawMatrix();
            mImageView.setImageMatrix(matrix);
            if (mMatrixChangeListener != null) {
                RectF rect = getDisplayRect(matrix);
                if (rect != null) mMatrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return false;
        // Sizes exclude padding, the same as the base fit.
        int viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // The shift is written into the supplementary matrix, so it also holds for the next
        // gesture, not just this frame.
        mSuppMatrix.postTranslate(delta(rect.left, rect.right, viewW, true), delta(rect.top, rect.bottom, viewH, false));
        return true;
    }

    private float delta(float start, float end, int view, boolean horizontal) {
        float size = end - start;
        // If the image is no larger than the view, it is aligned by scale type. For example, a
        // 300-wide image at left 20 in a 400-wide centered view shifts by (400 - 300) / 2 - 20 =
        // 30.
        if (size <= view) {
            ScaleType t = mScaleType;
            if (t == ScaleType.FIT_START) return -start;
            if (t == ScaleType.FIT_END) return view - size - start;
            return (view - size) / 2 - start;
        }
        // If the image is larger, the edge that left a gap is pulled back. For example, a 600-wide
        // image in a 400-wide view with left 50 shifts by -50; with left -250 and right 350 it
        // shifts by 50.
        if (start > 0) return -start;
        if (end < view) return view - end;
        return 0;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) return;
        float viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Reset first, so an unmeasured view or a drawable without intrinsic size leaves the
        // identity instead of a stale fit.
        mBaseMatrix.reset();
        if (viewW > 0 && viewH > 0 && dw > 0 && dh > 0) {
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, viewW, viewH);
            // CENTER covers FIT_CENTER and every other remaining type, such as CENTER_CROP, so
            // those also fit inside the view.
            Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                    : mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
            mBaseMatrix.setRectToRect(src, dst, fit);
        }
        // Reapplies the bounds shift against the new fit.
        checkAndDisplayMatrix();
    }
}
