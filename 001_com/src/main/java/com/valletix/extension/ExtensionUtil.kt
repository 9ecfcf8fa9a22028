/*
 * Toast and colour helpers. showToast sets up the Toaster library on first use and changes its
 * gravity only when it differs from the current style. If Toaster throws, it logs the error and
 * falls back to a platform Toast. debugToast never shows anything.
 */
package com.valletix.extension

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.hjq.toast.Toaster
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.uiThread

/**
 * Colors:
 *
 * 将颜色 (Int) 的透明度更改为指定的 alpha（标准化）值
 *
 * @param alpha 0f-1f
 */
fun Int.colorAlpha(alpha: Float): Int =
    ((alpha * 255).toInt().coerceIn(0, 255) shl 24) + (this and 0xffffff)

/**
 * The extension form gets its own JvmName so that its JVM signature does not clash with the
 * top-level showToast.
 */
@JvmName("showToastExt") fun CharSequence?.showToast(gravity: Int = Gravity.CENTER) = showToast(this, gravity)

@JvmOverloads
fun showToast(content: CharSequence?, gravity: Int = Gravity.CENTER) {
    // Null or empty content shows nothing at all, not even through the fallback path.
    if (TextUtils.isEmpty(content)) {
        return
    }

    if (!Toaster.isInit()) {
        Toaster.init(ActivityManager.application, NBToastStyle())
    }

    try {
        val style = Toaster.getStyle()
        if (style == null || style.gravity != gravity) {
            // TOP and BOTTOM get a vertical offset of 100dp converted to pixels; any other gravity
            // is placed with no offset.
            when (gravity) {
                Gravity.TOP -> Toaster.setGravity(gravity, 0, ActivityManager.application.dp2px(100f).toInt())
                Gravity.BOTTOM -> Toaster.setGravity(gravity, 0, ActivityManager.application.dp2px(100f).toInt())
                else -> Toaster.setGravity(gravity, 0, 0)
            }
        }
        Toaster.show(content)
    } catch (e: Exception) {
        e.printStackTrace()

        LOG.e("ExtensionUtil", "showToast() exception = $e ; string = $content")

        uiThread {
            // The fallback uses the application context and a short duration.
            Toast.makeText(ActivityManager.application, content, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Despite the name, nothing is shown on screen; the text is only written to the debug log.
 */
fun debugToast(string: CharSequence?) {
    LOG.d("debugToast:" + string)
}

@JvmName("debugToastOf")
fun CharSequence?.debugToast() = debugToast(this)
