/*
 * Decides whether the status-bar strip of a screen image is dark or light and reports the answer
 * through a callback. The View overload captures the view with BitmapUtils.screenViewShot, crops
 * its top getStatusBarHeight() rows and passes them to the Bitmap overload. That overload runs
 * Palette asynchronously over a screen-width by status-bar-height region with at most five
 * colours. It takes the most populous swatch and calls back false when that swatch's luminance is
 * below 0.5, and true otherwise.
 */
package com.valletix.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.valletix.extension.getStatusBarHeight
import com.valletix.utils.BitmapUtils
import com.valletix.utils.getScreenWidth

/**
 * [detectBitmapColor]
 * 识别提取指定的view背景图为bitmap的颜色的明暗度
 *
 * @param view 背景所在的view
 * @param callback 结果回调函数
 */
fun Activity.detectBitmapColor(
    view: View,
    callback: (dark: Boolean) -> Unit,
){
    BitmapUtils.screenViewShot(this,view){bitmap->
        if(bitmap==null){
            // When the capture yields no bitmap, the callback is never invoked.
            return@screenViewShot
        }
        // Bitmap.createBitmap throws if the status bar height exceeds the captured bitmap's
        // height.
        val statusBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.width,getStatusBarHeight())
        detectBitmapColor(statusBitmap,callback)
    }
}

/**
 * [detectBitmapColor]
 * 识别提取bitmap的颜色的明暗度
 *
 * @param bitmap 要处理的bitmap
 * @param callback 结果回调函数
 */
fun Activity.detectBitmapColor(
    bitmap: Bitmap,
    callback: (dark: Boolean) -> Unit,
){
    val screenWidth = getScreenWidth()
    val statusBarHeight = getStatusBarHeight()
    Palette.from(bitmap)
        .maximumColorCount(5)
        .setRegion(0,0,screenWidth,statusBarHeight)
        .generate {
            // Palette's async generate delivers a possibly null palette; a null one ends here
            // without a callback.
            it?.let {
                val swatches=it.swatches
                var swatch :Palette.Swatch?=null
                // A swatch replaces the current pick only on a strictly larger population, so with
                // populations 10, 40, 40 the first 40 wins.
                for(sw in swatches){
                    if(swatch==null){
                        swatch=sw
                        continue
                    }
                    if(sw.population>swatch.population){
                        swatch=sw
                    }
                }
                swatch.also {
                    // An empty swatch list leaves swatch null, and then no callback is made.
                    if(it!=null) {
                        if (ColorUtils.calculateLuminance(it.rgb) < 0.5) {
                            // 根据亮暗度定，暗色(0)，亮色(1)
                            callback(false)
                        } else {
                            callback(true)
                        }
                    }
                }
            }
        }
}
