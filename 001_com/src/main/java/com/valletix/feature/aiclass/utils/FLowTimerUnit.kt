/*
 * Bundles three optional callbacks: start, each tick with a Long, and finish.
 */
package com.valletix.feature.aiclass.utils

class FLowTimerUnit {
    var onStart: (() -> Unit)? = null
    var onTick: ((Long) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
}
