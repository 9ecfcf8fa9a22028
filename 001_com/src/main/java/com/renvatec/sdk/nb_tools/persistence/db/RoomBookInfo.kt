package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "book_Info")
data class RoomBookInfo (

    @ColumnInfo(name = "bookId")
    var bookId: String,

    @ColumnInfo(name = "jsonUrl")
    var jsonUrl: String = "",

    @ColumnInfo(name = "icon")
    var icon: String? = null,

    @ColumnInfo(name = "publishName")
    var publishName: String? = null,

    @ColumnInfo(name = "publishId")
    var publishId: String? = null,

    @ColumnInfo(name = "charge")
    var charge: Boolean = false,

    @ColumnInfo(name = "isOrdered")
    var isOrdered: Boolean = false,

    @ColumnInfo(name = "bookVersion")
    var bookVersion: String? = null,

    @ColumnInfo(name = "orderState")
    var orderState: Int = 0,

    @ColumnInfo(name = "downloadState")
    val downloadState: Int? = null,

    /**
     * 书籍当前页进度，默认为-1
     */
    @ColumnInfo(name = "bookmarkPageId")
    val bookmarkPageId: Long? = -1,

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
) {
    /**
     * 是否已下载
     */
    val isDownloaded: Boolean get() {
        // Only a stored value of exactly 1 counts as downloaded; null, 0 or any other state gives
        // false.
        return downloadState == 1
    }
}
