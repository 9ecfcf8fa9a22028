/*
 * Default implementations that change a dialog's window through a window property the implementing
 * class supplies. Every member does nothing when window is null, and the two getters then return 0
 * for gravity and -1 for animations. The attribute setters all read the current LayoutParams,
 * change one field and assign the object back.
 */
package com.valletix.dialogkit.base

import android.view.Window
import android.view.WindowManager

interface BaseDialogWindow {
    val window: Window?

    var gravity: Int
        get() = window?.attributes?.gravity ?: 0
        set(value) {
            window?.setGravity(value)
        }

    var windowAnimations: Int
        get() = window?.attributes?.windowAnimations ?: -1
        set(value) {
            window?.setWindowAnimations(value)
        }

    fun setWidth(width: Int) {
        val dialogWindow = window ?: return
        val attributes = dialogWindow.attributes
        attributes?.width = width
        // Changing the object returned by attributes is not enough on its own; assigning it back
        // through the setter is what makes the window apply the change.
        dialogWindow.attributes = attributes
    }

    fun setHeight(height: Int) {
        val dialogWindow = window ?: return
        val attributes = dialogWindow.attributes
        attributes?.height = height
        dialogWindow.attributes = attributes
    }

    fun setXOffset(offset: Int) {
        val dialogWindow = window ?: return
        val attributes = dialogWindow.attributes
        attributes?.x = offset
        dialogWindow.attributes = attributes
    }

    fun setYOffset(offset: Int) {
        val dialogWindow = window ?: return
        val attributes = dialogWindow.attributes
        attributes?.y = offset
        dialogWindow.attributes = attributes
    }

    fun setWindowFlags(flags: Int) {
        val dialogWindow = window ?: return
        val attributes = dialogWindow.attributes
        attributes?.also {
            // Replaces every existing flag, so a FLAG_DIM_BEHIND added earlier by
            // setBackgroundDimEnabled is dropped unless it is included in flags.
            it.flags = flags
        }
        dialogWindow.attributes = attributes
    }

    /**
     * 是否允许在对话框的周围显示暗色区域
     */
    fun setBackgroundDimEnabled(enabled: Boolean) {
        if (enabled) {
            // addFlags and clearFlags change only this one bit, unlike setWindowFlags, which
            // replaces all flags.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }


    /**
     * 设置对话框窗口的背景暗色，取值为 0.0f ～ 1.0f，前提是必须添加了  [WindowManager.LayoutParams.FLAG_DIM_BEHIND] 这个 Flag
     */
    fun setBackgroundDimAmount(dimAmount: Float) {
        window?.setDimAmount(dimAmount)
    }
}
