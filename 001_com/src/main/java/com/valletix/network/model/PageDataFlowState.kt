/*
 * Pairs a page load state with optional data and an error tip; companion factories build each
 * state, and only error() passes a tip.
 */
package com.valletix.network.model

data class PageDataFlowState<T>(
    val state: PageDataState,
    val data: T? = null,
    val errorTip: String? = ""
) {
    companion object{
        fun <T> loading() = PageDataFlowState<T>(PageDataState.LOADING,null)
        fun <T> success(data: T?) = PageDataFlowState(PageDataState.SUCCESS, data)
        fun <T> dataEmpty()= PageDataFlowState<T>(PageDataState.DATA_EMPTY, null)
        fun <T> error(tips:String="网络异常,请检查网络后重试")= PageDataFlowState<T>(PageDataState.NET_ERROR,null,tips)
    }
}
