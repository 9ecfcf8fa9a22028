/*
 * Suspending extension for any Launcher that wraps its callback-based launch in a cancellable
 * coroutine and resumes the caller with whatever the callback receives; an exception thrown by
 * launch reaches the caller.
 */
package com.valletix.activityLauncher.actions

import androidx.core.app.ActivityOptionsCompat
import com.valletix.activityLauncher.api.Launcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

public suspend fun <I : Any?, O : Any?> Launcher<I, O>.awaitLaunch(
    input: I,
    options: ActivityOptionsCompat? = null
): O {
    return suspendCancellableCoroutine {
        launch(input, options) { result ->
            it.resume(result)
        }
    }
}
