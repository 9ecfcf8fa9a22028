/*
 * Opens a book in the given FragmentActivity from a non-null BookInitialize and OpenBookParam.
 */
package com.renvatec.sdk.init.service

import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.OpenBookParam

interface OtherBookService {
    fun openBook(activity: FragmentActivity, bookInitialize: BookInitialize, openBookParam: OpenBookParam)
}
