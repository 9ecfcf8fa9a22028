/*
 * Timer setup function that sets a FLowTimerUnit's onFinish to run the stored callback.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.nb_tools.FLowTimerUnit

internal class CountdownStarter(
    private val callback: () -> Unit
) : (FLowTimerUnit) -> Unit {

    override fun invoke(unit: FLowTimerUnit) {
        unit.onFinish = { callback() }
    }
}
