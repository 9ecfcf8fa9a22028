/*
 * Callback interface that receives a single Bitmap.
 */
package com.valletix.utilkit.utils

import android.graphics.Bitmap

interface GetBitmap {

    fun bitmap(bitmap: Bitmap)
}
