/*
 * Builds the QR link for a book page and fits a bitmap inside a bounding size while keeping its
 * aspect ratio. It also shares the A4 page bounds that the view helpers scale against.
 */
package com.valletix.pdf.weekpractise.printer.helper

import android.graphics.Bitmap
import com.valletix.pdf.weekpractise.printer.model.PageSize
import org.json.JSONObject

object ImageHelper {

    private const val QRUrl =
            "https://m.app.example/app-guide/#/appstore?extinfo="

    /**
     * The JSON object's text form is appended directly after the fixed prefix.
     */
    fun getQRCodeUrl(bookId: String?, pageId: Int?): String {
        return JSONObject().apply {
            put("command", "app_action")
            put("name", "openbook")
            put("bookid", bookId)
            put("page_id", pageId)
        }.run {
            QRUrl + this
        }
    }

    /**
     * sizePair : 图片长宽
     * bitmap : 需要处理的bitmap
     * 当前bitmap按比例缩放出的大小
     */
    fun getBitmapDesireSize(sizePair: Pair<Int, Int>, bitmap: Bitmap): Pair<Int, Int> {
        // Example: box 200x100 and bitmap 50x50 give scaledHeight 200 > 100, so the result is
        // (100, 100); box 100x200 gives (100, 100) from the else branch.
        val (width, height) = sizePair
        val scaledHeight = ((bitmap.height * width).toFloat() / bitmap.width).toInt()
        return if (scaledHeight > height) {
            Pair(((bitmap.width * height).toFloat() / bitmap.height).toInt(), height)
        } else {
            Pair(width, scaledHeight)
        }
    }

    val a4 = PageSize.A4
}
