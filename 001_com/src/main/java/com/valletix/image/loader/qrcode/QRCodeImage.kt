/*
 * Data class holding a QR code's info string and its size; equality compares both fields.
 */
package com.valletix.image.loader.qrcode

data class QRCodeImage(
    val info: String,
    val size: Int
)
