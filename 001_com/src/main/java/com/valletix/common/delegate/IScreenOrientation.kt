/*
 * Declares the lifecycle of an orientation helper: initialize it with a context, enable it against
 * a lifecycle owner and listener, and disable it to tear it down. In between, configuration
 * changes are forwarded to it and its orientation hint dialog can be dismissed. invisiblePause
 * defaults to true.
 */
package com.valletix.common.delegate

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import com.valletix.utils.ScreenOrientationDialogListener

interface IScreenOrientation {
    var contentWidthRatio: Float?

    /**
     * 初始化Helper
     * @param context
     */
    fun initScreenOrientationDelegate(context: Context)

    /**
     * 启动Helper
     * @param lifecycleOwner
     * @param listener
     * @param invisiblePause 不可见时是否主动关闭
     */
    fun enableScreenOrientationHelper(lifecycleOwner: LifecycleOwner, listener: ScreenOrientationDialogListener,invisiblePause: Boolean = true)

    /**
     * 销毁Helper
     */
    fun disableScreenOrientationHelper()

    /**
     * 更新配置
     */
    fun onDelegateConfigurationChanged(newConfig: Configuration)

    fun dismissOrientationHintDialog()

}
