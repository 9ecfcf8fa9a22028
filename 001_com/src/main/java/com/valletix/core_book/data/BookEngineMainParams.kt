package com.valletix.core_book.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Engine options a caller passes when opening a book.
 */
@Parcelize
data class BookEngineMainParams(
    var engineType: String? = null,
    var transParam: String? = null,
    var taskExtra: String? = null,
    var detailParams: String? = null,
    var jsonUrl: String? = null,
    var force_net: Int = 0,
    var isCheckMode: Boolean = false
) : Parcelable
