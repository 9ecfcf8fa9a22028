/*
 * Handles taps for a PhotoViewAttacher by reading its listeners and scale limits directly. A
 * single tap notifies the click, view-tap and photo-tap listeners, and a double tap steps the zoom
 * through its three levels.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        this.attacher = photoViewAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher.mOnClickListener != null) {
            attacher.mOnClickListener.onClick(attacher.mImageView);
        }
        final float x = e.getX(), y = e.getY();
        // View-tap listeners are tried from last added to first, stopping at the first that
        // returns true and skipping null entries.
        for (int i = attacher.mViewTapListenerList.size() - 1; i >= 0; i--) {
            OnViewTapListener listener = attacher.mViewTapListenerList.get(i);
            if (listener != null && listener.onViewTap(attacher.mImageView, x, y)) {
                break;
            }
        }
        RectF displayRect = attacher.getDisplayRect();
        if (null != displayRect) {
            // The rect is shifted by the view's padding to match the event coordinates. A tap
            // inside it gives fractions of the rect, e.g. left 100, width 400 and x 300 give 0.5,
            // and only then is true returned.
            displayRect.offset(attacher.mImageView.getPaddingLeft(), attacher.mImageView.getPaddingTop());
            if (displayRect.contains(x, y)) {
                float xResult = (x - displayRect.left)
                        / displayRect.width();
                float yResult = (y - displayRect.top)
                        / displayRect.height();
                if (attacher.mPhotoTapListener != null) {
                    attacher.mPhotoTapListener.onPhotoTap(attacher.mImageView, xResult, yResult);
                }
                return true;
            } else if (attacher.mOutsidePhotoTapListener != null) {
                attacher.mOutsidePhotoTapListener.onOutsidePhotoTap(attacher.mImageView, x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // Check if view can be scaled at all
        if (!attacher.isZoomable()) {
            return false;
        }

        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // The zoom cycles through medium, maximum and minimum, passing the tap point. With
            // scales 1, 2 and 3, a tap at 1 goes to 2, at 2.5 to 3, and at 3 back to 1.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(),
                        x, y, true);
            } else if (scale >= attacher.getMediumScale()
                    && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(),
                        x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(),
                        x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // We have consumed the touch event here
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
    }

}
