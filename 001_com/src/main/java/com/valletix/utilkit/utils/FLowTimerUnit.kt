/*
 * Holds optional start, tick and finish callbacks, each null until assigned.
 */
package com.valletix.utilkit.utils

class FLowTimerUnit {

    var onStart: (() -> Unit)? = null
    var onTick: ((Long) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
}
