/*
 * Groups resolution bounds, width-to-height ratio bounds and a size limit for compression.
 */
package com.valletix.aicamera.data

data class CompressParam(
    // 分辨率限制
    val maxWidth: Int,
    val maxHeight: Int,
    val minWidth: Int,
    val minHeight: Int,
    // 长宽比限制
    val maxWHRatio: Float,
    val minWHRatio: Float,
    val size: Int,
)
