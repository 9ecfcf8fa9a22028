/*
 * Launches an activity for a result from an input, delivering the output to a callback; launch
 * options are optional.
 */
package com.valletix.utilkit.activityLauncher.api

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat

/**
 * TODO：实现的核心代码接口
 */
interface Launcher<I, O> {
    fun launch(input: I, callback: ActivityResultCallback<O>)
    fun launch(
        input: I,
        options: ActivityOptionsCompat? = null,
        callback: ActivityResultCallback<O>
    )
}
