/*
 * Renders text as a QR code bitmap with ZXing, using UTF-8 and medium error correction. Before
 * conversion, the encoded matrix is cropped to the bounding box of its set modules. The bitmap
 * therefore holds the code without its surrounding margin and can be smaller than the requested
 * width and height. Any exception yields null.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 二维码Util
 */
@Deprecated(message = "弃用:应使用华为的统一扫码服务,通过路由服务IQRCodeService")
object QRCodeHelper {
    fun createQRImage(info: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val writer = QRCodeWriter()
            val hints: MutableMap<EncodeHintType, Any> = LinkedHashMap()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
            val oldBm = writer.encode(info, BarcodeFormat.QR_CODE, width, height, hints)
            // A margin of 0 means pure cropping. For example, a 300 by 300 matrix whose modules
            // occupy a 264-wide box becomes a 264 by 264 bitmap.
            val newBm = updateBitMatrix(oldBm, 0)
            val readWidth = newBm.width
            val readHeight = newBm.height
            val pixels = IntArray(readWidth * readHeight)
            for (i in 0 until readWidth) {
                for (j in 0 until readHeight) {
                    // Pixels are stored row by row, so column i of row j sits at index
                    // j*readWidth+i; set modules get one color and clear ones the other.
                    if (newBm[i, j]) {
                        pixels[j * readWidth + i] = -0x1000000
                    } else {
                        pixels[j * readWidth + i] = -0x1
                    }
                }
            }
            // RGB_565 carries no alpha channel.
            bitmap = Bitmap.createBitmap(pixels, readWidth, readHeight, Bitmap.Config.RGB_565)
        } catch (throwable: Exception) {
            LOG.e("generateQRCodeImage exception: $info",throwable)
        }
        return bitmap
    }

    private fun updateBitMatrix(
        bitMatrix: BitMatrix,
        normalWidth: Int
    ): BitMatrix {
        // normalWidth is added on each side, and enclosingRectangle returns left, top, width and
        // height. With normalWidth 2, a 264-wide box yields a 268-wide matrix with the code copied
        // in at offset 2.
        val width: Int = normalWidth * 2
        val rec = bitMatrix.enclosingRectangle
        val resWidth = rec[2] + width;
        val resHeight = rec[3] + width;
        val resMatrix = BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        for (i in normalWidth until(resWidth - normalWidth)) {
            for (j in normalWidth until(resHeight - normalWidth)) {
                // Shifts each target position back by the margin and forward by the box's left and
                // top edges to read the matching source module.
                if (bitMatrix.get(i - normalWidth + rec[0], j - normalWidth + rec[1])) {
                    resMatrix.set(i, j)
                }
            }
        }
        return resMatrix
    }
}
