/*
 * Turns share configuration into ShareItem menu rows and prepares data for sharing. String keys
 * become items, a fixed pair serves as a default set, a bitmap is padded onto a white 5:4 canvas
 * and compressed into a thumbnail, and a failed share picks its toast by whether one app package
 * is installed. The object holds no state, so its methods are independent and can be called in any
 * order.
 */
package com.valletix.share.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.valletix.app.AppUtil
import com.valletix.extension.showToast
import com.valletix.share.R
import com.valletix.share.data.ShareItem
import com.valletix.utils.compress

object ShareUtil {
    /**
     * Maps each key, in order, to one ShareItem. Keys must match exactly, including case, so
     * unknown or differently cased keys are dropped. A repeated key yields a repeated item, and a
     * null list gives an empty list.
     */
    fun getShareItems(
        shareList: List<String>?,
    ): MutableList<ShareItem> {
        val list = mutableListOf<ShareItem>()
        shareList?.forEach {
            when (it) {
                "SHARE_TYPE_WX_FRIEND" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_WX_FRIEND,
                        resId = R.string.share_friend,
                        icon = R.drawable.ic_share_weixin,
                    ),
                )
                "SHARE_TYPE_WX_Timeline" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_WX_CIRCLE,
                        resId = R.string.share_timeline,
                        icon = R.drawable.ic_share_friend,
                    ),
                )
                "SHARE_TYPE_QZONE" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_QZONE,
                        resId = R.string.share_qzone,
                        icon = R.drawable.ic_share_qzone,
                    ),
                )
                "SHARE_TYPE_QQ" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_QQ,
                        resId = R.string.share_qq,
                        icon = R.drawable.ic_share_qq,
                    ),
                )
                "SHARE_TYPE_Save_Album" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_AlBUM,
                        resId = R.string.share_to_album,
                        icon = R.drawable.ic_share_album,
                    ),
                )
                "SHARE_TYPE_MORE" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_MORE,
                        resId = R.string.share_to_more,
                        icon = R.drawable.ic_send_more,
                    ),
                )

                "SHARE_TYPE_WHATSAPP" -> list.add(
                    ShareItem(
                        type = ShareItem.TYPE_WHATSAPP,
                        resId = R.string.share_to_whatsapp,
                        icon = R.drawable.ic_share_whatsapp,
                    ),
                )
            }
        }
        return list
    }

    /**
     * These are the same two entries, in the same order, that the keys SHARE_TYPE_WX_FRIEND and
     * SHARE_TYPE_WX_Timeline produce in getShareItems.
     */
    fun getDefaultItems(): List<ShareItem> {
        return mutableListOf(
            ShareItem(
                type = ShareItem.TYPE_WX_FRIEND,
                resId = R.string.share_friend,
                icon = R.drawable.ic_share_weixin,
            ),
            ShareItem(
                type = ShareItem.TYPE_WX_CIRCLE,
                resId = R.string.share_timeline,
                icon = R.drawable.ic_share_friend,
            ),
        )
    }

    /**
     * Lets Java callers invoke this as a static method on ShareUtil.
     */
    @JvmStatic
    fun wxShareFailedToast() {
        if (!AppUtil.isAppInstalled("com.tencent.mm")) {
            showToast("未安装微信客户端")
        } else {
            showToast("分享失败")
        }
    }
    fun getWXThumbBitmapByteArray(bitmap: Bitmap, thumbLength: Int): ByteArray? {
        val radio = 1.25f
        // Scale to a 5:4 frame that contains the whole image
        val width: Int
        val height: Int
        // Keeps the longer side so the frame holds the whole image. A 1000x400 bitmap exceeds
        // 400*1.25=500, so width stays 1000 and height becomes 800. A 400x400 bitmap does not, so
        // height stays 400 and width becomes 500.
        if (bitmap.width > bitmap.height * radio) {
            width = bitmap.width
            height = (width / radio).toInt()
        } else {
            height = bitmap.height
            width = (height * radio).toInt()
        }
        // Only the size of this copy matters, because the white fill below covers its stretched
        // pixels.
        val squareThumb: Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val canvas = Canvas(squareThumb)
        canvas.drawColor(Color.WHITE)
        val paint = Paint()
        canvas.drawBitmap(squareThumb, 0f, 0f, paint)
        // Draws the original at its own size in the centre, so a 400x400 image in a 500x400 frame
        // lands at x=50, y=0, with white bands on both sides.
        canvas.drawBitmap(
            bitmap,
            (width - bitmap.width) / 2f,
            (height - bitmap.height) / 2f,
            paint,
        )
        canvas.save()
        canvas.restore()
        // The padded frame, not the source bitmap, goes to compress with thumbLength, and its
        // result is returned.
        return squareThumb.compress(thumbLength)
    }
}
