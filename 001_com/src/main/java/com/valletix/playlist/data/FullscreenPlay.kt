/*
 * Holds fullscreen playback settings. Every property has a default, which the generated adapter
 * uses for missing keys.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FullscreenPlay(
  val actual_progress: List<List<Int>> = listOf(),
  val auto_play: Boolean = true,
  val playback_rates: Float = 1f,
  val portraitcanback: Boolean = false,
  val seektime: Double = 0.0,
  val video_placeholder: String? = ""
)
