/*
 * Models one collected-info row, stored by Room with leftContent as its primary key and parsed by
 * Moshi. Its list nests classify groups, and each group holds further rows.
 */
package com.valletix.app.data

import androidx.annotation.NonNull
import androidx.room.Entity
import com.squareup.moshi.JsonClass

@Entity(primaryKeys = ["leftContent"])
@JsonClass(generateAdapter = true)
data class InfoCollectData(
    @NonNull
    var leftContent: String,
    var rightContent: String? = null,
    var clickType: String? = null,
    var url: String? = null,
    var itemType: Int = -1,
    var list: MutableList<InfoCollectClassifyData>? = null
) {
    // rightContent 为空时显示 leftContent
    val clickTypeContent: String
        get() = if (rightContent.isNullOrEmpty()) leftContent else rightContent!!
}
