package com.valletix.core_book.download.data

import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import java.util.UUID
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 *    desc   : 传递进来的数据
 */
@Parcelize
data class BookTaskInfo(
    val bookId: String,
    val url: String,
    val name: String = "",
    var extra: String = "",
    var uuid: UUID? = null,
    var downloadType: DownloadType = DownloadType.MagicBook,
    @IgnoredOnParcel
    var observer: Observer<WorkInfo>? = null
) : Parcelable
