/*
 * One scored unit of an evaluation, with optional char and word; Moshi generates its JSON adapter.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationDetail(
    val char: String? = null,
    var word: String? = null,
    val score: Int,
)
