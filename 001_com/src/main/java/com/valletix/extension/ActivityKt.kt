/*
 * Kotlin extension helpers for Android screens: typed lazy reads of Activity intent extras and
 * Fragment arguments, context and activity lookups, screen-type checks, system bar and orientation
 * queries, lifecycle-bound Flow collection, guarded posting and a touch-blocking overlay. The web,
 * PDF and login screen checks ask TheRouter for a service only after theRouterInited() reports
 * true, and otherwise log and answer false. Both Flow collectors start a coroutine in the owner's
 * lifecycleScope and restart collection each time the owner re-enters the chosen state.
 * addInterceptView and removeInterceptView share one view tag, so at most one overlay sits on the
 * decor view at a time.
 */
package com.valletix.extension

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gyf.immersionbar.ImmersionBar
import com.valletix.activityLauncher.ActivityLauncher
import com.valletix.service.ILoginUtilService
import com.valletix.service.IPdfUtilService
import com.valletix.service.IWebUtilService
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Reads the extra only on first access of the delegate, so it can be declared as a property before
 * the intent is read; a missing key or a value of another type yields defaultValue, e.g. an Int
 * extra read as String gives the default.
 */
inline fun <reified T> Activity.getValue(label: String, defaultValue: T? = null): Lazy<T?> = lazy {
    val targetValue = this.intent?.extras?.get(label)
    (targetValue as? T) ?: defaultValue
}

/**
 * Same lookup as getValue, but if both the extra and defaultValue are null, the first access
 * throws IllegalArgumentException with the key as its message.
 */
inline fun <reified T> Activity.getValueNonNull(label: String, defaultValue: T? = null): Lazy<T> =
    lazy {
        val targetValue = this.intent?.extras?.get(label)
        ((targetValue as? T) ?: defaultValue) ?: throw IllegalArgumentException(label)
    }

/**
 * Fragment counterpart of Activity.getValue, reading from arguments; null arguments also fall back
 * to defaultValue.
 */
inline fun <reified T> Fragment.getValue(label: String, defaultValue: T? = null): Lazy<T?> = lazy {
    val targetValue = this.arguments?.get(label)
    (targetValue as? T) ?: defaultValue
}

inline fun <reified T> Fragment.getValueNonNull(
    label: String,
    defaultValue: T? = null
): Lazy<T> = lazy {
    val targetValue = this.arguments?.get(label)
    ((targetValue as? T) ?: defaultValue) ?: throw IllegalArgumentException(label)
}

// 屏幕方向是否锁定(自动旋转关闭)
fun Context.isLockOrientation(): Boolean {
    var isLock = false
    // ACCELEROMETER_ROTATION is 0 when auto-rotate is off, which counts as locked; if the setting
    // cannot be read, the exception is printed and the function reports unlocked.
    try {
        if (Settings.System.getInt(
                this.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 0
        ) {
            isLock = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return isLock
}

// 获取状态栏高度
fun Context.getStatusBarHeight(): Int {
    return ImmersionBar.getStatusBarHeight(this)
}

// 底部导航栏是否显示
fun Activity.navigationBarIsVisible(): Boolean {
    return ImmersionBar.hasNavigationBar(this)
}

/**
 * Null counts as unavailable and any non-Activity context as available, while an Activity must be
 * neither destroyed nor finishing.
 */
fun Context?.isAvailable(): Boolean {
    if (this == null) {
        return false
    }
    return if (this is Activity) {
        !this.isDestroyed && !this.isFinishing
    } else {
        true
    }
}

/**
 * Returns null for contexts that are not a FragmentActivity, such as the application context.
 */
fun Context.getLifecycle() = if (this is FragmentActivity) lifecycle else null

/**
 * Unwraps ContextWrapper layers recursively through baseContext until an Activity is found,
 * returning null once the chain ends in a context that is not a wrapper.
 */
fun Context?.getActivity(): Activity? {
    if (this is Activity) {
        return this
    }
    return if (this is ContextWrapper) {
        return baseContext?.getActivity()
    } else {
        null
    }
}

/**
 * For a Fragment this uses requireContext, which throws if the fragment is not attached; other
 * callers yield null.
 */
fun ActivityResultCaller.getContext(): Context? {
    return when (this) {
        is Activity -> this
        is Fragment -> requireContext()
        else -> null
    }
}

/**
 * Asks the package manager for this app's launcher intent and compares its component with this
 * activity's component by string form; no launcher intent or no component means false.
 */
fun Activity.isMainLaunchActivity(): Boolean {
    val packageManager: PackageManager = application.packageManager
    val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
    if (launchIntent == null) {
        return false
    }
    val mainActivityComponentName: ComponentName = launchIntent.component ?: return false

    // Compare them
    return componentName.toString() == mainActivityComponentName.toString()
}

/**
 * Matches the runtime class name exactly against four fixed names, so subclasses do not match; a
 * null activity returns false.
 */
fun Activity?.isBookActivity(): Boolean {
    val activityName: String? = this?.javaClass?.name
    return when (activityName) {
        "com.minobex.ns.ui.SimpleNoActionBarTouchLearnActivity" -> true
        "com.valletix.core_book.manager.bookstack.ui.EmptyBookActivity" -> true
        "com.renvatec.sdk.bookreader.activity.BookReaderActivity" -> true
        "com.minobex.ns.ui.AActivity" -> true
        else -> false
    }
}

// 是否是PDP书籍阅读页面
fun Activity?.isPDPBookActivity(): Boolean {
    val activityName: String? = this?.javaClass?.name
    return activityName == "com.renvatec.sdk.bookreader.activity.BookReaderActivity"
}

// 是否是web的activity
fun Activity?.isWebActivity(): Boolean {
    // TheRouter.get is only called after initialisation; before that the check logs and returns
    // false. The checks below repeat this pattern, each passing the possibly null activity to its
    // service.
    val service: IWebUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
        null
    } else {
        TheRouter.get(IWebUtilService::class.java)
    }
    return service?.isWebActivity(this) ?: false
}

fun Activity?.isPdfActivity(): Boolean {
    val service: IPdfUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + IPdfUtilService::class)
        null
    } else {
        TheRouter.get(IPdfUtilService::class.java)
    }
    return service?.isPdfActivity(this) ?: false
}

// 判断是否是书籍登录activity
fun Activity?.isRelevanceBookLoginDialogActivity(): Boolean {
    val service: ILoginUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + ILoginUtilService::class)
        null
    } else {
        TheRouter.get(ILoginUtilService::class.java)
    }
    return service?.isRelevanceBookLoginDialogActivity(this) ?: false
}

// 判断是否是pdf登录activity
fun Activity?.isRelevancePdfLoginDialogActivity(): Boolean {
    val service: ILoginUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + ILoginUtilService::class)
        null
    } else {
        TheRouter.get(ILoginUtilService::class.java)
    }
    return service?.isRelevancePdfLoginDialogActivity(this) ?: false
}

// 书籍内嵌web页面
fun Activity?.isRelevanceBookWebActivity(): Boolean {
    val service: IWebUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
        null
    } else {
        TheRouter.get(IWebUtilService::class.java)
    }
    return service?.isRelevanceBookWebActivity(this) ?: false
}

// pdf内嵌web页面
fun Activity?.isRelevancePdfWebActivity(): Boolean {
    val service: IWebUtilService? = if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
        null
    } else {
        TheRouter.get(IWebUtilService::class.java)
    }
    return service?.isRelevancePdfWebActivity(this) ?: false
}

/*
* 隐藏系统栏
* */
fun Activity.hideSystemBars() {
    val controller =
        WindowCompat.getInsetsController(window, window.decorView)
    // Swiping from an edge shows the bars temporarily, after which they hide again.
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.systemBars())
    // The listener hands insets straight to the decor view's default handling.
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
        ViewCompat.onApplyWindowInsets(v, insets)
    }
}

fun FragmentActivity.launchForResult(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>,
) {
    // Starts the intent through ActivityLauncher bound to this activity's result registry;
    // callback receives the ActivityResult.
    ActivityLauncher.startActivity(
        this.activityResultRegistry
    ).launch(intent, callback)
}

fun <T> Flow<T>.launchAndCollectIn(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend CoroutineScope.(T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // repeatOnLifecycle cancels collection when the owner drops below minActiveState and
        // starts a new collect when it reaches it again, so a cold flow is collected from the
        // start each time, e.g. after every onStop and onStart.
        lifecycleOwner.repeatOnLifecycle(minActiveState) {
            collect {
                action(it)
            }
        }
    }
}

fun <T> Flow<T>.collectInForever(
    lifecycleOwner: LifecycleOwner,
    action: suspend CoroutineScope.(T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // CREATED keeps collecting while the owner is stopped and cancels only once it is
        // destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            collect {
                action(it)
            }
        }
    }
}

fun Fragment.safePost(block: () -> Unit) {
    // Nothing is posted if the fragment has no view; the isAdded check skips the block when the
    // fragment was removed before the message ran.
    view?.post {
        if (isAdded) block()
    }
}

fun View.safePost(block: () -> Unit) {
    post {
        // The block runs only if the view is still attached when the queued message is handled.
        if (isAttachedToWindow) block()
    }
}

/**
 * 释放View视图以及其子视图占用的内存
 */
fun traverse(root: ViewGroup) {
    // Clears animations and backgrounds depth-first and drops ImageView drawables; the root itself
    // is untouched because only its children are visited.
    val childCount = root.childCount
    for (i in 0 until childCount) {
        val view = root.getChildAt(i)
        view.clearAnimation()
        if (view is ViewGroup) {
            view.background = null
            traverse(view)
        } else {
            view?.background = null
            if (view is ImageView) {
                view.setImageDrawable(null)
            }
        }
    }
}

private const val INTERCEPT_VIEW_TAG = "intercept_view"

/** Covers the window with a view that takes all touches, for at most [timeout] ms. */
fun Activity.addInterceptView(timeout: Long) {
    val decor = window?.decorView as? ViewGroup ?: return
    // A second call while an overlay exists returns early, so the earlier timeout stays in force.
    if (decor.findViewWithTag<View>(INTERCEPT_VIEW_TAG) != null) return
    // Being clickable makes the overlay consume touches so they do not reach views beneath it.
    val view = View(this).apply { tag = INTERCEPT_VIEW_TAG; isClickable = true }
    decor.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // After timeout ms the overlay is removed even if removeInterceptView is never called, e.g. a
    // timeout of 3000 unblocks touches after three seconds.
    view.postDelayed({ decor.removeView(view) }, timeout)
}

fun Activity.removeInterceptView() {
    val decor = window?.decorView as? ViewGroup ?: return
    // Removes the tagged overlay at once; without one, nothing happens.
    decor.findViewWithTag<View>(INTERCEPT_VIEW_TAG)?.let { decor.removeView(it) }
}
