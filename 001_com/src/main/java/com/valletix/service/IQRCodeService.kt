/*
 * Singleton contract that renders a string into a QR code Bitmap of given size.
 */
package com.valletix.service

import android.graphics.Bitmap
import com.therouter.inject.Singleton

@Singleton
interface IQRCodeService {
    fun createQRImage(info: String, width: Int, height: Int): Bitmap
}
