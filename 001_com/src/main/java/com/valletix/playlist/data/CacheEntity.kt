package com.valletix.playlist.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached (downloaded) media item in tb_playlist.
 */
@Entity(tableName = "tb_playlist")
data class CacheEntity(
    @PrimaryKey(autoGenerate = true) var id: Long? = null,
    var userId: String? = null,
    var state: Int = 0,
    var mediatype: String? = null,
    var playurl: String? = null,
    var thumburl: String? = null,
    var size: String? = null,
    var duration: String? = null,
    var itemid: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var parentid: String? = null,
    var parenttitle: String? = null,
    var parentthumb: String? = null,
    var token: String? = null,
    var buyurl: String? = null,
    var progress: Int = 0,
    var speed: Float = 1f,
    var filePath: String? = null,
    var changetime: String? = null,
    var sourceType: String? = null,
    var hideNotify: Boolean = false,
    var mType: Int = 0
)
