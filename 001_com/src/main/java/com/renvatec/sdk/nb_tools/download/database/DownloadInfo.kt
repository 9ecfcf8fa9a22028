package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_info")
data class DownloadInfo(
    @PrimaryKey val url: String
)
