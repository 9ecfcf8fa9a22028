/*
 * Subclasses TypeReference with ExerciseReview fixed as its type argument, so the class carries
 * that generic type.
 */
package com.valletix.feature.aiclass.video_exercise.kehou

import com.valletix.feature.aiclass.data.ExerciseReview
import com.valletix.utilkit.json.TypeReference

class ExerciseReviewTypeReference : TypeReference<ExerciseReview>()
