/*
 * Opens a book by starting BookReaderActivity with all the bundle's entries copied into the intent
 * extras, and returns true once startActivity returns.
 */
package com.renvatec.sdk.bookreader.service.impl

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.init.service.SDKBookService

/**
 * 用点读页打开书本：bundle 的 book_id、init_info、page_no、page_id、extra_info 由 BookInitRepository 读取
 */
class SDKBookServiceImpl : SDKBookService {
    override fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean {
        activity.startActivity(Intent(activity, BookReaderActivity::class.java).putExtras(bundle))
        return true
    }
}
