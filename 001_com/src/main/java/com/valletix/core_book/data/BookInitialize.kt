/*
 * Data holder for a JSON object with seven optional nested sections, each defaulting to null.
 */
package com.valletix.core_book.data

import com.valletix.common.data.CampTaskInfo
import com.valletix.common.data.SyncStudyInfo
import com.squareup.moshi.JsonClass

/**
 * Moshi looks up BookInitializeJsonAdapter for this type, and the property names serve as the JSON
 * keys.
 */
@JsonClass(generateAdapter = true)
data class BookInitialize(
    @JvmField var engine_info: EngineInfo? = null,
    @JvmField var pro_init_info: InitInfo? = null,
    @JvmField var current_init_info: InitInfo? = null,
    @JvmField var public_init_info: PublishInitInfo? = null,
    @JvmField var extraInfo: ExtraInfo? = null, // 额外的信息
    @JvmField var task_info: CampTaskInfo? = null,
    @JvmField var sync_study_info: SyncStudyInfo? = null,
)
