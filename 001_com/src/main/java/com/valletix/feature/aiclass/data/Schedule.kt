/*
 * Holds a lesson schedule that Moshi parses through the generated adapters: a list of Stage
 * entries plus the current_stage, total_stage and partial values. Each Stage works out its kind
 * (V1 or V2, interrupt, hongbao, fanpai, video) from its version and name strings. It reads extra
 * values from its raw content JSON object on every access. Schedule finds stages by name or by
 * display_name and returns the first match in list order.
 */
package com.valletix.feature.aiclass.data

import android.text.TextUtils
import com.valletix.common.data.Exercise
import com.valletix.utilkit.json.JsonJSONObject
import com.valletix.json.MoshiUtil
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 排课信息
 */
@JsonClass(generateAdapter = true)
class Schedule {

    /**
     * Stage identity rests on index alone, because equals and hashCode use only that field. Two
     * stages with the same index but different names count as equal and collapse into one entry in
     * a set or as a map key.
     */
    @JsonClass(generateAdapter = true)
    class Stage {

        var name: String? = ""
        var index: Int = 0
        /**
         * Only the exact string "2" makes a stage V2. A null version, or any other value such as
         * "02", makes it V1.
         */
        var version: String? = null
        var display_name: String? = null
        /**
         * Kept as an unparsed JSON object, which the getters below read each time they are called,
         * so no value drawn from it is cached.
         */
        @JsonJSONObject var content: JSONObject? = null
        var state: String? = null
        var start_at: Long = 0
        var max_duration: Long = 0

        val isV2Stage: Boolean
        get() {
            return TextUtils.equals(version, "2")
        }

        val isV1Stage: Boolean
        get() {
            return !isV2Stage
        }

        val isV1InterruptStage: Boolean
        get() {
            // Both interrupt checks use the same two names and differ only in version, so each
            // interrupt stage matches exactly one of them.
            return isV1Stage && (name == "中断答题中" || name == "中断答题结果公示")
        }

        val isV2InterruptStage: Boolean
        get() {
            return isV2Stage && (name == "中断答题中" || name == "中断答题结果公示")
        }

        val isHongBaoStage: Boolean
        get() {
            // No version check is made, so these names match in both V1 and V2 stages.
            return when (name) {
                "抢红包中", "抢红包结果", "抢红包准备" -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        val isV1FanPaiStage: Boolean
        get() {
            return isV1Stage && (name == "分组结果公示" || name == "学员翻牌结果" || name == "学员翻牌中")
        }

        val isVideoStage: Boolean
        get() {
            // Every V2 stage counts as video; a V1 stage counts only under one of the two listed
            // names.
            return isV2Stage || name == "课间休息" || name == "视频授课"
        }

        val joinPkIndex: Int
        get() {
            // org.json optInt returns 0 when the key is missing or not numeric, so -1 comes back
            // only when content itself is null.
            return content?.optInt("join_pk_index") ?: -1
        }

        val content_start_at: Long
        get() {
            return content?.optLong("video_start_at", -1L) ?: -1L
        }

        val content_end_at: Long
        get() {
            // The result is start plus max_duration; for example, video_start_at 1000 with
            // max_duration 300 gives 1300. A missing start gives -1 rather than -1 + max_duration.
            return if (content_start_at == -1L) -1 else content_start_at + max_duration
        }

        val exerciseList: List<Exercise>?
        get() {
            return content?.let {
                // Parses the exercises array again on every call; the result is null when content
                // is null.
                MoshiUtil.fromJsonList(it.optJSONArray("exercises")?.toString(), Exercise::class.java)
            }
        }

        override fun equals(other: Any?): Boolean {
            return other is Stage && other.index == index
        }

        override fun toString(): String {
            if (isV2Stage) {
                val joinPk = content?.optBoolean("join_pk")
                val exercises = content?.optJSONArray("exercises")
                var scene = ""
                // isNull(0) is also true for an empty array, so only a first element that is a
                // JSON object gives a scene.
                if (exercises != null && !exercises.isNull(0)) {
                    val exercise = exercises.opt(0)
                    if (exercise is JSONObject) {
                        scene = "${exercise.optString("type")}"
                    }
                }
                // The PK or non-PK marker appears only when a scene type was found; otherwise that
                // slot stays blank.
                return "[${index} ${name} V2场景 $scene ${if (scene.isNotEmpty()) {
                    if (joinPk == true) "PK" else "非PK"
                } else ""}]"
            }
            return "[${index} ${name} V1场景]"
        }

        override fun hashCode(): Int {
            return index
        }
    }

    var current_stage: Int = 0
    var total_stage: Int = 0
    var partial: Boolean = false
    var stages: MutableList<Stage>? = null

    /**
     * Linear scan on name, not on display_name, returning the first match. It returns 0 both when
     * stages is null and when no name matches, which a caller cannot tell apart from a real zero
     * duration.
     */
    fun getStageDuration(name: String): Long {
        stages?.forEach {
            if (it.name == name) {
                return it.max_duration
            }
        }
        return 0
    }

    /**
     * Matches on display_name with no version check, unlike isV1FanPaiStage, which checks name and
     * V1. Returns the first match in list order.
     */
    val fanPaiStage: Stage?
        get() {
            stages?.forEach {
                if (it.display_name == "学员翻牌中" ||
                    it.display_name == "学员翻牌结果" ||
                    it.display_name == "分组结果公示") {
                    return it
                }
            }
            return null
        }
}
