/*
 * Holds one tab's settings, read from JSON through Moshi and passed between Android components as
 * a Parcelable. iconRes is excluded from JSON, so it is only ever set in code.
 */
package com.valletix.common.data

import android.content.Context
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Tab(
    var title: TabTitle? = null,
    var loadmode: String = "",
    var view_name: String?,
    var webtype: String = "",
    var tips: TabTips? = null,
    var type: String? = null,
    var icon: String? = null,
    val sel_icon: String? = null,
    @Json(ignore = true)
    var iconRes: Int? = null, // 默认図標
    var url: String? = null,
    var long_press_url: String? = null,

    val tab_name: String? = null,
    val tab_name_lang: NameLang? = null,
) : Parcelable {

    /**
     * Asks tab_name_lang for content, passing tab_name along. A null tab_name_lang, or a null or
     * empty result, falls back to tab_name itself.
     */
    fun getTabName(context: Context): String? {
        val content = tab_name_lang?.getContent(context, tab_name)
        return if (content.isNullOrEmpty()) tab_name else content
    }

    /**
     * Equality and hashing both rest on the title's name, tips, view_name and url. Tabs differing
     * only in icons, type or load mode therefore count as equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tab) return false
        return title?.name == other.title?.name && tips == other.tips && view_name == other.view_name && url == other.url && tips == other.tips
    }

    override fun hashCode(): Int {
        var result = title?.name.hashCode()
        result = 31 * result + view_name.hashCode()
        result = 31 * result + tips.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }
}
