/*
 * Declares the book-order entry points that a feature module supplies: trying to show the order
 * float for a book stack, and opening a purchase dialog.
 */
package com.valletix.core_book.manager.baseI

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.valletix.core_book.data.BookStackParams
import com.therouter.inject.Singleton

@Singleton
interface IAddBookOrder {

    //尝试展示书本浮层逻辑
    fun tryShowBookOrderFloat(activity: FragmentActivity, params: BookStackParams?, paramsBundle: Bundle?)

    fun showBuyDialog(activity: FragmentActivity)
}
