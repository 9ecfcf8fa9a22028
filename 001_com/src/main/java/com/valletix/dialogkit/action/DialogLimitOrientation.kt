/*
 * Callbacks a dialog invokes on creation and destruction around its host.
 */
package com.valletix.dialogkit.action

import android.content.Context

/**
 * 获取当前activity的屏幕方向
 * 接口
 */
interface DialogLimitOrientation {
    fun onDialogCreate(context:Context?)
    fun onDialogDestroy(context:Context?)
}
