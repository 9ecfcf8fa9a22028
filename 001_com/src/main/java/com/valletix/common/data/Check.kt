/*
 * Holds one check record; @JsonClass has Moshi generate CheckJsonAdapter, and every property has a
 * default.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Check(
        var is_checked: Boolean = false,
        var checkuser_id: Long = 0,
        var checktime: String? = null,
        var last_modify_time: String? = null,
        var pass: String? = null,
        var fail: String? = null
)
