/*
 * Holds optional tick, start and finish callbacks; tick receives remaining seconds.
 */
package com.valletix.utils

class FLowTimerUnit {
    var onTick: ((leftSeconds: Long) -> Unit)? = null
    var onStart: (()->Unit)? = null
    var onFinish: (()->Unit)? = null
}
