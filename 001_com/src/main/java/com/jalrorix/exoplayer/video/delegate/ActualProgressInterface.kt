/*
 * Contract for recording watched segments of a video as sample flags, restoring them from saved or
 * supplied intervals, exporting them as text or JSON, and persisting progress.
 */
package com.jalrorix.exoplayer.video.delegate

import org.json.JSONArray

interface ActualProgressInterface {

    /**
     * Marks the sample covering currentPosition as watched.
     */
    fun updatePlayPercent(duration: Long, currentPosition: Long)

    /**
     * t1：毫秒偏移，从网络进度区间中扣除
     */
    fun initPlayTags(duration: Int, t1: Long)

    fun getPlayTags(): BooleanArray

    /**
     * 进度格式化
     */
    fun getFormatPlayTags(duration: Long): String

    fun getPlayTagsArray(duration: Long, t1: Long): JSONArray

    fun getActualPlayPercent(): Float

    /**
     * 保存进度到本地
     */
    fun saveProgress(duration: Long, currentPosition: Long)

    fun setFixKey(fixKey: String)

    fun getFixKey(): String?

    /**
     * 设置真实进度
     */
    fun setActualProgress(actualProgress: List<MutableList<Double>>?)

}
