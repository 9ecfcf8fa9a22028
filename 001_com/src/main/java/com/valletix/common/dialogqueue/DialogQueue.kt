/*
 * Holds one global FIFO of pending DialogMessage objects and a discard queue of messages already
 * handed to show(). addMessage enqueues a message and immediately calls nextMessage for that
 * message's page. nextMessage stops if the queue is locked or any discard entry is showing.
 * Otherwise it uses loopMessage to pick the first queued message that fits the page, moves it to
 * the discard queue and shows it. The remove methods prune both lists by dialogId or context class
 * name and dismiss dialogs already shown; neither list is synchronized.
 */
package com.valletix.common.dialogqueue

import android.app.Activity
import com.valletix.common.router.service.IAppService
import com.valletix.manager.ActivityManager
import com.valletix.service.IUtilsService
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.util.LinkedList

object DialogQueue {
    private const val TAG = "DialogQueue"

    private val queue = LinkedList<DialogMessage>()

    //丢弃态
    private val discardQueue = LinkedList<DialogMessage>()

    //展示队列锁
    var locked: Boolean = false
        set(value) {
            // Only unlocking drains the queue; setting true just stops future nextMessage calls.
            field = value
            if (!value) {
                /** * 解锁后通知队列一次 */
                nextMessage(getMainActFragment(ActivityManager.getNotLoginAvailableActivity()?.get()))
            }
        }

    //是否允许添加弹框
    var canAddDialog = true

    /**
     * Maps a target page to the page names that also count as that target; processPage uses it.
     */
    private var group: Map<String, List<String>>? = null

    fun setActivityFragmentMap(map: Map<String, List<String>>) {
        group = map
    }

    @JvmStatic
    @JvmOverloads
    fun addMessage(msg: DialogMessage, addFirst: Boolean = false) {

        if (canAddDialog) {
            if (msg.singleInstance) {
                // This runs before the offer, so the new message is not removed by its own
                // dialogId match.
                removeSingleInstanceMsg(msg)
            }

            if (addFirst) {
                queue.offerFirst(msg)
            } else {
                queue.offer(msg)
            }

            LOG.i("DialogQueue", "addMessage, currentSize=  ${queue.size}，msg=${msg}")

            // The page used is currentPage, falling back to targetPage; loopMessage still picks
            // the first fitting queued message, which need not be msg.
            nextMessage(if (msg.currentPage.isNullOrEmpty()) msg.targetPage else msg.currentPage)
        } else {
            LOG.i("DialogQueue", "队列不生效，msg=${msg}")
        }
    }

    /**
     * 将队列中相同dialogId的消息移除 & 已经展示的相同dialogId的弹框取消
     */
    private fun removeSingleInstanceMsg(singleMsg: DialogMessage) {
        // Without a dialogId nothing is pruned, but the message is still enqueued by addMessage.
        if (singleMsg.dialogId.isNullOrEmpty()) {
            LOG.e(TAG, "removeSingleInstanceMsg 未设置dialogId")
            return
        }
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (singleMsg.dialogId == message.dialogId) {
                iterator.remove()
            }
        }

        runCatching {
            val discardIterator = discardQueue.iterator()
            while (discardIterator.hasNext()) {
                val message = discardIterator.next()
                if (singleMsg.dialogId == message.dialogId) {
                    message.dismiss()
                }
            }
        }.onFailure {
            LOG.e(TAG, "removeSingleInstanceMsg", it)
        }

    }

    @JvmStatic
    fun removeMessage(msgId: String?) {
        if (msgId.isNullOrEmpty()) {
            return
        }
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (msgId == message.dialogId) {
                iterator.remove()
            }
        }

        runCatching {
            val discardIterator = discardQueue.iterator()
            while (discardIterator.hasNext()) {
                val message = discardIterator.next()
                if (msgId == message.dialogId) {
                    discardIterator.remove()
                    message.dismiss()
                }
            }
        }.onFailure {
            LOG.e(TAG, "removeMessage, msgId = $msgId", it)
        }

    }

    @JvmStatic
    fun removeMessageByContextName(contextName: String?) {
        if (contextName.isNullOrEmpty()) {
            return
        }
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            // The match is on the context's simple class name, e.g. "LoginActivity"; an anonymous
            // context class has no simple name and never matches.
            if (contextName == message.context::class.simpleName) {
                iterator.remove()
            }
        }

        runCatching {
            val discardIterator = discardQueue.iterator()
            while (discardIterator.hasNext()) {
                val message = discardIterator.next()
                if (contextName == message.context::class.simpleName) {
                    discardIterator.remove()
                    message.dismiss()
                }
            }
        }.onFailure {
            LOG.e(TAG, "removeMessageByContextName", it)
        }

    }

    fun removeDiscardQueueMsg() {
        runCatching {
            val iterator = discardQueue.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                // Every entry is removed whatever its dialog type; DialogMessage.dismiss catches
                // its own exceptions, so the loop normally finishes.
                iterator.remove()
                message.dismiss()
            }
        }.onFailure {
            LOG.e(TAG, "removeDiscardQueueMsg", it)
        }
    }

    @JvmStatic
    private fun loopMessage(currentPage: String?): DialogMessage? {
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()

            //弹框没有设置目标页面，直接展示
            if (currentPage == null && message.targetPage == null) {
                // Each match returns at once, so the iterator is never advanced after queue.remove
                // changes the list; continuing would throw ConcurrentModificationException.
                return if (queue.remove(message)) message else null
            }

            /**
             * 能展示的弹框满足条件其一即可：
             *  1. 弹框未设置指定页面
             *  2. 当前页面和设置页面是同一个
             *  3. 当前页面属于设置页面的分组
             *
             */
            if (currentPage != null && message.targetPage == null) {
                return if (queue.remove(message)) message else null
            } else if (currentPage == null) {
                continue
            } else if (message.targetPage == currentPage) {
                return if (queue.remove(message)) message else null
            } else if (processPage(currentPage, message.targetPage!!)) {
                return if (queue.remove(message)) message else null
            }
        }
        return null
    }

    /**
     * 展示下一个队列的弹框
     * [page]当前页面
     */
    @JvmStatic
    fun nextMessage(page: String?) {
        LOG.i("DialogQueue", "nextMessage, locked = $locked")
        if (locked) {//队列被锁定，不进行展示
            return
        }

        // Entries keep STATE_SHOWING until they are removed from discardQueue by
        // removeDiscardQueue, removeMessage, the other removal methods or clearDiscardQueue.
        val isShowingMsg = discardQueue.firstOrNull { it.state == DialogMessage.State.STATE_SHOWING }

        //防止STATE_SHOWING弹框还未关闭
        if (isShowingMsg != null) {
            LOG.i("DialogQueue", "nextMessage, 有弹框正在展示，discardMessage is showing = $isShowingMsg")
            return
        }

        val message = loopMessage(page);

        message?.let {
            // The message is offered before show(), so show()'s failure path clears it again, and
            // a re-entrant nextMessage sees it as showing.
            discardQueue.offer(it)
        }
        // A message with no listener ends up in STATE_HIDE inside the discard queue, so it does
        // not block later messages.
        message?.show()
        LOG.i("DialogQueue", "nextMessage: queue中剩余消息数 ${queue.size}, 当前展示的msg = $message, page= $page")
    }

    @JvmStatic
    fun clearDiscardQueue() {
        discardQueue.clear()
    }

    @JvmStatic
    fun addDiscardQueue(dialogMessage: DialogMessage) {
        discardQueue.offer(dialogMessage)
    }

    @JvmStatic
    fun removeDiscardQueue(dialogMessage: DialogMessage?) {
        discardQueue.remove(dialogMessage)
    }

    private fun processPage(currentPage: String, targetPage: String): Boolean {
        // If currentPage is itself a group key, only an exact match counts; otherwise a grouped
        // target accepts its listed pages. E.g. with group {"MainActivity": ["HomeFragment"]},
        // target "MainActivity" and current "HomeFragment" gives true.
        return if (group?.containsKey(currentPage) == true) {
            currentPage == targetPage
        } else if (group?.containsKey(targetPage) == true) {
            group?.get(targetPage)?.contains(currentPage) == true
        } else {
            currentPage == targetPage
        }
    }

    /**
     * 将Activity转换为Fragment
     * 将当前Activity转换为当前的展示的Fragment
     *
     * 如果Activity为主页面，返回当前展示Fragment
     * 如果不是主页面，返回当前页面类名
     *
     * @param activity 当前Activity
     *
     */
    fun getMainActFragment(activity: Activity?): String? {
        var result: String? = null

        activity?.let {
            // Before TheRouter is initialised no service is fetched, so the activity falls to the
            // else branch and yields its simple class name.
            val utilsService: IUtilsService? = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IUtilsService::class}")
                null
            } else {
                TheRouter.get(IUtilsService::class.java)
            }
            if (utilsService != null && utilsService.isMainActivity(it)) {
                val appService: IAppService? = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IAppService::class}")
                    null
                } else {
                    TheRouter.get(IAppService::class.java)
                }
                // For the main activity the result is the app service's current fragment name, and
                // null when that service is unavailable.
                result =
                    appService?.getMainActCurrentFragment(it)
            } else {
                result = it::class.simpleName
            }
        }

        return result
    }

    fun containMessage(dialogId: String): Boolean {
        // Only pending messages are checked, not the discard queue.
        return queue.find { it.dialogId == dialogId } != null
    }
}
