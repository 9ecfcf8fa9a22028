/*
 * Moshi-mapped record of an index, which defaults to 0, with nullable content, content_type and
 * position.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentBean(
    var index: Int = 0,
    var content: String? = null,
    var content_type: String? = null,
    var position: Position? = null
)
