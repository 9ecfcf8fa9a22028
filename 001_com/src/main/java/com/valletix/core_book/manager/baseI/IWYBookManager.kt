/*
 * Extends IBook with nullable views for embedding, page position, screen mode for an activity, and
 * purchase handling. For "waiyan_sdk" purchases, PaySuccessDispatcher calls cleanAuthWithBookId
 * before notifyPaySuccess. It also checks for a click-read fragment and clears downloaded
 * resources for a context.
 */
package com.valletix.core_book.manager.baseI

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.therouter.inject.Singleton

//业务模块对外研课本支持
@Singleton
interface IWYBookManager : IBook {

    fun getWyContainer(): ViewGroup?

    fun getBottomView(): View?

    fun getWyBottomAnchorView(): View?

    fun getPagePosition(bookId: String?): Int

    fun getScreeMode(activity: Activity): SCREEN_MODE

    fun cleanAuthWithBookId(bookId: String)

    suspend fun notifyPaySuccess(bookId: String)

    fun logout()

    //是否为点读类型的fragment
    fun isClickReadFragment(fragment: Fragment): Boolean

    fun cleanDownloadResource(context: Context)
}
