/*
 * Reads screen, window and display properties across Android versions and adjusts the app's
 * display density. The size getters take window metrics from the platform on R and later and from
 * WindowMetricsCalculator before that. They fall back to the WindowManager or to resource metrics
 * when the Activity path gives zero or the context is not an Activity. The density helpers read
 * AppPreferences.isAppFixed and AppUtil.defaultDisplayDensity. setDensity rewrites the metrics and
 * configuration of a Resources, getScreenLayoutSize supplies its screen size class, and
 * setCustomInitialScale scales a WebView from those rewritten metrics.
 */
package com.valletix.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebView

import androidx.window.layout.WindowMetricsCalculator

import com.valletix.app.AppUtil
import com.valletix.extension.formatTwoDecimalPlaces
import com.valletix.preferences.AppPreferences

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Only an Activity on R or later uses its own display; every other context gets the
 * WindowManager's default display, or null if that service is missing.
 */
private val Context.currentDisplay: Display?
    get() {
        return if (SDK_INT >= Build.VERSION_CODES.R && this is Activity) {
            display
        } else {
            @Suppress("DEPRECATION")
            (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        }
    }

/**
 * A fresh DisplayMetrics filled with the full display size including system decor; when no display
 * is found its fields stay at their zero defaults.
 */
val Context.realMetrics: DisplayMetrics
    get() {
        return DisplayMetrics().apply {
            currentDisplay?.getRealMetrics(this)
        }
    }

private val Context.metrics: DisplayMetrics
    get() = resources.displayMetrics


/**
 * Bounds of the Activity's current window, which in multi-window mode can be smaller than the
 * screen; a null Activity yields 0.
 */
val Activity?.windowWidth: Int
    get() {
        if (this == null) {
            return 0
        }
        return if (SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
        }
    }

/**
 * Same as windowWidth but for the height; a null Activity yields 0.
 */
val Activity?.windowHeight: Int
    get() {
        if (this == null) {
            return 0
        }
        return if (SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
        }
    }

/**
 * Tries the Activity's current window width first. A zero result or a non-Activity context falls
 * back to the WindowManager service on R and later, or to resources.displayMetrics before R. A
 * null context yields 0.
 */
val Context?.screenWidth: Int
    get() {
        if (this == null) {
            return 0
        }
        var width = 0
        if (this is Activity) {
            width = if (SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
            }
        }
        if (width == 0) {
            width = if (SDK_INT >= Build.VERSION_CODES.R) {
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.width()
            } else {
                metrics.widthPixels
            }
        }
        return width
    }

/**
 * Orders the two sides by configuration orientation, not by how the getters report them: for a
 * 1080 by 2340 screen it returns (1080, 2340) in portrait and (2340, 1080) in any other
 * orientation.
 */
fun Context.getScreenSize(configuration: Configuration): Pair<Int, Int> {
    val width = screenWidth.coerceAtLeast(screenHeight)
    val height = screenWidth.coerceAtMost(screenHeight)
    return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Pair(height, width)
    } else {
        Pair(width, height)
    }
}

/**
 * Same fallback chain as screenWidth, applied to the height.
 */
val Context?.screenHeight: Int
    get() {
        if (this == null) {
            return 0
        }
        var height = 0
        if (this is Activity) {
            height = if (SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.height()
            } else {
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
            }
        }
        if (height == 0) {
            height = if (SDK_INT >= Build.VERSION_CODES.R) {
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.height()
            } else {
                metrics.heightPixels
            }
        }
        return height
    }

/**
 * Uses maximum window metrics, the largest area a window could take, rather than the current
 * window, with realMetrics as the fallback before R; screenRealHeight below follows the same
 * chain.
 */
val Context?.screenRealWidth: Int
    get() {
        if (this == null) {
            return 0
        }
        var width = 0
        if (this is Activity) {
            width = if (SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.width()
            } else {
                WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.width()
            }
        }
        if (width == 0) {
            width = if (SDK_INT >= Build.VERSION_CODES.R) {
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.width()
            } else {
                realMetrics.widthPixels
            }
        }
        return width
    }

val Context?.screenRealHeight: Int
    get() {
        if (this == null) {
            return 0
        }
        var height = 0
        if (this is Activity) {
            height = if (SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.height()
            } else {
                WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.height()
            }
        }
        if (height == 0) {
            height = if (SDK_INT >= Build.VERSION_CODES.R) {
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.height()
            } else {
                realMetrics.heightPixels
            }
        }
        return height
    }

/**
 * Height from the resources' DisplayMetrics alone, with no window lookup; a null context yields 0.
 */
val Context?.screenHeightNoNavigation: Int
    get() {
        if (this == null) {
            return 0
        }
        return metrics.heightPixels
    }

/**
 * Height left inside the Activity's decor view once the top and bottom system bar insets are
 * removed; before the view is attached the insets are null and count as 0. Before R it is the
 * height of the visible display frame, and non-Activity contexts use screenHeight.
 */
val Context.availableScreenHeight: Int
    get() {
        return if (this is Activity) {
            val decorView = window.decorView
            if (SDK_INT >= Build.VERSION_CODES.R) {
                val insets = decorView.rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())
                decorView.height - (insets?.top ?: 0) - (insets?.bottom ?: 0)
            } else {
                Rect().apply {
                    decorView.getWindowVisibleDisplayFrame(this)
                }.height()
            }
        } else {
            screenHeight
        }
    }

/**
 * Diagonal in inches, from each side's pixels divided by that axis' dpi and passed through
 * formatTwoDecimalPlaces: 1080 px and 2340 px at 409 dpi give about 2.64 and 5.72, so sqrt(6.97 +
 * 32.72) is about 6.30.
 */
val Context.screenPhysicSize: Double
    get() = (sqrt((screenRealWidth / realMetrics.xdpi).toDouble().pow(2.0) + (screenRealHeight / realMetrics.ydpi).toDouble().pow(2.0))).formatTwoDecimalPlaces()

/**
 * An undefined orientation is decided by comparing the real width and height, so a square screen
 * counts as not vertical; every orientation other than portrait or undefined gives false.
 */
val Context.screenIsVertical: Boolean
    get() {
        return when (resources.configuration.orientation) {
            Configuration.ORIENTATION_UNDEFINED -> {
                screenRealHeight > screenRealWidth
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
 * The top-level and extension forms of each getter compile to the same static JVM signature, so
 * each of them gets its own JvmName for Java callers.
 */
@JvmName("screenWidthOf") fun getScreenWidth(context: Context?) = context.screenWidth
@JvmName("screenWidthExt") fun Context?.getScreenWidth() = screenWidth
@JvmName("screenHeightOf") fun getScreenHeight(context: Context?) = context.screenHeight
@JvmName("screenHeightExt") fun Context?.getScreenHeight() = screenHeight
@JvmName("screenPhysicSizeOf") fun getScreenPhysicSize(context: Context) = context.screenPhysicSize
fun screenIsVertical(context: Context) = context.screenIsVertical
@JvmName("screenIsVerticalExt") fun Context.screenIsVertical() = screenIsVertical
fun screenIsHorizontal(context: Context) = context.screenIsHorizontal
@JvmName("screenIsHorizontalExt") fun Context.screenIsHorizontal() = screenIsHorizontal
@JvmName("screenSizeOf") fun getScreenSize(context: Context, configuration: Configuration) = context.getScreenSize(configuration)

/**
 * Mirror of screenIsVertical: only landscape, or an undefined orientation with a wider real
 * screen, gives true.
 */
val Context.screenIsHorizontal: Boolean
    get() {
        return when (resources.configuration.orientation) {
            Configuration.ORIENTATION_UNDEFINED -> {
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
 * Reads the rotation of the Activity's display on R and later, else the default display;
 * ROTATION_0, any other value and a missing display all map to VERTICAL_0.
 */
fun Context.getScreenRotationAngle(): ScreenOrientation {

    val rotation = if (SDK_INT >= Build.VERSION_CODES.R && this is Activity) {
        display?.rotation
    } else {
        @Suppress("DEPRECATION")
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    }

    return if (rotation != null) {
        when (rotation) {
            Surface.ROTATION_90 -> ScreenOrientation.HORIZONTAL_90
            Surface.ROTATION_180 -> ScreenOrientation.VERTICAL_180
            Surface.ROTATION_270 -> ScreenOrientation.HORIZONTAL_270
            else -> ScreenOrientation.VERTICAL_0
        }
    } else {
        ScreenOrientation.VERTICAL_0
    }
}

val Context.isAllScreenDevice: Boolean
    get() {
        val screenRealWidth = screenRealWidth
        val screenRealHeight = screenRealHeight
        return screenRealWidth.coerceAtLeast(screenRealHeight) / screenRealWidth.coerceAtMost(screenRealHeight) > 1.97
    }


/**
 * Folds over the supported modes, starting from the current mode at 60 Hz, and keeps whichever
 * mode beats the best rate so far. With modes at 60, 90 and 120 Hz the 120 Hz mode id wins; if
 * none exceeds 60 the current mode stays. Runs only on R and later with a non-null Activity and
 * display. The attributes are assigned back to the window so the new preferredDisplayModeId is
 * applied.
 */
fun Activity?.requestHighRefreshRate(window: Window) {
    if (SDK_INT >= Build.VERSION_CODES.R && this != null) {
        val display = display
        if (display != null) {
            val maxMode = display.supportedModes.fold(display.mode.modeId to 60f) { acc, hot -> if (hot.refreshRate > acc.second) hot.modeId to hot.refreshRate else acc }.first
            val layoutParams = window.attributes
            layoutParams.preferredDisplayModeId = maxMode
            window.attributes = layoutParams
        }
    }
}

/**
 * 获取当前刷新率
 */
fun Activity?.getCurrentRefreshRate(window: Window): Float? {
    // On R and later a null Activity gives a null result; before R the display comes from the
    // passed window's WindowManager.
    val display = if (SDK_INT >= Build.VERSION_CODES.R) {
        this?.display
    } else {
        @Suppress("DEPRECATION")
        window.windowManager.defaultDisplay
    }
    return display?.refreshRate
}

/**
 * 设置 App 显示刻度
 */
fun Context.setDensity() {
    // Delegates to Resources.setDensity; null resources skip the call.
    this.resources?.setDensity()
}

/**
 * Runs only when AppPreferences.isAppFixed is true and the SDK is above M. It overwrites this
 * Resources' metrics and configuration in place, using AppUtil.defaultDisplayDensity in place of
 * the system density.
 */
fun Resources.setDensity() {
    if (!AppPreferences.isAppFixed || SDK_INT <= Build.VERSION_CODES.M) {
        return
    }

    val appDisplayDensity = AppUtil.defaultDisplayDensity

    // 系统密度(显示大小, 系统密度是不断变化的)
    val systemDensity = Resources.getSystem().displayMetrics.densityDpi
    // app显示密度(与系统设置中的字体有关)
    val sDensity = Resources.getSystem().displayMetrics.density
    // scaledDensity differs from density when the user's font scale is not 1, so that difference
    // alone is enough to force the rewrite below even when the dpi values match.
    val sScaledDensity = Resources.getSystem().displayMetrics.scaledDensity
    // 本地设备显示密度
    val sNoncompatDensity = appDisplayDensity / DisplayMetrics.DENSITY_DEFAULT.toFloat()

    // 如果没有必要更改显示刻度就直接返回
    if ((appDisplayDensity == systemDensity && sDensity == sScaledDensity) || appDisplayDensity <= 0 || sNoncompatDensity <= 0) {
        return
    }

    // 设置本地密度 -- 不影响系统密度
    val sRootMetrics = displayMetrics ?: return
    // app显示密度(与系统设置中的字体有关)
    sRootMetrics.density = sNoncompatDensity
    // Making scaledDensity equal to density removes the user's font scale from sp sizes, matching
    // the fontScale reset in the configuration below.
    sRootMetrics.scaledDensity = sNoncompatDensity
    // 本地设备显示密度(不影响系统密度)
    sRootMetrics.densityDpi = appDisplayDensity

    val sConfig = configuration ?: return

    val sRootMetricsWidthPixels = sRootMetrics.widthPixels
    val sRootMetricsHeightPixels = sRootMetrics.heightPixels

    // With a scale of 2.625 and a 1080 by 2340 pixel screen, screenWidthDp becomes 411 and
    // screenHeightDp 891. The size class comes from getScreenLayoutSize reading these same
    // metrics, and the bits of screenLayout outside the size mask are kept.
    sConfig.apply {
        // 屏幕小部件大小, 一共分为4个级别
        screenLayout = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK.inv()) or (getScreenLayoutSize(this@setDensity) and Configuration.SCREENLAYOUT_SIZE_MASK)
        // 当前屏幕宽度
        screenWidthDp = (sRootMetricsWidthPixels / sNoncompatDensity).toInt()
        // 当前屏幕高度
        screenHeightDp = (sRootMetricsHeightPixels / sNoncompatDensity).toInt()
        // 当前显示密度
        densityDpi = appDisplayDensity
        // 字体大小
        if (fontScale != 1f) {
            fontScale = 1f
        }
    }

    // updateConfiguration 会通知向系统更新 Configuration，并更新资源信息。
    updateConfiguration(sConfig, sRootMetrics)
}

/**
 * 获取屏幕大小
 */
fun getScreenLayoutSize(resources: Resources): Int {
    // Returns the whole current screenLayout, not only its size bits, when the override is off or
    // not needed; setDensity masks the result so that only the size bits are used.
    if (!AppPreferences.isAppFixed || SDK_INT <= Build.VERSION_CODES.M) {
        return resources.configuration.screenLayout
    }

    val appDisplayDensity = AppUtil.defaultDisplayDensity

    val systemDensity = Resources.getSystem().displayMetrics.densityDpi
    val sNoncompatDensity = appDisplayDensity / DisplayMetrics.DENSITY_DEFAULT.toFloat()
    // Unlike setDensity, this check ignores the font scale, so matching dpi values alone keep the
    // current layout.
    if (appDisplayDensity == systemDensity || appDisplayDensity <= 0 || sNoncompatDensity <= 0) {
        return resources.configuration.screenLayout
    }

    val sRootMetrics = resources.displayMetrics

    val width = sRootMetrics.widthPixels
    val height = sRootMetrics.heightPixels

    // Sides in dp at the app density: 1080 by 2340 pixels at 2.625 give 411 and 891. These meet
    // the normal limits of 320 and 426 but not the large ones, so the result is
    // SCREENLAYOUT_SIZE_NORMAL.
    val shortSize = min(width, height) / sNoncompatDensity
    val longSize = max(width, height) / sNoncompatDensity

    return when {
        shortSize >= 720 && longSize >= 960 -> Configuration.SCREENLAYOUT_SIZE_XLARGE
        shortSize >= 480 && longSize >= 640 -> Configuration.SCREENLAYOUT_SIZE_LARGE
        shortSize >= 320 && longSize >= 426 -> Configuration.SCREENLAYOUT_SIZE_NORMAL
        else -> Configuration.SCREENLAYOUT_SIZE_SMALL
    }
}

/**
 * Sets the WebView's initial scale, in percent, from the density of its context's resources; if
 * setDensity has already run on them, a 2.625 density gives roundToInt(262.5) = 263. Skipped when
 * the override is off, the SDK is M or lower, or the app density is unset or equals the system
 * density.
 */
fun WebView.setCustomInitialScale() {
    if (!AppPreferences.isAppFixed || SDK_INT <= Build.VERSION_CODES.M) {
        return
    }

    val appDisplayDensity = AppUtil.defaultDisplayDensity

    val systemDisplayMetrics = Resources.getSystem().displayMetrics

    if (appDisplayDensity <= 0 || systemDisplayMetrics.densityDpi == appDisplayDensity) {
        return
    }

    val rootDisplayMetrics = context.resources.displayMetrics

    val initialScale = (rootDisplayMetrics.density * 100).roundToInt()

    setInitialScale(initialScale)
}

/**
 * True only for the four landscape-locked orientation constants; sensor, unspecified and portrait
 * requests give false.
 */
fun isFixedOrientationLandscape(orientation: Int): Boolean =
    orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

/**
 * Portrait counterpart of the check above, true only for the four portrait-locked constants.
 */
fun isFixedOrientationPortrait(orientation: Int): Boolean =
    orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
