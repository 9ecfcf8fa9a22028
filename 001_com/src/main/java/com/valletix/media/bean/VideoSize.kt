/*
 * Video dimensions with rotation and pixel aspect ratio, defaulting to 0 degrees and 1.0; UNKNOWN
 * is 0 by 0.
 */
package com.valletix.media.bean

data class VideoSize(
    val width: Int,
    val height: Int,
    val unappliedRotationDegrees: Int = 0,
    val pixelWidthHeightRatio: Float = 1.0f,
) {
    companion object {
        private const val DEFAULT_WIDTH = 0
        private const val DEFAULT_HEIGHT = 0

        val UNKNOWN = VideoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)
    }
}
