/*
 * Single-method callback that receives a RectF.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
