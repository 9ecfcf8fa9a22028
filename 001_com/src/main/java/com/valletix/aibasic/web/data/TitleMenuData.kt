/*
 * Wraps the list of menu items read from JSON; the list may be null.
 */
package com.valletix.aibasic.web.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TitleMenuData(
    val menu_action:List<MenuAction>?
)
