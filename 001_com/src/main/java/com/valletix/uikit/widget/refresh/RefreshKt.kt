/*
 * Extension helpers that put CustomRefreshHeader on SmartRefreshLayout, either on one layout with
 * a refresh callback or as the global default header.
 */
package com.valletix.uikit.widget.refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout

fun SmartRefreshLayout.initRefresh(block: () -> Unit) {
    setRefreshHeader(CustomRefreshHeader(context))
    setOnRefreshListener {
        block()
    }
}

fun initSmartRefreshLayout() {
    SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
        CustomRefreshHeader(context)
    }
}
