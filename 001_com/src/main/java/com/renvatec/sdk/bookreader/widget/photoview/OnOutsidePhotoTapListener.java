/*
 * Single-method callback that receives an ImageView and an x, y pair.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView, float x, float y);
}
