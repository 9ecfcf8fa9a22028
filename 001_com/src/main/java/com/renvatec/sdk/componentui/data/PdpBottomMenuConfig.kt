/*
 * Holds the bottom menu's button list, parsed by Moshi; an absent buttons field stays null.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdpBottomMenuConfig(
    val buttons: List<PdpBottomMenuItem>? = null,
)
