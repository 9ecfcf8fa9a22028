/*
 * Mutable Moshi-mapped record of two scores, a star count and optional description and tips, all
 * defaulted.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassScoreConfig(
    var min_score: Int = 0,
    var class_score: Int = 0,
    var description: String? = null,
    var stars: Int = 0,
    var tips: String? = null
)
