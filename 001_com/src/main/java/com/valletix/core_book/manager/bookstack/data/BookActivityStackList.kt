/*
 * Keeps the ordered stack of open book and web pages, bottom first, and decides which of them to
 * finish as new pages arrive. Each entry may point by nextActivity to a following page, and
 * removing an entry relinks that chain around it. Finishing comes in two kinds. remove finishes
 * the activity and drops the entry. finishActivitySaveBitmap with true finishes it with a
 * screenshot but keeps the entry. Either kind also drops the book-linked web pages stacked right
 * above the entry, up to the next book entry.
 */
package com.valletix.core_book.manager.bookstack.data

import androidx.fragment.app.FragmentActivity
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.BaseBookController
import com.valletix.extension.isAvailable
import com.valletix.extension.isRelevanceBookWebActivity
import com.valletix.logkit.LOG
import java.lang.ref.SoftReference

/**
 * Reads go straight to the wrapped list. Only add and remove(element) are overridden, so other
 * mutators such as removeAt or addAll skip the finishing and relinking done here.
 */
class BookActivityStackList(private val list: MutableList<BookStackData> = ArrayList()): MutableList<BookStackData> by list {
    /**
     * Nearest book entry to the top, skipping any non-book entries above it; null when the stack
     * holds none.
     */
    val topBookStackInfo: BookStackData? get() = reversed().firstOrNull { it.isBookActivity() }

    val topStackInfo: BookStackData? get() = if (size> 0) last() else null

    /**
     * Counts every entry with a V2 or V3 engine, whether finished or not and whether or not it is
     * a book entry.
     */
    val magicBookActivityCount: Int get() = count { EngineType.isV2(it.engineType) || EngineType.isV3(it.engineType) }

    // 获取 RJ 书籍的 Activity，传 bookId 时精确匹配，传 null 或空串时返回离栈顶最近的一个
    fun getRjBookActivity(bookId: String?): FragmentActivity? {
        reversed().forEach {
            val activity = it.getActivity()
            if (BaseBookController.isRJActivity(activity)) {
                if (it.bookId == bookId || bookId.isNullOrEmpty()) {
                    return activity
                }
            }
        }
        return null
    }

    /**
     * Same search as getRjBookActivity but for WY activities: an exact bookId match, or the one
     * nearest the top when bookId is null or empty.
     */
    fun getWyBookActivity(bookId: String?): FragmentActivity? {
        reversed().forEach {
            val activity = it.getActivity()
            if (BaseBookController.isWYActivity(activity)) {
                if (it.bookId == bookId || bookId.isNullOrEmpty()) {
                    return activity
                }
            }
        }
        return null
    }

    // 通过 Activity 对象获取BookActivityStackInfo
    fun findActivityStackInfo(activity: FragmentActivity?): BookStackData? {
        if (activity == null) return null
        // Finished entries hold no activity, so they never match the non-null activity here.
        for (bookStackInfo in this.lastIndex downTo 0) {
            val info = this[bookStackInfo]
            if (info.getActivity() == activity) {
                return info
            }
        }
        return null
    }

    // 销毁栈顶之外的所有可以销毁的 activity
    fun finishStackTopOutsideActivity() {
        LOG.d("BookStackManager -- xyz", "finishStackTopOutsideActivity; finish栈顶之外的bookActivity")
        var firstBookActivity = false
        // Walks from the top down. The topmost book entry is kept, and every book entry below it
        // is finished with a screenshot. Finished entries stay in the list and only lose their
        // activity. A copy is walked, as finishing an entry removes the web pages above it.
        val iterator = this.toList().listIterator(size)
        while (iterator.hasPrevious()) {
            val stackInfo = iterator.previous()
            if (firstBookActivity && stackInfo.isBookActivity()) {
                // 栈中已经不需要那么多的freeBooks 了
                stackInfo.bookStackParams = null
                // 销毁书籍并保存屏幕截图
                findBindNextActivityStackInfo(stackInfo.getActivity())?.setNextActivity(null)
                // The entry stays in the list with only its screenshot, and the book-linked web
                // pages above it are removed.
                finishActivitySaveBitmap(true, stackInfo)
            }
            // 记录第一个遇到的 bookActivity
            if (!firstBookActivity && stackInfo.isBookActivity()) {
                firstBookActivity = true
            }
        }
    }

    /**
     * With saveBitmap true the entry is finished with a screenshot but kept; with false it is
     * finished and removed. For [A, W1, W2, B], where W1 and W2 are book-linked web pages, calling
     * this with true on A leaves [A, B], and A keeps only its screenshot.
     */
    fun finishActivitySaveBitmap(saveBitmap: Boolean, oldStackInfo: BookStackData?) {
        if (oldStackInfo == null) return
        if (saveBitmap) { oldStackInfo.activityFinish(true) }
        // 处理 oldStackInfo 之后、下一个 bookActivity 之前的 Activity
        var foundOldStackInfo = false
        val iterator = listIterator()
        // Removals go through this list's own iterator, so the walk stays valid while entries are
        // dropped.
        while (iterator.hasNext()) {
            val stackInfo = iterator.next()
            if (foundOldStackInfo) {
                if (stackInfo.isBookActivity()) {
                    break
                }
                // 与书籍关联的 web 页面，需要把堆栈中的Activity清理一下
                if (stackInfo.getActivity().isRelevanceBookWebActivity()) {
                    remove(iterator, stackInfo) // 销毁跟书籍关联的中间Activity
                }
            }
            // Matching uses the data-class equality of BookStackData. The first equal entry from
            // the bottom is the one treated.
            if (!foundOldStackInfo && stackInfo == oldStackInfo) {
                foundOldStackInfo = true
                if (!saveBitmap) {
                    remove(iterator, stackInfo)
                }
            }
        }
    }


    // 相同的bookId 的bookActivity
    fun sameBookIdKeepOnlyOneStack() {
        val bookIdSet = HashSet<String>()
        LOG.d("BookStackManager -- xyz", "相同的bookId仅保留一个实例")
        // Walks from the top, so the topmost entry for each bookId is kept and every lower book
        // entry with a seen bookId is finished and removed: [A1, X, A2] becomes [X, A2]. Engine
        // type is not compared.
        val iterator = this.listIterator(size)
        while (iterator.hasPrevious()) {
            val stackInfo = iterator.previous()
            if (stackInfo.isBookActivity() && !bookIdSet.add(stackInfo.bookId ?: "")) {
                // 栈中发现两个相同的书籍
                remove(iterator, stackInfo)
            }
        }
    }

    // 有可能找不到
    fun findBindNextActivityStackInfo(nextActivity: FragmentActivity?): BookStackData? {
        // Returns the topmost entry whose next link points at nextActivity. It is null if there is
        // none, or if that soft reference was cleared.
        if (nextActivity == null) return null
        for (index in this.lastIndex downTo 0) {
            val info = this[index]
            if (info.getNextActivity() == nextActivity) {
                return info
            }
        }
        return null
    }

    /**
     * Finds the topmost entry for activity and returns the entry directly below it. It is null
     * when activity is null or not in the stack, or when its entry is at the bottom.
     */
    fun getPreviousStackInfo(activity: FragmentActivity?): BookStackData? {
        if (activity == null) { return null }
        for (index in this.lastIndex downTo 0) {
            if (activity == this[index].getActivity()) {
                return if (index > 0) this[index - 1] else null
            }
        }
        return null
    }

    /**
     * Splices element out of the next-activity chain: if X points to element and element points to
     * Y, X then points to Y and element points nowhere.
     */
    private fun modifyNextActivityReference(element: BookStackData) {
        // 销毁前判断是否有其他 Activity/BookController 绑定了当前的 BookController
        findBindNextActivityStackInfo(element.getActivity())?.setNextActivity(element.getNextActivity())
        // 销毁前需要将 nextActivity 置空
        element.setNextActivity(null)
    }

    /**
     * For a book entry, a previous top book entry for the same book and engine is finished and
     * removed without a screenshot. Then the nearest other entry with the same engine type is
     * finished with a screenshot and kept. Always returns true.
     */
    override fun add(element: BookStackData): Boolean {
        LOG.d("BookStackManager -- xyz", "bookStackList.add = $element")
        // Must be read before the push, or the top book entry would be the new element itself. The
        // push uses list.add so it does not recurse into this override.
        val oldStackInfo = topBookStackInfo
        // 需要先添加到堆栈，然后再设置 nextActivity 属性
        list.add(element)
        // 如果这里栈顶中存在相同的bookId，直接销毁
        if (element.isBookActivity()) {
            // 销毁旧的同Id的Activity
            if (oldStackInfo != null && oldStackInfo.isSameBook(element)) {
                finishActivitySaveBitmap(false, oldStackInfo)
            }
            // 销毁离栈顶最近的另一个同引擎类型的activity
            val reversedIterator = this.listIterator(size)
            // If the same-book entry was removed above, this walk moves on to the next entry of
            // that engine. At most one entry is finished per add.
            while (reversedIterator.hasPrevious()) {
                val stackInfo = reversedIterator.previous()
                // 查找不是同一个的书籍（先前的可能会被remove，所以这里需要忽略正在添加的 element）
                if (stackInfo != element && stackInfo.engineType == element.engineType) {
                    // 下一个Activity销毁后，如果数据中的栈不连续，非法数据，需要删除相关数据
                    findBindNextActivityStackInfo(stackInfo.getActivity())?.setNextActivity(null)
                    // 保存截图，销毁Activity
                    finishActivitySaveBitmap(true, stackInfo)
                    break
                }
            }
        }
        return true
    }

    /**
     * Unlinks and drops the entry but does not finish its activity, unlike remove(iterator, data).
     */
    override fun remove(element: BookStackData): Boolean {
        modifyNextActivityReference(element)
        return list.remove(element)
    }

    fun remove(activity: FragmentActivity?): Boolean {
        // Returns false when no entry holds that activity.
        return remove(findActivityStackInfo(activity) ?: return false)
    }

    /**
     * Relinking must come before activityFinish, which nulls the activity that the chain lookup
     * matches on. The activity is finished without a screenshot, and the entry leaves through the
     * iterator.
     */
    fun remove(iterator: MutableIterator<BookStackData>, data: BookStackData) {
        modifyNextActivityReference(data)
        // 销毁Activity，重要方法
        data.activityFinish(false)
        // 删除系统Activity对象
        iterator.remove()
    }

    /**
     * 前进时关闭栈中所有的RJ阅读器
     */
    fun advanceFinishRjActivity(bookId: String?) {
        if (bookId.isNullOrEmpty()) {
            return
        }
        var topBookStackInfo = topBookStackInfo
        // When the top book entry is this book's RJ reader, it is removed outright without a
        // screenshot. Every other RJ entry is then finished with a screenshot and kept.
        if (EngineType.isRJ(topBookStackInfo?.engineType) && bookId == topBookStackInfo?.bookId) {
            // 销毁栈顶
            finishActivitySaveBitmap(false, topBookStackInfo)
        }
        // A copy is walked, as finishing an entry removes the web pages above it from the list.
        toList().forEach {
            if (EngineType.isRJ(it.engineType)) {
                // 下一个Activity销毁后，如果数据中的栈不连续，非法数据，需要删除相关数据
                findBindNextActivityStackInfo(it.getActivity())?.setNextActivity(null)
                // 保存截图，销毁Activity
                finishActivitySaveBitmap(true, it)
            }
        }
    }

    /**
     * Returns the open type of the topmost entry holding activity. It falls back to TYPE_NORMAL
     * when the activity is not available, when no entry matches or when the stored type is null.
     */
    fun getBookOpenType(activity: FragmentActivity?): BookOpenType {
        if (!activity.isAvailable()) {
            return BookOpenType.TYPE_NORMAL
        }
        val activityWeakRef = SoftReference(activity)
        for (bookStackInfo in this.lastIndex downTo 0) {
            val info = this[bookStackInfo]
            if (info.getActivity() == activityWeakRef.get()) {
                return info.bookOpenType ?: BookOpenType.TYPE_NORMAL
            }
        }
        return BookOpenType.TYPE_NORMAL
    }

    fun finishBookAndRemoveData(bookId: String?) {
        LOG.d("BookStackManager -- xyz", "finishBookAndRemoveData $bookId")
        if (bookId.isNullOrEmpty()) {
            return
        }
        // Removes every entry with this bookId whatever its engine, finishing each without a
        // screenshot; entries of other bookIds stay.
        val iterator = this.listIterator(size)
        while(iterator.hasPrevious()) {
            val info = iterator.previous()
            if (info.bookId == bookId) {
                remove(iterator, info)
            }
        }
    }

    /**
     * One entry per line, bottom of the stack first.
     */
    override fun toString(): String {
        var result = "\n"
        forEach {
            result += "| $it |\n"
        }
        return result
    }
}
