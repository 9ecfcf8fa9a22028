/*
 * Holds an optional mutable list of MenuAction entries for Moshi.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TitleMenuData(
    val menu_action: MutableList<MenuAction>?
)
