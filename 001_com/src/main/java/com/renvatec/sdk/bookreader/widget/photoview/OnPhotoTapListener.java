/*
 * Single-method callback that receives an ImageView and an x, y pair.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
