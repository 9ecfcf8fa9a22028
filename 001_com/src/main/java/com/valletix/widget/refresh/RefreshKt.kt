/*
 * Helpers that install CustomRefreshHeader: initRefresh sets it on one layout and runs block on
 * each refresh, and initSmartRefreshLayout makes it the default header for layouts created
 * afterward.
 */
package com.valletix.widget.refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 下拉刷新
 */
fun SmartRefreshLayout.initRefresh(block: () -> Unit) {
    val refreshHeader = CustomRefreshHeader(context)
    this.setRefreshHeader(refreshHeader)
    this.setOnRefreshListener { block.invoke() }
}

/**
 * 默认下拉刷新
 */
fun initSmartRefreshLayout() {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
        CustomRefreshHeader(context)
    }
}
