/*
 * Describes one exercise stage with its version string and video time window. From those fields it
 * derives times relative to a playback start and answers version checks.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 *  Stage 数据类
 *
 * @property index 第几题
 * @property exercises 数据列表
 * @property max_duration 这道题的时间
 * @property video_start_at 视频开始时间
 * @property video_end_at 视频结束时间
 */
@JsonClass(generateAdapter = true)
data class Stage(
        val index: Int? = null,
        val join_pk: Boolean? = null,//是否PK
        var join_pk_index: Int? = null,
        var name: String? = "",
        var version: String? = "1",   // "1"、"2" 或 "2.1"
        val exercises: List<Exercise>? = null,
        val max_duration: Long? = null,
        val video_start_at: Long? = null,
        val video_end_at: Long? = if (video_start_at != null && max_duration != null) video_start_at + max_duration else null,
        ) {


    /**
     * A missing start or end time reads as 0, which the play-range differences below then treat as
     * time zero; for example, startAt 5000 with videoStartAt 2000 gives 3000.
     */
    val startAt: Long get() = video_start_at ?: 0L
    val endAt: Long get() = video_end_at ?: 0L

    fun getStartAtWithPlayRange(videoStartAt: Long): Long {
        return startAt - videoStartAt
    }

    fun getEndAtWithPlayRange(videoStartAt: Long): Long {
        return endAt - videoStartAt
    }

    /**
     * Versions compare as exact strings, so "2.1" is neither V1 nor V2, while toString labels
     * every version other than "1", including "2.1" and null, as V2.
     */
    fun isV2(): Boolean {
        return version == "2"
    }

    fun isV1(): Boolean {
        return version == "1"
    }

    fun isV21(): Boolean {
        return version == "2.1"
    }

    fun isV1Interrupt(): Boolean {
        return isV1() && name == "中断答题中"
    }

    override fun toString(): String {
        val tag = exercises?.firstOrNull()?.type ?: name
        return  "[$index-${if (isV1()) "V1" else "V2"}场景:$tag-${if (tag.isNullOrEmpty()) "" else if (join_pk == true) "PK" else "非PK"}]"

    }

    companion object {
        @JvmStatic
        fun isVersion21(ver: String?): Boolean = ver == "2.1"

    }


}
