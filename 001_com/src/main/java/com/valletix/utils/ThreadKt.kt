/*
 * Coroutine launch helpers that can delay first, one running on the Main dispatcher and one on a
 * chosen dispatcher that defaults to IO.
 */
package com.valletix.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.launchOnUI(delayTime: Long = 0, block: suspend () -> Unit): Job =
    launch(Dispatchers.Main) {
        // A delay of zero or less starts the block at once.
        if (delayTime > 0L) delay(delayTime)
        block()
    }

fun CoroutineScope.launchOnIO(dispatcher : CoroutineDispatcher = Dispatchers.IO, delayTime: Long = 0, block: suspend () -> Unit): Job =
    launch(dispatcher) {
        if (delayTime > 0L) delay(delayTime)
        block()
    }
