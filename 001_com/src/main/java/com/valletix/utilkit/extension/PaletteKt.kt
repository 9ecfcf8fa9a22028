/*
 * Decides whether the top strip of a screen capture is light or dark. The View overload captures
 * the view with BitmapUtils.screenViewShot, crops a full-width strip as tall as
 * getStatusBarHeight() reports, and passes it to the Bitmap overload. That overload has Palette
 * find the most populous swatch and reports true for light and false for dark.
 */
package com.valletix.utilkit.extension

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette

import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.utilkit.utils.BitmapUtils
import com.valletix.utilkit.utils.getScreenWidth

/**
 * 根据当前截图是深色还是浅色
 */
inline fun Activity.detectBitmapColor(view: View, crossinline callback: (Boolean) -> Unit) {
    BitmapUtils.screenViewShot(this, view) { bitmap ->
        if (bitmap != null) {
            val bit  = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, this.getStatusBarHeight())
            detectBitmapColor(bit, callback)
        }
    }
}

inline fun Activity.detectBitmapColor(bitmap: Bitmap, crossinline callback: (Boolean) -> Unit) {
    val width = this.getScreenWidth()
    val statusBarHeight = this.getStatusBarHeight()
    Palette.from(bitmap)
        .maximumColorCount(5)
        .setRegion(0, 0, width, statusBarHeight)
        .generate { palette ->
            palette?.apply {
                var maxPopulation = -1
                var maxPopulationSwatch: Palette.Swatch? = null
                for (swatch in swatches) {
                    // The null check admits the first swatch, and ties keep the earlier one.
                    if (maxPopulationSwatch == null || swatch.population > maxPopulation) {
                        maxPopulation = swatch.population
                        maxPopulationSwatch = swatch
                    }
                }
                if (maxPopulationSwatch != null) {
                    val rgb = maxPopulationSwatch.rgb
                    // Relative luminance runs from 0 to 1, so black gives 0.0 and false, and white
                    // gives 1.0 and true.
                    if (ColorUtils.calculateLuminance(rgb) < 0.5) {
                        callback(false)
                    } else {
                        callback(true)
                    }
                }
            }
        }
}
