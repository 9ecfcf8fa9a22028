/*
 * Holds a video's pixel dimensions, pending rotation and pixel aspect ratio; UNKNOWN is a shared
 * zero-by-zero placeholder.
 */
package com.valletix.mediakit.bean

data class VideoSize(
    val width: Int,
    val height: Int,
    val unappliedRotationDegrees: Int = 0,
    val pixelWidthHeightRatio: Float = 1f
){
    companion object{
        private const val DEFAULT_HEIGHT = 0
        private const val DEFAULT_WIDTH = 0
        val UNKNOWN = VideoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)

    }
}
