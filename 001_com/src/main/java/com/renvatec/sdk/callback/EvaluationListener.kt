/*
 * Start and end notifications for an evaluation; implementers must override both methods.
 */
package com.renvatec.sdk.callback

import com.valletix.evaluatekit.data.EvaluationData

interface EvaluationListener {
    fun onStart(data: EvaluationData)
    fun onEnd(data: EvaluationData)
}
