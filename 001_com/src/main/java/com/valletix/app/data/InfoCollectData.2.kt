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
    var itemType: Int = 0,
    var list: MutableList<InfoCollectClassifyData>? = null
)
