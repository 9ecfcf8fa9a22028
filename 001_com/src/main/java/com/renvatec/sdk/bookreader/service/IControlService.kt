/*
 * Contract for the control layer of a ControlInfoContainer: drawing it, dispatching its data and
 * handling element clicks, which report a Boolean result.
 */
package com.renvatec.sdk.bookreader.service

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer

interface IControlService {
    // 绘制控制相关内容
    fun updateView(container: ControlInfoContainer)

    // 点击control层
    fun onElementClick(container: ControlInfoContainer, info: ControlInfo): Boolean

    // 处理Control层数据
    fun dispatchControlInfoData(container: ControlInfoContainer)
}
