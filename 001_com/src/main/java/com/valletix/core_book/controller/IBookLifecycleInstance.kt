/*
 * Describes the host a BaseBookController binds to. It supplies the lifecycle owner whose scope
 * runs requests, along with the book id, engine type, init data and pass-through parameter used by
 * the sale request. It also receives the actions and back presses that the controller forwards to
 * it.
 */
package com.valletix.core_book.controller

import androidx.lifecycle.LifecycleOwner
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.BookSubject
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

interface IBookLifecycleInstance {
    /**
     * Book Instance 的 LifeCycleOwner
     */
    val lifeCycleOwner: LifecycleOwner

    /**
     * lifeCycleOwner 是否可用
     */
    val isLifecycleAvailable: Boolean

    /**
     * 获取引擎ID
     */
    val engineType: String?

    /**
     * 获取课本卡id
     */
    val bookId: String?

    /**
     * 获取课本营销区的底部距离
     */
    val bookOrderMarginBottom: Int

    /**
     * 获取课本信息
     */
    val bookSubject: BookSubject

    /**
     * 获取引擎初始化请求到的返回值
     */
    val bookInitData: BookInitialize?

    /**
     * 行为判断 - 魔法师针对引擎输出进行处理
     */
    fun handleAction(action: JSONObject?, callBack: MethodCallBack?)

    /**
     * 返回逻辑 - 魔法师返回处理
     */
    fun back()

    /**
     * 透传参数
     */
    val transParam: String?
}
