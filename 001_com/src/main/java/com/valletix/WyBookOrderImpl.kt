/*
 * Service that attaches the WY order fragment over an activity's content view and can later ask it
 * to show its buy dialog. The fragment is attached when either a book id or a bundle is present;
 * transParam and bookInitialize come from params. showBuyDialog looks the fragment up by its fully
 * qualified class-name tag and does nothing when no WYBookOrderFragment is found there.
 */
package com.valletix

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.valletix.booknb.common.WYBookOrderFragment
import com.valletix.core_book.data.BookStackParams
import com.valletix.core_book.manager.baseI.IAddBookOrder
import com.valletix.logkit.LOG
import com.therouter.inject.ServiceProvider

@ServiceProvider
class WyBookOrderImpl : IAddBookOrder {

    /**
     * 添加购买Fragment到书籍页
     */
    override fun tryShowBookOrderFloat(
        activity: FragmentActivity,
        params: BookStackParams?,
        paramsBundle: Bundle?
    ) {
        // 如果没有bookId且没有paramsBundle，直接返回
        if (params?.bookId.isNullOrEmpty() && paramsBundle == null) {
            LOG.d("bookId is null，WYBookOrderFragment未能添加, bookId = ${params?.bookId}; paramsBundle = $paramsBundle")
            return
        }
        WYBookOrderFragment.inject(
            activity,
            android.R.id.content,
            params?.openMainParams?.transParam,
            params?.bookInitialize
        )
    }

    override fun showBuyDialog(activity: FragmentActivity) {
        val fragment = activity.supportFragmentManager.findFragmentByTag("com.valletix.booknb.common.WYBookOrderFragment")
        (fragment as? WYBookOrderFragment)?.showBuyDialog()
    }
}
