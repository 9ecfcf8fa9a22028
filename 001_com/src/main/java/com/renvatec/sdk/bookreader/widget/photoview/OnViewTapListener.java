/*
 * Single-method callback that receives a View and an x, y pair and returns a boolean.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.view.View;

public interface OnViewTapListener {
    boolean onViewTap(View view, float x, float y);
}
