/*
 * Wraps one dialog request for DialogQueue. It carries the creating context, the page-routing
 * fields and a factory lambda. show() runs the lambda and keeps what it returns, so dismiss() can
 * close that result later when it is a Dialog or DialogFragment. Builder collects the fields, and
 * when no current page is given it derives one from the top activity through
 * DialogQueue.getMainActFragment. DialogQueue reads state to decide whether another dialog may
 * appear.
 */
package com.valletix.common.dialogqueue

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG

class DialogMessage private constructor(
    val context: Context,//弹框创建的context
    private val tag: String? = null,//弹框标记
    var state: String = State.STATE_HIDE,//状态
    val targetPage: String? = null,//目标页面
    val currentPage: String? = null,//当前页面
    val dialogId: String? = null,
    private val dialogListener: ((Context) -> Any?)? = null,//弹框创建和展示具体实现
    val singleInstance: Boolean = false,//是否单例模式 true：只存在一个
) {

    /**
     * Stays null until show() runs, and also stays null when the listener returns null or throws.
     */
    private var dialog: Any? = null

    internal fun show() {
        // The state is set before the listener runs, so a nextMessage call made from inside the
        // listener already sees this entry as showing.
        state =
            if (dialogListener != null) State.STATE_SHOWING else State.STATE_HIDE//没有传入弹框展示的事件，则直接把状态置为HIDE，下次查找时就不会被找中
        runCatching {
            dialog = dialogListener?.invoke(context)//执行展示业务
        }.onFailure {
            // This clears the whole discard queue, this entry included, so a failed show no longer
            // blocks nextMessage; any other shown entries are dropped without being dismissed.
            DialogQueue.clearDiscardQueue()
            LOG.e("DialogMessage: show() $it")
        }
    }

    fun dismiss() {
        try {
            // Results of any other type are left alone, and exceptions are logged rather than
            // rethrown, so callers looping over the queues keep going.
            if (dialog is Dialog) {
                (dialog as? Dialog)?.dismiss()
            } else if (dialog is DialogFragment) {
                (dialog as? DialogFragment)?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e("DialogMessage","dismiss",e)
        }
    }

    override fun toString(): String {
        return "DialogMessage(tipMsg='$tag', state='$state', targetPage=$targetPage, currentPage = $currentPage, dialogId=$dialogId)"
    }

    /**
     * This is only a source-level marker for the Builder.state parameter; the values are plain
     * strings, so any string still compiles.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val STATE_HIDE = "hide"
            const val STATE_SHOWING = "showing"
        }
    }

    class Builder(val context: Context) {
        private var tag: String? = null
        private var state: String = State.STATE_HIDE
        private var targetPage: String? = null
        private var currentPage: String? = null
        private var dialogId: String? = null
        private var dialogListener: ((Context) -> Any?)? = null
        private var singleInstance = false

        /**
         * 用来标记弹框类型
         */
        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        /**
         * 弹框状态，State.STATE_HIDE 或 State.STATE_SHOWING
         */
        fun state(@State state: String): Builder {
            this.state = state
            return this
        }

        /**
         * 目标页面，可以为Activity或者Fragment，传入目标fragment需要Activity已注册
         */
        fun targetPage(targetPage: String?): Builder {
            this.targetPage = targetPage
            return this
        }

        fun currentPage(currentPage: String?): Builder {
            this.currentPage = currentPage
            return this
        }

        fun dialogId(dialogId: String?): Builder {
            this.dialogId = dialogId
            return this
        }

        fun dialogListener(dialogListener: ((Context) -> Any?)?): Builder {
            this.dialogListener = dialogListener
            return this
        }

        /**
         * 是否单例模式，同一个dialogId只保留一个
         */
        fun singleInstance(singleInstance: Boolean = false): Builder {
            this.singleInstance = singleInstance
            return this
        }


        /**
         * When currentPage is unset, the top activity is mapped through getMainActFragment; e.g. a
         * non-main activity gives its simple class name, and no top activity leaves the page null.
         */
        fun build(): DialogMessage {
            return DialogMessage(
                context,
                tag, state, targetPage,
                currentPage ?: ActivityManager.getTopActivity()?.get()
                    ?.let { DialogQueue.getMainActFragment(it) },
                dialogId, dialogListener, singleInstance
            )
        }


    }

}
