/*
 * Extends IBookLifecycleInstance with a Boolean query and a handler that receives a
 * BookMagicInfo.OrderInfoBean update.
 */
package com.valletix.core_book.controller

import com.valletix.core_book.data.BookMagicInfo

/**
 * Description
 * SDK生命周期接口,抽象的是SDK生命周期重要的方法;
 * ISDKLifecycleInstance + IBookLifecycleInstance 共同构成了书籍的生命周期实例接口
 */
interface ISDKLifecycleInstance : IBookLifecycleInstance {
    fun isWyActivity(): Boolean

    fun updateBookOrderInfo(orderInfoBean: BookMagicInfo.OrderInfoBean)

}
