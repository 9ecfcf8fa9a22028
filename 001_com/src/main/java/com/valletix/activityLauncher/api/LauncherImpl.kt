/*
 * Launcher that registers a new ActivityResultLauncher with the given registry on each launch,
 * then unregisters it after the callback runs or when launching throws.
 */
package com.valletix.activityLauncher.api

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

internal class LauncherImpl<I : Any?, O : Any?> constructor(
    private val registry: ActivityResultRegistry,
    private val contract: ActivityResultContract<I, O>
) : Launcher<I, O> {
    private var launcher: ActivityResultLauncher<I>? = null

    override fun launch(
        input: I,
        options: ActivityOptionsCompat?,
        callback: ActivityResultCallback<O>
    ) {
        // The key is built from this instance's hashCode, so every launch through one instance
        // uses the same key; because no lifecycle owner is passed, unregistering is left to
        // onResult.
        launcher = registry.register(
            "com.valletix#activity-result-launcher#" + this.hashCode(),
            contract
        ) { result ->
            callback.onActivityResult(result)
            onResult()
        }
        try {
            launcher?.launch(input, options)
        } catch (e: Exception) {
            onResult()
            throw e
        }
    }

    private fun onResult() {
        launcher?.unregister()
    }

    override fun launch(
        input: I,
        callback: ActivityResultCallback<O>
    ) {
        launch(input, null, callback)
    }
}
