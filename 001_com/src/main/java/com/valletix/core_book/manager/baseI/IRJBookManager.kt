/*
 * Extends IBook with the views a host screen embeds (container, top and optional bottom view), a
 * page-position lookup, logout and purchase handling.
 */
package com.valletix.core_book.manager.baseI

import android.view.View
import android.view.ViewGroup
import com.therouter.inject.Singleton

//业务模块对人教课本支持
@Singleton
interface IRJBookManager : IBook {

    fun getRjContainer(): ViewGroup

    fun getRjTopView(): View

    fun getBottomView(): View?

    fun getPagePosition(bookId: String?): Int

    fun logout()

    //清除授权信息
    fun cleanAuthWithBookId(bookId: String)

    suspend fun notifyPaySuccess(bookId: String?)
}
