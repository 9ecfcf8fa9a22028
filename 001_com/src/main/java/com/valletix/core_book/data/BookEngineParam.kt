/*
 * Carries the mutable settings for opening one book: its id, optional start unit or page, product
 * and purchase flags, and weakly held fragment, view and bitmap references.
 */
package com.valletix.core_book.data

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import org.json.JSONObject

data class BookEngineParam @JvmOverloads constructor(
    var bookId: String?,
    var mainParams: BookEngineMainParams? = null,
    var initialize_url: String? = null,
    var from_unit_id: String? = null,
    var from_page_id: String? = null,
    var pageId: String? = "",
    var pageNo: String? = "",
    var productType: String = "A",
    var isDownloadBook: Boolean? = false,
    var category: String? = "",
    var isBuy: Int? = null,
    var fromRj: Boolean? = null,
    var requestCode: Int? = null,
    var requestFragment: WeakReference<Fragment>? = null,
    var shareAnim: Boolean = false,
    var shareView: WeakReference<View>? = null,
    var shareBitmap: WeakReference<Bitmap>? = null,
    var needLoading: Boolean = false,
    var openCatalogAction: JSONObject? = null,
    var isOpenNext: Boolean = false
)
