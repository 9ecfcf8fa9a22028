/*
 * Wraps a nullable, mutable list of exercise review entries for Moshi conversion.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExerciseReview(
    var exercises: MutableList<ExerciseReviewBean>? = null,
)
