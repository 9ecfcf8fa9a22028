/*
 * Supplies a type token for a nullable ExerciseReview, for JSON adapters.
 */
package com.valletix.feature.aiclass.fragment

import com.valletix.feature.aiclass.data.ExerciseReview
import com.valletix.utilkit.json.TypeReference

class ExerciseReviewTypeReference : TypeReference<ExerciseReview?>()
