/*
 * Concrete TypeReference subclass that fixes the generic type to a String-to-String map.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import com.valletix.utilkit.json.TypeReference

@Suppress("ClassName")
class SubmitAudioScoreTypeReference : TypeReference<Map<String, String>>()
