/*
 * Composes a share image from the decoded answer screenshot and a QR image on a solid background.
 * The screenshot is scaled to the output width minus both margins, and the QR image is scaled to
 * the full width below it. The result is compressed to a new file under the app's files dir, and
 * that file is returned.
 */
package com.valletix.feature.aiclass.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.valletix.utils.BitmapUtils
import com.valletix.utils.FileUtil
import java.io.File

object WXBitmapUtils {
    /**
     * 获取截屏分享的图片
     * @param file
     * @return [File] 拼接后的图片
     */
    fun getScreenShareFile(context: Context, file: File, qrcodeImg: Bitmap):File{
        val MARGIN : Int = 18
        val OUT_WIDTH: Int = 1090
        val OUT_HEIGHT: Int = 232
        val image = file
        val answerBitmap = BitmapFactory.decodeFile(image.absolutePath)
        // Example: a 527×400 screenshot gives scaleX = (1090 − 36) / 527 = 2.0, so offsetY = 800
        // and the canvas is 1090×1032.
        val scaleX = ((OUT_WIDTH - MARGIN * 2) * 1.0f) / answerBitmap.width
        val offsetY = (answerBitmap.height * scaleX).toInt()
        //合成画布
        val outBitmap = Bitmap.createBitmap(
            OUT_WIDTH,//宽度
            OUT_HEIGHT+offsetY,//高度
            Bitmap.Config.ARGB_8888//格式
        )
        //答案截屏的缩放
        val matrix = Matrix()
        matrix.postScale(scaleX,scaleX)
        matrix.postTranslate(MARGIN.toFloat(),MARGIN.toFloat())
        //二维码图片的缩放
        val screenShareQrcodeMatrix = Matrix()
        val qrcodeBitmapScale = OUT_WIDTH * 1.0f / qrcodeImg.width
        screenShareQrcodeMatrix.postScale(qrcodeBitmapScale, qrcodeBitmapScale)
        // The QR image starts just below the scaled screenshot, which sits at y = MARGIN and ends
        // at offsetY + MARGIN.
        screenShareQrcodeMatrix.postTranslate(0f, (offsetY + MARGIN)*1f )
        //draw 二维码图片到outbitmap
        val paint = Paint()
        paint.setColor(Color.parseColor("#ffdda6"))
        val canvas = Canvas(
            outBitmap
        )
        // The background is filled first, then the QR image, then the screenshot, so later draws
        // cover earlier ones where they overlap.
        canvas.drawRect(0f, 0f, OUT_WIDTH.toFloat(), (offsetY + OUT_HEIGHT).toFloat(), paint)
        canvas.drawBitmap(qrcodeImg, screenShareQrcodeMatrix, paint)
        //draw答案截屏到outbitmap
        canvas.drawBitmap(
            answerBitmap,
            matrix,
            paint
        )

        // The whole directory is deleted first, so only the newest share file survives and files
        // returned by earlier calls vanish.
        val dir = File(context.filesDir, "bdc_screen_share_dir")
        if (dir.exists()) {
            dir.deleteRecursively()
        }
        FileUtil.createDir(dir)
        val answerFile = File(
            dir,
            "share_" + System.currentTimeMillis()
        )

        BitmapUtils.compressBitmapToFile(outBitmap,90,answerFile)
        return answerFile

    }
}
