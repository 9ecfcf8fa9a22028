/*
 * Display helpers for Android: window and screen sizes in pixels, orientation checks, refresh-rate
 * selection, and an optional app-wide fixed density. Size getters prefer the Activity's window
 * metrics. They use the platform WindowManager on Android R and later and Jetpack
 * WindowMetricsCalculator before it. They fall back to system-service or resource metrics when the
 * context is no Activity or the result is zero. The density block runs only when
 * UtilKitPreference.getIsAppFixed() is true: Resources.setDensity rewrites metrics and
 * configuration, using getScreenLayoutSize for the size bits, and setCustomInitialScale matches
 * WebView zoom to the resulting density.
 */
package com.valletix.utilkit.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView

import androidx.window.layout.WindowMetricsCalculator

import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.extension.formatTwoDecimalPlaces
import com.valletix.utilkit.preferences.UtilKitPreference

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * On R and later an Activity reports its own display, which may be null; any other context uses
 * the WindowManager default display, and the safe cast yields null if the service is no
 * WindowManager.
 */
private fun Context.getCurrentDisplay(): Display? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this is Activity) {
        display
    } else {
        (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
    }

/**
 * With no display the returned DisplayMetrics stays unfilled, so callers must tolerate zero sizes
 * and densities.
 */
fun Context.getRealMetrics(): DisplayMetrics {
    return DisplayMetrics().also {
        getCurrentDisplay()?.getRealMetrics(it)
    }
}


/**
 * 获取屏幕DisplayMetrics
 */
private fun Context.getMetrics(): DisplayMetrics {
    return resources.displayMetrics
}

/**
 * A null Activity gives 0; otherwise this is the current window's bounds, which can be smaller
 * than the screen in multi-window mode.
 */
val Activity?.windowWidth: Int
    get() {
        return if (this == null) 0 else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
        }
    }

val Activity?.windowHeight: Int
    get() {
        return if (this == null) 0 else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
        }
    }

/**
 * 获取屏幕宽度（含状态栏）
 */
val Context?.screenWidth: Int
    get() {
        if (this == null) return 0
        var width = 0
        // Only an Activity has its own window metrics; any other Context starts at 0 and goes
        // straight to the fallback below.
        if (this is Activity) {
            width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
            }
        }
        // Zero means either a non-Activity context or empty window bounds; the fallback asks the
        // system WindowManager on R and later, and the resources' display metrics before that.
        if (width == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                width =
                    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.width()
            } else {
                width = getMetrics().widthPixels
            }
        }
        return width
    }

/**
 * 根据configuration获取屏幕尺寸
 */
fun Context.getScreenSize(configuration: Configuration): Pair<Int, Int> {
    // Sorting the two sides lets orientation alone decide the order: 1080 and 2400 give (1080,
    // 2400) in portrait and (2400, 1080) in any other orientation.
    val max = Math.max(screenWidth, screenHeight)
    val min = Math.min(screenWidth, screenHeight)
    return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        min to max
    } else {
        max to min
    }
}

/**
 * 获取屏幕高度(含状态栏和虚拟按键)
 */
val Context?.screenHeight: Int
    get() {
        // Same lookup order as screenWidth, using heights.
        if (this == null) return 0
        var height = 0
        if (this is Activity) {
            height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.height()
            } else {
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
            }
        }
        if (height == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                height =
                    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.height()
            } else {
                height = getMetrics().heightPixels
            }
        }

        return height
    }


/**
 * 获取屏幕的真实宽度(含状态栏和虚拟按键)
 */
val Context?.screenRealWidth: Int
    get() {
        if (this == null) return 0
        var width = 0
        // Maximum window metrics give the largest bounds the window could have, independent of
        // current multi-window size, unlike screenWidth's current bounds.
        if (this is Activity) {
            width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.width()
            } else {
                WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.width()
            }
        }

        if (width == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                width =
                    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.width()
            } else {
                // Before R a non-Activity context reads the display's real metrics through
                // getRealMetrics, which may be unfilled if no display is found.
                width = getRealMetrics().widthPixels
            }
        }

        return width
    }

/**
 * 获取屏幕的真实高度(含状态栏和虚拟按键)
 */
val Context?.screenRealHeight: Int
    get() {
        if (this == null) return 0
        var height = 0
        if (this is Activity) {
            height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.height()
            } else {
                WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.height()
            }
        }
        if (height == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                height =
                    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.height()
            } else {
                height = getRealMetrics().heightPixels
            }
        }

        return height
    }

/**
 * 获取屏幕高度(不含状态栏和虚拟按键)
 */
val Context?.screenHeightNoNavigation: Int
    get() {
        // Unlike the getters above, this reads only the resources' display metrics and never
        // window metrics.
        return if (this == null) 0 else getMetrics().heightPixels
    }

/**
 * 获取屏幕物理尺寸
 */
val Context.screenPhysicSize: Double
    get() = (
        sqrt(
        (screenRealWidth / getRealMetrics().xdpi).toDouble().pow(2.0) + (screenRealHeight / getRealMetrics().ydpi).toDouble().pow(2.0))).formatTwoDecimalPlaces()

/**
 * 检查当前是否竖屏
 * @return true是竖屏，false是横屏
 */
fun Context.screenIsVertical(): Boolean {
    return when (resources.configuration.orientation) {
        // With no reported orientation the real sizes decide; a square screen is neither vertical
        // here nor horizontal in screenIsHorizontal.
        Configuration.ORIENTATION_UNDEFINED -> {
            // 优化处理：先判断宽高，再走逻辑
            screenRealWidth < screenRealHeight
        }
        Configuration.ORIENTATION_PORTRAIT -> {
            true
        }
        else -> {
            false
        }
    }
}

/**
 * 检查当前是否横屏
 * @return true是横屏，false是竖屏
 */
fun Context.screenIsHorizontal(): Boolean {
    return when (resources.configuration.orientation) {
        Configuration.ORIENTATION_UNDEFINED -> {
            // 优化处理：先判断宽高，再走逻辑
            screenRealWidth > screenRealHeight
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            true
        }
        else -> {
            false
        }
    }
}

/**
 * 判断是否全面屏
 */
fun Context.isAllScreenDevice(): Boolean {
    val width = screenRealWidth
    val height = screenRealHeight
    // Compares long side over short side: 2400x1080 gives about 2.22 and counts, while 1920x1080
    // gives about 1.78 and does not.
    return (max(width, height).toFloat() / min(width, height)) > 1.97
}

/**
 * 请求高刷新率(90Hz、120Hz、144Hz)。
 * @param window 当前Activity的window对象
 */
@SuppressLint("ObsoleteSdkInt")
fun Activity?.requestHighRefreshRate(window: Window) {
    // preferredDisplayModeId and Activity.display are used only on R and later; a null Activity
    // also does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || this == null) {
        return
    }

    display?.let { display ->
        val supportedModes = display.supportedModes
        var bestModeId = display.mode.modeId
        // 只选择高于 60Hz 的模式中刷新率最高的一个
        var bestRefreshRate = 60f
        // Picks the single fastest mode; with modes at 60, 90 and 120 Hz the 120 Hz mode wins, and
        // on a tie the first one seen stays because the test is strict.
        supportedModes.forEach { mode ->
            if (mode.refreshRate > bestRefreshRate) {
                bestRefreshRate = mode.refreshRate
                bestModeId = mode.modeId
            }
        }

        val attributes = window.attributes.apply {
            preferredDisplayModeId = bestModeId
        }
        // Writing the attributes back through the setter makes the window apply the change;
        // editing the returned object alone does not.
        window.attributes = attributes
    }
}

/**
 * 获取当前刷新率。
 * @param window 当前Activity的window对象
 */
@SuppressLint("ObsoleteSdkInt")
fun Activity?.getCurrentRefreshRate(window: Window): Float? {
    // On R and later a null Activity yields null; before R the window's own WindowManager supplies
    // the display.
    val currentDisplay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this?.display
    } else {
        window.windowManager.defaultDisplay
    }

    return currentDisplay?.refreshRate
}

fun Context.setDensity() {
    resources?.setDensity()
}

fun Resources.setDensity() {
    // SDK_INT above M means Android N and later.
    if (UtilKitPreference.getIsAppFixed() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        val defaultDisplayDensity = AppUtil.defaultDisplayDensity
        val systemDensityDpi = Resources.getSystem().displayMetrics.densityDpi
        val systemDensity = Resources.getSystem().displayMetrics.density
        val systemScaledDensity = Resources.getSystem().displayMetrics.scaledDensity

        // The fixed dpi is turned into a density factor by dividing by the 160 dpi baseline: 480
        // dpi gives 3.0.
        val appDisplayAppFixedDensity = defaultDisplayDensity / DisplayMetrics.DENSITY_DEFAULT.toFloat()

        // Rewrites only when the fixed dpi differs from the system's or the system font scale
        // makes scaledDensity differ from density; a non-positive fixed dpi skips everything.
        if ((defaultDisplayDensity != systemDensityDpi || systemDensity != systemScaledDensity)
            && defaultDisplayDensity > 0 && appDisplayAppFixedDensity > 0
        ) {

            val displayMetrics = displayMetrics ?: return

            displayMetrics.density = appDisplayAppFixedDensity
            // Setting scaledDensity equal to density removes the system font-size scaling from sp
            // units.
            displayMetrics.scaledDensity = appDisplayAppFixedDensity
            displayMetrics.densityDpi = defaultDisplayDensity

            val newConfiguration = configuration ?: return
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // Only the size bits of screenLayout are replaced; the other layout flags keep their
            // values.
            @Suppress("DEPRECATION")
            newConfiguration.screenLayout = (newConfiguration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK.inv()) or
                (getScreenLayoutSize(this) and Configuration.SCREENLAYOUT_SIZE_MASK)
            // Pixel sizes stay as they are and dp sizes are recomputed: 1080 by 2400 px at density
            // 3.0 becomes 360 by 800 dp.
            newConfiguration.screenWidthDp = (screenWidth / appDisplayAppFixedDensity).toInt()
            newConfiguration.screenHeightDp = (screenHeight / appDisplayAppFixedDensity).toInt()
            newConfiguration.densityDpi = defaultDisplayDensity

            // fontScale 置为 1，避免文字变化。
            if (newConfiguration.fontScale != 1f) {
                newConfiguration.fontScale = 1f
            }
            // Pushes the edited configuration and metrics back into these resources so later
            // lookups see the fixed density.
            updateConfiguration(newConfiguration, displayMetrics)
        }
    }
}

/**
 * Returns a size class for the fixed density, or the current screenLayout when no override
 * applies; setDensity masks the result with SCREENLAYOUT_SIZE_MASK, so only its size bits matter.
 */
fun getScreenLayoutSize(resources: Resources): Int {
    if (UtilKitPreference.getIsAppFixed() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        val defaultDisplayDensity = AppUtil.defaultDisplayDensity
        val systemDensityDpi = Resources.getSystem().displayMetrics.densityDpi
        val appDisplayAppFixedDensity = defaultDisplayDensity / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        // Unlike setDensity this ignores font-scale differences, so when only the font scale
        // differs the current size bits are kept.
        if (defaultDisplayDensity != systemDensityDpi && defaultDisplayDensity > 0 && appDisplayAppFixedDensity > 0) {
            val displayMetrics = resources.displayMetrics
            // Shortest and longest sides in dp at the fixed density: 1080 by 2400 px at 3.0 gives
            // 360 and 800, which falls in the 2 band.
            val sw = min(displayMetrics.widthPixels, displayMetrics.heightPixels) / appDisplayAppFixedDensity
            val sh = max(displayMetrics.widthPixels, displayMetrics.heightPixels) / appDisplayAppFixedDensity
            // 4, 3, 2 and 1 match the Configuration size constants XLARGE, LARGE, NORMAL and
            // SMALL.
            return when {
                // @intList(Configuration#SCREENLAYOUT_SIZE_SMALL, Configuration#SCREENLAYOUT_SIZE_NORMAL,
                //     Configuration#SCREENLAYOUT_SIZE_LARGE, Configuration#SCREENLAYOUT_SIZE_XLARGE)
                sw >= 720 && sh >= 960 -> return 4
                sw >= 480 && sh >= 640 -> return 3
                sw >= 320 && sh >= 426 -> return 2
                else -> return 1
            }
        } else {
            return resources.configuration.screenLayout
        }
    } else {
        return resources.configuration.screenLayout
    }
}

fun WebView.setCustomInitialScale() {
    if (UtilKitPreference.getIsAppFixed() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        val defaultDisplayDensity = AppUtil.defaultDisplayDensity
        val systemDensityDpi = Resources.getSystem().displayMetrics.densityDpi
        if (defaultDisplayDensity > 0 && systemDensityDpi != defaultDisplayDensity) {
            // setInitialScale takes a percentage, so a density of 3.0 becomes 300; it reads the
            // context's density, which setDensity may already have changed.
            setInitialScale((context.resources.displayMetrics.density * 100).roundToInt())
        }
    }
}

/**
 * Only the four fixed landscape constants count; sensor, unspecified or any other value returns
 * false from both this and isFixedOrientationPortrait.
 */
fun isFixedOrientationLandscape(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
}

fun isFixedOrientationPortrait(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
}
