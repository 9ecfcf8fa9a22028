/*
 * Concrete TypeReference subclass that fixes the generic type to IntArray.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import com.valletix.utilkit.json.TypeReference

@Suppress("ClassName")
class ClickedSortNextTypeReference : TypeReference<IntArray>()
