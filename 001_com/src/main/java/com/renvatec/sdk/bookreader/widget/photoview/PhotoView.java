/*
 * An image view that hands zoom, pan and tap handling to a PhotoViewAttacher created in its
 * constructor. It sets its own scale type to MATRIX so that the attacher's draw matrix decides
 * what is shown. Scale-type calls go to the attacher instead of the view, and each image or frame
 * change calls attacher.update() to refit the base matrix. Click and tap listeners are stored on
 * the attacher rather than the view. getFitMatrix returns the base matrix combined with the
 * gesture matrix, so callers can draw in image coordinates.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放、拖动的图片，点击回调给 OnViewTapListener
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        // Calls super directly, because this class's own setScaleType forwards to the attacher and
        // would leave the view's type unchanged.
        super.setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /** 当前图片的绘制矩阵，用于在图片坐标系里绘制 */
    public Matrix getFitMatrix() {
        return attacher.getDrawMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The null check is needed because the ImageView constructor can call setScaleType from
        // XML attributes before attacher is assigned.
        if (attacher != null) attacher.setScaleType(scaleType);
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // attacher is still null while the superclass constructor sets a drawable from XML, so the
        // refit is skipped then.
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) attacher.update();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Refits only when the bounds actually changed, not on every layout pass.
        if (changed) attacher.update();
        return changed;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        attacher.mOnClickListener = l;
    }

    public void addOnViewTapListener(OnViewTapListener listener) {
        // Duplicates are ignored, so adding the same listener twice registers it once.
        if (!attacher.mViewTapListenerList.contains(listener)) attacher.mViewTapListenerList.add(listener);
    }

    public void removeOnViewTapListener(OnViewTapListener listener) {
        attacher.mViewTapListenerList.remove(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.mPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        attacher.mOutsidePhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public boolean isZoomable() {
        return attacher.isZoomable();
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public float getMaximumScale() {
        return attacher.getMaximumScale();
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setScale(float scale, boolean animate) {
        attacher.setScale(scale, animate);
    }
}
