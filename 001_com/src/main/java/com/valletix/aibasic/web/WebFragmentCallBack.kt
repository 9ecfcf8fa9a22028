/*
 * Extends BaseWebViewCallBack with three more hooks a host implements: back-control JSON, a title
 * menu, and a pull-to-refresh event that returns a Boolean.
 */
package com.valletix.aibasic.web

import com.valletix.aibasic.web.data.TitleMenuData
import com.valletix.webviewkit.BaseWebViewCallBack
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.json.JSONObject

interface WebFragmentCallBack : BaseWebViewCallBack {

    fun onBackShowControl(data: JSONObject)

    fun onSetTitleMenu(data: TitleMenuData)

    /**
     * 下拉刷新监听
     */
    fun onRefresh(refreshLayout: RefreshLayout): Boolean
}
