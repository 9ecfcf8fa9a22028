/*
 * Scales a RectF's four edges in place by one factor; (1, 2, 3, 4) × 2 gives (2, 4, 6, 8).
 */
package com.renvatec.sdk.nb_tools

import android.graphics.RectF

inline fun RectF.offSetAndMultiply(scale:Float) = apply {
    left *= scale
    top *= scale
    right *= scale
    bottom *= scale
}
