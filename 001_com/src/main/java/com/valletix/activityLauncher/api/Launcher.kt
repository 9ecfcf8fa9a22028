/*
 * Starts something for a result: callers give an input, optional launch options and a callback
 * that receives the output.
 */
package com.valletix.activityLauncher.api

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat

public interface Launcher<I : Any?, O : Any?> {
    public fun launch(
        input: I,
        options: ActivityOptionsCompat? = null,
        callback: ActivityResultCallback<O>
    )

    public fun launch(
        input: I,
        callback: ActivityResultCallback<O>
    )
}
