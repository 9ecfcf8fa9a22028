/*
 * Supplies the page item view a container holds, or null.
 */
package com.renvatec.sdk.bookreader.widget

/**
 * 提供一页书页视图的容器（横屏时为另一页）
 */
interface BookPageViewProvider {
    fun getItemView(): BookPageItemView?
}
