/*
 * Wraps an ActivityResultRegistry and contract so each launch registers a callback, starts the
 * contract, and unregisters once the result arrives.
 */
package com.valletix.utilkit.activityLauncher.api

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

/**
 * TODO：Launcher接口实现类
 */
internal class LauncherImpl<I, O>(
    private val registry: ActivityResultRegistry,
    private val contract: ActivityResultContract<I, O>
) : Launcher<I, O> {
    /**
     * Holds only the latest registration, which is unregistered after its result is delivered.
     */
    private var launcher: ActivityResultLauncher<I>? = null
    override fun launch(
        input: I,
        options: ActivityOptionsCompat?,
        callback: ActivityResultCallback<O>
    ) {
        // Derived from this instance's hash code, so repeated launches on one instance share a
        // key.
        val key = "com.valletix#activity-result-launcher#${hashCode()}"
        launcher = registry.register(key, contract) {
            callback.onActivityResult(it)
            // Unregisters after the callback so the registration does not outlive one result.
            onResult()
        }
        launcher?.launch(input, options)
    }

    private fun onResult(){
        launcher?.unregister()
    }
    override fun launch(input: I, callback: ActivityResultCallback<O>) {
        launch(input, null, callback)
    }

}
