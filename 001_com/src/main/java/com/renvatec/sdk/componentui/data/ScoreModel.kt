/*
 * Pairs an EvaluationData with a mutable playing flag that starts false.
 */
package com.renvatec.sdk.componentui.data

import com.valletix.evaluatekit.data.EvaluationData

data class ScoreModel(
    var evaluation: EvaluationData,
    var isPlaying: Boolean = false
)
