/*
 * Kotlin extension helpers for Android screens: lazily read launch extras or fragment arguments,
 * check whether a context is still usable, unwrap a context to its Activity, start an activity for
 * a result, collect flows under a lifecycle, and strip drawables from a view tree. The functions
 * are independent and share no state. Both flow collectors go through getCorrectOwner, and nothing
 * is launched when it returns null. The status bar and navigation bar queries delegate to
 * ImmersionBar.
 */
package com.valletix.utilkit.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gyf.immersionbar.ImmersionBar
import com.valletix.extension.getCorrectOwner
import com.valletix.utilkit.activityLauncher.ActivityLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The extras are read on first access of the delegate, not at declaration. Because T is reified, a
 * stored value of another type fails the safe cast and yields defaultValue; for example, an Int
 * extra read as String gives the default.
 */
inline fun <reified T> Activity.getValue(label: String, defaultValue: T? = null): Lazy<T?> = lazy {
    intent?.extras?.get(label) as? T ?: defaultValue
}

inline fun <reified T> Activity.getValueNonNull(
    label: String,
    defaultValue: T? = null
): Lazy<T> = lazy {
    // Throws IllegalArgumentException, with the key as its message, when the extra is absent or of
    // another type and no default was given.
    intent?.extras?.get(label) as? T ?: defaultValue ?: throw IllegalArgumentException("$label")
}


/**
 * Reads the fragment's arguments on first access, so a delegate first read before the arguments
 * are set returns the default.
 */
inline fun <reified T> Fragment.getValue(label: String, defaultValue: T? = null): Lazy<T?> = lazy {
    arguments?.get(label) as? T ?: defaultValue
}

inline fun <reified T> Fragment.getValueNonNull(
    label: String,
    defaultValue: T? = null
): Lazy<T> = lazy {
    arguments?.get(label) as? T ?: defaultValue ?: throw IllegalArgumentException("$label")
}

/**
 * 判断屏幕旋转是否锁定
 */
fun Context.isLockOrientation(): Boolean {
    // A setting of 0 means auto-rotate is off, so this reports locked; if the lookup throws, it
    // reports not locked.
    return try {
        Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun Context?.isAvailable(): Boolean {
    // Null is never available; only an Activity is checked for destroyed or finishing, and any
    // other context counts as available.
    return if (this == null) false else if (this is Activity) {
        !isDestroyed && !isFinishing
    } else true
}

fun Context.getLifecycle(): Lifecycle? {
    return if (this is FragmentActivity) {
        this.lifecycle
    } else null
}

/**
 * Recurses through baseContext, so a wrapper around an Activity resolves to that Activity;
 * reaching a context that is neither gives null.
 */
fun Context?.getActivity(): Activity? {
    return when {
        this is Activity -> {
            this
        }
        this is ContextWrapper -> {
            this.baseContext?.getActivity()
        }
        else -> null
    }
}

/**
 * For a Fragment, requireContext throws when the fragment is not attached.
 */
fun ActivityResultCaller.getContext(): Context? {
    return when (this) {
        is Activity -> this
        is Fragment -> this.requireContext()
        else -> null
    }
}

/**
 * Compares this activity's component with the package's launcher intent component, as strings;
 * returns false when the package has no launch intent.
 */
fun Activity.isMainLaunchActivity() : Boolean {
    val packageManager: PackageManager = application.packageManager
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: return false
    val launchComponent = launchIntent.component
    return launchComponent != null && componentName.toString() == launchComponent.toString()
}


fun FragmentActivity.launchForResult(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>
) {
    ActivityLauncher.startActivity(this.activityResultRegistry).launch(intent, callback)
}

/**
 * Collects the flow while the owner's lifecycle is at least [minActiveState]
 */
fun <T> Flow<T>.launchAndCollectIn(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend CoroutineScope.(T) -> Unit
) {
    // repeatOnLifecycle cancels collection when the owner drops below minActiveState and restarts
    // it from the beginning on return, so a cold flow emits again.
    lifecycleOwner.getCorrectOwner()?.apply {
        lifecycleScope.launch {
            repeatOnLifecycle(minActiveState) {
                this@launchAndCollectIn.collect {
                    action(it)
                }
            }
        }
    }
}

/**
 * Collects the flow while the owner's lifecycle is at least CREATED
 */
fun <T> Flow<T>.collectInForever(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.CREATED,
    action: suspend CoroutineScope.(T) -> Unit
) {

    // With CREATED as the default, collection keeps running while the owner is stopped and ends
    // only when it is destroyed.
    lifecycleOwner.getCorrectOwner()?.apply {
        lifecycleScope.launch {
            repeatOnLifecycle(minActiveState) {
                this@collectInForever.collect {
                    action(it)
                }
            }
        }
    }
}

fun Fragment.safePost(block: () -> Unit) {
    // Nothing is posted when the fragment has no view; the isAdded check skips the block if the
    // fragment was removed before the post ran.
    this.view?.post {
        if (isAdded) {
            block()
        }
    }
}

/**
 * 递归取消动画和背景图片
 */
fun traverse(root: ViewGroup) {
    // Walks depth-first over the children only, so the root's own animation and background are
    // left untouched; ImageViews also lose their drawable.
    for (i in 0 until root.childCount) {
        val child = root.getChildAt(i)
        child.clearAnimation()
        if (child is ViewGroup) {
            child.background = null
            traverse(child)
        } else {
            child?.background = null
            (child as? ImageView)?.setImageDrawable(null)
        }
    }
}

fun Context.getStatusBarHeight(): Int {
    return ImmersionBar.getStatusBarHeight(this)
}

fun Activity.navigationBarIsVisible(): Boolean {
    return ImmersionBar.hasNavigationBar(this)
}
