/*
 * Holds one stack entry: the book and engine it shows, soft references to its activity, its linked
 * next page and a screenshot, plus the open parameters. activityFinish turns a live entry into a
 * finished one that keeps only its screenshot. A null activity reference marks that finished
 * state.
 */
package com.valletix.core_book.manager.bookstack.data

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.valletix.core_book.data.BookStackParams
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.bookstack.BookStackManager
import java.lang.ref.SoftReference

/**
 * The generated equals compares every constructor property, including the SoftReference objects,
 * which compare by identity.
 */
data class BookStackData (
    val bookId: String?,
    val engineType: String?,
    private var activity: SoftReference<FragmentActivity>?,
    // 是否这本书是从 RJ CoreBook 引擎中打开的
    val isFromRj: Boolean = false,
    var bookStackParams: BookStackParams? = null,
    private var nextActivity: SoftReference<FragmentActivity>? = null,
    private var layoutBitmap: SoftReference<Bitmap>? = null,
    var bookOpenType: BookOpenType? = BookOpenType.TYPE_NORMAL)  {

    fun getActivity(): FragmentActivity? {
        return activity?.get()
    }

    fun getNextActivity(): FragmentActivity? {
        return nextActivity?.get()
    }

    fun setNextActivity(activity: FragmentActivity?) {
        nextActivity = if (activity == null) null else SoftReference(activity)
    }

    fun getLayoutBitmap(): Bitmap? {
        return layoutBitmap?.get()
    }

    fun isSameBook(other: BookStackData): Boolean {
        return engineType == other.engineType && bookId == other.bookId
    }

    // 屏幕截图按需保存，内存不足的时候，Bitmap会被回收
    fun activityFinish(saveBitmap: Boolean) {
        // Returns at once on an already finished entry, so a second call keeps the first
        // screenshot.
        if (activity == null) return
        // 销毁Activity
        getActivity()?.finish()
        if (!isFromRj) {
            // 清理参数对象
            bookStackParams?.bookInitialize = null
        }
        // 保存屏幕截图
        layoutBitmap = if (saveBitmap) BookStackManager.getActivityPageBitmap(getActivity())?.let { SoftReference(it) } else null
        // The screenshot is taken from the activity just told to finish, before this reference is
        // dropped. After this, getActivity returns null and the entry no longer matches activity
        // lookups.
        activity = null
    }

    fun isBookActivity(): Boolean {
        // Entries with no bookId and V4 entries do not count as book entries in the stack's rules.
        return !bookId.isNullOrEmpty() && !EngineType.isV4(engineType)
    }

    override fun toString(): String {
        return "bookId = $bookId, engineType = $engineType, activity = ${activity?.get()}, isFromRj = $isFromRj, " +
                "nextActivity = ${nextActivity?.get()}, layoutBitmap = $layoutBitmap, bookOpenType = $bookOpenType, " +
                "mainParams = ${bookStackParams?.openMainParams}, "
    }
}
