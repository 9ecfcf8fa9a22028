/*
 * Serves IQRCodeService through ServiceProvider registration by passing requests to QRCodeHelper,
 * and turns a null bitmap into an IllegalArgumentException that names the input.
 */
package com.valletix.qrcode.provider

import android.graphics.Bitmap
import com.valletix.service.IQRCodeService
import com.valletix.utils.QRCodeHelper
import com.therouter.inject.ServiceProvider

@ServiceProvider
class QRCodeProvider : IQRCodeService {

    override fun createQRImage(info: String, width: Int, height: Int): Bitmap {
        return QRCodeHelper.createQRImage(info, width, height)
            ?: throw IllegalArgumentException("createQRImage failed: $info")
    }
}
