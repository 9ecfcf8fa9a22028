/*
 * Labels passed as paySuccessType to IPaySuccess.paySuccess; the shown code only uses BUY_BOOK.
 */
package com.valletix.pay

object PaySuccessType {

    /**
     * 开通会员
     */
    const val MEMBER_OPEN = "开通会员"

    const val BUY_BOOK = "购买书本"

    /**
     * 刷新引擎
     */
    const val REFRESH_ENGINE = "刷新引擎"

    /**
     * 免费领取
     */
    const val RECEIVE_BOOK = "免费领取"

    /**
     * 添加书架
     */
    const val ADD_BOOK = "添加书架"

}
