/*
 * Extension functions that read window and display sizes in pixels for a Context or Activity, plus
 * helpers for orientation, physical diagonal and aspect ratio. On API 30 and up the size getters
 * use platform WindowManager metrics; below that they use the Jetpack WindowMetricsCalculator or
 * DisplayMetrics. The width and height getters try the Activity's own window first and fall back
 * when that yields 0. The "real" getters use maximum window metrics, and the physical-size,
 * aspect-ratio and undefined-orientation checks build on them. Nothing is cached, so every call
 * queries the system again.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.window.layout.WindowMetricsCalculator
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * An Activity on API 30+ reports its own display; any other context, or an older version, asks the
 * window service for its default display, and a failed cast yields null.
 */
@get:RequiresApi(Build.VERSION_CODES.R)
private val Context.currentDisplay: Display?
    get() {
        var display: Display? = null
        display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this is Activity) {
            this.display
        } else {
            (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        }
        return display
    }


/**
 * When no display is found the new DisplayMetrics comes back unfilled, so its pixel and dpi fields
 * stay at their initial values.
 */
val Context.realMetrics: DisplayMetrics
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    get() {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        currentDisplay?.getRealMetrics(displayMetrics)
        return displayMetrics
    }

/**
 * Resource display metrics, used as the pre-API-30 fallback for non-Activity contexts and by
 * getScreenHeightNoNavigation.
 */
private val Context.metrics: DisplayMetrics
    get() {
        val resources=this.resources
        return resources.displayMetrics
    }

/**
 * @return 窗口宽度
 */

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity?.getWindowWidth(): Int {
    // A null receiver gives 0 instead of throwing, as in every nullable-receiver getter below.
    if (null == this) {
        return 0
    }
    // Current window bounds, so in split-screen this is the window's size, not the display's.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        windowManager.currentWindowMetrics.bounds.width()
    } else {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
    }
}

/**
 * @return 窗口高度
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity?.getWindowHeight(): Int {
    if (null == this) {
        return 0
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        windowManager.currentWindowMetrics.bounds.height()
    } else {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
    }
}

/**
 * 获得屏幕宽度
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context?.getScreenWidth(): Int {
    if (null == this) {
        return 0
    }
    // Zero means "not yet known": non-Activity contexts skip the first branch, and an Activity
    // that reports 0 also reaches the fallback.
    var screenWidth = 0
    if (this is Activity) {
        screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
        }
    }
    if (0 == screenWidth) {
        screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.width()
        } else {
            metrics.widthPixels
        }
    }
    return screenWidth
}
 /**
  * Takes the longer side as w and the shorter as h, then orders them by the given orientation. For
  * example, 1080x2400 gives (1080, 2400) in portrait and (2400, 1080) otherwise. Each getter is
  * called twice.
  */
 fun Context.getScreenSize(configuration: Configuration): Pair<Int, Int>{
    val w = max(getScreenWidth(), getScreenHeight())
    val h = min(getScreenWidth(), getScreenHeight())
    return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) h to w else w to h
}
/**
 * 获得屏幕高度
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context?.getScreenHeight(): Int {
    if (null == this) {
        return 0
    }
    var screenHeight = 0
    if (this is Activity) {
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
        }
    }
    if (0 == screenHeight) {
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.height()
        } else {
            metrics.heightPixels
        }
    }
    return screenHeight
}

/**
 * 获得屏幕真实宽度
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context?.getScreenRealWidth(): Int {
    if (null == this) {
        return 0
    }
    // Maximum window metrics ignore multi-window shrinking; the same zero-means-fallback rule as
    // the width getter applies.
    var screenRealWidth = 0
    if (this is Activity) {
        screenRealWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.width()
        }
    }
    return if (0 == screenRealWidth) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.width()
        } else {
            realMetrics.widthPixels
        }
    } else screenRealWidth
}

/**
 * 获得屏幕真实高度
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context?.getScreenRealHeight(): Int {
    if (null == this) {
        return 0
    }
    var screenRealHeight = 0
    if (this is Activity) {
        screenRealHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.height()
        }
    }
    return if (0 == screenRealHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.height()
        } else {
            realMetrics.heightPixels
        }
    } else screenRealHeight
}


/**
 * 获得屏幕高度(不含导航栏)
 */
fun Context?.getScreenHeightNoNavigation(): Int {
    return if (null == this) {
        0
    } else metrics.heightPixels
}


/**
 * 获取物理尺寸
 */
fun Context.getScreenPhysicSize(): Double {
    // Pixels divided by dpi give inches, then Pythagoras gives the diagonal. For example,
    // 1080/400=2.7 and 2400/400=6.0, so sqrt(7.29+36)=6.5795, which is returned as 6.58.
    val widthDpi = realMetrics.xdpi
    val heightDpi = realMetrics.ydpi
    val widthInches = getScreenRealWidth() / widthDpi
    val heightInches = getScreenRealHeight() / heightDpi
    val diagonalInches =
        Math.sqrt(
            widthInches.toDouble().pow(2.0)
                    + heightInches.toDouble().pow(2.0)
        )
    return String.format(Locale.ROOT, "%.2f", diagonalInches).toDouble()
}

/**
 * 屏幕是否是竖向
 */
fun Context.screenIsVertical(): Boolean {
    // Portrait gives true and landscape false; undefined compares real height to width, so a
    // square screen gives false; any other value gives false.
    return when (resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            true
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            false
        }
        Configuration.ORIENTATION_UNDEFINED-> {
            getScreenRealHeight()>getScreenRealWidth()
        }
        else -> {
            false
        }
    }
}

/**
 * 屏幕是否是横向
 */
fun Context.screenIsHorizontal(): Boolean {
    // Mirror of screenIsVertical: undefined is true only when real width strictly exceeds height.
    return when (resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            false
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            true
        }
        Configuration.ORIENTATION_UNDEFINED -> {
            getScreenRealWidth() > getScreenRealHeight()
        }
        else -> {
            false
        }
    }
}


fun Context.isAllScreenDevice():Boolean{
    val width = getScreenRealWidth()
    val height = getScreenRealHeight()
    // Long side over short side, e.g. 2400/1080=2.22 passes and 1920/1080=1.78 does not. One zero
    // side gives Infinity, which passes; both zero gives NaN, which fails.
    val ratio = max(width, height).toDouble() / min(width, height)
    return ratio> 1.97
}

//该方法用于判断是不是横屏方向
fun isFixedOrientationLandscape(orientation: Int) : Boolean{
    // Only these four constants count; values such as unspecified or plain sensor return false.
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
}

//该方法用于判断是不是竖屏方向
fun isFixedOrientationPortrait(orientation: Int) : Boolean{
    // Only these four portrait constants count; anything else returns false.
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
}

/**
 * Both this and the extension compile to static methods taking a Context, so a distinct JVM name
 * keeps the signatures from clashing.
 */
@JvmName("isAllScreenDeviceOf")
fun isAllScreenDevice(context: Context): Boolean = context.isAllScreenDevice()

/**
 * Renamed for the same signature clash with the getScreenSize extension.
 */
@JvmName("getScreenSizeOf")
fun getScreenSize(context: Context, configuration: Configuration): Pair<Int, Int> = context.getScreenSize(configuration)
