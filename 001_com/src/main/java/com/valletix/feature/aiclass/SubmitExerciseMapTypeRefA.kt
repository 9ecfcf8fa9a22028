/*
 * Subclass that fixes TypeReference's type argument to a map from String to Any.
 */
package com.valletix.feature.aiclass

import com.valletix.utilkit.json.TypeReference

class SubmitExerciseMapTypeRefA : TypeReference<Map<String, Any>>()
