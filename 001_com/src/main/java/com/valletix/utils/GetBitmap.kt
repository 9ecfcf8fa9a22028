/*
 * Callback that receives a Bitmap, or null, through one method.
 */
package com.valletix.utils

import android.graphics.Bitmap

interface GetBitmap {
    fun bitmap(bitmap: Bitmap?) : Unit
}
