/*
 * Holds the nine optional sections of a book initialization payload, each defaulting to null, so
 * Moshi can map them to and from JSON by field name.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookInitialize(
        var engine_info: EngineInfo? = null,
        var pro_init_info: InitInfo? = null,
        var current_init_info: InitInfo? = null,
        var public_init_info: PublishInitInfo? = null,
        var extraInfo: ExtraInfo? = null,
        var task_info: CampTaskInfo? = null,
        var sync_study_info: SyncStudyInfo? = null,
        val extra_url: String? = null,
        val config: PdpInitConfig? = null
)
