package com.valletix.webview.callback

import com.valletix.webview.data.TitleMenuData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.json.JSONObject

/**
 * Adds the fragment-level hooks (title menu, refresh, back prompt) to BaseWebViewCallBack.
 * SimpleWebFragmentCallBack supplies empty defaults.
 */
interface WebFragmentCallBack: BaseWebViewCallBack {

    /**
     * [onSetTitleMenu]
     * 页面配置了标题多功能菜单的回调
     *
     * @param data 配置数据
     */
    fun onSetTitleMenu(data: TitleMenuData?)

    /**
     * [onRefresh]
     * 刷新监听
     *
     * @param refreshLayout 刷新布局
     */
    fun onRefresh(refreshLayout:RefreshLayout):Boolean

    /**
     * [onBackShowControl]
     * 点击返回按钮弹出提示
     *
     * @param data 配置数据
     */
    fun onBackShowControl(data: JSONObject)
}
