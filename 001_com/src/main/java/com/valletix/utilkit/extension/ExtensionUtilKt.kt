/*
 * Colour and toast helpers. showToast sets up Toaster on first use with NBToastStyle and
 * ActivityManager's application, and changes the gravity only when the current style's differs. It
 * then shows the text; on any exception it logs and passes a platform Toast to uiThread.
 */
package com.valletix.utilkit.extension

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.hjq.toast.Toaster
import com.valletix.logkit.LOG
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.uiThread

fun Int.colorAlpha(alpha: Float): Int {
    // Alpha is clamped to 0..255: 0.5f gives 127 (0x7F), 2f gives 255.
    val minAlpha: Int = Math.min(255, Math.max(0, (alpha * 255).toInt()))
    // Keeps the RGB bits and puts the clamped alpha on top: 0x112233.colorAlpha(0.5f) gives
    // 0x7F112233.
    return this and 0x00FFFFFF or (minAlpha shl 24)
}


fun showToast(content:CharSequence,gravity:Int = Gravity.CENTER){
    // Empty content shows nothing and leaves Toaster uninitialised.
    if (!TextUtils.isEmpty(content)){
        if(!Toaster.isInit()){
            Toaster.init(ActivityManager.application, NBToastStyle())
        }
        try {
            val iToastStyle= Toaster.getStyle()
            // TOP and BOTTOM get a 100dp vertical offset, other gravities none.
            if (iToastStyle==null || iToastStyle.gravity!=gravity){
                when(gravity){
                    Gravity.TOP -> {
                        Toaster.setGravity(gravity, 0, ActivityManager.application.dp2px(100f).toInt())
                    }
                    Gravity.BOTTOM -> {
                        Toaster.setGravity(gravity, 0, ActivityManager.application.dp2px(100f).toInt())
                    }
                    else -> {
                        Toaster.setGravity(gravity, 0, 0)
                    }
                }
            }
            Toaster.show(content)
        }catch (e:Exception){
            e.printStackTrace()
            LOG.e("ExtensionUtil", "showToast() exception = $e ; string = $content")
            uiThread {
                Toast.makeText(ActivityManager.application, content, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
fun showToast(content:CharSequence){
    showToast(content,Gravity.CENTER)
}

/**
 * Only logs through LOG.d; nothing is shown on screen.
 */
fun debugToast(string: CharSequence) {
    LOG.d("debugToast:$string")
}
