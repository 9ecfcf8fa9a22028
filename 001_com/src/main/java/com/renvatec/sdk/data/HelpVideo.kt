/*
 * Moshi model holding three optional video strings, each null by default.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelpVideo(
    var repeat_video: String? = null,
    var recite_video: String? = null,
    var book_video: String? = null
)
